/*
 * Registers the given shake listener on the default accelerometer at normal delay, gated by a
 * stored preference, and caches the SensorManager it looks up for later calls.
 */
package app.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import zennonix.util.ZennonixUtils

class ShakeSensorRegistrar(
    val context: Context,
    @JvmField val shakeDetector: ShakeSensorListener
) {

    @JvmField
    var sensorManager: SensorManager? = null

    fun registerSensorListener() {
        // The preference defaults to true when it was never saved, so registration is skipped only
        // when it was stored as false.
        if (ZennonixFeedbackModuleImpl.getPreferences().getBoolean("dontShowShakePopUp", true)) {
            if (sensorManager == null) {
                sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            }
            sensorManager!!.registerListener(
                shakeDetector,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Registered SensorManager.", null)
            }
        }
    }
}
