package com.zoho.zennonix.feedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import debugging.DebugMode

import feedbacksync.FeedbackModule

import logging.DebugLogger

import repository.FeedbackRepository

/**
 * Handles the two actions set on the retry notification: "RETRY" restarts the sending service and
 * "DELETE" drops the stored feedback. Any other action is ignored.
 */
internal class FeedbackReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "RETRY" -> {
                DebugLogger.d("ZennonixFeedback - Retry sending Feedback from Foreground Service.")
                val sendIntent = Intent(context, SendFeedbackForegroundService::class.java)
                // From API 26 a background start of a plain service is restricted, so the service
                // is started as foreground and must call startForeground itself, which its
                // onCreate does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(sendIntent)
                    DebugLogger.d("ZennonixFeedback - Feedback sending foreground service has started.")
                } else {
                    context.startService(sendIntent)
                    DebugLogger.d("ZennonixFeedback - Feedback sending service has started.")
                }
            }

            "DELETE" -> {
                if (DebugMode.isEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Delete feedback from Foreground Service.", null)
                }
                val repository: FeedbackRepository = FeedbackModule.getFeedbackRepository()
                // Deletes whichever feedback FeedbackModule.localFeedbackID currently points at,
                // so that ID must still name the failed item when the notification is dismissed.
                repository.deleteOfflineFeedback(FeedbackModule.localFeedbackID)
            }
        }
    }
}
