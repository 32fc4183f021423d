package shared

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.zoho.workerlyagent.AgentApplication

/** The app's default preferences (the consent flag the sign-out resets lives here). */
object PreferenceUtil {
    /**
     * Reads the default preferences file, where values already stored stay readable.
     */
    @Suppress("DEPRECATION")
    fun getPreference(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(AgentApplication.INSTANCE)
}
