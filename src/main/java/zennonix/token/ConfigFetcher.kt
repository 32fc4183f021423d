/*
 * Requests a bearer token for this install over the network and reports the outcome as an
 * ApiResponse. The fetcher instance only carries the context, network executor and preferences
 * that the static fetchConfig reads. The request combines the stored device id, the caller's JSON
 * body and identifiers read from ZennonixRuntime. A failure in any step gives the same response,
 * with success false and statusCode 4.
 */
package zennonix.token

import android.content.Context
import android.content.SharedPreferences
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.network.EventConfig
import zennonix.core.ZennonixRuntime
import org.json.JSONObject
import provider.ConfigProvider

internal class ConfigFetcher(
    val context: Context,
    featureFlag: ConfigProvider,
    private val zennonixNetwork: EventConfig,
    private val preferences: SharedPreferences,
) {
    companion object {

        suspend fun fetchConfig(fetcher: ConfigFetcher, requestBody: JSONObject): ApiResponse {
            val context = fetcher.context
            val zennonixNetwork = fetcher.zennonixNetwork
            val preferences = fetcher.preferences

            // A missing "randomId" preference (the install's uuid) returns failure statusCode 4
            // before any request is built.
            val deviceId =
                preferences.getString("randomId", null)
                    ?: run { return ApiResponse(null).apply { success = false; statusCode = 4 } }
            val prepare = run {
                var result: ApiResponse? = null
                // The try covers both building the request, including preparing the body, and
                // executing it, so a throw at either point leaves result null.
                try {
                    val request =
                        ZennonixRequestFactory.getBearerToken(
                            ZennonixRuntime.getMapId(),
                            ZennonixRuntime.getApId(),
                            deviceId,
                            ZennonixRuntime.prepareRequestBody(context, requestBody.toString()),
                            ZennonixRuntime.getPortalId(),
                            ZennonixRuntime.getProjectId(),
                            ZennonixRuntime.getFrameworkId(),
                            ZennonixRuntime.getAppVersionId(context),
                        )
                    result = zennonixNetwork.execute(request)
                } catch (e: Throwable) {
                    // Any failure falls back to the error response below.
                }

                // A result that is still null after the try gets the same statusCode 4 failure as
                // a missing randomId, so callers see a single failure shape.
                result ?: ApiResponse(null).apply { success = false; statusCode = 4 }
            }
            return prepare
        }
    }
}
