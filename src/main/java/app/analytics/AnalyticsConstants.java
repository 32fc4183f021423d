/*
 * Exposes the shared AnalyticsModuleImpl instance and two flags, isDebug and isEnabled, both set
 * true once when the class loads.
 */
package app.analytics;

import com.zoho.zennonix.analytics.AnalyticsModuleImpl;

public abstract class AnalyticsConstants {
    public static final AnalyticsModuleImpl analyticsModule = AnalyticsModuleImpl.INSTANCE;
    public static final boolean isDebug;
    public static final boolean isEnabled;

    static {
        isDebug = true;
        isEnabled = true;
    }
}
