/*
 * Maps each case object to one DAO lookup on the given AppticsDB. doQuery dispatches on the
 * receiver and passes the identifier to either userDao or jwtDao, returning whatever that call
 * yields as Any?.
 */
package app.zennonix.sync

import com.zoho.apptics.core.AppticsDB

// Lookups by an identifier, each run against the given AppticsDB.
sealed class ZennonixDbQueryTask {

    object GetUserInfo : ZennonixDbQueryTask()


    object GetDeviceId : ZennonixDbQueryTask()

    object GetZennonixDb : ZennonixDbQueryTask()

    object GetCrashReport : ZennonixDbQueryTask()

    object SetZennonixDb : ZennonixDbQueryTask()

    object QueryByDeviceId : ZennonixDbQueryTask()

    object LookupByDeviceId : ZennonixDbQueryTask()

    /**
     * Callers get Any? and must cast it to the result type of the DAO call chosen for this case.
     */
    suspend fun doQuery(zennonixDb: AppticsDB, identifier: String): Any? =
        when (this) {

            GetUserInfo -> {
                zennonixDb.userDao().getByUserIdAndOrgId(identifier, "")
            }

            /**
             * GetDeviceId and GetZennonixDb both look up by zennonixUserId.
             */
            GetDeviceId -> {
                zennonixDb.userDao().getByZennonixUserId(identifier)
            }

            GetZennonixDb -> {
                zennonixDb.userDao().getByZennonixUserId(identifier)
            }
            /**
             * This case and the three below it all call jwtDao().find with the identifier, so they
             * give the same result for the same input.
             */
            GetCrashReport -> {
                zennonixDb.jwtDao().find(identifier)
            }

            SetZennonixDb -> {
                zennonixDb.jwtDao().find(identifier)
            }

            QueryByDeviceId -> {
                zennonixDb.jwtDao().find(identifier)
            }

            LookupByDeviceId -> {
                zennonixDb.jwtDao().find(identifier)
            }

        }
}
