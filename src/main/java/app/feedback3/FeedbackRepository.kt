package app.feedback3

import android.content.Context
import androidx.work.ListenableWorker
import app.services.ServiceLocator
import kotlinx.coroutines.coroutineScope

/**
 * The feedback module's entry to storing and sending: a feedback is stored with its attachments
 * and synced by row id (SendFeedbackWorker, the retry notification), or sent at once when the
 * worker can't be scheduled.
 */
class FeedbackRepository(private val context: Context) {
    /**
     * Built on first use, so the service locator is only asked once the module first stores or
     * sends a feedback.
     */
    internal val manager by lazy {
        FeedbackManager(
            context,
            ServiceLocator.getEventSink(),
            ServiceLocator.getNetworkStack(),
            ServiceLocator.getAppConfig(),
            ServiceLocator.getSession(),
            ServiceLocator.getStorage()
        )
    }

    /** Stores the feedback and its attachments; the row id, or -1 when nothing was stored. */
    suspend fun createEntity(
        feedInfo: String, guestMam: String, email: String, appVersion: String,
        logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<String>
    ): Int = coroutineScope {
        FeedbackWithLogsSender(manager, feedInfo, guestMam, email, appVersion, logs, diagnostics, images).send(this)
    }

    suspend fun createEntityAndSync(
        feedInfo: String, guestMam: String, email: String, appVersion: String,
        logs: StringBuilder, diagnostics: StringBuilder, images: ArrayList<String>
    ): SyncResult = coroutineScope {
        FeedbackSyncLoop(manager, feedInfo, guestMam, email, appVersion, logs, diagnostics, images).run(this)
    }

    /**
     * rowId is the stored row's id; the worker result (success, retry or failure) comes straight
     * from the manager.
     */
    suspend fun syncFeedbackRow(rowId: Int): ListenableWorker.Result = manager.syncFeedback(rowId)

    /** Sends the stored feedback again for the retry notification. */
    suspend fun sendOfflineFeedback(rowId: Int): QueueStatus = when (syncFeedbackRow(rowId)) {
        is ListenableWorker.Result.Success -> QueueStatus.SUCCESS
        is ListenableWorker.Result.Retry -> QueueStatus.RETRY
        else -> QueueStatus.FAILURE
    }

    /**
     * A row id with no stored feedback does nothing; otherwise the feedback is removed together
     * with all its attachments.
     */
    suspend fun deleteOfflineFeedback(rowId: Int) {
        manager.zennonixDB.runDatabaseOperation { db ->
            db.feedbackDao().getFeedback(rowId)?.let { db.feedbackDao().deleteFeedbackWithAttachments(it) }
        }
    }
}
