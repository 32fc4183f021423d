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

    /**
     * Thin wrappers around platform calls, so callers need no direct reference to newer APIs.
     */
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    /**
     * Mode 3 draws into the cutout on every edge; mode 1 below only on short edges.
     */
    public static void enableCutoutAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 3;
    }

    public static void enableCutoutShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static void setAllocatorSoftware(ImageDecoder imageDecoder) {
        // Allocator 1 decodes into software memory; 2 into shared memory.
        imageDecoder.setAllocator(1);
    }

    public static void setAllocatorSharedMemory(ImageDecoder imageDecoder) {
        imageDecoder.setAllocator(2);
    }

    public static void setMemoryPolicyLowRam(ImageDecoder imageDecoder) {
        imageDecoder.setMemorySizePolicy(0);
    }
}
