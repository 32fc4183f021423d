package com.zoho.zennonix.feedback

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import app.feedback.DeviceMetaInfo
import app.feedback.FeedbackHostContext
import app.feedback.SensorUnregisterListener
import app.feedback.ShakeSensorListener
import app.feedback.ShakeSensorRegistrar
import app.feedback3.AnalyticsTracker
import app.feedback3.FeedbackRepository
import app.services.ServiceLocator
import app.sync2.ActivityEventListener
import com.zoho.workerlyagent.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableSharedFlow
import zennonix.core.Feature
import zennonix.core.ZennonixFeature
import zennonix.core.ZennonixRuntime

/**
 * The feedback module (module 2) that AgentApplication loads by name: it follows the activities
 * for the shake listener and the bug report's screenshot, and holds the feedback repository and
 * the row id of the feedback that waits for an offline retry.
 */
object ZennonixFeedbackModuleImpl : ZennonixFeature(), FeedbackHostContext {
    /**
     * SendFeedbackWorker reads the row id under this key, so both sides must use this constant.
     */
    const val ROW_ID_KEY = "feedbackRowId"

    /** The row the last immediate send stored. */
    @JvmStatic
    var feedbackRowId = -1

    /** The stored feedback that the retry notification sends or deletes; -1 when none waits. */
    @JvmStatic
    var localFeedbackID = -1

    /** Small icon of the feedback notifications. */
    @JvmStatic
    val logo: Int = R.mipmap.ic_launcher

    /**
     * The activity is held weakly so that this singleton does not keep a finished activity alive.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * The listener is built on the first activity event, when the context comes from
     * ServiceLocator.
     */
    private val shakeListener by lazy {
        SensorUnregisterListener(ShakeSensorRegistrar(getContext(), ShakeSensorListener()))
    }

    @JvmStatic
    val module: ZennonixFeedbackModuleImpl
        get() = this

    /**
     * The repository is created on first use, with the context from ServiceLocator.
     */
    private val repository: FeedbackRepository by lazy { FeedbackRepository(getContext()) }

    @JvmStatic
    fun getFeedbackRepository(): FeedbackRepository = repository

    override fun getFeature(): Feature = Feature.IN_APP_FEEDBACK

    /** Event 1 is a resume, 2 a pause; the shake listener follows them. */
    override fun getEventSender(): ActivityEventListener = ActivityEventListener { event, activity ->
        currentActivity = if (event == 1) WeakReference(activity) else currentActivity
        // The current activity changes only on a resume. After a pause, getCurrentActivity still
        // returns the last resumed activity while the weak reference holds.
        shakeListener.onActivityEvent(event, activity)
    }

    override fun getSessionHandler(): Nothing? = null

    override fun getEngagementHandler(): Nothing? = null

    /** The module's event stream: SuspendTaskLambda (kind 4) hands it to the feedback view model. */
    val events = MutableSharedFlow<Any?>()

    /** The module itself, as SuspendTaskLambda reads its events. */
    @JvmStatic
    fun o(): ZennonixFeedbackModuleImpl = this

    /** ModuleInitJob variant 0: follows the module's event stream until its scope ends. */
    suspend fun collectEvents() {
        // Collecting a shared flow never completes, so this suspends until the caller's scope is
        // cancelled.
        events.collect { }
    }

    override fun release() {
    }

    override fun getAnalyticsTracker(): AnalyticsTracker? = null

    override fun getContext(): Context = ServiceLocator.getContext()

    override fun getCurrentActivity(): Activity? = currentActivity?.get()

    override fun getDeviceInfo(): DeviceMetaInfo {
        val context = getContext()
        // Landscape is 2; everything else is 1, including an undefined orientation.
        val orientation = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1
        val battery = ZennonixRuntime.getBatteryLevel(context)
        val network = if (ZennonixRuntime.isNetworkAvailable(context)) 1 else 0
        // maxMemory is this process's heap limit in bytes, sent as a string.
        val ram = Runtime.getRuntime().maxMemory().toString()
        return DeviceMetaInfo(orientation, network, battery, "", ram, System.currentTimeMillis())
    }
}
