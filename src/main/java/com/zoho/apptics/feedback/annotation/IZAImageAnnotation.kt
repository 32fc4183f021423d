/*
 * Shows an image decoded from a content URI, scaled to fit the view, and records touch strokes
 * over it as marks kept in image coordinates. setImageUri loads the bitmap, and updateMatrix keeps
 * toView (image to view) and its inverse toImage matched to the view size. onTouchEvent maps each
 * touch through toImage into annotationState.marks, and onDraw and getAnnotationFile both render
 * those marks through drawMarks. viewModel.selectTool sets the tool that each new stroke captures.
 */
package com.zoho.apptics.feedback.annotation

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.zoho.apptics.feedback.R
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * The annotation canvas of IZAImageAnnotationActivity: shows the image and lets the user draw
 * rectangles, arrows, blurred areas and free scribbles on it with the tool picked below it.
 */
class IZAImageAnnotation(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** One drawn mark, in image pixel coordinates. */
    class Mark(val tool: Int, val path: Path, val start: FloatArray, val end: FloatArray)

    /** Tool choice and the marks drawn so far. */
    class AnnotationState {
        /**
         * Each new mark copies this value on ACTION_DOWN, so changing it mid-stroke leaves that
         * stroke's tool unchanged.
         */
        var tool = R.id.rectangle
        val marks = ArrayList<Mark>()
    }

    inner class AnnotationController {
        fun initialize(masked: Boolean, state: AnnotationState) {
            // Unless masked is true, this drops every smart-mask mark and keeps the rest in their
            // order.
            if (!masked) state.marks.removeAll { it.tool == R.id.smartMask }
        }

        fun clear() {
            // The view is not invalidated here, so the old marks stay on screen until the next
            // redraw.
            annotationState.marks.clear()
        }
    }

    inner class AnnotationViewModel {
        val annotatedFile = MutableLiveData<File>()

        fun isDarkMode(): Boolean =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        fun selectTool(view: View) {
            // The tapped view's id becomes the tool, and drawMarks draws any id it does not list
            // as a freehand path.
            annotationState.tool = view.id
            (view.parent as? View)?.let { row ->
                if (row is android.view.ViewGroup) for (i in 0 until row.childCount) row.getChildAt(i).isSelected = false
            }
            // The loop deselects every child of the row, this view included, so selecting it
            // afterwards leaves exactly one child selected.
            view.isSelected = true
        }
    }

    val annotationState = AnnotationState()
    val annotationController = AnnotationController()
    val viewModel = AnnotationViewModel()

    private var bitmap: Bitmap? = null
    private var onError: (() -> Unit)? = null
    /**
     * toView maps image pixels to view pixels, and toImage, its inverse, turns touch points back
     * into image pixels.
     */
    private val toView = Matrix()
    private val toImage = Matrix()
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val blurPaint = Paint().apply { color = Color.GRAY }

    fun setImageUri(uri: Uri) {
        // A decoding or stream exception, or a null stream, leaves bitmap null and fires onError.
        bitmap = try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
        if (bitmap == null) onError?.invoke()
        requestLayout()
        invalidate()
    }

    fun setBitmapFromUriError(listener: () -> Unit) {
        onError = listener
        // bitmap starts out null, so registering before a successful setImageUri invokes the
        // listener at once.
        if (bitmap == null) listener()
    }

    /** The smart mask needs ML Kit, which the app does not ship; without it there is nothing to mask. */
    suspend fun applyMask() {
        invalidate()
    }

    /** Draws the marks onto a copy of the image and writes it as a PNG in the cache directory. */
    fun getAnnotationFile(): File? {
        val source = bitmap ?: return null
        // The marks are drawn on a mutable copy, which keeps them off the bitmap shown on screen.
        // The canvas gets no transform because the marks are already in image pixels. The method
        // returns null when no image is loaded.
        val result = source.copy(Bitmap.Config.ARGB_8888, true)
        drawMarks(Canvas(result))
        val file = File(context.cacheDir, "${System.currentTimeMillis()}-zennonix-annotated.png")
        file.outputStream().use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    private fun updateMatrix() {
        val b = bitmap ?: return
        // CENTER scales uniformly and centres the leftover space. Example: a 1000x500 image in a
        // 500x500 view scales by 0.5 to 500x250 and shifts down 125. The inverse then maps touch
        // (250, 250) to image (500, 250).
        toView.setRectToRect(
            RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        // When the matrix cannot be inverted, for example at zero size, invert returns false and
        // toImage keeps its previous value.
        toView.invert(toImage)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bitmap ?: return
        // The matrix is recomputed every frame because a new bitmap at an unchanged view size
        // triggers no onSizeChanged.
        updateMatrix()
        canvas.save()
        canvas.concat(toView)
        canvas.drawBitmap(b, 0f, 0f, null)
        drawMarks(canvas)
        canvas.restore()
    }

    private fun drawMarks(canvas: Canvas) {
        for (mark in annotationState.marks) {
            val (x0, y0) = mark.start
            val (x1, y1) = mark.end
            // Sorting the corners lets a drag in any direction give a valid rectangle. Start (100,
            // 80) and end (40, 120) give left 40, top 80, right 100 and bottom 120.
            val rect = RectF(minOf(x0, x1), minOf(y0, y1), maxOf(x0, x1), maxOf(y0, y1))
            when (mark.tool) {
                R.id.rectangle -> canvas.drawRect(rect, stroke)
                // blurPaint keeps the default fill style, so this covers the area with solid gray.
                R.id.blur -> canvas.drawRect(rect, blurPaint)
                R.id.arrow -> {
                    canvas.drawLine(x0, y0, x1, y1, stroke)
                    // The two head lines run 40 image pixels back from the tip, at 0.5 radians
                    // either side of the shaft. For a rightward arrow (angle 0), their ends sit
                    // about 35 pixels left of the tip and 19 above and below it.
                    val angle = atan2(y1 - y0, x1 - x0)
                    for (side in listOf(-0.5f, 0.5f)) {
                        canvas.drawLine(x1, y1, x1 - 40f * cos(angle + side), y1 - 40f * sin(angle + side), stroke)
                    }
                }
                else -> canvas.drawPath(mark.path, stroke)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without an image the event is not consumed, so it passes to the views below.
        if (bitmap == null) return false
        val point = floatArrayOf(event.x, event.y)
        toImage.mapPoints(point)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path().apply { moveTo(point[0], point[1]) }
                // start and end get separate copies, so later writes to end leave start fixed.
                annotationState.marks.add(Mark(annotationState.tool, path, point.copyOf(), point.copyOf()))
            }
            // Each move adds only its latest position, not the batched historical points. Other
            // actions, such as cancel, fall through and still consume the event.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val mark = annotationState.marks.lastOrNull() ?: return false
                mark.path.lineTo(point[0], point[1])
                point.copyInto(mark.end)
            }
        }
        invalidate()
        return true
    }
}
