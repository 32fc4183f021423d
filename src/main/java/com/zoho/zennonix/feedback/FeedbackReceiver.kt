/*
 * Handles the two actions of the offline-feedback notification. "RETRY" restarts
 * SendFeedbackForegroundService to resend the stored feedback. "DELETE" removes that stored
 * feedback, identified by the module's localFeedbackID, from the repository. Any other action is
 * ignored.
 */
package com.zoho.zennonix.feedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import app.feedback3.FeedbackRepository
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl as FeedbackModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zennonix.util.ZennonixUtils

internal class FeedbackReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "RETRY" -> {
                if (ZennonixUtils.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixFeedback - Retry sending Feedback from Foreground Service.", null)
                val sendIntent = Intent(context, SendFeedbackForegroundService::class.java)
                // From API 26, a service started this way must call startForeground within a few
                // seconds, and SendFeedbackForegroundService does so in its onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(sendIntent)
                    if (ZennonixUtils.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixFeedback - Feedback sending foreground service has started.", null)
                } else {
                    context.startService(sendIntent)
                    if (ZennonixUtils.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixFeedback - Feedback sending service has started.", null)
                }
            }

            "DELETE" -> {
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Delete feedback from Foreground Service.", null)
                }
                val repository: FeedbackRepository = FeedbackModule.getFeedbackRepository()
                // The ID is read here, before the coroutine starts, so the delete targets the
                // feedback that was current when the broadcast arrived.
                val rowId = FeedbackModule.localFeedbackID
                // The delete runs on the IO dispatcher in a new scope, and onReceive returns
                // without waiting for it.
                CoroutineScope(Dispatchers.IO).launch { repository.deleteOfflineFeedback(rowId) }
            }
        }
    }
}
