/*
 * Decides when to show an in-app rating prompt by comparing configured criteria against in-memory
 * hit counts. Criteria arrive as JSON, are cached in private preferences, and are parsed into
 * AndCriteria objects keyed by criteria id. release wires up the event listener and restores the
 * cached criteria and saved progress, and listenForRatingsConfigs keeps the criteria current.
 * showPopupForScreen is the per-screen entry point: it counts the visit, asks findMetCriteriaId
 * for a satisfied criterion, and passes it to showPopup. showPopup applies display limits and then
 * adds the rating fragment to the current activity. One lock object guards the criteria map and
 * the counters across these calls.
 */
package com.zoho.zennonix.rateus

import app.analytics.ListenerRegistry
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.LongSparseArray
import androidx.appcompat.app.AppCompatActivity
import zennonix.core.ZennonixFeature
import zennonix.core.Feature
import app.feedback.ModuleInitJob
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import rating.AccountsAdapter
import rating.AndCriteria
import rating.EngagementHandler
import rating.EventKey
import rating.EventSender
import rating.EventsListener
import rating.SessionHandler
import app.services.ServiceLocator
import app.sync2.LifecycleDispatcher
import zennonix.util.ZennonixUtils

/**
 * A singleton, so the criteria map, counters and lock below are shared by every caller in the
 * process.
 */
public object ZennonixInAppRatings : ZennonixFeature() {

    /**
     * Created lazily on first access, so the context from ServiceLocator must be available before
     * any method here reads it. It stores the cached criteria JSON, saved progress, show count and
     * last shown date.
     */
    @get:JvmName("getRatingPreferences")
    val preferences by lazy { ServiceLocator.getContext().getSharedPreferences("zennonix_in_app_rating", Context.MODE_PRIVATE) }

    /**
     * Maps each criteria id to its parsed conditions. LongSparseArray keeps keys in ascending
     * order, so findMetCriteriaId checks lower ids first.
     */
    val criteriaMap = LongSparseArray<AndCriteria>()

    /**
     * Keyed by EventKey(group, name), the same key shape parseCriteria uses for eventsCriteria, so
     * lookups only match when both group and name agree.
     */
    val eventHitCounts = HashMap<EventKey, Int>()

    /**
     * Keys are lowercased screen names, matching the lowercased keys in screensCriteria and
     * anchorScreens.
     */
    val screenHitCounts = HashMap<String, Int>()

    /**
     * Keys are duration labels such as "30+ Sec", built the same way as the sessionCriteria keys
     * in parseCriteria.
     */
    val sessionHitCounts = HashMap<String, Int>()

    /**
     * Monitor for criteriaMap and the hit-count maps. Kotlin synchronized is reentrant, so
     * showPopupForScreen can call findMetCriteriaId while already holding it.
     */
    val lock = Any()

    /**
     * showPopup compares this with whole days elapsed since the last shown date.
     */
    const val MIN_DAYS_BETWEEN_POPUPS = 10
    const val MAX_TIMES_SHOWN = 3

    override fun getEventSender(): EventSender = EventSender()

    override fun getSessionHandler(): SessionHandler = SessionHandler()

    override fun getEngagementHandler(): EngagementHandler = EngagementHandler()

    override fun getFeature(): Feature = Feature.IN_APP_RATING

