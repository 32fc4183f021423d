/*
 * Keeps the result of the module updates request and hands it out: fetchUpdates and fetchConfig
 * each obtain an ApiResponse, and both end in publishResults. A successful response is written to
 * SharedPreferences, copied into service preference flags, the screen recording bus, the rate-us
 * flow and three LiveData holders, with missing sections filled from the cached updatesInfo copy.
 * A failed response pushes nulls and the cached zaqData only until something has been published,
 * which hasPublished records. Construction registers the repository on its user manager.
 */
package app.update

import zennonix.core.Feature
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.zennonix.network.ApiResponse
import app.zennonix.network.ZennonixRepository
import app.zennonix.sync.ZennonixUserInfo
import app.zennonix.sync.ApptiscRequestHolder
import app.session.ZennonixConfig
import app.logging.DebugLogger
import app.screenrecording.ZaqData
import app.screenrecording.ZaqEvent
import app.services.ServiceLocator
import events.EventBus
import app.zaq.ZaqDataParser
import zennonix.core.ZennonixRuntime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Exposes app module update state payloads back to the caller.
 *
 * @param context Android {@code Context} used to read device and app state.
 */
internal class UpdatesRepository(
    val context: Context,
    val preferences: SharedPreferences,
    val deviceManager: ZennonixConfig,
    val authProtocol: ZennonixRepository,
    val userManager: ApptiscRequestHolder,
    val screenRecordingBus: EventBus
) {
    public var updatesFlagTime: Long = 0L
    public val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    public val publishChannel = Mutex()
    /**
     * Becomes true after the first publishResults call of either outcome and never goes back to
     * false in this class.
     */
    public val hasPublished = AtomicBoolean(false)
    /**
     * replay = 1 keeps the latest rate-us object, or null, for collectors that subscribe later.
     */
    public val rateUsFlow = MutableSharedFlow<JSONObject?>(replay = 1)

    /**
     * postValue may be called from any thread; if several posts arrive before delivery, observers
     * see only the last.
     */
    public val appUpdateData: MutableLiveData<JSONObject?> = MutableLiveData<JSONObject?>()
    public val remoteConfigData: MutableLiveData<JSONObject?> = MutableLiveData<JSONObject?>()
    public val lanviTecData: MutableLiveData<JSONObject?> = MutableLiveData<JSONObject?>()

    init {
        // Stores a back-reference so code holding the user manager can reach this repository.
        userManager.updatesRepository = this
    }

    /**
     * Fetches the module updates on the worker dispatcher when the runtime allows it;
     * otherwise publishes a failed response once, together with the current user.
     */
    public suspend fun fetchUpdates(forceRefresh: Boolean) {
        // With a network, the whole fetch runs as UpdatesFetchTask on the IO dispatcher and this
        // method waits for it to finish.
        if (ZennonixRuntime.isNetworkAvailable(context)) {
            withContext(ioDispatcher, UpdatesFetchTask(this, forceRefresh, null))
            return
        }
        // Offline after an earlier publish, the already delivered values are left untouched rather
        // than overwritten with nulls.
        if (hasPublished.get()) {
            return
        }
        // A data-less response with success false sends publishResults into its failure branch, so
        // the empty list, empty language and zero flag time are never stored.
        val response = ApiResponse(null)
        response.success = false
        response.statusCode = 4
        val user = userManager.getCurrentUser()
        publishResults(response, emptyList(), "", 0L, user)
    }

    /**
     * Fetches getupdates for one module (ModuleInitJob 9) and publishes the answer like a full
     * fetch; without a registered device nothing is asked.
     */
    public suspend fun fetchConfig(feature: Feature) {
        // Without a current device no request is sent and nothing is published.
        val device = deviceManager.getCurrentDevice() ?: return
        val user = userManager.getCurrentUserInfo()
        // The lambda builds the request for this one feature from the values that execute
        // supplies; its fourth argument is not used.
        val response = authProtocol.execute(device.rowId, -1) { eventConfig, accountBearerToken, deviceRegistration, _ ->
            singleModuleUpdatesRequest(feature, eventConfig, accountBearerToken, deviceRegistration)
        }
        // Unlike the offline path, this records the feature's typeId, the current language and the
        // current time, e.g. typeId 3 is stored as updatesFetchedFor "3".
        publishResults(response, listOf(feature.typeId), ZennonixRuntime.getLanguage(context), System.currentTimeMillis(), user)
    }

    /**
     * Exposes app module update state payloads back to the caller.
     */
    public fun publishResults(apiResponse: ApiResponse, list: List<Int>, lang: String, flagTime: Long, user: ZennonixUserInfo?) {
        DebugLogger.log("ZennonixModuleUpdate: publishing results")
        val success = apiResponse.success

        val response = apiResponse.data

        if (success) {
            DebugLogger.log("ZennonixModuleUpdate: publishing success response from network")
            // The cached copy is parsed once here and is updated in memory by the section blocks
            // below.
            val existingUpdates = preferences.getString("updatesInfo", null)?.let { JSONObject(it) }
            if (existingUpdates == null) {
                // Only the first successful response is stored whole; later ones change just the
                // rateus, appupdate, remoteconfig and lanvitec keys of the cached copy.
                preferences.edit().putString("updatesInfo", response.toString()).apply() //No I18N
            }
            saveUpdatesFlagTime(flagTime)
            // The ids are joined with commas, so a list of 3 and 7 is stored as "3,7".
            preferences.edit().putString("updatesFetchedFor", list.joinToString(",")).putString("updatesLang", lang).putString("updatesFetchedVersion", ZennonixRuntime.getAppVersionName(context)).apply() //No I18N
            if (response.has("timezone")) { //No I18N
                val timeZone = response.getString("timezone") //No I18N
                timeZone?.let {
                    ServiceLocator.getPreferences().edit().putString("timezone_pref", it).apply() //No I18N
                }
            }
            if (response.has("versionarchivestatus")) { //No I18N
                val archiveStatus = response.getBoolean("versionarchivestatus") //No I18N
                ServiceLocator.getPreferences().edit().putBoolean("is_version_archived", archiveStatus).apply() //No I18N
            }
            if (response.has("errortracking")) { //No I18N
                val errorTracking = response.getBoolean("errortracking") //No I18N
                ServiceLocator.getPreferences().edit().putBoolean("error_tracking_status", errorTracking).apply() //No I18N
            }
            if (response.has("customergrouptracking")) {
                val grpTracking = response.getBoolean("customergrouptracking")
                // Runs on a new IO scope without being awaited, so the user row may be written
                // after this method returns; GroupTrackingLambda does nothing for a null user or a
                // user without an id.
                CoroutineScope(Dispatchers.IO).launch(
                    block = GroupTrackingLambda(this, grpTracking, user)
                )
            }
            if (response.has("engagementtracking")) { //No I18N
                val engagementTracking = response.getBoolean("engagementtracking") //No I18N
                ServiceLocator.getPreferences().edit().putBoolean("engagement_tracking_status", engagementTracking).apply()  //No I18N
            }
            // A missing key or false disables screen recording and removes the saved zaqData in
            // the else branch.
            if (response.has("quartzenabled") && response.getBoolean("quartzenabled")) { //No I18N
                // If any of the three quartz keys is missing, getString throws, and runCatching
                // drops the whole block, so nothing is saved or emitted.
                runCatching {
                    val data = ZaqData(
                        workspaceName = response.getString("quartzworkspace"), //No I18N
                        departmentName = response.getString("quartzdepartment"), //No I18N
                        transformUrl = response.getString("quartzdomain") //No I18N
                    )
                    val editor = preferences.edit()
                    editor.putString("zaqData", JSONObject().apply {  //No I18N
                        put("workspaceName", data.workspaceName) //No I18N
                        put("deptName", data.departmentName) //No I18N
                        put("transformUrl", data.transformUrl) //No I18N
                    }.toString())
                    editor.apply()
                    screenRecordingBus.events.tryEmit(ZaqEvent(data))
                }
            } else {
                val editor = preferences.edit()
                editor.remove("zaqData")  //No I18N
                editor.apply()
            }
            if (response.has("rateus")) {  //No I18N
                DebugLogger.log("ZennonixModuleUpdate: rateus key available in response")  //No I18N
                val ratingObj = response.getJSONObject("rateus")  //No I18N
                DebugLogger.log("ZennonixModuleUpdate: $ratingObj") //No I18N
                // The tryEmit result is only logged, never checked.
                DebugLogger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, ${rateUsFlow.tryEmit(ratingObj)}") //No I18N
                // The new object replaces the cached section only when a cache existed before this
                // call.
                existingUpdates?.let {
                    it.remove("rateus") //No I18N
                    it.put("rateus", ratingObj) //No I18N
                }
            } else {
                DebugLogger.log("ZennonixModuleUpdate: rateus key not found in response") //No I18N
                // Without a new rateus section, the cached one is re-emitted so collectors still
                // get a value.
                if (existingUpdates?.has("rateus") == true) { //No I18N
                    DebugLogger.log("ZennonixModuleUpdate: rateus key is available in cached response") //No I18N
                    DebugLogger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, ${rateUsFlow.tryEmit(existingUpdates.getJSONObject("rateus"))}") //No I18N
                } else {
                    DebugLogger.log("ZennonixModuleUpdate: Emitting null") //No I18N
                    DebugLogger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, ${rateUsFlow.tryEmit(null)}") //No I18N
                }
            }
            // appupdate, remoteconfig and lanvitec share one rule: a new section is posted and
            // cached, else a cached one is posted, else null is posted.
            if (response.has("appupdate")) { //No I18N
                val updatesJson = response.getJSONObject("appupdate") //No I18N
                appUpdateData.postValue(updatesJson)
                existingUpdates?.let {
                    it.remove("appupdate") //No I18N
                    it.put("appupdate", updatesJson) //No I18N
                }
            } else if (existingUpdates?.has("appupdate") == true) { //No I18N
                appUpdateData.postValue(existingUpdates.getJSONObject("appupdate")) //No I18N
            } else {
                appUpdateData.postValue(null)
            }
            if (response.has("remoteconfig")) { //No I18N
                val rcJson = response.getJSONObject("remoteconfig") //No I18N
                remoteConfigData.postValue(rcJson)
                existingUpdates?.let {
                    it.remove("remoteconfig") //No I18N
                    it.put("remoteconfig", rcJson) //No I18N
                }
            } else if (existingUpdates?.has("remoteconfig") == true) { //No I18N
                remoteConfigData.postValue(
                    existingUpdates.getJSONObject("remoteconfig")) //No I18N
            } else {
                remoteConfigData.postValue(null)
            }
            if (response.has("lanvitec")) { //No I18N
                val lanviTecJson = response.getJSONObject("lanvitec") //No I18N
                lanviTecData.postValue(lanviTecJson)
                existingUpdates?.let {
                    it.remove("lanvitec") //No I18N
                    it.put("lanvitec", lanviTecJson) //No I18N
                }
            } else if (existingUpdates?.has("lanvitec") == true) { //No I18N
                lanviTecData.postValue(existingUpdates.getJSONObject("lanvitec")) //No I18N
            } else {
                lanviTecData.postValue(null)
            }
            // Writes back the merged cache; when there was no cache, the raw response stored above
            // is kept as it is.
            existingUpdates?.let {
                preferences.edit().putString("updatesInfo", it.toString()).apply()  //No I18N
            }
        } else {
            // Failures after any earlier publish change nothing, so values from a past success
            // stay visible.
            if (!hasPublished.get()) {
                DebugLogger.log("ZennonixModuleUpdate: Emitting null")  //No I18N
                rateUsFlow.tryEmit(null)
                appUpdateData.postValue(null)
                remoteConfigData.postValue(null)
                lanviTecData.postValue(null)
                // The cached zaqData is re-sent so screen recording can keep its last settings
                // offline; a parse failure or a null parse result sends nothing.
                runCatching {
                    val zaqData = preferences.getString("zaqData", null)  //No I18N
                    if (zaqData != null) {
                        val data = ZaqDataParser.parse(zaqData)
                        if (data != null) {
                            screenRecordingBus.events.tryEmit(ZaqEvent(data))
                        }
                    }
                }
            }
        }
        hasPublished.set(true)
    }

    /**
     * Stores the flag time under getUpdatesFlagTime; the updatesFlagTime field is not touched.
     */
    internal fun saveUpdatesFlagTime(flagTime: Long) {
        preferences.edit().putLong("getUpdatesFlagTime", flagTime).apply()  //No I18N
    }
}
