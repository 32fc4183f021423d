package shared

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.zoho.workerlyagent.AgentApplication
import com.zoho.workerlyagent.utils.MUtils

/**
 * Forgets what the app stored for the signed-out user: the "myPref" values (server time difference,
 * no-account flag), the settings DataStore and the cached account check.
 */
suspend fun clearUserData() {
    val context = AgentApplication.INSTANCE
    // apply writes in the background, while the DataStore clear below suspends until it is
    // written.
    context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().clear().apply()
    MUtils.getDataStore(context).edit { it.clear() }
    // null makes the next account check run again instead of reusing the cached answer.
    MUtils.userHasAccount = null
}
