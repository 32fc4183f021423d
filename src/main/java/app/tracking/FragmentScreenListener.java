/*
 * Feeds fragment events into ScreenTracker. Ordinal 0 creates a screen keyed by its start time in
 * foregroundScreens, marks it current, and records that time under the fragment's canonical class
 * name in fragmentStartTimes. Ordinal 1 looks up that time and ends the screen by it. The tracker
 * keys fragment screens by time, not by name, and this listener's map links the two.
 */
package app.tracking;

import androidx.fragment.app.Fragment;

import app.screen.ScreenTracker;

import com.zoho.zennonix.analytics.AnalyticsModuleImpl;

import app.sync2.FragmentEventListener;

import app.analytics.AnalyticsConstants;

import zennonix.core.ZennonixRuntime;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;

import ordinals.EventOrdinals;

import java.util.HashMap;

import checks.EventTypeChecks;

public final class FragmentScreenListener implements FragmentEventListener {
    public final ScreenTracker screenTracker;
    /**
     * Maps a canonical class name to its latest start time. An entry is overwritten on each start
     * and not removed on end, so an end for a class always uses that class's most recent start.
     */
    public final java.util.HashMap fragmentStartTimes;

    public FragmentScreenListener(ScreenTracker screenTracker) {
        Intrinsics.checkNotNullParameter(screenTracker, "screenTracker");
        this.screenTracker = screenTracker;
        this.fragmentStartTimes = new HashMap();
    }

    @Override
    public final void onFragmentEvent(Fragment fragment, int event) {
        String name;
        Long startTime;
        EventTypeChecks.checkNotNull(event, "event");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        int event2 = EventOrdinals.ordinal(event);
        ScreenTracker tracker = this.screenTracker;
        HashMap startTimes = this.fragmentStartTimes;
        // ordinal 0 starts tracking the fragment, ordinal 1 ends it by its start time
        if (event2 != 0) {
            // An end with no recorded start, or for a class with no canonical name, is ignored.
            if (event2 == 1 && (name = fragment.getClass().getCanonicalName()) != null && (startTime = (Long) startTimes.get(name)) != null) {
                tracker.endScreenById(startTime);
                return;
            }
            return;
        }
        String name2 = fragment.getClass().getCanonicalName();
        if (name2 != null) {
            tracker.getClass();
            AnalyticsModuleImpl analyticsModule = AnalyticsConstants.analyticsModule;
            CoroutineDispatcher dispatcher = ZennonixRuntime.dispatcher;
            long currentTime = System.currentTimeMillis();
            // The same millisecond value becomes both the tracker key and the stored start time,
            // which is what lets endScreenById find the entry later.
            Long valueOf = currentTime;
            tracker.foregroundScreens.put(valueOf, ScreenTracker.createScreen(name2, currentTime));
            tracker.currentScreen = name2;
            startTimes.put(name2, currentTime);
        }
    }
}
