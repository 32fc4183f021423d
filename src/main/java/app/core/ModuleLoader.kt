package app.core

import android.util.Log
import app.services.ServiceLocator
import zennonix.core.ZennonixFeature

/**
 * Registers the SDK's modules. A module is a Kotlin object extending ZennonixFeature; it is found
 * by its class name, so a module that is not part of the app is skipped.
 */
object ModuleLoader {
    @JvmStatic
    var initialized: Boolean = false

    @JvmStatic
    fun load(className: String) {
        try {
            // A Kotlin object keeps its one instance in the static INSTANCE field, so it is read
            // with a null receiver.
            val module = Class.forName(className).getField("INSTANCE").get(null)
            // A module is registered once, with the listeners LifecycleDispatcher hands the app's
            // activity, session and fragment events to.
            // The activity callbacks go to the application with the modules, before the first
            // activity starts; the core setup, which runs later, registers them again.
            if (module is ZennonixFeature) ServiceLocator.lifecycleTracker.value.registerActivityCallbacks()
            // add returns false for a module already registered, so its handlers go into the lists
            // only once.
            if (module is ZennonixFeature && ZennonixFeature.registeredFeatures.add(module)) {
                module.eventSender?.let { (ZennonixFeature.pendingErrors as ArrayList<Any>).add(it) }
                module.sessionHandler?.let { (ZennonixFeature.sessionEvents as ArrayList<Any>).add(it) }
                module.engagementHandler?.let { (ZennonixFeature.pendingLogs as ArrayList<Any>).add(it) }
            }
        } catch (e: ClassNotFoundException) {
            Log.d("Zennonix Debug", "Module $className is not part of this app.")
        }
    }
}
