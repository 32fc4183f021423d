/*
 * Turns accelerometer readings into shake detection and, after enough shakes close together, shows
 * a dialog offering to send feedback, open settings or report a bug with a screenshot. Each
 * reading becomes a total acceleration in g, and readings above the threshold are counted using
 * the timing state in shakeCount and lastShakeTime. When the count reaches SHAKE_COUNT_THRESHOLD,
 * the code checks the stored preference, the current activity and the shared isDialogShowing flag,
 * captures a screenshot and builds the dialog. The dismiss and cancel listeners reset
 * isDialogShowing, so no new dialog opens while one is up. Failures while building the dialog are
 * logged in debug mode, not thrown.
 */
package app.feedback;

import app.sync.ReportDialogClickListener;
import app.sync.DialogButtonClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.WindowManager;

import com.zoho.zennonix.feedback.R;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity;
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;
import com.zoho.workerlyagent.ui.setting.SettingsClickListener;

import java.io.File;
import java.util.LinkedHashSet;

import zennonix.core.ZennonixContext;
import zennonix.core.ZennonixFeature;
import androidx.appcompat.app.AlertDialog;

import kotlin.ExceptionsKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import zennonix.util.ZennonixUtils;

public final class ShakeSensorListener implements SensorEventListener {
    /**
     * Shakes counted in the current burst; reset after a gap over 2 s and whenever the threshold
     * is reached.
     */
    public int shakeCount;
    /**
     * Wall-clock time in ms of the last accepted shake. It starts at 0, so the first strong
     * reading always passes the 500 ms check.
     */
    public long lastShakeTime;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null) {
            // Each axis is divided by standard gravity, so the result is total acceleration in g,
            // and a phone at rest reads about 1. For example, values (0, 9.81, 9.81) give
            // sqrt(1+1), about 1.41, which is below 1.5 and is ignored.
            float acceleration = (float) Math.sqrt((sensorEvent.values[0] / SensorManager.GRAVITY_EARTH) * (sensorEvent.values[0] / SensorManager.GRAVITY_EARTH) + (sensorEvent.values[1] / SensorManager.GRAVITY_EARTH) * (sensorEvent.values[1] / SensorManager.GRAVITY_EARTH) + (sensorEvent.values[2] / SensorManager.GRAVITY_EARTH) * (sensorEvent.values[2] / SensorManager.GRAVITY_EARTH));
            ZennonixFeedbackHelper helper = ZennonixFeedbackHelper.instance;

            // SCREENSHOT_SCALE (1.5) serves here as the g-force threshold for a shake.
            if (acceleration > ZennonixFeedbackHelper.SCREENSHOT_SCALE) {

                long currentTime = System.currentTimeMillis();
                // shakes closer than 500 ms are ignored; a gap over 2 s restarts the count
                if (lastShakeTime + 500 > currentTime) {
                    return;
                }

                if (lastShakeTime + 2000 < currentTime) {
                    shakeCount = 0;
                }

                lastShakeTime = currentTime;
                // For example, strong readings at 0, 700 and 1400 ms give counts 1, 2 and 3, which
                // reaches the threshold of 3. A reading more than 2000 ms after the previous one
                // would restart the count at 1.
                if (++shakeCount >= ZennonixFeedbackHelper.SHAKE_COUNT_THRESHOLD) {
                    // The count is reset before the checks below, so even if no dialog appears,
                    // three new shakes are needed.
                    shakeCount = 0;
                    FeedbackHostContext feedbackModule = ZennonixFeedbackHelper.feedbackModule;
                    // The dialog is shown only while "dontShowShakePopUp" is true, and it defaults
                    // to true when unset; setShakePopupHidden writes this key.
                    if (feedbackModule.getPreferences().getBoolean("dontShowShakePopUp", true)) {
                        Activity activity = feedbackModule.getCurrentActivity();
                        // Nothing is shown when there is no current activity, over the feedback,
                        // diagnostics or image annotation screens, or while a shake dialog is
                        // already showing.
                        if (activity != null && !(activity instanceof IZAFeedbackActivity) && !(activity instanceof IZAFeedbackDiagnosticsActivity) && !(activity instanceof IZAImageAnnotationActivity) && !ZennonixFeedbackHelper.isDialogShowing) {
                            Object m;
                            try {
                                ZennonixFeedbackHelper.defaultProvider.getClass();
                                File screenshot = ZennonixFeedbackHelper.captureScreenshot(activity);
                                // A failed capture returns null, and then no dialog is shown;
                                // captureScreenshot has already logged the error in debug mode.
                                if (screenshot == null) {
                                    return;
                                }
                                LinkedHashSet requestFeatures = ZennonixFeature.registeredFeatures;
                                // Button and title strings are resolved through a ZennonixContext
                                // wrapping the activity, not through the activity's own resources.
                                ContextWrapper zennonixContext = new ZennonixContext(activity);
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                String string = zennonixContext.getResources().getString(R.string.zennonix_shake_title);
                                builder.setTitle(string);

                                builder.setPositiveButton(zennonixContext.getResources().getString(R.string.zennonix_shake_send_feedback), new DialogButtonClickListener(2, activity));
                                builder.setNegativeButton(zennonixContext.getResources().getString(R.string.zennonix_shake_settings), new SettingsClickListener(1));

                                // the screenshot option is only offered when the window is not secure
                                int flags = activity.getWindow().getAttributes().flags;
                                if ((flags & WindowManager.LayoutParams.FLAG_SECURE) != WindowManager.LayoutParams.FLAG_SECURE) {
                                    builder.setNeutralButton(zennonixContext.getResources().getString(R.string.zennonix_shake_report_bug), new ReportDialogClickListener(activity, screenshot, 1));
                                }

                                Dialog dialog = builder.create();
                                // Both the dismiss and cancel listeners reset isDialogShowing, so
                                // the flag clears however the dialog closes.
                                dialog.setOnDismissListener(new DialogDismissListener());
                                dialog.setOnCancelListener(new DialogCancelListener());

                                dialog.show();
                                // The flag is set only after show() returns; if building or
                                // showing throws, it stays false and the error is logged below.
                                ZennonixFeedbackHelper.isDialogShowing = true;
                                m = Unit.INSTANCE;
                            } catch (Throwable th) {
                                // Any Throwable is kept as a Result failure, so nothing propagates
                                // out of the sensor callback.
                                m = ResultKt.createFailure(th);
                            }

                            // Only the failure path yields a throwable; the Unit success value
                            // passes through unlogged.
                            Throwable th2 = m instanceof Result.Failure ? ((Result.Failure) m).exception : null;
                            if (th2 != null) {
                                String error = "ZennonixFeedback: \n".concat(ExceptionsKt.stackTraceToString(th2));
                                Intrinsics.checkNotNullParameter(error, "message");
                                LinkedHashSet requestFeatures = ZennonixFeature.registeredFeatures;
                                if (ZennonixUtils.isDebugEnabled()) {
                                    Log.e("Zennonix Debug", error, null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
