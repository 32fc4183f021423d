package app.analytics;

import app.services.ServiceFactory;

import kotlin.Lazy;

public abstract class AnalyticsLazyModules {
    /** Custom event names the screens track, as "name-group" (ZennonixTrackUtil.trackEvent). */
    public static final String appOpenEvent = "appOpen-launch";
    public static final String oauthInitiated = "oauthInitiated-signin";
    public static final String fragmentTempList = "tempList-screens";
    public static final String whosWorkingListFragment = "whosWorkingList-screens";

    /**
     * Each field wraps a ServiceFactory with its own index, 3 through 8; kotlin.LazyKt.lazy is applied to
     * each.
     */
    public static final Lazy lazyInstance1 = kotlin.LazyKt.lazy(new ServiceFactory(0, 3));
    public static final Lazy lazyInstance2 = kotlin.LazyKt.lazy(new ServiceFactory(0, 4));
    public static final Lazy lazyInstance3 = kotlin.LazyKt.lazy(new ServiceFactory(0, 5));
    public static final Lazy lazyInstance4 = kotlin.LazyKt.lazy(new ServiceFactory(0, 6));
    public static final Lazy lazyInstance5 = kotlin.LazyKt.lazy(new ServiceFactory(0, 7));
    public static final Lazy lazyInstance6 = kotlin.LazyKt.lazy(new ServiceFactory(0, 8));
}
