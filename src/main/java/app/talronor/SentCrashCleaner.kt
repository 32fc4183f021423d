/*
 * Settles stored crash or non-fatal rows after an upload, according to the ApiResponse given at
 * construction. On failure it runs the write task with flag 0. When the status code is also 3, it
 * runs a further reset that uses the tracker's last updated row id. On success it runs the write
 * task with flag 1.
 */
package app.talronor

import zennonix.util.ZennonixUtils
import zennonix.core.ZennonixRuntime
import app.zennonix.network.ApiResponse
import com.zoho.apptics.core.AppticsDB

class SentCrashCleaner(
    private val response : ApiResponse,
    private val rows : ArrayList<Int?>,
    private val tracker: CrashTracker
) {
    suspend fun cleanAnrRows(zennonixDB: AppticsDB) {
        val talroNorDao = zennonixDB.talroNorDao()
        if(!response.success){
            withTransaction(talroNorDao.db, TalroNorWriteTask(talroNorDao, rows, 0))
            // Status 3 adds a second pass on the tracker's own database holder, handing
            // lastUpdatedCrashRowId to the retry task.
            if (response.statusCode == 3) {
                ZennonixRuntime.withDatabase(tracker.zennonixDB) { withTransaction(it.talroNorDao().db, TalroNorRetryTask(it.talroNorDao(), rows, tracker.lastUpdatedCrashRowId.get(), 0)) }
            }
            ZennonixUtils.logd("ZennonixCrashTracker - Sync failed counter called. Crash process rows: $rows")
        } else {
            withTransaction(talroNorDao.db, TalroNorWriteTask(talroNorDao, rows, 1))
            ZennonixUtils.logd("ZennonixCrashTracker - Sent crashes have been cleared.")
        }
    }

    suspend fun cleanNonFatalRows(zennonixDB: AppticsDB) {
        val nonFatalStatsDao = zennonixDB.nonFatalStatsDao()
        if(!response.success){
            withTransaction(nonFatalStatsDao.db, NonFatalStatsWriteTask(nonFatalStatsDao, rows, 0))
            ZennonixUtils.logd("ZennonixCrashTracker - Sync failed counter called. Non fatal process rows: $rows")
            // Here, unlike the crash path, the log line is written before the status 3 reset.
            if(response.statusCode == 3) {
                ZennonixRuntime.withDatabase(tracker.zennonixDB) { resetNonFatalAttempts(it, rows, tracker.lastUpdatedNonFatalRowId.get()) }
            }
        } else {
            withTransaction(nonFatalStatsDao.db, NonFatalStatsWriteTask(nonFatalStatsDao, rows, 1))
            ZennonixUtils.logd("ZennonixCrashTracker - Sent Non fatal have been cleared.")
        }
    }
}
