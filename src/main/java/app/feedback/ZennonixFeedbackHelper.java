/*
 * Static entry points for the feedback feature: launching the feedback screen, storing the
 * shake-popup preference, and saving the current screen as a PNG. It also holds state the shake
 * code reads: the isDialogShowing flag, the 1.5 g threshold and the shake count of 3. All host
 * access goes through feedbackModule for context, preferences, current activity and device info.
 * Screenshot failures are logged only when debug logging is on.
 */
package app.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;

import zennonix.core.ZennonixFeature;

import kotlin.ExceptionsKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import zennonix.util.ZennonixUtils;

public final class ZennonixFeedbackHelper {
    /**
     * Set to true by ShakeSensorListener after showing its dialog, and set back to false by
     * DialogDismissListener and DialogCancelListener.
     */
    public static boolean isDialogShowing;
    public static final ZennonixFeedbackHelper instance = new ZennonixFeedbackHelper();
    public static final ZennonixFeedbackModuleImpl feedbackModule = ZennonixFeedbackModuleImpl.INSTANCE;
    /**
     * ShakeSensorListener compares this against acceleration in g; it is not an image scale.
     */
    public static final float SCREENSHOT_SCALE = 1.5f;
    public static final int SHAKE_COUNT_THRESHOLD = 3;
    public static int rowId = -1;
    public static final String ROW_ID_KEY = "feedbackRowId";

    public static boolean isFeatureEnabled = true;

    public static final boolean isFeedbackEnabled = true;

    public static final ProviderFunction defaultProvider = ProviderFunction.NULL_PROVIDER;

    public static final boolean isScreenshotEnabled = true;

    /**
     * Starts IZAFeedbackActivity with extras for the previous screen name, the orientation, the
     * source str and type "1".
     */
    public static void launchFeedback(Activity activity, String str, int i) {
        Intent intent;
        String name;

        intent = new Intent(activity, IZAFeedbackActivity.class);
        FeedbackHostContext module = feedbackModule;

        Activity activity2 = module.getCurrentActivity();

        // Uses the current activity's local class name, or "" when there is no current activity or
        // the name is null.
        intent.putExtra("previousScreenName", (activity2 == null || (name = activity2.getLocalClassName()) == null) ? "" : name);

        // Sent as text one below DeviceMetaInfo's code: 1 (portrait) becomes "0" and 2 (landscape)
        // becomes "1".
        intent.putExtra("orientation", String.valueOf(module.getDeviceInfo().orientation - 1));
        intent.putExtra("source", str);

        intent.putExtra("type", "1");
        activity.startActivity(intent);

        module.getCurrentActivity();
    }

    /**
     * Stores isHidden under "dontShowShakePopUp" with apply(). ShakeSensorListener shows the shake
     * dialog only while this key is true, so passing true allows the dialog.
     */
    public static void setShakePopupHidden(boolean isHidden) {
        FeedbackHostContext zennonixFeedbackModuleImpl = feedbackModule;
        SharedPreferences.Editor edit = zennonixFeedbackModuleImpl.getPreferences().edit();
        edit.putBoolean("dontShowShakePopUp", (isHidden)).apply();
        // Reading the value back right after apply() returns the new value, because apply updates
        // the in-memory preferences at once and writes to disk later.
        String updatedShakeForFeedback = "ZennonixFeedback - Updated isShakeForFeedbackEnabled: " + zennonixFeedbackModuleImpl.getPreferences().getBoolean("dontShowShakePopUp", true);
        LinkedHashSet features = ZennonixFeature.registeredFeatures;
        if (ZennonixUtils.isDebugEnabled()) {
            Log.d("Zennonix Debug", updatedShakeForFeedback, null);
        }
    }

    /**
     * Draws the activity's root view into a bitmap the size of the display, writes it at PNG
     * quality 100 to a fixed file name in the cache directory, and returns that File. It returns
     * null on any failure, and each call overwrites the same file.
     */
    public static File captureScreenshot(Activity activity) {
        Object m;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // ARGB_8888 uses 4 bytes per pixel; a 1080x2400 display, for example, needs about 10.4
            // MB.
            Bitmap createBitmap = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(\n          …B_8888,\n                )");
            activity.getWindow().getDecorView().getRootView().draw(new Canvas(createBitmap));
            ZennonixFeedbackModuleImpl zennonixFeedbackModuleImpl = feedbackModule;
            File file = new File(zennonixFeedbackModuleImpl.getContext().getCacheDir(), "ZohoZennonixReportBug.png");
            // m holds the file before the write starts. A later throw replaces it with a failure,
            // so the caller gets null even if the file was already created.
            m = file;
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Throwable th) {
            m = ResultKt.createFailure(th);
        }
        Throwable a2 = m instanceof Result.Failure ? ((Result.Failure) m).exception : null;
        if (a2 != null) {
            String error = "ZennonixFeedback: \n".concat(ExceptionsKt.stackTraceToString(a2));
            Intrinsics.checkNotNullParameter(error, "message");
            LinkedHashSet features = ZennonixFeature.registeredFeatures;
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", error, null);
            }
        }
        // Success returns the written file; any failure returns null.
        return (File) (m instanceof Result.Failure ? null : m);
    }
}
