/*
 * Runs one of several suspend jobs picked by an integer kind that the constructor fixes. Each
 * constructor stores its arguments in untyped slots, and invoke casts them back to the types its
 * branch expects, so a wrong slot type throws ClassCastException only when invoke runs. The
 * lifecycle branch stays suspended until an observer resumes it, then always detaches that
 * observer. The push branch marks the stored status dirty before uploading and clears the flag
 * only after a successful upload. The pruning branches run three tasks in order against a DAO
 * taken from the receiver and return that DAO.
 */
package app.sync

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import cleanup.CleanupTask
import com.zoho.apptics.core.AppticsDB
import zennonix.core.ZennonixFeature
import common.DeviceUtils
import app.talronor.CrashTracker
import app.database.adapters.MultiRoleHandler
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.AppticsUtils
import network.ApiResponse
import org.json.JSONObject
import sync.DeleteBeforeTask
import app.push.DeviceIdType
import app.push.PushStatsManager
import sync.PushStatusUpload
import sync.TrimToLimitTask

/**
 * Several suspend blocks sharing one class, selected by [stateKind]:
 * 0 fetches a response on the IO dispatcher and hands it on to the main dispatcher,
 * 1 runs a block while a lifecycle is at least started,
 * 2 syncs the push notification status,
 * 3 and 4 prune stored crashes and non-fatals.
 */
