package shake

import app.feedback.ShakeSensorListener
import app.feedback.ShakeSensorRegistrar
import com.zoho.workerlyagent.AgentApplication

/** The one shake-to-feedback sensor registration the settings switch turns on and off. */
object ShakeModule {
    /**
     * Built on first use with the application instance, so one registration serves every screen.
     */
    val shakeSensor: ShakeSensorRegistrar by lazy {
        ShakeSensorRegistrar(AgentApplication.INSTANCE, ShakeSensorListener())
    }
}
