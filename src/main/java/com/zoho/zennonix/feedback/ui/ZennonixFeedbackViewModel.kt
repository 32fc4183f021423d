package com.zoho.zennonix.feedback.ui

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.ResultListener
import app.feedback.DiagnosticInfoRegistry
import app.feedback.FeedbackSendJob
import app.feedback.ZennonixFeedbackHelper
import app.feedback2.DeviceMeta
import app.feedback2.SubmitResultLambda
import app.model.DiagnosticItem
import app.model.FeedbackAttachment
import com.zoho.quartz.core.model.RecordingResult
import com.zoho.zennonix.feedback.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** The form as saved in feed_state and read back by IZAFeedbackActivity.onCreate. */
class FeedbackState(
    val feedbackMessage: String,
    val accounts: ArrayList<String>,
    val guestAccounts: ArrayList<String>,
    val selectedIndex: Int,
    val isLogsEnabled: Boolean,
    val isDiagnosticsEnabled: Boolean,
    val attachments: ArrayList<FeedbackAttachment>
)

/** Keeps the one view model of the feedback screen; the factory fills it. */
class ViewModelStoreHolder {
    var viewModel: ZennonixFeedbackViewModel? = null
}

/** Creates the feedback screen's view model and hands it to the holder. */
class ViewModelFactoryHolder(private val holder: ViewModelStoreHolder) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = ZennonixFeedbackViewModel()
        // The holder gets the instance before ViewModelProvider returns it to the caller.
        holder.viewModel = viewModel
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}

/**
 * State of the feedback screen: the attachments, the accounts offered in the spinner (anonymous
 * first, "add account" last) and the selected one, and whether the form is to be kept (submitted)
 * or dropped (ready) when the screen stops.
 */
class ZennonixFeedbackViewModel : ViewModel() {
    @JvmField
    val attachments = ArrayList<FeedbackAttachment>()
    @JvmField
    val accounts = ArrayList<String>()
    @JvmField
    val guestAccounts = ArrayList<String>()
    /**
     * This is an index into accounts: 0 is anonymous, and the last entry is add-account.
     */
    var selectedIndex = 0
    @get:JvmName("isReady")
    var ready = false
    var submitted = false

    suspend fun loadFeedbackModuleData() {
        ZennonixFeedbackHelper.feedbackModule.getPreferences()
    }

    /** Anonymous, the guest addresses added before, then the add-account entry. */
    suspend fun loadAccounts() {
        // The list is filled once. Guest addresses added afterwards do not appear until accounts
        // is cleared.
        if (accounts.isNotEmpty()) return
        val context = ZennonixFeedbackHelper.feedbackModule.getContext()
        accounts.add(context.getString(R.string.zennonix_csat_anonymous))
        accounts.addAll(guestAccounts)
        accounts.add(context.getString(R.string.zennonix_add_account))
    }

    /** A byte count as the list shows it, e.g. "12.3 KB". */
    fun formatFileSize(size: String): String {
        // A value that is not a whole number comes back unchanged, for example "abc".
        val bytes = size.toLongOrNull() ?: return size
        // For example, 512 gives "512 B".
        if (bytes < 1024) return "$bytes B"
        val kb = bytes / 1024.0
        // For example, 12595 bytes gives "12.3 KB" and 1048576 gives "1.0 MB". The decimal
        // separator follows the default locale.
        return if (kb < 1024) String.format("%.1f KB", kb) else String.format("%.1f MB", kb / 1024.0)
    }

