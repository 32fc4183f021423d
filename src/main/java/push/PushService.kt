package push

import android.content.Context

/** The device's push part that ZennonixConfig is handed (ServiceFactory index 9). */
class PushService(val context: Context)
