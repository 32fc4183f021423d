/*
 * Bundles several unrelated helpers behind four untyped fields: each constructor decides what
 * primary, secondary, callback and flag hold, and each method casts them back to those types. The
 * helpers are a work-job builder, a network monitor, two disk-cache editors, a per-slot change
 * tracker, an auth error handler and a record parsed from JSON. A method works only on an instance
 * built by the constructor whose types it casts to; otherwise its casts fail at runtime. Call
 * order matters in places: startMonitoring must come before stopMonitoring, setBackoffDelay
 * changes what buildWorkRequest accepts, and each buildWorkRequest call moves the builder on to a
 * new id.
 */
package app.sync

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.work.OverwritingInputMerger
import com.zoho.accounts.zohoaccounts.utils.BiometricFallbackVerificationActivity
import connectivity.ConnectivityListener
import connectivity.MonitorNetworkCallback
import connectivity.NetworkMonitor
import database.SQLiteCallback
import diskcache.CacheEditor
import diskcache.CacheSnapshotHolder
import filecache.CacheEntry
import filecache.LruFileCache
import ioutil.Closeables
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import storage.FileStore
import storage.StoragePath
import supplier.MemoizedSupplier
import work.JobConstraints
import work.JobData
import work.JobRequest
import work.UriTriggerSet
import work.WorkLogger
import workspec.JobSpec

// Shared holder for several small helpers; what each field holds depends on the constructor used.
class AppState : NetworkMonitor {

    /**
     * Holds the current UUID for work jobs, the entry or snapshot being edited for the caches, and
     * the per-slot time values for the change tracker.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var callback: Any? = null
    /**
     * Its meaning depends on the constructor: prefix setting, fallback permission, password
     * setting, backoff set, editor closed, network active at start, or changes pending in the
     * tracker.
     */
    var flag = false

    @Throws(JSONException::class)
    constructor(json: JSONObject) {
        // getString and getBoolean throw JSONException when a key is absent, while optString and
        // optJSONArray return a default instead.
        val ds = json.getString("basedomain")
        val serverUrl = json.getString("server_url")
        val isPrefixed = json.getBoolean("is_prefixed")
        val location = json.getString("location")
        val description = json.optString("description")
        val equivDomains = json.getString("equivalent_basedomains")
        var equivRegex: String? = null
        if (equivDomains != null && equivDomains.isNotEmpty()) {
            var regex = ""
            // dropLastWhile removes trailing empty pieces, so "a.com," yields just "a.com".
            val splitDomains = equivDomains.split(",").dropLastWhile { it.isEmpty() }
            for (splitDomain in splitDomains) {
                regex += "([^.]*${splitDomain.replace(".", "\\.")}$)" + "|"
            }
            // With "a.com,b.org" the loop builds "([^.]*a\.com$)|([^.]*b\.org$)|"; substring drops
            // the last bar and the literal replace turns each "[^.]" into ".", giving
            // "(.*a\.com$)|(.*b\.org$)".
            equivRegex = regex.substring(0, regex.length - 1).replace("[^.]", ".")
        }
        val customDomainsJSONArray = json.optJSONArray("dCCustomDomains")
        // Null when the JSON has no dCCustomDomains array.
        this.callback = customDomainsJSONArray
        this.primary = ds
        this.flag = isPrefixed
        this.secondary = location
    }

    constructor(workJobWorker: Class<*>) {
        this.callback = HashSet<String>()
        this.primary = UUID.randomUUID()
        // The spec's id is the string form of primary, so both start equal; the tag set starts
        // with the worker's class name.
        this.secondary = JobSpec(this.primary.toString(), workJobWorker.name)
        (this.callback as HashSet<String>).add(workJobWorker.name)
        (this.secondary as JobSpec).inputMergerClassName = OverwritingInputMerger::class.java.name
    }

    constructor(connectivityManager: MemoizedSupplier, listener: ConnectivityListener) {
        // The same callback object is kept so stopMonitoring can unregister exactly what
        // startMonitoring registered.
        this.callback = MonitorNetworkCallback(0, this)
        this.secondary = connectivityManager
        this.primary = listener
    }

