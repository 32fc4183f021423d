/*
 * Runs one of nine background jobs chosen by taskType: a forced update fetch, a database task,
 * crash reporting, running a CoroutineWorker, collecting feedback events, crash sync, a user
 * update, DebugView collection, or a config token fetch. The caller passes each job's input as
 * data, and invoke casts it to the type that branch needs, so data and taskType must match. Most
 * branches end by returning Unit; the database branch returns its own result and the fallback
 * branch returns a token or null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.update

import android.util.Log
import androidx.work.CoroutineWorker
import app.actions.UserUpdateAction
import app.actions.ViewModelUpdateAction
import app.zennonix.sync.ZennonixDbTask
import app.zennonix.sync.ApptiscRequestHolder
import app.crashreport.CrashJsonBuilder
import app.crashreport.CrashTrackerSettings
import app.talronor.CrashSyncTask
import app.debug.ZennonixDebug
import app.debugview.DebugViewAction
import app.flow.MappedFlow
import app.services.ServiceLocator
import zennonix.core.ZennonixRuntime
import zennonix.core.DebugViewSession
import zennonix.token.ConfigFetcher
import com.zoho.zennonix.crash.ZennonixCrashTracker
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.coroutines.Continuation

/**
 * Coroutine body that runs one of several Zennonix background tasks, selected by [taskType], on [data].
 *
 * @param data Object the selected task works on.
 * @param taskType Index of the task to run.
 */
internal class SuspendTaskLambda(
    private val data: Any?,
    private val taskType: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * No-argument form selects taskType 5, the crash sync branch, which never reads data, so null
     * is harmless here.
     */
    constructor() : this(null, 5)

    /** The launch form ActivityLifecycleTracker uses: (data, completion, taskType). */
    constructor(data: Any?, completion: Continuation<*>?, taskType: Int) : this(data, taskType)

    /**
     * Each branch casts data to its own type, so a pair such as taskType 0 with a String throws
     * ClassCastException before any work is done.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (taskType) {
            0 -> {
                val n = data as UpdatesRepository
                // true forces a refresh; fetchUpdates then fetches when the network is available
                // or publishes a one-time failure.
                n.fetchUpdates(true)
            }
            1 -> {
                val c1 = (data as ApptiscRequestHolder).dbHolder
                return ZennonixRuntime.runInDatabase(c1, ZennonixDbTask(2, null, 0))
            }
            2 -> {
                val n = data as Throwable
                try {
                    try {
                        // The class is looked up by name, so on apps without it the
                        // ClassNotFoundException is ignored and the crash is reported normally.
                        if (Class.forName("com.facebook.react.common.JavascriptException").isInstance(n)) {
                            return Unit
                        }
                    } catch (ignored: ClassNotFoundException) {
                    }
                    // Any Exception or Error while building or sending the crash ends the task
                    // quietly, and then the debug notification below is skipped.
                    val value = ZennonixCrashTracker.t.value
                    val crashJson = CrashJsonBuilder.build(n)
                    value.sendCrash(crashJson, CrashTrackerSettings.sendImmediately)
                } catch (ignored: Exception) {
                    return Unit
                } catch (ignored: Error) {
                    return Unit
                }
                // Reached only after sendCrash returned; failures of the notification are
                // swallowed as well.
                try {
                    ZennonixDebug.notifyCrashTracked()
                } catch (ignored: Exception) {
                } catch (ignored: Error) {
                }
            }
            3 -> {
                val n = data as CoroutineWorker
                val returnParam = n.future
                try {
                    // Catching Throwable routes both errors and cancellation into the worker's
                    // future instead of out of this coroutine.
                    returnParam.set(n.doWork())
                } catch (e: Throwable) {
                    returnParam.setException(e)
                }
            }
            4 -> {
                val vm = data as ZennonixFeedbackViewModel
                val b = ZennonixFeedbackModuleImpl.o().events
                // collectLatest cancels handling of an older event as soon as a newer one arrives.
                MappedFlow(23, b).collectLatest(ViewModelUpdateAction(vm, null, 4))
            }
            5 -> {
                val n = ZennonixCrashTracker.t.value
                // The two sync steps run one after the other on the tracker's dispatcher; the
                // second starts only once the first completes.
                withContext(n.dispatcher, CrashSyncTask(n, null, 0))
                withContext(n.dispatcher, CrashSyncTask(n, null, 1))
            }
            6 -> {
                val j = ServiceLocator.getNetworkStack()
                val n = data as String
                // A whitespace-only id skips the update, and the reason is logged only in debug
                // mode.
                if (n.isNotBlank()) {
                    withContext(Dispatchers.IO, UserUpdateAction(j, n, null, 6))
                } else if (ZennonixDebug.isEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixUser: Invalid user id or org id.", null)
                }
            }
            7 -> {
                if (ZennonixDebug.isEnabled()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView enabled", null)
                }
                val a2 = (data as DebugViewSession).flow
                // Collection runs until the enclosing coroutine is cancelled.
                a2.collectLatest(DebugViewAction(2, null, 1))
            }
            else -> {
                // Reached for any taskType outside 0 to 7, including negative values.
                val n = data as ConfigFetcher
                val payload = JSONObject()
                payload.put("appversionid", ZennonixRuntime.getAppVersionId(n.context))
                payload.put("aaid", ZennonixRuntime.getAaidProvider().getAaid())
                val fetchResult = ConfigFetcher.fetchConfig(n, payload)
                return if (fetchResult.success) {
                    // optString returns an empty string, not null, when a successful response has
                    // no token key.
                    fetchResult.data.optString("token")
                } else {
                    null
                }
            }
        }
        return Unit
    }
}
