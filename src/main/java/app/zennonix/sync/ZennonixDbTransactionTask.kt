package app.zennonix.sync

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import com.zoho.apptics.core.AppticsDB

// Operations on the user info DAO, each run against the given AppticsDB.
sealed class ZennonixDbTransactionTask {

    object SetZennonixDb : ZennonixDbTransactionTask()

    object UpdateUserInfo : ZennonixDbTransactionTask()

    object UpdateStartDate : ZennonixDbTransactionTask()

    object UpdateNonStartDate : ZennonixDbTransactionTask()

    object UdateUserContent : ZennonixDbTransactionTask()

    object DeleteRow : ZennonixDbTransactionTask()

    object DeleteCrashReport : ZennonixDbTransactionTask()

    object RunUserInfoQuery : ZennonixDbTransactionTask()

    /**
     * Several cases share one body. Every branch except UpdateNonStartDate and RunUserInfoQuery
     * finishes with Unit, so those callers always get Unit back.
     */
    suspend fun AppticsDB.doTransaction(zennonixUserInfo: ZennonixUserInfo): Any? =
        when (this@ZennonixDbTransactionTask) {

            SetZennonixDb -> {
                userDao().updateUserInfo(zennonixUserInfo)
                Unit
            }

            /**
             * UpdateUserInfo and UpdateStartDate run the same work block, so a change here affects
             * both.
             */
            UpdateUserInfo, UpdateStartDate -> {
                val dao = userDao()
                // Runs the DAO work block on the DAO's own database.
                (dao.database as RoomDatabase).withTransaction { dao.upsert(zennonixUserInfo) }
                Unit
            }

            /**
             * This case passes this AppticsDB to the transaction directly and returns its result,
             * unlike UpdateUserInfo, which uses the DAO's database.
             */
            UpdateNonStartDate -> {
                withTransaction { userDao().upsert(zennonixUserInfo) }
            }

            /**
             * UdateUserContent and DeleteRow both only call updateUserInfo; nothing is deleted in
             * this branch.
             */
            UdateUserContent, DeleteRow -> {

                userDao().updateUserInfo(zennonixUserInfo)
                Unit
            }

            DeleteCrashReport -> {

                userDao().updateUserInfo(zennonixUserInfo)
                Unit
            }

            /**
             * The insert's row id is returned as is rather than replaced by Unit.
             */
            RunUserInfoQuery -> {
                val dao = userDao()
                UserInfoWriteCallable(dao, zennonixUserInfo, 0).call()
            }
        }

    companion object {
        /** The database task the callers run: (user, continuation, index), the index picking the case. */
        operator fun invoke(zennonixUserInfo: ZennonixUserInfo, completion: Any?, index: Int): suspend (AppticsDB) -> Any? {
            val task = listOf(SetZennonixDb, UpdateUserInfo, UpdateStartDate, UpdateNonStartDate, UdateUserContent,
                DeleteRow, DeleteCrashReport, RunUserInfoQuery)[index]
            return { db -> with(task) { db.doTransaction(zennonixUserInfo) } }
        }
    }
}
