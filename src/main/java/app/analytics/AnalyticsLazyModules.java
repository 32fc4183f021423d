package app.analytics;

import com.zoho.workerlyagent.ui.main.LazySupplier;

import u9.l_2;

public abstract class AnalyticsLazyModules {
    /** Custom event names the screens track, as "name-group" (ZennonixTrackUtil.trackEvent). */
    public static final String appOpenEvent = "appOpen-launch";
    public static final String oauthInitiated = "oauthInitiated-signin";
    public static final String fragmentTempList = "tempList-screens";
    public static final String whosWorkingListFragment = "whosWorkingList-screens";

    /**
     * Each field wraps a LazySupplier with its own index, 3 through 8; e5.a_2.E is applied to
     * each.
     */
    public static final l_2 lazyInstance1 = e5.a_2.E(new LazySupplier(3));
    public static final l_2 lazyInstance2 = e5.a_2.E(new LazySupplier(4));
    public static final l_2 lazyInstance3 = e5.a_2.E(new LazySupplier(5));
    public static final l_2 lazyInstance4 = e5.a_2.E(new LazySupplier(6));
    public static final l_2 lazyInstance5 = e5.a_2.E(new LazySupplier(7));
    public static final l_2 lazyInstance6 = e5.a_2.E(new LazySupplier(8));
}
