/*
 * Runs one start-up or lookup action picked by the integer variant given at construction, shaped
 * as a suspend (CoroutineScope) -> Unit so it can be passed straight to a coroutine launcher.
 * invoke ignores the scope and discards run's result, so the values returned by the lookup
 * variants reach only callers of run. Variant 5 performs the one-time core setup and releases
 * every registered feature, and the other variants each make a single manager or module call.
 */
package app.feedback

import android.util.Log
import zennonix.core.ZennonixFeature
import zennonix.util.ZennonixUtils as AppticsUtils
import zennonix.util.ZennonixUtils
import app.services.ServiceLocator
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ModuleInitJob(private val variant: Int) : suspend (CoroutineScope) -> Unit {

    /** The form launch(block = ...) callers use: (arity, completion, variant). */
    constructor(arity: Int, completion: Continuation<*>?, variant: Int) : this(variant)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    /**
     * Returns Unit for variants 0 to 5 and 8. Variant 6 returns the current userId, or null with
     * no user. Variant 7 returns a (userId, orgId) pair, or null. Variant 9 returns whatever
     * fetchConfig returns. Any variant outside 0 to 9 returns the result of observeConfigUpdates.
     */
    suspend fun run(): Any? {
        return when (variant) {
            0 -> {
                ZennonixFeedbackModuleImpl.collectEvents()
                Unit
            }
            1 -> {
                if (ZennonixUtils.isDebugEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixRatings: Listening for Ratings configs.", null)
                }
                ZennonixInAppRatings.listenForRatingsConfigs()
                Unit
            }
            2 -> {
                ServiceLocator.engagementManager.value.flushEngagementData()
                Unit
            }
            3 -> {
                ServiceLocator.syncManager.value.syncIfNeeded()
                Unit
            }
            4 -> {
                ServiceLocator.getTrackingStateManager().syncDirtyStatus()
                Unit
            }
            5 -> {
                ServiceLocator.resetZennonix.value.resetIfDCSwitched()
                // toList iterates a copy, so changes to registeredFeatures during release don't
                // affect this loop. With no registered features the setup never runs and started
                // stays false. Nothing here resets the flag, so later variant-5 runs only release
                // modules. A module that isn't a ZennonixFeature makes the cast throw
                // ClassCastException.
                for (module in ZennonixFeature.registeredFeatures.toList()) {
                    // The shared core setup runs once, for the first module only.
                    if (!ZennonixFeature.started.getAndSet(true)) {
                        ServiceLocator.getSessionManager().start()
                        ServiceLocator.getUserManager().initialize()
                        ServiceLocator.listenerRegistry.value.addListener(ServiceLocator.moduleListener.value)
                        ServiceLocator.lifecycleTracker.value.registerActivityCallbacks()
                        ServiceLocator.getAppContext()
                        ZennonixFeature.minVersionCode =
                            AppticsUtils.getManifestConfig().getTrackingMode().toInt()
                        ServiceLocator.getAppContext()
                        ZennonixFeature.maxVersionCode =
                            AppticsUtils.getManifestConfig().getAnonymityMode().toInt()
                        val trackingStateManager = ServiceLocator.getTrackingStateManager()
                        // Derive the initial tracking state from the configured defaults.
                        if (trackingStateManager.getTrackingStatus() == -2) {
                            trackingStateManager.setTrackingStatus(
                                if (ZennonixFeature.minVersionCode == 1) {
                                    if (ZennonixFeature.maxVersionCode == 0) 1 else 4
                                } else {
                                    -1
                                }
                            )
                        }
                    }
                    (module as ZennonixFeature).release()
                }
                Unit
            }
            6 -> ServiceLocator.getUserManager().getCurrentUser()?.userId
            7 -> ServiceLocator.getUserManager().getCurrentUser()?.let { user ->
                Pair(user.userId, user.orgId)
            }
            8 -> {
                // With no current user nothing is populated; otherwise the user's rowId is passed
                // with false.
                val user = ServiceLocator.getUserManager().getCurrentUser()
                if (user != null) {
                    ServiceLocator.getUserManager().populateUserRowId(user.rowId, false)
                }
                Unit
            }
            9 -> {
                val module = RemoteConfigModuleImpl.getModule()
                ServiceLocator.getConfigManager().fetchConfig(module)
            }
            else -> RemoteConfigModuleImpl.observeConfigUpdates()
        }
    }
}
