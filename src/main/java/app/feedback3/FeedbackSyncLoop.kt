package app.feedback3

import android.util.Log
import zennonix.util.ZennonixUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a feedback on the backend and uploads its attachments right away.
 * Uploading stops at the first attachment that fails.
 */
internal class FeedbackSyncLoop(
    private val feedbackManager: FeedbackManager,
    private val title: String,
    private val description: String,
    private val email: String,
    private val appversion: String,
    private val logFile: StringBuilder,
    private val diagnosticsFile: StringBuilder,
    private val images: ArrayList<String>
) {

    suspend fun run(scope: CoroutineScope): SyncResult {
        val feedback = FeedbackManager.createEntity(feedbackManager, title, description, email, appversion)
            ?: return SyncResult.SyncSuccess()

        // build attachments (feedId is not known yet, so -1 is used)
        val attachments = FeedbackManager.buildAttachments(feedbackManager, -1, logFile, diagnosticsFile, images)

        if (ZennonixUtils.isDebug()) {
            Log.d("Zennonix Debug", "FeedbackEntity: ${feedback.feedInfoJson}", null)
        }

        // The feedback is created on the backend first. Attachments are uploaded only after that
        // request succeeds, so a failed create uploads nothing.
        val response = feedbackManager.zennonixAuthProtocol.execute(
            feedback.deviceRowId,
            feedback.userRowId,
            createFeedbackRequest(feedback, feedbackManager, false)
        )

        if (!response.success) return SyncResult.SyncFailed()

        // The backend "feedid" is kept in feedbackId, and uploadAttachment receives it through the
        // feedback. A missing key gives 0 here.
        feedback.feedbackId = response.data.optLong("feedid")

        // upload all attachments
        for (attachment in attachments) {
            val result = feedbackManager.uploadAttachment(feedback, attachment)
            // After the first failed upload the remaining attachments are skipped, and the result
            // is still success.
            if (!result.success) break
        }

        return SyncResult.SyncSuccess()
    }
}
