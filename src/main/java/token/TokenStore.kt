package token

import android.content.Context
import android.content.SharedPreferences
import app.services.ServiceLocator
import app.zennonix.network.EventConfig
import provider.ConfigProvider
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixRuntime
import zennonix.core.ZennonixStorage
import zennonix.token.ConfigFetcher
import zennonix.token.ZennonixJwtInfo
import org.json.JSONObject

/**
 * Refreshes a stale JWT (older than an hour, see ReadCachedConfigJob): the device is registered
 * again (device/add with its device id) with a new app JWT, and the device JWT in the reply
 * replaces the stored one.
 */
class TokenStore(
    val context: Context,
    val dbHolder: ZennonixDatabaseHolder,
    val clock: ConfigProvider,
    val network: EventConfig,
    val preferences: SharedPreferences,
    val storage: ZennonixStorage,
) {
    suspend fun refresh(info: ZennonixJwtInfo): String? {
        // A new app JWT from app/bearertoken (the caller holds the token lock, so it is asked for
        // directly), then the device is sent again with it.
        val fetcher = ServiceLocator.keyStore.value as ConfigFetcher
        val payload = JSONObject().put("appversionid", ZennonixRuntime.getAppVersionId(context))
        val fetched = ConfigFetcher.fetchConfig(fetcher, payload)
        // A failed fetch gives null. A success with no token field passes on an empty app JWT.
        val appToken = if (fetched.success) fetched.data.optString("token") else return null
        val config = ServiceLocator.getSession()
        val device = config.getCurrentDevice() ?: return null
        val response = config.saveRegistration(device, appToken, 4)
        if (!response.success) return null
        val token = response.data.optString("token")
        // A reply without a token counts as failure, so info and the stored row stay unchanged.
        if (token.isEmpty()) return null
        info.authToken = token
        // A new fetch time restarts the hour after which the JWT counts as stale.
        info.fetchedTimeInMillis = clock.currentTimeMillis()
        // The in-memory info already holds the new token even if this write throws.
        ZennonixRuntime.withDatabase(dbHolder) { db -> db.jwtDao().update(info) }
        return token
    }
}
