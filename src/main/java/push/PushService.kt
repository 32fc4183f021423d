package push

import android.content.Context

/**
 * The SDK's side of the device's push service, built with the application context; the push
 * service hands its token to ZennonixPushNotification.setToken.
 */
class PushService(val context: Context)
