/*
 * Re-reads the crash or non-fatal row that a JobRef points at. The row is matched by that entry's
 * row id together with the session's device row, user row and start time.
 */
package app.talronor

import com.zoho.apptics.core.AppticsDB

internal class CrashRecordLoader(
    private val crashRef: JobRef,
    private val engagementRef: StatsSessionRef
) {

    suspend fun loadCrashRecord(db: AppticsDB): TalroNor? {
        // A job with no crash entry returns null without querying the database.
        val failedCrash = crashRef.talroNor ?: return null

        return db.talroNorDao().findByKeys(
            engagementRef.deviceRowId,
            engagementRef.userRowId,
            failedCrash.rowId,
            engagementRef.sessionStartTime
        ) as TalroNor?
    }

    suspend fun loadNonFatalRecord(db: AppticsDB): NonFatalStats? {
        val failedNonFatal = crashRef.nonFatalStats ?: return null

        return db.nonFatalStatsDao()
            .findByKeys(
                engagementRef.deviceRowId,
                engagementRef.userRowId,
                failedNonFatal.rowId,
                engagementRef.sessionStartTime) as NonFatalStats?
    }
}
