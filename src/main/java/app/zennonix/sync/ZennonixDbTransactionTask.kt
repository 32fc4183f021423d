package app.zennonix.sync

import androidx.lifecycle.c1
import com.bumptech.glide.e_2
import com.zoho.apptics.core.AppticsDB
import database.Transactions
import storage.Database
import transaction.UserInfoTransaction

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
                A().updateUserInfo(zennonixUserInfo)
                Unit
            }

            /**
             * UpdateUserInfo and UpdateStartDate run the same work block, so a change here affects
             * both.
             */
            UpdateUserInfo, UpdateStartDate -> {
                val dao = A()
                // Runs the DAO work block on the DAO's own database.
                Transactions.withTransaction(dao.database as Database, c1(dao, 3, zennonixUserInfo))
                Unit
            }

            /**
             * This case passes this AppticsDB to the transaction directly and returns its result,
             * unlike UpdateUserInfo, which uses the DAO's database.
             */
            UpdateNonStartDate -> {
                Transactions.withTransaction(
                    this@doTransaction,
                    UserInfoTransaction(this@doTransaction, zennonixUserInfo, null)
                )
            }

            /**
             * UdateUserContent and DeleteRow both only call updateUserInfo; nothing is deleted in
             * this branch.
             */
            UdateUserContent, DeleteRow -> {

                A().updateUserInfo(zennonixUserInfo)
                Unit
            }

            DeleteCrashReport -> {

                A().updateUserInfo(zennonixUserInfo)
                Unit
            }

            /**
             * The result of e_2.u is returned as is rather than replaced by Unit.
             */
            RunUserInfoQuery -> {
                val dao = A()
                e_2.u(dao.database as Database, UserInfoQuery(dao, zennonixUserInfo, 0))
            }
        }
}
