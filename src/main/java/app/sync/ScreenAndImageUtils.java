/*
 * Static one-line helpers that set platform options on objects the caller passes in: the
 * ImageDecoder allocator and memory policy, the window's display-cutout mode, and a
 * PrecomputedText params builder. These classes exist from API 28, and the ALWAYS cutout mode from
 * API 30, so callers must check the SDK level first.
 */
package app.sync;

import android.graphics.ImageDecoder;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class ScreenAndImageUtils {
    // Casts to ImageDecoder.Source; throws ClassCastException for any other type.
    public static void checkImageSource(Object obj) {
        ImageDecoder.Source source = (ImageDecoder.Source) obj;
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    /**
     * ALWAYS lets the window extend into cutouts on every edge, while the short-edges mode below
     * allows only the short edges.
     */
    public static void enableCutoutAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static void enableCutoutShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * Software allocation gives a bitmap whose pixels can be read and changed, unlike a hardware
     * bitmap.
     */
    public static void setAllocatorSoftware(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    public static void setAllocatorSharedMemory(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(ImageDecoder.ALLOCATOR_SHARED_MEMORY);
    }

    public static void setMemoryPolicyLowRam(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }
}
