package app.feedback3

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import app.push.PushUploadJob
import zennonix.core.ZennonixDatabaseHolder
import app.zennonix.network.ZennonixRepository
import app.zennonix.sync.ApptiscRequestHolder
import app.zennonix.sync.ZennonixUserInfo
import zennonix.util.ZennonixUtils
import app.session.ZennonixConfig
import app.session.DeviceTrackingManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.zip.GZIPOutputStream

/**
 * Main feedback manager that handles feedback submission and synchronization
 */
internal class FeedbackManager @JvmOverloads constructor(
    private val context: Context,
    val zennonixAuthProtocol: ZennonixRepository,
    private val zennonixUserManager: ApptiscRequestHolder,
    val zennonixDB: ZennonixDatabaseHolder,
    private val zennonixDeviceManager: ZennonixConfig,
    private val zennonixDeviceTrackingState: DeviceTrackingManager,
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FeedbackSyncSource {

    companion object {
        suspend fun createEntity(
            feedbackManager: FeedbackManager,
            title: String,
            description: String?,
            email: String?,
            appversion: String?
        ): FeedbackEntity? {
            val userConsent = feedbackManager.zennonixDeviceTrackingState.getTrackingStatus()
            // Statuses 4, 5, 6 and -1 count as opted out. Then no user info row is created and the
            // feedback gets user id -1.
            val isOptedOut = userConsent == 4
                    || userConsent == 5
                    || userConsent == 6
                    || feedbackManager.zennonixDeviceTrackingState.getTrackingStatus() == -1

            // create user info
            val userInfo: ZennonixUserInfo? = if (description != null && !isOptedOut) {
                feedbackManager.zennonixUserManager.dbHolder.runDatabaseOperation { db ->
                    db.userDao().createUserInfo(description, email)
                }
            } else null

            // get device id
            val deviceRowId = feedbackManager.zennonixDeviceManager.deviceRowId
            // -1 means no cached device row, so the current device is looked up. Without one, no
            // entity is created and the callers treat that as "nothing stored".
            val deviceId = if (deviceRowId == -1) {
                feedbackManager.zennonixDeviceManager.getCurrentDevice()?.rowId ?: return null
            } else {
                deviceRowId
            }

            // create feedback entity
            val feedback = FeedbackEntity(
                deviceId,
                userInfo?.rowId ?: -1
            )

            feedback.feedInfoJson = title
            // The description field holds the description only when no user info row exists.
            // Otherwise it holds appversion, or an empty string when that is null.
            if ((userInfo?.rowId ?: -1) == -1 && description != null) {
                feedback.guestMam = description
            } else {
                feedback.guestMam = appversion ?: ""
            }
            return feedback
        }

        /**
         * Build list of attachments for a feedback
         * Converts log/diagnostic files and image URIs to AttachmentEntity objects
         */
        fun buildAttachments(
            feedbackManager: FeedbackManager,
            feedId: Int,
            logFile: StringBuilder?,
            diagnosticsFile: StringBuilder?,
            images: ArrayList<String>
        ): ArrayList<AttachmentEntity> {
            // The list order is log, then diagnostics, then images. A log or diagnostics file that
            // fails to save is left out without any error.
            val attachments = ArrayList<AttachmentEntity>()

            // add log file if exists
            logFile?.let { log ->
                val savedFile = feedbackManager.saveToFile(
                    log,
                    "${System.currentTimeMillis()}-logFilewithFeedId$feedId"
                )
                savedFile?.let {
                    val logAttachment = AttachmentEntity(feedId)
                    logAttachment.isLogFile = true
                    logAttachment.fileUri = it.absolutePath
                    attachments.add(logAttachment)
                }
            }

            // add diagnostics file if exists
            diagnosticsFile?.let { diag ->
                val savedFile = feedbackManager.saveToFile(
                    diag,
                    "${System.currentTimeMillis()}-diagnosticsFilewithFeedId$feedId"
                )
                savedFile?.let {
                    val diagAttachment = AttachmentEntity(feedId)
                    diagAttachment.isDiagnosticsFile = true
                    diagAttachment.fileUri = it.absolutePath
                    attachments.add(diagAttachment)
                }
            }

            // add image files
            images.forEach { uri ->
                val imageAttachment = AttachmentEntity(feedId)
                // The caller's string is kept as it is. uploadAttachment later parses it with
                // File(URI(...)), which accepts only absolute file URIs.
                imageAttachment.isImageFile = true
                imageAttachment.fileUri = uri
                attachments.add(imageAttachment)
            }

            return attachments
        }
    }

    /**
     * Main sync orchestration method
     *
     * Workflow:
     * 1. Load feedback from database
     * 2. Drop it if its retry limit was reached
     * 3. Ensure feedback exists on backend (create if needed)
     * 4. Upload all pending attachments
     *
     * @param feedId Database ID of the feedback to sync
     * @return Result indicating success, retry, or failure
     */
    override suspend fun syncFeedback(feedId: Int): ListenableWorker.Result {
        // -1 is the id FeedbackWithLogsSender returns when storing failed, so there is nothing to
        // load.
        if (feedId == -1) return ListenableWorker.Result.failure()

        // Load feedback from database
        val feedback = zennonixDB.runDatabaseOperation {
            it.feedbackDao().getFeedback(feedId)
        } ?: return ListenableWorker.Result.failure()

        // Each failed create or invalid feedid adds one to retryCount. At three, the feedback and
        // its attachments are deleted and the work fails without a retry.
        if (feedback.syncFailedCounter >= 3) {
            // Retry limit reached - remove the feedback and its attachments
            zennonixDB.runDatabaseOperation {
                it.feedbackDao().deleteFeedbackWithAttachments(feedback)
            }
            if (ZennonixUtils.isDebug()) {
                Log.d(
                    "Zennonix Debug",
                    "Feedback sync threshold limit was exceeded. FeedbackEntity and attachments were deleted.",
                    null
                )
            }

            if (ZennonixUtils.isDebug()) { Log.d("Zennonix Debug", "FeedbackEntity: ${feedback.feedInfoJson}", null) }
            return ListenableWorker.Result.failure()
        }

        if (ZennonixUtils.isDebug()) { Log.d("Zennonix Debug", "FeedbackEntity: ${feedback.feedInfoJson}", null) }

        // Step 1: Ensure feedback exists on backend
        if (feedback.feedbackId == -1L) {
            // A timestamp of -1 means the feedback was not yet created on the backend. Once the
            // timestamp is set, later runs go straight to the attachments and do not create it
            // again.
            val response = zennonixAuthProtocol.execute(
                feedback.deviceRowId,
                feedback.userRowId,
                createFeedbackRequest(feedback, this, false)
            )

            // Handle create feedback response
            if (!response.success) {
                // Network error or backend error - increment retry and request retry
                feedback.syncFailedCounter++
                zennonixDB.runDatabaseOperation {
                    it.feedbackDao().updateFeedback(feedback)
                }
                return ListenableWorker.Result.retry()
            }

            // Extract backend timestamp from response
            val data = response.data
            val timestamp = data.optLong("feedid")

            // A feedid of 0, which is also what a missing key yields, is handled like a failed
            // request and counts toward the retry limit.
            if (timestamp == 0L) {
                // Backend didn't return valid timestamp - treat as failure
                feedback.syncFailedCounter++
                zennonixDB.runDatabaseOperation {
                    it.feedbackDao().updateFeedback(feedback)
                }
                return ListenableWorker.Result.retry()
            }

            // Step 2: Update feedback with timestamp from backend
            feedback.feedbackId = timestamp
            // Storing the timestamp before any upload lets a retried run resume with the
            // attachments only.
            zennonixDB.runDatabaseOperation {
                it.feedbackDao().updateFeedback(feedback)
            }
        }

        return syncAttachments(feedback)
    }

    /**
     * Upload all pending attachments for a feedback
     *
     * Logic:
     * 1. Execute sync event (if applicable)
     * 2. Fetch attachments
     * 3. If there are none → mark complete
     * 4. Upload each attachment:
     *    - Success: delete attachment
     *    - Failure: increment counter
     * 5. Re-fetch attachments
     * 6. If any remain → retry
     * 7. If none remain → delete feedback
     *
     * @param feedback The feedback whose attachments need uploading
     * @return Result (Success or Retry)
     */
    override suspend fun syncAttachments(feedback: FeedbackEntity): ListenableWorker.Result {
        // Step 1: Execute sync event (if applicable)
        zennonixDB.runDatabaseOperation {
            it.feedbackDao().executeSyncEvent(feedback)
        }

        // Step 2: Fetch pending attachments
        val attachments = zennonixDB.runDatabaseOperation {
            it.feedbackDao().getAttachments(feedback.rowId)
        }

        // Step 3: If no attachments, mark complete
        if (attachments?.isEmpty() == true) {
            zennonixDB.runDatabaseOperation {
                it.feedbackDao().syncAttachmentCompleted(feedback)
            }
            return ListenableWorker.Result.success()
        }

        // Step 4: Upload each attachment
        attachments?.forEach { attachment ->
            val attachmentResponse = uploadAttachment(feedback, attachment)

            if (attachmentResponse.success) {
                // Upload successful - delete attachment from database
                zennonixDB.runDatabaseOperation {
                    it.feedbackDao().deleteFeedbackAttachment(attachment)
                }
            } else {
                // Upload failed - increment failure counter
                attachment.syncFailedCounter += 1
                zennonixDB.runDatabaseOperation {
                    // The counter is only stored here, never checked. A failed attachment stays in
                    // the database and keeps the feedback in retry.
                    it.feedbackDao().updateAttachment(attachment)
                }
            }
        }

        // Step 5: Re-fetch attachments to check remaining state
        val remainingAttachments = zennonixDB.runDatabaseOperation {
            it.feedbackDao().getAttachments(feedback.rowId)
        }

        // Step 6: If some attachments remain (or none could be read), request retry
        if (remainingAttachments?.isNotEmpty() != false) {
            return ListenableWorker.Result.retry()
        }

        // Step 7: All attachments uploaded successfully
        // Delete feedback from database
        zennonixDB.runDatabaseOperation {
            it.feedbackDao().deleteFeedback(feedback)
        }

        return ListenableWorker.Result.success()
    }

    /**
     * Upload a single attachment to the backend
     *
     * Image attachments are uploaded from the file at their URI,
     * all other attachments are passed as they are
     *
     * @param feedback The feedback this attachment belongs to
     * @param attachment The attachment to upload
     * @return Response indicating success or failure
     */
    suspend fun uploadAttachment(feedback: FeedbackEntity, attachment: AttachmentEntity) =
        if (attachment.isImageFile) {
            // Image files are read from their URI
            val file = File(URI(attachment.fileUri))
            // Images are sent as the file with type 1. Other attachments are sent as the entity
            // itself with type 2.
            zennonixAuthProtocol.execute(
                feedback.deviceRowId,
                feedback.userRowId,
                PushUploadJob(1, file, feedback)::create
            )
        } else {
            // Log and diagnostics files
            zennonixAuthProtocol.execute(
                feedback.deviceRowId,
                feedback.userRowId,
                PushUploadJob(2, attachment, feedback)::create
            )
        }

    /**
     * Save StringBuilder content to a compressed file in cache directory
     *
     * Used for log files and diagnostic files
     *
     * @param stringBuilder StringBuilder containing data to save
     * @param fileName Name for the file
     * @return Saved File object, or null if error occurs
     */
    fun saveToFile(stringBuilder: StringBuilder, fileName: String): File? {
        // The millisecond prefix keeps saves made at different times for the same feed id from
        // overwriting each other.
        val file = File(context.cacheDir, fileName)

        return try {
            // The content is gzip-compressed even though the name has no .gz extension.
            // toByteArray encodes the text as UTF-8.
            val gzipOutputStream = GZIPOutputStream(FileOutputStream(file))
            val data = stringBuilder.toString()
            gzipOutputStream.write(data.toByteArray())
            gzipOutputStream.close()
            file
        } catch (e: IOException) {
            if (ZennonixUtils.isDebug()) { Log.e("Zennonix Debug", "FeedbackManager", e) }
            null
        }
    }
}
