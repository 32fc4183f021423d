package com.zoho.zennonix.appupdates

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.appupdate.AlertAction
import app.appupdate.AlertData
import app.appupdate.AppUpdateHolder
import app.appupdate.AppUpdateProvider
import app.appupdate.UpdateAnalyticsEvent
import app.appupdate.WeakRefObserver
import app.services.ServiceLocator
import app.sync2.LifecycleDispatcher
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import zennonix.core.Feature
import zennonix.core.ZennonixFeature
import zennonix.engagement.ClientProvider

/**
 * The app update alert: the getupdates appupdate answer, read through WeakRefObserver into
 * AlertData, shows an alert on the activity in front. Update opens the store; Later hides the alert
 * for the reminder days; a forced update (option "3") offers nothing else and cannot be dismissed.
 */
object AppUpdateModuleImpl : ZennonixFeature() {

    /** The store's in-app update manager. */
    val updateManager: AppUpdateManager by lazy { AppUpdateProvider.MANAGER.invoke() as AppUpdateManager }

    override fun getFeature(): Feature = Feature.IN_APP_UPDATE

    override fun getSessionHandler(): Nothing? = null

    override fun getEventSender(): Nothing? = null

    override fun getEngagementHandler(): Nothing? = null

    override fun release() {
        // The alert shows only when an answer arrives and an activity is in front at that moment.
        CoroutineScope(AppUpdateHolder.module).launch {
            val alertData = fetchAlertData() ?: return@launch
            // The activity is held weakly and may be gone by the time the answer arrives; then
            // nothing shows.
            val activity = (ServiceLocator.lifecycle.value as LifecycleDispatcher).currentActivity?.get() as? Activity ?: return@launch
            showAlert(activity, alertData)
        }
    }

    /** Waits for the next appupdate answer; null when there is no update to show. */
    suspend fun fetchAlertData(): AlertData? = suspendCancellableCoroutine { continuation ->
        val liveData = ServiceLocator.getScreenTracker().appUpdateData
        // LiveData.observeForever must be called on the main thread.
        liveData.observeForever(WeakRefObserver(continuation, liveData, 0))
    }

    fun showAlert(activity: Activity, data: AlertData) {
        // Option "3" forces the update: there is no Later button, the dialog cannot be cancelled,
        // and the reminder time is ignored.
        val forced = data.option == "3"
        // The reminder is kept per update id, so a new update id shows at once, even after Later
        // on an older one. A missing key reads as 0, so the alert shows.
        val remindAt = preferences.getLong("remindAt_${data.updateId}", 0L)
        if (!forced && System.currentTimeMillis() < remindAt) return
        val builder = AlertDialog.Builder(activity)
            .setTitle(data.featureTitle)
            .setMessage(data.features)
            .setCancelable(!forced)
            .setPositiveButton(data.updateNowText.ifBlank { activity.getString(R.string.zennonix_update_now) }) { _, _ ->
                track(AlertAction.UPDATE_CLICKED, data)
                openStore(activity, data)
            }
        if (!forced) {
            builder.setNegativeButton(data.remindMeLaterText.ifBlank { activity.getString(R.string.zennonix_remind_later) }) { _, _ ->
                track(AlertAction.REMIND_LATER_CLICKED, data)
                // A reminderDays value that is not a number counts as 0 days, so the alert returns
                // on the next answer. For example, "3" sets remindAt to now plus 259,200,000 ms.
                val days = data.reminderDays.toLongOrNull() ?: 0L
                preferences.edit().putLong("remindAt_${data.updateId}", System.currentTimeMillis() + days * 86400000L).apply()
            }
        }
        // The impression is tracked only when the alert really shows, never when the reminder
        // suppressed it.
        builder.show()
        track(AlertAction.IMPRESSION, data)
    }

    /**
     * The store's own update flow runs when the store offers an update; otherwise the alert's store
     * URL, or the app's store page, opens.
     */
    fun openStore(activity: Activity, data: AlertData) {
        // The listener runs when the lookup completes, which may be after the activity is gone. A
        // failed lookup falls back to the store URL.
        updateManager.appUpdateInfo.addOnCompleteListener { task ->
            val info = if (task.isSuccessful) task.result else null
            if (info != null && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // IMMEDIATE runs the store's blocking update flow. 501 is the request code that
                // the activity's result carries back.
                updateManager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), 501)
            } else {
                // A blank custom URL falls back to the app's store page, built from its package
                // name.
                val url = data.customStoreUrl.ifBlank { "https://play.google.com/store/apps/details?id=${activity.packageName}" }
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    private fun track(action: AlertAction, data: AlertData) {
        val event = UpdateAnalyticsEvent(action.value, lastSyncTimestamp, System.currentTimeMillis(), data.updateId)
        (lazyPrimary.value as ClientProvider).trackEngagement(event)
    }
}
