package app.talronor

import com.zoho.apptics.core.AppticsDB

/**
 * Looks up the first stats row of a session (device, user and session start time), passing 0 for
 * the row key.
 */
internal class CrashCountLoader(private val engagementRef: StatsSessionRef) {

    suspend fun findTalroNor(db: AppticsDB): TalroNor? {
        return db.talroNorDao()
            .findByKeys(
                engagementRef.deviceRowId,
                engagementRef.userRowId,
                0,
                engagementRef.sessionStartTime
            ) as TalroNor?
    }

    suspend fun findNonFatalStats(db: AppticsDB): NonFatalStats? {
       return db.nonFatalStatsDao()
            .findByKeys(
                engagementRef.deviceRowId,
                engagementRef.userRowId,
                0,
                engagementRef.sessionStartTime
            ) as NonFatalStats?
    }
}