    /**
     * The startup routine: it registers listeners, restores state from preferences and starts a
     * background job. Any failure while restoring is caught and only logged when debug is enabled.
     */
    override fun release() {
        if (ZennonixUtils.isDebugEnabled()) {
            Log.d("Zennonix Debug", "ZennonixRatings: Ratings module onInit")
        }

        // The events listener is registered only when the analytics feature is present.
        if (ZennonixFeature.getFeature(Feature.ANALYTICS) != null) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixRatings: Adding events listner.")
            }
            ListenerRegistry.listeners.add(EventsListener())
        }

        try {
            val lastNetworkResponse = preferences.getString("lastNetworkResponse", "") ?: ""
            // An empty string means no criteria response has been cached yet, so the parse is
            // skipped.
            if (lastNetworkResponse.isNotEmpty()) {
                val jsonResponse = JSONObject(lastNetworkResponse)
                loadCriteria(jsonResponse)
            }

            // Progress loads after criteria but does not depend on them. It still runs when no
            // cached response exists.
            loadProgress()
        }catch (t: Throwable) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixRatings: \n " + t.stackTraceToString())
            }
        }

        // Runs on the IO dispatcher in a scope that is not tied to any lifecycle, so release
        // returns without waiting for it.
        CoroutineScope(Dispatchers.IO).launch { ModuleInitJob(1).run() }
    }


    /**
     * Keeps each rateus answer from getupdates as the last network response and loads its criteria.
     */
    suspend fun listenForRatingsConfigs() {
        // Collection suspends for as long as the flow keeps emitting, so callers should launch
        // this in its own coroutine. Null emissions are skipped and leave the current criteria
        // unchanged.
        ServiceLocator.getScreenTracker().rateUsFlow.collect { json ->
            if (json != null) {
                // Cached before parsing so the next release call can rebuild the criteria offline.
                // apply writes asynchronously.
                preferences.edit().putString("lastNetworkResponse", json.toString()).apply()
                loadCriteria(json)
            }
        }
    }

    fun loadCriteria(json: JSONObject) {
        // Held for the whole parse so showPopupForScreen and findMetCriteriaId never see a
        // half-filled map.
        synchronized(lock) {
            try {
                // A missing "criteria" object throws and is caught below, leaving criteriaMap as
                // it was. "scorebased" and "hitbased" are each optional.
                val criteriaJson = json.getJSONObject("criteria")
                val scorebased = criteriaJson.optJSONArray("scorebased")
                val hitbased = criteriaJson.optJSONArray("hitbased")

                scorebased?.let {
                    for (i in 0 until scorebased.length()) {
                        val currCriteriaJson = scorebased.getJSONObject(i)
                        val criteriaid = currCriteriaJson.getLong("criteriaid")

                        // The last constructor argument marks the criterion as score based.
                        // goalScore is only read for score-based entries.
                        val criteria = AndCriteria(HashMap(), HashMap(), HashMap(), true)
                        criteria.goalScore = currCriteriaJson.getInt("goalscore")
                        parseCriteria(criteria, currCriteriaJson)

                        // put replaces any entry with the same id. Ids missing from a newer
                        // response are not removed here.
                        criteriaMap.put(criteriaid, criteria)
                    }
                }

                hitbased?.let {
                    for (i in 0 until hitbased.length()) {
                        val currCriteriaJson = hitbased.getJSONObject(i)
                        val criteriaid = currCriteriaJson.getLong("criteriaid")

                        // Hit-based criteria never set goalScore; every configured count must
                        // individually reach its target instead.
                        val criteria = AndCriteria(HashMap(), HashMap(), HashMap(), false)
                        parseCriteria(criteria, currCriteriaJson)

                        criteriaMap.put(criteriaid, criteria)
                    }
                }

                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixRatings- Criteria Array: $criteriaMap")
                }
            }catch (t: Exception) {
                if(ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixRatings: \n " + t.stackTraceToString())
                }
            }
        }
    }

    /**
     * Fills criteria from a single JSON entry. "anchorpoint" is required and throws if missing,
     * while screenconf, eventconf and session are optional. Screen names are lowercased here so
     * that matching is case-insensitive.
     */
    fun parseCriteria(criteria: AndCriteria, currCriteriaJson: JSONObject) {
        //Anchor points
        val anchorPoint = currCriteriaJson.getJSONObject("anchorpoint")

        // An empty anchorpoint object means the criterion has no anchor, so showPopupForScreen can
        // check it on any of its counted screens.
        if (anchorPoint.length() > 0) {
            criteria.hasAnchor = true

            val eventConf = anchorPoint.optJSONObject("eventconf")
            eventConf?.let {
                val events = eventConf.getJSONArray("events")
                val group = eventConf.getString("group")
                for (i in 0 until events.length()) {
                    val currEvent = events.getJSONObject(i)
                    val name = currEvent.getString("name")
                    // Anchor events are stored by group, with the event name as the value.
                    criteria.anchorEvents.put(group, name)
                }
            }

            val screenConf = anchorPoint.optJSONObject("screenconf")
            screenConf?.let {
                val screens = screenConf.getJSONArray("screens")

                for (i in 0 until screens.length()) {
                    val currScreen = screens.getJSONObject(i)
                    val name = currScreen.getString("name")
                    // Only screens in this set trigger an anchored criterion in
                    // showPopupForScreen.
                    criteria.anchorScreens.add(name.lowercase())
                }
            }
        }else {
            criteria.hasAnchor = false
        }

        //Screen Conf
        val screenConf = currCriteriaJson.optJSONArray("screenconf")
        // Every screen in a group gets that group's weightage. In a score-based criterion this is
        // points per visit; in a hit-based one it is the required visit count.
        screenConf?.let {
            for (i in 0 until screenConf.length()) {
                val currScreenConf = screenConf.getJSONObject(i)
                val weightage = currScreenConf.getInt("weightage")

                val screens = currScreenConf.getJSONArray("screens")
                for (j in 0 until screens.length()) {
                    val currScreen = screens.getJSONObject(j)
                    val name = currScreen.getString("name")
                    // If a screen name appears in more than one group, the later group's weightage
                    // is the one stored.
                    criteria.screensCriteria.put(name.lowercase(), weightage)
                }
            }
        }

        //Event Conf
        val eventConf = currCriteriaJson.optJSONArray("eventconf")
        eventConf?.let {
            for (i in 0 until eventConf.length()) {
                val currEventConf = eventConf.getJSONObject(i)
                val weightage = currEventConf.getInt("weightage")

                val group = currEventConf.getString("group")
                val events = currEventConf.getJSONArray("events")
                for (j in 0 until events.length()) {
                    val currEvent = events.getJSONObject(j)
                    val name = currEvent.getString("name")
                    // Same dual meaning as screen weightage: points per hit when score based,
                    // minimum hits when hit based.
                    criteria.eventsCriteria.put(EventKey(group, name), weightage)
                }
            }
        }

        //Session
        val session = currCriteriaJson.optJSONObject("session")
        // A criterion holds at most one session rule, and "hitcount" is its weight or target.
        session?.let {
            val durations = session.getJSONObject("sessionduration")
            val min = durations.getInt("min")
            // optInt yields 0 when "max" is absent, which selects the open-ended label. For
            // example, min 30 with no max gives "30+ Sec", and min 30 with max 60 gives "30 - 60
            // Sec".
            val max = durations.optInt("max")
            val key = when (max) {
                0 -> "$min+ Sec"
                else -> "$min - $max Sec"
            }
            criteria.sessionCriteria.put(key, session.getInt("hitcount"))
        }

    }

    /**
     * Restores counters saved under "criteriaProgressed". It does not take the lock, so it relies
     * on running during startup before counting begins. A missing key leaves all counters empty.
     */
    fun loadProgress() {
        val progressJson = preferences.getString("criteriaProgressed", null)

        progressJson?.let {
            try {
                val progress = JSONObject(progressJson!!)

                val sessionProgress = progress.optJSONArray("session")
                sessionProgress?.let {
                    // Only the first element of the session array is read.
                    if(sessionProgress.length() > 0) {
                        val currProgress = sessionProgress.getJSONObject(0)
                        val duration = currProgress.getString("duration")
                        sessionHitCounts.put(duration, currProgress.getInt("hitcount"))
                    }
                }
                val screenProgress = progress.optJSONArray("screen")
                screenProgress?.let {
                    for (i in 0 until screenProgress.length()) {
                        val currProgress = screenProgress.getJSONObject(i)
                        // Lowercased to match the keys used by showPopupForScreen and
                        // screensCriteria.
                        val name = currProgress.getString("screenname").lowercase()
                        screenHitCounts.put(name, currProgress.getInt("hitcount"))
                    }
                }
                val eventProgress = progress.optJSONArray("event")
                eventProgress?.let {
                    for (i in 0 until eventProgress.length()) {
                        val currProgress = eventProgress.getJSONObject(i)
                        val group = currProgress.getString("group")
                        val eventName = currProgress.getString("event")
                        eventHitCounts.put(EventKey(group, eventName), currProgress.getInt("hitcount"))
                    }
                }

            }catch(t: Throwable) {
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.e("Zennonix Debug", "ZennonixRatings: \n " + t.stackTraceToString())
                }
            }
        }
    }

    /**
     * Called per screen view. It increments the count at most once, for the first criterion whose
     * screensCriteria contains the screen, and then returns. Anchor-only matches keep looping, so
     * one call can reach showPopup more than once.
     */
    fun showPopupForScreen(screenName: String) {
        synchronized(lock) {
            // Lowercasing here pairs with the lowercasing in parseCriteria, so "Home" and "home"
            // count as one screen.
            val currScreen = screenName.lowercase()
            for (i in 0 until criteriaMap.size()) {
                val criteria = criteriaMap.valueAt(i)
                if (criteria.screensCriteria.containsKey(currScreen)) {
                    // Counts are kept in memory only; nothing in this method persists them.
                    screenHitCounts[currScreen] = (screenHitCounts[currScreen] ?: 0) + 1

                    // findMetCriteriaId checks every criterion, not just this one, so the id shown
                    // may belong to a different criterion than the one matched here.
                    if (criteria.hasAnchor) {
                        if (criteria.anchorScreens.contains(currScreen)) {
                            val metCriteriaId = findMetCriteriaId()
                            if (metCriteriaId != 0L) {
                                if (ZennonixUtils.isDebugEnabled()) {
                                    Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.")
                                }
                                if (ZennonixUtils.isDebugEnabled()) {
                                    Log.d("Zennonix Debug", "ZennonixRatings- Screen Name: $currScreen")
                                }
                                showPopup(metCriteriaId)
                            }
                        }
                    } else {
                        val metCriteriaId = findMetCriteriaId()
                        if (metCriteriaId != 0L) {
                            if (ZennonixUtils.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using without the anchor point.")
                            }
                            if (ZennonixUtils.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixRatings- Screen Name: $currScreen")
                            }
                            showPopup(metCriteriaId)
                        }
                    }
                    // Returns after the first criterion that lists this screen, whether or not a
                    // popup was shown.
                    return
                }else if(criteria.hasAnchor && criteria.anchorScreens.contains(currScreen)) {
                    val metCriteriaId = findMetCriteriaId()
                    if(metCriteriaId != 0L) {
                        if (ZennonixUtils.isDebugEnabled()) {
                            Log.d("Zennonix Debug", "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.")
                        }
                        if (ZennonixUtils.isDebugEnabled()) {
                            Log.d("Zennonix Debug", "ZennonixRatings- Screen Name: $currScreen")
                        }
                        showPopup(metCriteriaId)
                    }
                }
            }
        }

    }

    /**
     * Returns the first criterion id, in ascending order, whose conditions are met, or 0 when none
     * is met. A hit-based criterion passes only if every event, screen and session count reaches
     * its target. A score-based one sums weight × count over all of them and passes when the sum
     * reaches goalScore.
     */
    fun findMetCriteriaId(): Long {
        synchronized(lock) {
            // With all three counters empty nothing is evaluated, even a criterion with no
            // conditions, and the result is 0.
            if (sessionHitCounts.isNotEmpty() || screenHitCounts.isNotEmpty() || eventHitCounts.isNotEmpty()) {
                // The label lets a failed hit-based condition skip straight to the next criterion.
                criteriaLoop@ for (i in 0 until criteriaMap.size()) {
                    val criteriaId = criteriaMap.keyAt(i)
                    val criteria = criteriaMap.valueAt(i)

                    var sum = 0
                    var sessionHitCount = 0

                    for (key in criteria.eventsCriteria.keys) {
                        val currEventHitCount = eventHitCounts[key] ?: 0
                        val target = criteria.eventsCriteria[key] ?: 0

                        // Score example: an event with weight 2 hit 3 times adds 6, a screen with
                        // weight 5 visited once adds 5, and a session rule with weight 1 matched 4
                        // times adds 4, for a total of 15. That meets a goalScore of 15.
                        if (criteria.isScoreBased) {
                            sum += (target * currEventHitCount)
                        } else if (currEventHitCount < target) {
                            if (ZennonixUtils.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixRatings- The event hit count condition has not been fulfilled. Event Hit Count: $currEventHitCount Hit Count target: $target")
                            }
                            continue@criteriaLoop
                        }
                    }

                    // Unknown screens default to 0 hits. A hit-based target of 0 therefore always
                    // passes, while any positive target fails until the screen is counted.
                    for (entry in criteria.screensCriteria) {
                        val currScreenHitCount = screenHitCounts[entry.key] ?: 0
                        val target = criteria.screensCriteria[entry.key] ?: 0

                        if (criteria.isScoreBased) {
                            sum += (target * currScreenHitCount)
                        } else if (currScreenHitCount < target) {
                            if (ZennonixUtils.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixRatings- The screen hit count condition has not been fulfilled. Screen Hit Count: $currScreenHitCount Hit Count target: $target")
                            }
                            continue@criteriaLoop
                        }
                    }
                    // Session points are gathered separately and added to sum afterwards; the
                    // result is the same as adding them directly.
                    for (entry in criteria.sessionCriteria) {
                        val currSessionHitCount = sessionHitCounts[entry.key] ?: 0
                        val target = criteria.sessionCriteria[entry.key] ?: 0

                        if (criteria.isScoreBased) {
                            sessionHitCount += (target * currSessionHitCount)
                        } else if (currSessionHitCount < target) {
                            if (ZennonixUtils.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixRatings- The session hit count condition has not been fulfilled. Session Hit Count: $currSessionHitCount Hit Count target: $target")
                            }
                            continue@criteriaLoop
                        }
                    }

                    sum += sessionHitCount

                    // A score-based criterion that falls short does not return, so later criteria
                    // are still checked.
                    if (criteria.isScoreBased) {
                        if (sum >= criteria.goalScore) {
                            if (ZennonixUtils.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixRatings- The score fulfills the criteria.")
                            }
                            return criteriaId
                        }
                    } else {
                        if (ZennonixUtils.isDebugEnabled()) {
                            Log.d("Zennonix Debug", "ZennonixRatings- The hit count fulfills the criteria.")
                        }
                        // Reaching this line means no hit-based condition failed. A hit-based
                        // criterion with no conditions at all is met as soon as any counter is
                        // non-empty.
                        return criteriaId
                    }
                }
            }else {
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixRatings- The criteria were empty due to the empty value of sessions, events, and screens.")
                }
            }
        }
        // Callers treat 0 as "no criterion met".
        return 0
    }

    /**
     * Gates the prompt on a lifetime show count, on the saved dismissal state and spacing, on
     * install source and on Play Store availability. Only then does it add the rating fragment and
     * record the show. It is often called while the lock is held.
     */
    fun showPopup(criteriaId: Long) {
        val timesShown = preferences.getInt("timesShown", 0)
        // Once the stored count reaches 3, the prompt never shows again.
        if (timesShown >= MAX_TIMES_SHOWN) {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixRatings- Popups are already displayed.")
            }
            return
        }

        val lastShownDate = preferences.getString("lastShownDate", "") ?: ""
        val isPopupCancelled = preferences.getBoolean("isPopupCancelled", false)

        // After the first show, the prompt can only return when "isPopupCancelled" is true.
        // Otherwise the user is assumed to have rated or given feedback.
        if (lastShownDate.isNotEmpty()) {
            if(!isPopupCancelled) {
                if (ZennonixUtils.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- The user may have provided a rating or submitted feedback.")
                return
            }

            // Both dates are truncated to day precision by round-tripping through this format, so
            // the difference is a whole number of days.
            val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            val dateString = format.format(Date())
            val currentDate = format.parse(dateString)
            val lastShownParsedDate = format.parse(lastShownDate)

            val diff = lastShownParsedDate?.let {
                currentDate?.let {
                    currentDate.time - lastShownParsedDate.time
                }
            }
            // Integer division turns the millisecond difference into whole days. For example, last
            // shown 01/03/2024 and today 08/03/2024 give 7 days, which is under 10, so the method
            // returns.
            val daysDifference = diff?.div(24 * 60 * 60 * 1000)?.toInt()

            // A null difference means a date failed to parse to a value, and the spacing check is
            // skipped.
            if(daysDifference != null && daysDifference < MIN_DAYS_BETWEEN_POPUPS) {
                if (ZennonixUtils.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- The popup should not appear until a specified number of days have passed.")
                return
            }
        }

        val context = ServiceLocator.getContext()

        // API 30 and later use getInstallSourceInfo; earlier versions fall back to the deprecated
        // installer query.
        val installerPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val sourceInfo = context.packageManager.getInstallSourceInfo(context.packageName)
            sourceInfo.installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }

        // "com.android.vending" is the Play Store installer. Other install sources are allowed
        // only when the app is debuggable, which keeps debug builds testable.
        if (installerPackageName != "com.android.vending") {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, 0)
            val isDebuggable = (0 != (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))

            if(!isDebuggable) {
                if (ZennonixUtils.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- This application is not installed from the Play Store or custom UI Callback is null.")
                return
            }
        }

        // The intent is used only to check that something can open the Play Store listing. It is
        // never started here.
        val playStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")

        val playStoreIntent = Intent(Intent.ACTION_VIEW, playStoreUri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        if (playStoreIntent.resolveActivity(context.packageManager) != null) {
            try {
                // Added as a fragment with the criteria id and current theme id as arguments,
                // without a container view, under a fixed tag.
                val ratingFragment = AccountsAdapter()
                ratingFragment.arguments = Bundle().apply {
                    putLong("criteriaid", criteriaId)
                    putInt("theme", ZennonixFeature.currentThemeId)
                }

                // The current activity comes from a weak reference held by the lifecycle
                // dispatcher. The cast throws if the lifecycle value is not a LifecycleDispatcher,
                // and that error is caught below.
                val activity = (ServiceLocator.lifecycle.value as LifecycleDispatcher).currentActivity?.get() as? AppCompatActivity
                activity?.let {
                    it.supportFragmentManager
                        .beginTransaction()
                        .addToBackStack("zennonixRateUs")
                        .add(ratingFragment, "appticsrateus")
                        .commitAllowingStateLoss()
                }
                // Records the show count and date, which feed the checks at the top of showPopup
                // on later calls.
                markPopupShown()
            }catch (t:Throwable) {
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.e("Zennonix Debug", "ZennonixRatings: \n " + t.stackTraceToString())
                }
            }
        } else {
            if (ZennonixUtils.isDebugEnabled()) {
                Log.d("Zennonix Debug", "ZennonixRatings- Play Store is not available on your device.")
            }
            return
        }
    }

    /**
     * Stores today's date in the same dd/MM/yyyy format that showPopup parses, and increments
     * "timesShown".
     */
    fun markPopupShown() {
        //Store the date
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val dateString = format.format(Date())
        // Read and then written back without a lock, so concurrent calls could count a single
        // increment.
        val timesShown = preferences.getInt("timesShown", 0)

        // apply commits asynchronously, but an immediate read from the same preferences instance
        // already sees the new values.
        preferences.edit().putString("lastShownDate", dateString)
            .putInt("timesShown", timesShown+1)
            .apply()

        if(ZennonixUtils.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- The rating popup displays and is marked.")
    }
}
