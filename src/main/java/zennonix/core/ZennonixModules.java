package zennonix.core;

import java.util.LinkedHashSet;

/** The SDK's loaded modules, the same set as ZennonixFeature.registeredFeatures. */
public final class ZennonixModules {
    /**
     * This is the same set object, not a copy, so a change made through either name shows in both.
     */
    public static final LinkedHashSet modules = ZennonixFeature.registeredFeatures;

    private ZennonixModules() {
    }
}
