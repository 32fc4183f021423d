/*
 * Suspend helpers that read one row by row id from the user, device or engagement tables, plus one
 * that zeroes a feedback row's failed-sync count inside a database scope.
 */
package app.zennonix.sync

import app.feedback3.FeedbackManager
import app.feedback3.feedbackDao
import zennonix.core.ZennonixRuntime
import app.session.DeviceRegistration
import zennonix.engagement.EngagementStats
import com.zoho.apptics.core.AppticsDB

suspend fun lookupUserInfoRow(db: AppticsDB, rowId: Int): ZennonixUserInfo? {
    return db.userDao().getByRowId(rowId)
}
suspend fun lookupDeviceInfoRow(db: AppticsDB, rowId: Int): DeviceRegistration? {
    return db.deviceDao().getByRowId(rowId)
}
suspend fun lookupEngagementStatsRow(db: AppticsDB, rowId: Int): EngagementStats? {
    return db.engagementDao().getEngagementByRowId(rowId)
}

internal suspend fun clearReadState( fb: FeedbackManager,rowId: Int) {
    ZennonixRuntime.withDatabase(fb.zennonixDB) { db ->
        markRead(db, rowId)
    }
}

/** The feedback row counts as read again: its failed-sync count starts over. */
private fun markRead(db: AppticsDB, rowId: Int) {
    val dao = db.feedbackDao()
    // A missing feedback row is ignored; otherwise the changed row is written back with an update,
    // not an insert.
    val feedback = dao.getFeedback(rowId) ?: return
    feedback.syncFailedCounter = 0
    dao.updateFeedback(feedback)
}