    constructor(accountDatabase: AuthManagerImpl, authToken: AuthToken, activity: FragmentActivity, allowFallback: Boolean) {
        this.primary = accountDatabase
        this.secondary = authToken
        this.callback = activity
        this.flag = allowFallback
    }

    constructor(context: Context, name: String?, callback: SQLiteCallback, isPasswordEncrypted: Boolean) {
        this.secondary = context
        this.primary = name
        this.callback = callback
        this.flag = isPasswordEncrypted
    }

    /**
     * The three arrays share one length, one slot per index, for getChangedFlags: current time
     * values, last seen availability, and reported change codes.
     */
    constructor(limit: Int) {
        this.primary = LongArray(limit)
        this.secondary = BooleanArray(limit)
        this.callback = IntArray(limit)
    }

    constructor(diskLruCache: LruFileCache, entry: CacheEntry) {
        this.callback = diskLruCache
        this.primary = entry
        // secondary records which values were written; it stays null for an already readable
        // entry, and getFile then skips the marking.
        this.secondary = if (entry.readable) null else BooleanArray(diskLruCache.valueCount)
    }

    constructor(cacheEditor: CacheEditor, snapshot: CacheSnapshotHolder) {
        this.callback = cacheEditor
        this.primary = snapshot
        // Only two written flags exist, so newOutputStream accepts index 0 or 1 and throws for any
        // other.
        this.secondary = BooleanArray(2)
    }

    override fun stopMonitoring() {
        ((secondary as MemoizedSupplier).get() as ConnectivityManager).unregisterNetworkCallback(callback as MonitorNetworkCallback)
    }

