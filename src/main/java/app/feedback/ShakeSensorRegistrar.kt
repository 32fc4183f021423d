package app.feedback

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log
import app.debug.DebugLogging

class ShakeSensorRegistrar(
    val context: Context,
    val shakeDetector: ShakeSensorListener
) {

    var sensorManager: SensorManager? = null

    fun registerSensorListener() {
        // The preference defaults to true, so the listener is registered unless the flag has been
        // stored as false.
        if (FeedbackModule.module.getPreferences().getBoolean("dontShowShakePopUp", true)) {
            // The manager is fetched once and reused on later calls.
            if (sensorManager == null) {
                sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            }
            // Each call registers the same listener again, at the normal sensor rate.
            sensorManager!!.registerListener(
                shakeDetector,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
            if (DebugLogging.isEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Registered SensorManager.", null)
            }
        }
    }
}