class CrashCleanupCoroutine private constructor(
    private val stateKind: Int,
    private val tokenManager: Any?,
    private val context: Any?,
    private val notificationId: Any?,
    private val payload: Any?,
    private val repository: Any?,
    private val collaborator: Any?
) {

    /**
     * Builds kind 0: the auth token goes into payload, the database into repository and the
     * handler into collaborator, which is the order invoke reads them back.
     */
    constructor(
        tokenManager: TokenManager,
        context: Context,
        notificationId: String,
        authToken: AuthToken,
        database: AuthManagerImpl,
        handler: MultiRoleHandler
    ) : this(0, tokenManager, context, notificationId, authToken, database, handler)

    /**
     * Builds kind 1: the lifecycle goes into payload, the scope into repository and the block into
     * collaborator, leaving the first three slots null.
     */
    constructor(
        lifecycle: Lifecycle,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit
    ) : this(1, null, null, null, lifecycle, scope, block)

    /**
     * The caller picks the kind; first goes into repository and second into collaborator. Kind 2
     * needs a PushStatsManager and a String, kinds 3 and 4 need a CrashTracker and a Calendar, and
     * any kind above 3 runs the else branch.
     */
    constructor(first: Any?, second: Any?, kind: Int) : this(kind, null, null, null, null, first, second)

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(receiver: Any?): Any? {
        return when (stateKind) {
            0 -> {
                // The fetch runs on the IO dispatcher and may yield null; that result goes
                // unchanged into the loader built below.
                val response = withContext(
                    Dispatchers.IO,
                    TokenFetchCoroutine(
                        tokenManager as TokenManager,
                        context as Context,
                        notificationId as String,
                        payload as AuthToken,
                        null
                    ) as suspend CoroutineScope.() -> ApiResponse?
                )
                val loader = CrashSaveCoroutine(
                    repository as AuthManagerImpl,
                    response,
                    collaborator as MultiRoleHandler,
                    null,
                    2
                )
                // This Main step starts only after the IO fetch has returned, so the two run in
                // sequence; the branch yields Unit whatever the loader returns.
                withContext(Dispatchers.Main, loader as suspend CoroutineScope.() -> Any?)
                Unit
            }
            1 -> {
                val lifecycle = payload as Lifecycle
                // A destroyed lifecycle never reaches STARTED again, so the branch returns at once
                // without registering anything.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    return Unit
                }
                // These holders let the observer built inside the suspend lambda publish its
                // launched job and itself, so the finally block can reach both.
                val launchedJob = Ref.ObjectRef<Job?>()
                val observer = Ref.ObjectRef<LifecycleObserver?>()
                try {
                    // Suspends until the continuation handed to the observer is resumed or the
                    // caller is cancelled; the finally block runs in either case.
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val startEvent = Lifecycle.Event.ON_START
                        val cancelEvent = androidx.lifecycle.m_2.a(Lifecycle.State.STARTED)
                        val mutex = Mutex()
                        val lifecycleObserver = androidx.lifecycle.p0_2(
                            startEvent,
                            launchedJob,
                            repository as CoroutineScope,
                            cancelEvent,
                            continuation,
                            mutex,
                            collaborator as suspend CoroutineScope.() -> Unit
                        )
                        // Stored before addObserver because registration can already dispatch
                        // catch-up events, and the finally block needs this reference to remove
                        // the observer.
                        observer.element = lifecycleObserver
                        lifecycle.addObserver(lifecycleObserver)
                    }
                } finally {
                    // Cancels any job the observer launched and detaches the observer, after a
                    // normal resume, an exception or cancellation alike.
                    launchedJob.element?.cancel(null)
                    observer.element?.let { lifecycle.removeObserver(it) }
                }
                Unit
            }
            2 -> {
                val pushNotificationStatus = repository as PushStatsManager
                val nfId = collaborator as String
                // The manager's mutex makes read, compare and write one step, so concurrent syncs
                // cannot interleave their status records.
                pushNotificationStatus.mutex.withLock {
                    val notificationStatus = pushNotificationStatus.readStatus()
                    val mode = pushNotificationStatus.modeProvider.getMode()
                    // Modes 4, 5 and 6 select ANON; any other value, for example 1, selects
                    // WITH_ID.
                    val type = if (mode != 4 && mode != 5 && mode != 6) {
                        DeviceIdType.WITH_ID
                    } else {
                        DeviceIdType.ANON
                    }
                    // An upload is skipped only when the stored record is clean and matches both
                    // nfId and type. A null record, a dirty flag, or a changed id or type, such as
                    // an old WITH_ID record when the mode is now 5, forces an upload.
                    if (notificationStatus != null && !notificationStatus.isDirty &&
                        notificationStatus.nfId == nfId && notificationStatus.type == type
                    ) {
                        return Unit
                    }
                    // The dirty record is written first, so if the device is missing, offline or
                    // the upload fails, the next call sees isDirty true and tries again.
                    val edit = pushNotificationStatus.preferences.edit()
                    edit.putString(
                        "nf_status",
                        JSONObject().apply {
                            put("type", type.name)
                            put("isDirty", true)
                            put("nfId", nfId)
                        }.toString()
                    ).apply()
                    // With no current device the branch stops here and leaves the dirty record in
                    // place.
                    val device = pushNotificationStatus.deviceManager.getCurrentDevice() ?: return Unit
                    if (DeviceUtils.isOnline(pushNotificationStatus.context)) {
                        val result = pushNotificationStatus.apiClient.execute(
                            device.rowId,
                            -1,
                            PushStatusUpload(type, nfId, null)
                        )
                        // On failure the record stays dirty, which the check above treats as a
                        // reason to resend.
                        if (result.isSuccess) {
                            val cleanEdit = pushNotificationStatus.preferences.edit()
                            cleanEdit.putString(
                                "nf_status",
                                JSONObject().apply {
                                    put("type", type.name)
                                    put("isDirty", false)
                                    put("nfId", nfId)
                                }.toString()
                            ).apply()
                        }
                    }
                }
                Unit
            }
            3 -> {
                // The three tasks run in the order written: trim to maxRecords, then the date
                // cutoff, then the cleanup task.
                val dao = (receiver as AppticsDB).t()
                val crashTracker = repository as CrashTracker
                val calendar = collaborator as Calendar
                com.bumptech.glide.e_2.u(dao.database, TrimToLimitTask(crashTracker.maxRecords, 1, dao))
                // The cutoff passed in is the calendar's time in milliseconds, so the caller
                // decides the age limit.
                com.bumptech.glide.e_2.u(dao.database, DeleteBeforeTask(2, calendar.timeInMillis, dao))
                com.bumptech.glide.e_2.u(dao.database, CleanupTask(4, dao))
                val messageToDisplay = "ZennonixCrashTracker - Removed the old crashes that are either greater than " +
                    crashTracker.maxRecords + " or older than 7 days."
                val set = ZennonixFeature.features
                // The message is logged only when debug logging is enabled.
                if (AppticsUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", messageToDisplay, null)
                }
                // This branch returns the DAO rather than Unit.
                dao
            }
            else -> {
                // Repeats the kind 3 sequence on the DAO from y(), with its own task numbers;
                // every kind above 3 ends up here.
                val dao2 = (receiver as AppticsDB).y()
                val crashTracker2 = repository as CrashTracker
                val calendar2 = collaborator as Calendar
                com.bumptech.glide.e_2.u(dao2.database, TrimToLimitTask(crashTracker2.maxRecords, 2, dao2))
                com.bumptech.glide.e_2.u(dao2.database, DeleteBeforeTask(3, calendar2.timeInMillis, dao2))
                com.bumptech.glide.e_2.u(dao2.database, CleanupTask(5, dao2))
                val messageToDisplay2 = "ZennonixCrashTracker - Removed the old non fatal that are either greater than " +
                    crashTracker2.maxRecords + " or older than 7 days."
                val set2 = ZennonixFeature.features
                if (AppticsUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", messageToDisplay2, null)
                }
                // Like kind 3, this branch returns the DAO it pruned.
                dao2
            }
        }
    }
}
