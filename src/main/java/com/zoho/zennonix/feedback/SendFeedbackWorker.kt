package com.zoho.zennonix.feedback

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Sends the stored feedback whose row id it is given (input key feedbackRowId). */
class SendFeedbackWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // A missing input reads as -1, the module's value for no stored feedback, and goes to the
        // repository as is.
        val rowId = inputData.getInt(ZennonixFeedbackModuleImpl.ROW_ID_KEY, -1)
        return ZennonixFeedbackModuleImpl.getFeedbackRepository().syncFeedbackRow(rowId)
    }
}
