/*
 * Sends one stored offline feedback item from a foreground service and reports the result in a
 * notification. onCreate posts an ongoing progress notification and enters the foreground.
 * onStartCommand runs sendFeedback on the IO dispatcher, stores the result in sendStatus, then
 * calls stopSelf. onDestroy reads sendStatus to pick the final notification. Every notification is
 * posted under notificationId, so each one replaces the previous, and the retry notification's
 * actions are broadcast to FeedbackReceiver, which either restarts this service or deletes the
 * stored item.
 */
package com.zoho.zennonix.feedback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.feedback3.QueueStatus
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl as FeedbackModule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


/**
 * This is a foreground service responsible for sending feedback.
 */

internal class SendFeedbackForegroundService : Service() {
    /**
     * Resolved on first use, which happens inside sendFeedback on the IO thread.
     */
    private val repositoryLazy by lazy { FeedbackModule.getFeedbackRepository() }
    private val channelId = "zennonix_feedback_channel"
    /**
     * Written by the send coroutine and read in onDestroy; it stays INTITAL if the service is
     * destroyed before the send finishes.
     */
    private var sendStatus: QueueStatus = QueueStatus.INTITAL
    private val notificationId = 0x1
    private val retryRequestCode = 503
    private val deleteRequestCode = 204


    /**
     * SUCCESS and RETRY pass through unchanged, and any other repository status becomes FAILURE,
     * so after a send onDestroy sees only these three values.
     */
    private suspend fun sendFeedback(): QueueStatus {
        val localId = FeedbackModule.localFeedbackID
        return when (repositoryLazy.sendOfflineFeedback(localId)) {
            QueueStatus.SUCCESS -> {
                QueueStatus.SUCCESS
            }

            QueueStatus.RETRY -> {
                QueueStatus.RETRY
            }

            else -> {
                QueueStatus.FAILURE
            }
        }
    }

    /**
     * Tapping the retry action sends "RETRY" to FeedbackReceiver, which restarts this service;
     * dismissing the notification sends "DELETE", which drops the stored feedback.
     */
    private fun showRetryNotification() {
        val retryIntent = Intent(this,FeedbackReceiver::class.java)
        retryIntent.action = "RETRY"
        // Separate request codes and actions keep the two PendingIntents from being treated as the
        // same one.
        val retryPendingIntent = PendingIntent.getBroadcast(this, retryRequestCode, retryIntent,
            PendingIntent.FLAG_MUTABLE
        )

        val deleteIntent = Intent(this, FeedbackReceiver::class.java)
        deleteIntent.action = "DELETE"
        val deletePendingIntent = PendingIntent.getBroadcast(this, deleteRequestCode, deleteIntent,
            PendingIntent.FLAG_MUTABLE
        )

        val retryNotification = NotificationCompat.Builder(this, channelId)
            .apply {
                setSmallIcon(FeedbackModule.logo)
                setContentTitle(getString(R.string.zennonix_feedback_offline_title))
                setPriority(NotificationCompat.PRIORITY_DEFAULT)
                setDeleteIntent(deletePendingIntent)
                addAction(0, getString(R.string.zennonix_feedback_retry_button), retryPendingIntent)
            }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationId, retryNotification.build())
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                channelId,
                getString(R.string.zennonix_feedback_offline_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        val loadingNotification = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Notification.Builder(this, channelId)
        else Notification.Builder(this)).apply {
            setContentTitle(getString(R.string.zennonix_feedback_offline_channel_name))
            setContentText(getString(R.string.zennonix_feedback_offline_sending_message))
            // Indeterminate is true, so the bar animates and the max and progress values are not
            // shown.
            setProgress(100, 1, true)
            setSmallIcon(FeedbackModule.logo)
            setPriority(Notification.PRIORITY_HIGH)
            setAutoCancel(true)
            setOngoing(true)
        }.build()
        // Entering the foreground here meets the deadline that startForegroundService sets on API
        // 26 and above.
        startForeground(notificationId, loadingNotification)
    }

    override fun onDestroy() {
        super.onDestroy()
        when (sendStatus) {
            QueueStatus.SUCCESS -> {
                val successfulNotification = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val channel = NotificationChannel(
                        channelId,
                        getString(R.string.zennonix_feedback_offline_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    // Creating a channel whose ID already exists does not add a second channel.
                    notificationManager.createNotificationChannel(channel)
                    Notification.Builder(this, channelId)
                } else Notification.Builder(this)).apply {
                    setContentTitle(getString(R.string.zennonix_feedback_offline_channel_name))
                    setContentText(getString(R.string.zennonix_feedback_offline_success_message))
                    setProgress(0, 0, false)
                    setSmallIcon(FeedbackModule.logo)
                    setPriority(Notification.PRIORITY_HIGH)
                    setAutoCancel(true)
                    setOngoing(false)
                }.build()
                NotificationManagerCompat.from(this)
                    .notify(notificationId, successfulNotification)
                // Only a successful send resets the module's localFeedbackID; after a failure the
                // ID is kept, and RETRY and DELETE use it.
                FeedbackModule.localFeedbackID = -1
            }

            // Both unfinished outcomes let the user choose to retry or discard.
            QueueStatus.FAILURE, QueueStatus.RETRY -> showRetryNotification()
            else -> {
                // Reached when the service stops before the send has stored a result.
                sendStatus = QueueStatus.INTITAL
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The send runs off the main thread; its result picks the notification left when the
        // service stops.
        CoroutineScope(Dispatchers.IO).launch {
            sendStatus = sendFeedback()
            stopSelf()
        }
        // START_STICKY lets the system recreate the service after it is killed, passing a null
        // intent; the intent is never read, so the send simply runs again.
        return START_STICKY
    }
}
