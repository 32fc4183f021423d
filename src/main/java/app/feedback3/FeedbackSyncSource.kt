package app.feedback3

import androidx.work.ListenableWorker

/** The send side of stored feedback that FeedbackManager implements: the feedback row, then its attachments. */
internal interface FeedbackSyncSource {
    /**
     * feedId is the stored row id, not the id the server gives the feedback.
     */
    suspend fun syncFeedback(feedId: Int): ListenableWorker.Result

    suspend fun syncAttachments(feedback: FeedbackEntity): ListenableWorker.Result
}
