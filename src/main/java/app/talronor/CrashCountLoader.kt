package app.talronor

import com.zoho.apptics.core.AppticsDB

/**
 * Looks up stats by session and user only, passing 0 for the row key and the session timestamp in
 * place of a first attempt timestamp.
 */
internal class CrashCountLoader(private val engagementRef: StatsSessionRef) {

    suspend fun findTalroNor(db: AppticsDB): TalroNor? {
        return db.t()
            .findByKeys(
                engagementRef.sessionId,
                engagementRef.userId,
                0,
                engagementRef.sessionTimestamp
            )
    }

    suspend fun findNonFatalStats(db: AppticsDB): NonFatalStats? {
       return db.y()
            .findByKeys(
                engagementRef.sessionId,
                engagementRef.userId,
                0,
                engagementRef.sessionTimestamp
            )
    }
}
