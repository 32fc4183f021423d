/*
 * Reads and writes the feedback and attachment tables with plain SQL on the Room database's
 * writable handle. Each row is matched by its rowId. An attachment points to its feedback through
 * feedbackRowId, so a feedback's attachments are listed and deleted by that column. Booleans are
 * stored as 1 or 0 and read back as nonzero. The extension functions at the end give the SDK
 * database this DAO and run a block on that database through ZennonixRuntime.
 */
package app.feedback3

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.zoho.apptics.core.AppticsDB
import zennonix.core.ZennonixDatabaseHolder
import zennonix.core.ZennonixRuntime

/**
 * The feedback and attachment rows of the SDK's database (tables FeedbackEntity and
 * AttachmentEntity), as FeedbackManager and the sender use them.
 */
class FeedbackDao(private val database: RoomDatabase) {
    /**
     * This is a getter, not a stored value: each access asks the open helper for the writable
     * database again instead of holding one handle.
     */
    private val db get() = database.openHelper.writableDatabase

    /**
     * rowId is not written, so SQLite assigns it, and the returned Long is that new row id.
     */
    fun insertNewFeed(feedback: FeedbackEntity): Long =
        db.insert("FeedbackEntity", SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
            put("deviceRowId", feedback.deviceRowId)
            put("userRowId", feedback.userRowId)
            put("feedbackId", feedback.feedbackId)
            put("feedInfoJson", feedback.feedInfoJson)
            put("guestMam", feedback.guestMam)
            put("syncFailedCounter", feedback.syncFailedCounter)
        })

    /**
     * Each attachment is its own insert with the shared column mapping, and an empty list inserts
     * nothing.
     */
    fun insertAll(attachments: List<AttachmentEntity>) {
        for (attachment in attachments) {
            db.insert("AttachmentEntity", SQLiteDatabase.CONFLICT_ABORT, attachmentValues(attachment))
        }
    }

    /**
     * The rowId is bound to the placeholder. With no matching row the early return yields null,
     * and use closes the cursor on both paths.
     */
    fun getFeedback(rowId: Int): FeedbackEntity? =
        db.query("SELECT * FROM FeedbackEntity WHERE rowId = ?", arrayOf<Any>(rowId)).use { c ->
            if (!c.moveToFirst()) return null
            // deviceRowId and userRowId go through the constructor and the other columns are set
            // after it. getColumnIndexOrThrow throws if a column is missing.
            FeedbackEntity(c.getInt(c.getColumnIndexOrThrow("deviceRowId")), c.getInt(c.getColumnIndexOrThrow("userRowId"))).apply {
                this.rowId = c.getInt(c.getColumnIndexOrThrow("rowId"))
                feedbackId = c.getLong(c.getColumnIndexOrThrow("feedbackId"))
                feedInfoJson = c.getString(c.getColumnIndexOrThrow("feedInfoJson"))
                guestMam = c.getString(c.getColumnIndexOrThrow("guestMam"))
                syncFailedCounter = c.getInt(c.getColumnIndexOrThrow("syncFailedCounter"))
            }
        }

    /**
     * Returns all attachments of one feedback in cursor order. An unknown feedbackRowId gives an
     * empty list.
     */
    fun getAttachments(feedbackRowId: Int): List<AttachmentEntity> =
        db.query("SELECT * FROM AttachmentEntity WHERE feedbackRowId = ?", arrayOf<Any>(feedbackRowId)).use { c ->
            val list = ArrayList<AttachmentEntity>()
            while (c.moveToNext()) {
                list.add(AttachmentEntity(c.getInt(c.getColumnIndexOrThrow("feedbackRowId"))).apply {
                    rowId = c.getInt(c.getColumnIndexOrThrow("rowId"))
                    fileUri = c.getString(c.getColumnIndexOrThrow("fileUri"))
                    // attachmentValues stores the flags as integers, so any nonzero value reads
                    // back as true.
                    isLogFile = c.getInt(c.getColumnIndexOrThrow("isLogFile")) != 0
                    isDiagnosticsFile = c.getInt(c.getColumnIndexOrThrow("isDiagnosticsFile")) != 0
                    isImageFile = c.getInt(c.getColumnIndexOrThrow("isImageFile")) != 0
                    syncFailedCounter = c.getInt(c.getColumnIndexOrThrow("syncFailedCounter"))
                })
            }
            list
        }

    /**
     * Matches by rowId and rewrites only these four columns, so deviceRowId and userRowId keep
     * their stored values. An unknown rowId changes nothing.
     */
    fun updateFeedback(feedback: FeedbackEntity) {
        db.update("FeedbackEntity", SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
            put("feedbackId", feedback.feedbackId)
            put("feedInfoJson", feedback.feedInfoJson)
            put("guestMam", feedback.guestMam)
            put("syncFailedCounter", feedback.syncFailedCounter)
        }, "rowId = ?", arrayOf<Any>(feedback.rowId))
    }

    /** A run that starts on a feedback writes it back first, so its row is current. */
    fun executeSyncEvent(feedback: FeedbackEntity) = updateFeedback(feedback)

    /**
     * Rewrites every attachment column, feedbackRowId included, for the row with this rowId.
     */
    fun updateAttachment(attachment: AttachmentEntity) {
        db.update("AttachmentEntity", SQLiteDatabase.CONFLICT_ABORT, attachmentValues(attachment), "rowId = ?", arrayOf<Any>(attachment.rowId))
    }

    fun deleteFeedbackAttachment(attachment: AttachmentEntity) {
        db.delete("AttachmentEntity", "rowId = ?", arrayOf<Any>(attachment.rowId))
    }

    /**
     * Removes only the feedback row. Its attachment rows stay, unlike in
     * deleteFeedbackWithAttachments.
     */
    fun deleteFeedback(feedback: FeedbackEntity) {
        db.delete("FeedbackEntity", "rowId = ?", arrayOf<Any>(feedback.rowId))
    }

    /** A feedback with nothing left to upload is done: its row goes. */
    fun syncAttachmentCompleted(feedback: FeedbackEntity) = deleteFeedback(feedback)

    /**
     * Attachment rows go first, matched by feedbackRowId, and then the feedback row itself.
     */
    fun deleteFeedbackWithAttachments(feedback: FeedbackEntity) {
        db.delete("AttachmentEntity", "feedbackRowId = ?", arrayOf<Any>(feedback.rowId))
        deleteFeedback(feedback)
    }

    /**
     * Insert and update share this one column mapping. Booleans become 1 or 0 because SQLite has
     * no boolean type.
     */
    private fun attachmentValues(attachment: AttachmentEntity) = ContentValues().apply {
        put("feedbackRowId", attachment.feedbackRowId)
        put("fileUri", attachment.fileUri)
        put("isLogFile", if (attachment.isLogFile) 1 else 0)
        put("isDiagnosticsFile", if (attachment.isDiagnosticsFile) 1 else 0)
        put("isImageFile", if (attachment.isImageFile) 1 else 0)
        put("syncFailedCounter", attachment.syncFailedCounter)
    }
}

/** The feedback rows of the SDK database, as FeedbackManager reaches them. */
fun AppticsDB.feedbackDao(): FeedbackDao = FeedbackDao(this)

/** Runs a block on the SDK database off the main thread. */
internal suspend fun <T> ZennonixDatabaseHolder.runDatabaseOperation(block: suspend (AppticsDB) -> T): T =
    ZennonixRuntime.withDatabase(this, block)
