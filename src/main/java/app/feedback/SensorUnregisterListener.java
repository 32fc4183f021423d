/*
 * Ties the shake sensor to activity events. Event 1 registers the shake listener through
 * ShakeSensorRegistrar. Event 2 unregisters the detector from the SensorManager and writes a debug
 * log. Other event values do nothing.
 */
package app.feedback;

import android.app.Activity;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.LinkedHashSet;

import zennonix.core.ZennonixFeature;

import kotlin.jvm.internal.Intrinsics;

import zennonix.util.ZennonixUtils;

import app.sync2.ActivityEventListener;


public final class SensorUnregisterListener implements ActivityEventListener {
    /**
     * The registrar owns the sensorManager and shakeDetector that this listener unregisters.
     */
    public final ShakeSensorRegistrar shakeFeedbackManager;

    public SensorUnregisterListener(ShakeSensorRegistrar shakeFeedbackManager) {
        Intrinsics.checkNotNullParameter(shakeFeedbackManager, "shakeFeedbackManager");
        this.shakeFeedbackManager = shakeFeedbackManager;
    }

    @Override
    public final void onActivityEvent(int event, Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Event values here start at 1, so event - 1 is the ordinal tested below; event 2, for
        // example, becomes 1.
        int event2 = event - 1;
        ShakeSensorRegistrar shakeFeedbackManager = this.shakeFeedbackManager;
        // ordinal 0 registers the shake listener, ordinal 1 unregisters it
        if (event2 != 0) {
            if (event2 == 1) {
                SensorManager sensorManager = shakeFeedbackManager.sensorManager;
                // With no sensor manager nothing is unregistered, but the log line below still
                // runs.
                if (sensorManager != null) {
                    sensorManager.unregisterListener(shakeFeedbackManager.shakeDetector);
                }
                String message = "ZennonixFeedback - Unregistered SensorManager.";
                LinkedHashSet features = ZennonixFeature.registeredFeatures;
                // The message is logged only when debug logging is on.
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", message, null);
                }
            }
        } else {
            shakeFeedbackManager.registerSensorListener();
        }
    }
}
