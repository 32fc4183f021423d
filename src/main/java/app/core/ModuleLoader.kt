package app.core

import android.util.Log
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
            val module = Class.forName(className).getField("INSTANCE").get(null)
            if (module is ZennonixFeature) {
                ZennonixFeature.registeredFeatures.add(module)
            }
        } catch (e: ClassNotFoundException) {
            Log.d("Zennonix Debug", "Module $className is not part of this app.")
        }
    }
}
