package app.feedback3

import kotlinx.coroutines.CoroutineScope

/**
 * Stores a feedback together with its log, diagnostics and image attachments
 * in the database.
 *
 * Returns the id of the stored feedback, or -1 if it could not be stored.
 */
internal class FeedbackWithLogsSender(
    private val feedbackManager: FeedbackManager,
    private val title: String,
    private val description: String,
    private val email: String,
    private val appversion: String,
    private val logFile: StringBuilder,
    private val diagnosticsFile: StringBuilder,
    private val images: ArrayList<String>
) {

    /**
     * Attachments are built only after the feed row is inserted, because each one carries the
     * generated feed id. A failed attachment insert still returns that id.
     */
    suspend fun send(scope: CoroutineScope): Int {
        val feedback =
            FeedbackManager.createEntity(feedbackManager, title, description, email, appversion) ?: return -1
        // A null result from the insert is reported as -1, the same value used when no entity
        // could be created.
        val feedId = feedbackManager.zennonixDB.runDatabaseOperation { database ->
            database.feedbackDao().insertNewFeed(feedback)
        } ?: return -1

        val attachments = FeedbackManager.buildAttachments(
            feedbackManager,
            feedId.toInt(),
            logFile, diagnosticsFile, images
        )

        feedbackManager.zennonixDB.runDatabaseOperation {
            it.feedbackDao().insertAll(attachments)
        }
        return feedId.toInt()
    }
}