    override fun startMonitoring(): Boolean {
        val supplier = secondary as MemoizedSupplier
        flag = (supplier.get() as ConnectivityManager).activeNetwork != null
        return try {
            (supplier.get() as ConnectivityManager).registerDefaultNetworkCallback(callback as MonitorNetworkCallback)
            true
        } catch (e: RuntimeException) {
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e)
            }
            false
        }
    }

    @Throws(IOException::class)
    fun commit() {
        // Ends the LruFileCache edit held by this instance, passing true for success.
        LruFileCache.completeEdit(callback as LruFileCache, this, true)
    }

    // Returns a request for the current id and spec, then moves on to a fresh id and a copy of the spec.
    fun buildWorkRequest(): JobRequest {
        // flag is true once setBackoffDelay has run, so an idle-only job with backoff is rejected
        // before any request is built.
        if (flag
            && (secondary as JobSpec).constraints.requiresDeviceIdle
        ) {
            throw IllegalArgumentException(
                "Cannot set backoff criteria on an idle mode job"
            )
        }
        val id = primary as UUID
        val workSpec = secondary as JobSpec
        val tags = callback as HashSet<String>
        // The request gets the current spec object and the tag set by reference; the spec is
        // replaced below, but the same HashSet stays in callback for later requests.
        val builder = JobRequest()
        builder.id = (id)
        builder.spec = (workSpec)
        builder.tags = (tags)
        val constraints = workSpec.constraints
        val hasContentUriTriggers =
            Build.VERSION.SDK_INT >= 24 && constraints.uriTriggers.triggers.size > 0
        // Network and storage requirements are left out, so expedited jobs may still use them;
        // content URI triggers count only on API 24 and later.
        val hasConstraints = hasContentUriTriggers || constraints.requiresBatteryNotLow || constraints.requiresCharging || constraints.requiresDeviceIdle
        if (workSpec.expedited) {
            if (hasConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            if (workSpec.initialDelay > 0) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }
        // Moving to a new id after building lets one instance produce several requests without two
        // of them sharing an id.
        primary = UUID.randomUUID()
        // Fields first get defaults and are then overwritten from the old spec, so the copy
        // matches it except for its id.
        val newWorkSpec = JobSpec()
        val other = secondary as JobSpec
        newWorkSpec.state = 1
        newWorkSpec.input = JobData.EMPTY
        newWorkSpec.output = JobData.EMPTY
        newWorkSpec.constraints = JobConstraints.NONE
        newWorkSpec.backoffPolicy = 1
        newWorkSpec.backoffDelayDuration = 30000L
        newWorkSpec.scheduleRequestedAt = -1L
        newWorkSpec.outOfQuotaPolicy = 1
        newWorkSpec.id = other.id
        newWorkSpec.workerClassName = other.workerClassName
        newWorkSpec.state = other.state
        newWorkSpec.inputMergerClassName = other.inputMergerClassName
        newWorkSpec.input = JobData(other.input)
        newWorkSpec.output = JobData(other.output)
        newWorkSpec.initialDelay = other.initialDelay
        newWorkSpec.intervalDuration = other.intervalDuration
        newWorkSpec.flexDuration = other.flexDuration
        val otherConstraints = other.constraints
        val constraintsCopy = JobConstraints(0)
        constraintsCopy.networkType = 1
        constraintsCopy.contentUpdateDelay = -1L
        constraintsCopy.maxContentDelay = -1L
        constraintsCopy.uriTriggers = UriTriggerSet()
        constraintsCopy.requiresCharging = otherConstraints.requiresCharging
        constraintsCopy.requiresDeviceIdle = otherConstraints.requiresDeviceIdle
        constraintsCopy.networkType = otherConstraints.networkType
        constraintsCopy.requiresBatteryNotLow = otherConstraints.requiresBatteryNotLow
        constraintsCopy.requiresStorageNotLow = otherConstraints.requiresStorageNotLow
        // The trigger set is assigned, not rebuilt, so both specs refer to the same UriTriggerSet.
        constraintsCopy.uriTriggers = otherConstraints.uriTriggers
        newWorkSpec.constraints = constraintsCopy
        newWorkSpec.runAttemptCount = other.runAttemptCount
        newWorkSpec.backoffPolicy = other.backoffPolicy
        newWorkSpec.backoffDelayDuration = other.backoffDelayDuration
        newWorkSpec.periodStartTime = other.periodStartTime
        newWorkSpec.minimumRetentionDuration = other.minimumRetentionDuration
        newWorkSpec.scheduleRequestedAt = other.scheduleRequestedAt
        newWorkSpec.expedited = other.expedited
        newWorkSpec.outOfQuotaPolicy = other.outOfQuotaPolicy
        secondary = newWorkSpec
        // The copy takes the new UUID as its id, keeping primary and the spec id in step as the
        // constructor set them.
        newWorkSpec.id = primary.toString()
        return builder
    }

    /**
     * flag marks the editor closed, so a second call throws; the edit is completed only while the
     * snapshot still names this editor, otherwise the call only closes it.
     */
    fun finishEdit(success: Boolean) {
        synchronized(callback as CacheEditor) {
            if (flag) throw IllegalStateException("editor is closed")
            if ((primary as CacheSnapshotHolder).currentEditor == this) {
                CacheEditor.completeEdit(callback as CacheEditor, this, success)
            }
            flag = true
        }
    }

    /**
     * Marks the slot as written and, when its dirty file is missing, opens and at once closes a
     * sink so the caller gets a path to an existing empty file.
     */
    fun newOutputStream(index: Int): StoragePath {
        synchronized(callback as CacheEditor) {
            if (flag) throw IllegalStateException("editor is closed")
            (secondary as BooleanArray)[index] = true
            val dirtyFile: StoragePath = (primary as CacheSnapshotHolder).dirtyFiles[index]
            val fileSystem: FileStore = (callback as CacheEditor).fileSystem
            if (!fileSystem.exists(dirtyFile)) {
                Closeables.closeQuietly(fileSystem.sink(dirtyFile))
            }
            return dirtyFile
        }
    }

    fun getFile(): File {
        synchronized(callback as LruFileCache) {
            // Identity check: only the editor currently set on the entry may get the file; any
            // other instance gets IllegalStateException.
            if ((primary as CacheEntry).currentEditor !== this) {
                throw IllegalStateException()
            }
            if (!(primary as CacheEntry).readable) {
                (secondary as BooleanArray?)!![0] = true
            }
            val dirtyFile: File = (primary as CacheEntry).dirtyFiles.get(0)
            (callback as LruFileCache).directory.mkdirs()
            return dirtyFile
        }
    }

    /**
     * Returns null unless flag is set; otherwise each slot gets 1 when data became available, 2
     * when it went away and 0 when unchanged.
     */
    fun getChangedFlags(): IntArray? {
        synchronized(this) {
            return if (flag) {
                var changedFlags = primary as LongArray
                var index = 0
                var size = changedFlags.size
                while (index < size) {
                    val time = changedFlags.get(index)
                    val bit = index + 1
                    // With times [5,0,0] and previous states [false,false,true], the codes become
                    // [1,0,2] and the stored states [true,false,false].
                    val flowStatus =
                        if (time > 0) true else false //<==== Sets True bit for data available
                    if (flowStatus != (secondary as BooleanArray?)!!.get(index)) {
                        (callback as IntArray?)!![index] =
                            if (time > 0) 1 else 2 //<==== Maps the bit position to state
                    } else {
                        (callback as IntArray?)!![index] = 0 //<==== Maps the bit position to state
                    }
                    (secondary as BooleanArray?)!![index] = flowStatus
                    index = bit
                }
                // Clearing flag makes later calls return null until it is set again; the clone
                // keeps callers from changing the codes held in callback.
                flag = false
                (callback as IntArray).clone()
            } else {
                null
            }
        }
    }

    fun onAuthError(errorCode: Int, errorString: String) {
        val authToken = secondary as AuthToken
        val activity = callback as FragmentActivity
        val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Code 11 starts sign-in with the token's login id and handles nothing else.
        if (11 == errorCode) {
            AuthManagerImpl.startSignIn(
                activity,
                mapOf("login_id" to authToken.loginId)
            )
            return
        }
        // The fallback screen opens only with a secure lock screen, code 12 and fallback allowed
        // by the constructor; it gets the token's zuid as the mzuid extra.
        if (keyguardManager.isDeviceSecure && 12 == errorCode && flag) {
            val intent = Intent(activity, BiometricFallbackVerificationActivity::class.java)
            intent.putExtra("mzuid", authToken.zuid)
            activity.startActivity(intent)
            return
        }
        val error = AuthError.authorization_failed
        error.description = errorString
        // The message joins code and text, so 7 with "Canceled" gives "7--Canceled".
        error.throwable = Throwable("" + errorCode + "--" + errorString)
        val tokenFetchListener = AuthManagerImpl.listener
        // Failure is reported only when a listener is set; with none, the error goes nowhere.
        tokenFetchListener?.onTokenFetchFailed(error)
    }

    // The delay is clamped between 10 seconds and 5 hours.
    fun setBackoffDelay(duration: Long) {
        val timeUnit = TimeUnit.MINUTES
        // Setting flag here is what makes buildWorkRequest reject idle-only jobs.
        flag = true
        val workSpec = secondary as JobSpec
        workSpec.backoffPolicy = 1
        // Input is in minutes, so 2 gives 120000 ms and 400 gives 24000000, cut to 18000000; the
        // 10000 floor applies only below one minute, such as 0.
        var backoffMillis = timeUnit.toMillis(duration)
        val tag = JobSpec.TAG
        if (backoffMillis > 18000000L) {
            WorkLogger.get().warning(tag, "Backoff delay duration exceeds maximum value")
            backoffMillis = 18000000L
        }
        if (backoffMillis < 10000L) {
            WorkLogger.get().warning(tag, "Backoff delay duration less than minimum value")
            backoffMillis = 10000L
        }
        workSpec.backoffDelayDuration = backoffMillis
    }
}
