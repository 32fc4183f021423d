/*
 * Saves a feedback entry through the repository, then schedules its upload with WorkManager and
 * tells the listener true as soon as the request is queued. If building or queuing the request
 * throws, it falls back to an immediate createEntityAndSync call with the same inputs. On success
 * the listener gets true and the row saved at the start is deleted. On SyncFailed it gets false,
 * the row id is copied to localFeedbackID and a foreground sending service is started. The row id
 * is shared through the static FeedbackModule.feedbackRowId, which each run overwrites first.
 */
package app.feedback

import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.common.ResultListener
import app.feedback3.SyncResult.SyncFailed
import com.zoho.zennonix.feedback.SendFeedbackForegroundService
import com.zoho.zennonix.feedback.SendFeedbackWorker
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl as FeedbackModule
import zennonix.util.ZennonixUtils
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Holds the inputs unchanged for both repository calls; feedbackInfo is serialised with toString
 * at each call, so both calls see its contents at that moment.
 */
class FeedbackSendJob(
    private val feedbackInfo: JSONObject,
    private val title: String,
    private val desc: String,
    private val email: String,
    private val titleBuffer: StringBuilder,
    private val descBuffer: StringBuilder,
    private val logFiles: ArrayList<String>,
    private val onResult: ResultListener
) {

    suspend fun run() {
        // The row must exist before the work request is built, because the worker receives only
        // this id under ROW_ID_KEY, not the feedback content.
        FeedbackModule.feedbackRowId = FeedbackModule.module.getFeedbackRepository().createEntity(
            feedbackInfo.toString(),
            title, desc,
            email,
            titleBuffer, descBuffer,
            logFiles
        )
        val logMessage = "ZennonixFeedback - Feedback Row ID: " + FeedbackModule.feedbackRowId
        if (ZennonixUtils.isDebugEnabled()) {
            Log.d("Zennonix Debug", logMessage, null)
        }
        val rowId = FeedbackModule.feedbackRowId
        // Hand the upload to WorkManager; if it can't be scheduled, send the feedback right away.
        val enqueued = try {
            val inputData = Data.Builder()
                .putInt(FeedbackModule.ROW_ID_KEY, rowId)
                .build()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()
            // With the constraints above, the earliest the worker can run is 30 minutes after
            // enqueue, and later if there is no connected network or the battery is low.
            val request = OneTimeWorkRequest.Builder(SendFeedbackWorker::class.java)
                .setInputData(inputData)
                .setConstraints(constraints)
                .setInitialDelay(30L, TimeUnit.MINUTES)
                .build()
            // WorkManager.getInstance throws IllegalStateException when WorkManager has not been
            // initialised, which is one of the two cases caught below; enqueue itself returns
            // without waiting for the work to run.
            WorkManager.getInstance(FeedbackModule.module.getContext()).enqueue(request)
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Enqueue the WorkManager.", null)
            }
            true
        } catch (e: Error) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Failed to enqueue the WorkManager.", null)
            }
            val message = "ZennonixFeedback:\n" + e.stackTraceToString()
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            false
        } catch (e: IllegalStateException) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Failed to enqueue the WorkManager.", null)
            }
            val message = "ZennonixFeedback:\n" + e.stackTraceToString()
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null)
            }
            false
        }
        // True here means the upload was queued, not that it was delivered.
        if (enqueued) {
            onResult.onResult(true)
            return
        }
        // This is a separate repository call from createEntity above, so feedbackRowId still holds
        // the id from the start of run.
        val result = FeedbackModule.module.getFeedbackRepository().createEntityAndSync(
            feedbackInfo.toString(),
            title, desc,
            email,
            titleBuffer, descBuffer,
            logFiles
        )
        // Any result other than SyncFailed is treated as a successful send.
        when (result) {
            is SyncFailed -> {
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Failed to send feedback instantly.", null)
                }
                val message = "ZennonixFeedback - $result"
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.e("Zennonix Debug", message, null)
                }
                onResult.onResult(false)
                // The stored row waits for the retry notification, which the sending service
                // leaves when its own attempt fails too.
                FeedbackModule.localFeedbackID = FeedbackModule.feedbackRowId
                val context = FeedbackModule.module.getContext()
                // ContextCompat picks startForegroundService or startService depending on the
                // device's API level.
                ContextCompat.startForegroundService(context, Intent(context, SendFeedbackForegroundService::class.java))
            }
            else -> {
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixFeedback - Feedback sent successfully.", null)
                }
                onResult.onResult(true)
                // The feedback was sent here, so the row saved at the start is dropped, not sent again.
                FeedbackModule.module.getFeedbackRepository().deleteOfflineFeedback(FeedbackModule.feedbackRowId)
            }
        }
    }
}
