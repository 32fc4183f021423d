/*
 * Clips the image it draws to a rounded shape made of four cubic curves joined at the midpoints of
 * the view's edges.
 */
package com.zoho.zennonix.crosspromotion

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class LanviTecImageView(context: Context, attrs: AttributeSet): AppCompatImageView(context,attrs)
{
    /**
     * Path and points are fields reused on every draw, so onDraw allocates nothing.
     */
    private val clipPath = Path()
    private val controlPoint1 = PointF()
    private val controlPoint2 = PointF()
    private val endPoint = PointF()
    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on each draw so it follows the current width and height.
        clipPath.reset()
        controlPoint1.set(0f,height.toFloat())
        controlPoint2.set(0f,height.toFloat())
        endPoint.set(width.toFloat()/2,height.toFloat())
        clipPath.moveTo(0f,height.toFloat()/2)
        // Both control points sit on the corner, so the curve bows toward it. In a 100x100 view,
        // t=0.5 lands at (6.25, 93.75), close to the corner.
        clipPath.cubicTo(controlPoint1.x,controlPoint1.y,controlPoint2.x,controlPoint2.y,endPoint.x,endPoint.y)
        controlPoint1.set(width.toFloat(),height.toFloat())
        controlPoint2.set(width.toFloat(),height.toFloat())
        endPoint.set(width.toFloat(),height.toFloat()/2)
        clipPath.cubicTo(controlPoint1.x,controlPoint1.y,controlPoint2.x,controlPoint2.y,endPoint.x,endPoint.y)
        controlPoint1.set(width.toFloat(),0f)
        controlPoint2.set(width.toFloat(),0f)
        endPoint.set(width.toFloat()/2,0f)
        clipPath.cubicTo(controlPoint1.x,controlPoint1.y,controlPoint2.x,controlPoint2.y,endPoint.x,endPoint.y)
        controlPoint1.set(0f,0f)
        controlPoint2.set(0f,0f)
        endPoint.set(0f,height.toFloat()/2)
        clipPath.cubicTo(controlPoint1.x,controlPoint1.y,controlPoint2.x,controlPoint2.y,endPoint.x,endPoint.y)
        // Clipping before super.onDraw limits the image's drawing to the path.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
