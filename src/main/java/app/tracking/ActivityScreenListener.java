/*
 * Feeds activity events into ScreenTracker, keyed by the activity's canonical class name. Ordinal
 * 0 records a new screen, stamped with the current time, in stringBasedForegroundScreens and makes
 * it currentScreen. Ordinal 1 ends the screen with that name. Activities with no canonical name,
 * such as anonymous or local classes, are ignored for both events.
 */
package app.tracking;

import android.app.Activity;

import app.screen.ScreenTracker;

import com.zoho.zennonix.analytics.AnalyticsModuleImpl;

import app.sync2.ActivityEventListener;

import app.analytics.AnalyticsConstants;

import zennonix.core.ZennonixRuntime;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;

import ordinals.EventOrdinals;

import checks.EventTypeChecks;

public final class ActivityScreenListener implements ActivityEventListener {
    public final ScreenTracker screenTracker;

    public ActivityScreenListener(ScreenTracker screenTracker) {
        Intrinsics.checkNotNullParameter(screenTracker, "screenTracker");
        this.screenTracker = screenTracker;
    }

    @Override
    public final void onActivityEvent(int event, Activity activity) {
        String name;
        EventTypeChecks.checkNotNull(event, "event");
        Intrinsics.checkNotNullParameter(activity, "activity");
        int event2 = EventOrdinals.ordinal(event);
        ScreenTracker tracker = this.screenTracker;
        // ordinal 0 starts tracking the screen, ordinal 1 ends it
        if (event2 != 0) {
            // Ending is by class name only, so it needs no state kept in this listener.
            if (event2 == 1 && (name = activity.getClass().getCanonicalName()) != null) {
                tracker.endScreenByName(name);
                return;
            }
            return;
        }
        String name2 = activity.getClass().getCanonicalName();
        if (name2 != null) {
            tracker.getClass();
            AnalyticsModuleImpl analyticsModule = AnalyticsConstants.analyticsModule;
            CoroutineDispatcher dispatcher = ZennonixRuntime.dispatcher;
            // Wall-clock ms at the moment of the event becomes the screen's start time.
            long time = System.currentTimeMillis();
            tracker.stringBasedForegroundScreens.put(name2, ScreenTracker.createScreen(name2, time));
            tracker.currentScreen = name2;
        }
    }
}
