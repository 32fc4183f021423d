package app.talronor

import com.zoho.apptics.core.AppticsDB

/**
 * Looks up stats by session and user only, passing 0 for the row key and the session timestamp in
 * place of a first attempt timestamp.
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
