package zennonix.token

import android.content.Context
import android.content.SharedPreferences
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRequestFactory
import app.zennonix.network.EventConfig
import zennonix.core.ZennonixRuntime
import org.json.JSONObject
import x8.FeatureFlag

internal class ConfigFetcher(
    private val context: Context,
    featureFlag: FeatureFlag,
    private val zennonixNetwork: EventConfig,
    private val preferences: SharedPreferences,
) {
    companion object {

        suspend fun fetchConfig(fetcher: ConfigFetcher, requestBody: JSONObject): ApiResponse {
            val context = fetcher.context
            val zennonixNetwork = fetcher.zennonixNetwork
            val preferences = fetcher.preferences

            // A missing "randomId" preference, or a null result from the conversion, returns
            // failure statusCode 4 before any request is built.
            val deviceId =
                preferences.getString("randomId", null)
                    ?.let { ZennonixRuntime.t(context, it) }
                    ?: run { return ApiResponse(null).apply { success = false; statusCode = 4 } }
            // Any Throwable is caught here, including errors, so this block always yields a
            // response and never throws.
            val prepare = run {
                var result: ApiResponse? = null
                try {
                    val request =
                        ZennonixRequestFactory.b(
                            ZennonixRuntime.d().k(),
                            ZennonixRuntime.d().c(),
                            deviceId,
                            ZennonixRuntime.j(context, requestBody.toString()),
                            ZennonixRuntime.o(),
                            ZennonixRuntime.k(),
                            ZennonixRuntime.i(context),
                            ZennonixRuntime.b(context),
                        )
                    // The cast is nullable, so a null network result falls through to the same
                    // failure response.
                    result = com.bumptech.glide.c_2.e(zennonixNetwork, request) as ApiResponse?
                } catch (e: Throwable) {
                    // Any failure falls back to the error response below.
                }

                // This failure has the same shape as the missing-id case, so callers cannot tell
                // the two apart by statusCode 4.
                result ?: ApiResponse(null).apply { success = false; statusCode = 4 }
            }
            return prepare
        }
    }
}