    /**
     * Stores the feedback with its attachments and hands it to the sender while a progress dialog
     * shows; then thanks and closes the screen, or tells of the failure.
     */
    suspend fun sendFeedback(
        activity: IZAFeedbackActivity,
        message: String,
        spinner: AppCompatSpinner,
        logsSwitch: SwitchCompat,
        diagnosticsSwitch: SwitchCompat
    ) {
        val dialogRef = Ref.ObjectRef<AlertDialog>()
        // The dialog sits in a Ref so that SubmitResultLambda receives this same reference.
        dialogRef.element = IZAFeedbackActivity.createProgressDialog(activity, R.string.zennonix_feedback_sending)
        dialogRef.element.show()
        // This is set before the send, so it stays true whether the send succeeds or fails.
        submitted = true
        val intent = activity.intent
        // Missing extras default to orientation "0", no screen name, type "0" and source "1".
        val meta = DeviceMeta(
            intent.getStringExtra("orientation") ?: "0",
            intent.getStringExtra("previousScreenName") ?: "",
            intent.getStringExtra("type") ?: "0",
            intent.getStringExtra("source") ?: "1"
        )
        val position = spinner.selectedItemPosition
        // Position 0 is anonymous and the last entry adds an account; neither is an address.
        val email = if (position > 0 && position < accounts.size - 1) accounts[position] else ""
        val feedbackInfo = JSONObject()
            .put("orientation", meta.orientation)
            .put("screenname", meta.screenName)
            .put("type", meta.type)
            .put("source", meta.source)
            .put("feedbackmessage", message)
        val logs = StringBuilder()
        // Each item's text goes on its own line, and an unchecked switch leaves the text empty. An
        // item that is not a DiagnosticItem throws ClassCastException.
        if (logsSwitch.isChecked) DiagnosticInfoRegistry.getPendingDiagnostics().forEach { logs.append((it as DiagnosticItem).textResponse).append('\n') }
        val diagnostics = StringBuilder()
        if (diagnosticsSwitch.isChecked) DiagnosticInfoRegistry.collectDiagnosticInfo().forEach { diagnostics.append((it as DiagnosticItem).textResponse).append('\n') }
        val images = ArrayList(attachments.map { it.uri.toString() })
        var success = false
        // The send runs on the IO dispatcher, and success is read only after the job's run
        // returns.
        withContext(Dispatchers.IO) {
            FeedbackSendJob(feedbackInfo, message, email, email, logs, diagnostics, images, ResultListener { success = it }).run()
        }
        // Only a successful send drops the saved form and the attachments; after a failure they
        // remain for another try.
        if (success) cleanup()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, SubmitResultLambda(success, dialogRef, activity, null) as suspend CoroutineScope.() -> Unit)
    }

    /** A screen recording from the recorder joins the attachments as a file. */
    suspend fun sendRecording(result: RecordingResult) {
        val context = ZennonixFeedbackHelper.feedbackModule.getContext()
        val uri = android.net.Uri.fromFile(result.file)
        // The size is stored already formatted, for example "2.4 MB".
        attachments.add(FeedbackAttachment(uri, result.file.name, formatFileSize(result.file.length().toString()), null, uri))
    }

    /** Keeps the form in feed_state so that the screen comes back as it was left. */
    fun saveState(feedbackMessage: String, isLogsEnabled: Boolean, isDiagnosticsEnabled: Boolean) {
        // The accounts are saved with the anonymous and add-account entries included, and
        // selectedIndex points into that same list.
        val json = JSONObject()
            .put("feedbackMessage", feedbackMessage)
            .put("isLogsEnabled", isLogsEnabled)
            .put("isDiagnosticsEnabled", isDiagnosticsEnabled)
            .put("accounts", JSONArray(accounts))
            .put("guestAccounts", JSONArray(guestAccounts))
            .put("attachments", JSONArray(attachments.map { it.toJson() }))
            .put("selectedIndex", selectedIndex)
        // apply writes in the background, so a read right after this may still see the old value.
        ZennonixFeedbackHelper.feedbackModule.getPreferences().edit().putString("feed_state", json.toString()).apply()
    }

    fun cleanup() {
        // The saved form is dropped first, so a screen reopened after a successful send starts
        // empty.
        initLogging()
        attachments.clear()
    }

    companion object {
        /** Drops the saved form, so the next feedback screen starts empty. */
        @JvmStatic
        fun initLogging() {
            ZennonixFeedbackHelper.feedbackModule.getPreferences().edit().remove("feed_state").apply()
        }
    }
}
