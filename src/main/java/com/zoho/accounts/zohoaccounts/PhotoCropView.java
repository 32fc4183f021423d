/*
 * Shows a bitmap fitted and centred inside a 14 dp margin, shades the area outside a crop box, and
 * draws the box with corner handles and a 3x3 grid. onLayout recomputes the fitted size and keeps
 * the box at the same relative position. CropTouchListener changes the box through the public
 * fields. getBitmap maps the box back to bitmap pixels, crops, scales to a 1000 px long side, and
 * records the rectangle for getImageCoordinates. Expected order: setBitmap, layout, getBitmap,
 * then getImageCoordinates.
 */
package com.zoho.accounts.zohoaccounts;

import sync.CropTouchListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;

public class PhotoCropView extends FrameLayout {
    public Paint borderPaint = null;
    public Paint gridPaint = null;
    public Paint shadePaint = null;

    /**
     * Replaced on the first layout with a bitmap.
     */
    public float cropBoxWidth = 600.0F;
    public float cropBoxHeight = 600.0F;

    /**
     * -1 in both left and top means no box has been placed yet.
     */
    public float cropBoxLeft = -1;
    public float cropBoxTop = -1;

    /**
     * Touch state for the touch listener; this class does not read it.
     */
    public int touchMode = 0;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;

    /**
     * Usable view area without margins, fitted image size and its offset, all in view pixels; the
     * crop* fields hold bitmap pixels set by getBitmap.
     */
    public int viewWidth, viewHeight;
    public int scaledWidth, scaledHeight;
    public int offsetLeft, offsetTop;
    public int cropLeft, cropTop, cropWidth, cropHeight;
    public Bitmap bitmap;
    public BitmapDrawable bitmapDrawable;
    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#3FFAFAFA"));
        borderPaint.setStrokeWidth(dpToPx(2));
        borderPaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);

        shadePaint = new Paint();
        shadePaint.setColor(Color.parseColor("#C8000000"));

        setBackgroundColor(Color.TRANSPARENT);
        setOnTouchListener(new CropTouchListener(0, this));
    }

    public static int dpToPx(int dp) {
        // The result is truncated: at density 2.75, 14 dp gives 38.5 and becomes 38.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The usable area excludes 14 dp on each side, 28 dp in total per axis.
        viewWidth = right - left - dpToPx(14 * 2);
        viewHeight = bottom - top - dpToPx(14 * 2);

        // Without area or bitmap, layout stops here and the previous fitted size stays.
        if (viewWidth == 0 || viewHeight == 0||bitmap==null) {
            return;
        }
        // The box's fractions of the old fitted image are taken before scaledWidth changes. On the
        // first layout the divisor is 0, giving NaN or infinity, but the sentinel branch below
        // does not use them.
        float prevOffsetLeftPc = (cropBoxLeft - offsetLeft) / scaledWidth;
        float prevOffsetTopPc = (cropBoxTop - offsetTop) / scaledHeight;
        float prevWidthPc = cropBoxWidth / scaledWidth;
        float prevHeightPc = cropBoxHeight / scaledHeight;

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float widthScale = viewWidth / bitmapWidth;
        float heightScale = viewHeight / bitmapHeight;
        // The smaller scale wins so the whole image fits. Example: usable 900x1200 with a
        // 3000x2000 bitmap gives widthScale 0.3 and heightScale 0.6, so the image is fitted to
        // 900x600.
        if (widthScale > heightScale) {
            scaledHeight = viewHeight;
            scaledWidth = (int) Math.ceil(bitmapWidth * heightScale);
        } else {
            scaledWidth = viewWidth;
            scaledHeight = (int) Math.ceil(bitmapHeight * widthScale);
        }
        // Centres the image and adds the margin; in the example offsetLeft is m and offsetTop is
        // 300 + m, where m is dpToPx(14).
        offsetLeft = ((viewWidth - scaledWidth) / 2)+dpToPx(14) ;
        offsetTop = ((viewHeight - scaledHeight) / 2)+dpToPx(14) ;

        // The first placement is the largest centred square. In the example 900 > 600, so the box
        // is 600x600 at top offsetTop and left 150 + m.
        if (cropBoxLeft == -1 && cropBoxTop == -1) {
            if (scaledWidth > scaledHeight) {
                cropBoxTop = offsetTop;
                cropBoxLeft = ((viewWidth - scaledHeight) / 2)+dpToPx(14) ;
                cropBoxWidth = scaledHeight;
                cropBoxHeight = scaledHeight;
            } else {
                cropBoxLeft = offsetLeft;
                cropBoxTop = ((viewHeight - scaledWidth) / 2)+dpToPx(14) ;
                cropBoxWidth = scaledWidth;
                cropBoxHeight = scaledWidth;
            }
        } else {
            // Later layouts restore the same fractions against the new fitted size.
            cropBoxLeft = offsetLeft + (scaledWidth * prevOffsetLeftPc);
            cropBoxTop = offsetTop + (scaledHeight * prevOffsetTopPc);
            cropBoxWidth = scaledWidth * prevWidthPc;
            cropBoxHeight = scaledHeight * prevHeightPc;
        }

        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Any Throwable while drawing the bitmap, including out-of-memory, is swallowed, and the
        // overlay is still drawn.
        if (bitmapDrawable != null) {
            try {
                bitmapDrawable.setBounds(offsetLeft, offsetTop, offsetLeft + scaledWidth, offsetTop + scaledHeight);
                bitmapDrawable.draw(canvas);
            } catch (Throwable t) {
                getContext();
            }
        }

        // Four shade rectangles cover the image above, left of, right of and below the box.
        canvas.drawRect(offsetLeft,offsetTop, offsetLeft + scaledWidth, cropBoxTop, shadePaint);
        canvas.drawRect(offsetLeft, cropBoxTop, cropBoxLeft, cropBoxTop + cropBoxHeight, shadePaint);
        canvas.drawRect(cropBoxLeft + cropBoxWidth, cropBoxTop, offsetLeft + scaledWidth, cropBoxTop + cropBoxHeight, shadePaint);
        canvas.drawRect(offsetLeft, cropBoxTop + cropBoxHeight, offsetLeft + scaledWidth, offsetTop + scaledHeight, shadePaint);

        // Draw the crop box
        canvas.drawRect(cropBoxLeft, cropBoxTop, cropBoxLeft + cropBoxWidth, cropBoxTop + cropBoxHeight, borderPaint);
        // Each corner handle is two 20 dp bars, 2 dp thick and inset by 1 dp, forming an L.
        final int handleStroke = dpToPx(1);
        canvas.drawRect(cropBoxLeft + handleStroke, cropBoxTop + handleStroke, cropBoxLeft + handleStroke + dpToPx(20), cropBoxTop + handleStroke * 3, gridPaint);
        canvas.drawRect(cropBoxLeft + handleStroke, cropBoxTop + handleStroke, cropBoxLeft + handleStroke * 3, cropBoxTop + handleStroke + dpToPx(20), gridPaint);

        canvas.drawRect(cropBoxLeft + cropBoxWidth - handleStroke - dpToPx(20), cropBoxTop + handleStroke, cropBoxLeft + cropBoxWidth - handleStroke, cropBoxTop + handleStroke * 3, gridPaint);
        canvas.drawRect(cropBoxLeft + cropBoxWidth - handleStroke * 3, cropBoxTop + handleStroke, cropBoxLeft + cropBoxWidth - handleStroke, cropBoxTop + handleStroke + dpToPx(20), gridPaint);

        canvas.drawRect(cropBoxLeft + handleStroke, cropBoxTop + cropBoxHeight - handleStroke - dpToPx(20), cropBoxLeft + handleStroke * 3, cropBoxTop + cropBoxHeight - handleStroke, gridPaint);
        canvas.drawRect(cropBoxLeft + handleStroke, cropBoxTop + cropBoxHeight - handleStroke * 3, cropBoxLeft + handleStroke + dpToPx(20), cropBoxTop + cropBoxHeight - handleStroke, gridPaint);

        canvas.drawRect(cropBoxLeft + cropBoxWidth - handleStroke - dpToPx(20), cropBoxTop + cropBoxHeight - handleStroke * 3, cropBoxLeft + cropBoxWidth - handleStroke, cropBoxTop + cropBoxHeight - handleStroke, gridPaint);
        canvas.drawRect(cropBoxLeft + cropBoxWidth - handleStroke * 3, cropBoxTop + cropBoxHeight - handleStroke - dpToPx(20), cropBoxLeft + cropBoxWidth - handleStroke, cropBoxTop + cropBoxHeight - handleStroke, gridPaint);

        // For i = 1 and 2, 1 dp lines are drawn at thirds of the box in each direction.
        for (int i = 1; i < 3; i++) {
            canvas.drawRect(cropBoxLeft + i * (cropBoxWidth / 3), cropBoxTop + handleStroke, (cropBoxLeft + handleStroke) + i * (cropBoxWidth / 3), cropBoxTop + cropBoxHeight - handleStroke, gridPaint);
            canvas.drawRect(cropBoxLeft + (handleStroke), cropBoxTop + i * (cropBoxHeight / 3), (cropBoxLeft - handleStroke) + cropBoxWidth, cropBoxTop + (handleStroke) + i * (cropBoxHeight / 3), gridPaint);
        }
    }

    /**
     * The layout request makes onLayout fit the new image. The crop box is not reset, so its
     * fractions from the previous image carry over.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapDrawable = new BitmapDrawable(getResources(), this.bitmap);
        requestLayout();
    }

    public Bitmap getBitmap() {
        // Fractions of the fitted image are multiplied by bitmap size. In the example, left =
        // 150/900 × 3000 = 500, top = 0, and width = height = 600/900 × 3000 = 2000.
        float offsetLeftPc = (cropBoxLeft - offsetLeft) / scaledWidth;
        float offsetTopPc = (cropBoxTop - offsetTop) / scaledHeight;
        float widthPc = cropBoxWidth / scaledWidth;
        float heightPc = cropBoxHeight / scaledWidth;

        int left = (int) (offsetLeftPc * bitmap.getWidth());
        int top = (int) (offsetTopPc * bitmap.getHeight());
        int width = (int) (widthPc * bitmap.getWidth());
        int height = (int) (heightPc * bitmap.getWidth());

        // Clamps the rectangle to the bitmap's bounds.
        if (left < 0)
            left = 0;
        if (top < 0)
            top = 0;
        if (left + width > bitmap.getWidth())
            width = bitmap.getWidth() - left;
        if (top + height > bitmap.getHeight())
            height = bitmap.getHeight() - top;

        // Recorded before cropping, so getImageCoordinates returns this rectangle even if cropping
        // fails.
        cropLeft = left;cropTop = top;cropWidth=width; cropHeight=height;
        // After a Throwable such as out-of-memory, a GC is requested and the crop is tried once
        // more; a second failure returns null.
        try {
            Bitmap bitma = Bitmap.createBitmap(bitmap, left, top, width, height);
            return scaleForUpload(bitma);
        } catch (Throwable t) {
            getContext();
            System.gc();
        }

        try {
            return scaleForUpload(Bitmap.createBitmap(bitmap, left, top, width, height));
        } catch (Throwable t) {
            getContext();
        }
        return null;
    }

    /**
     * x2 and y2 are start plus size; all values stay 0 until getBitmap has run.
     */
    public HashMap<String, Integer> getImageCoordinates(){
        HashMap<String, Integer> imageParams = new HashMap<>();
        imageParams.put("x", cropLeft);
        imageParams.put("y", cropTop);
        imageParams.put("x2", cropLeft + cropWidth);
        imageParams.put("y2", cropTop + cropHeight);
        imageParams.put("w", cropWidth);
        imageParams.put("h", cropHeight);
        return  imageParams;
    }

    /**
     * The long side becomes 1000 px, and smaller crops are scaled up too. 2000x2000 gives
     * 1000x1000, and 3000x2000 gives 1000x666.
     */
    public static Bitmap scaleForUpload(Bitmap bitmap) {
        final int maxPixels = 1000;
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int targetWidth, targetHeight;
        if (aspectRatio > 1) {
            targetWidth = maxPixels;
            targetHeight = (int) (maxPixels / aspectRatio);
        } else {
            targetWidth = (int) (maxPixels * aspectRatio);
            targetHeight = maxPixels;
        }
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

}
