/*
 * Bundles the collaborators, coroutine dispatchers and mutable session flags that
 * ActivityLifecycleTracker reads and writes during resume and pause. Each static method checks the
 * event code with EventTypeChecks, then calls every listener of one list in order on the calling
 * thread: activity events go to pendingErrors, fragment events to pendingLogs and session events
 * to sessionEvents. A listener that throws stops delivery to the listeners after it.
 */
package app.sync2;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.update.UpdatesRepository;

import zennonix.core.ZennonixFeature;
import zennonix.core.DebugViewImpl;

import zennonix.engagement.ClientProvider;

import kotlinx.coroutines.Dispatchers;


import checks.EventTypeChecks;



import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;

import store.EventStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Holds lifecycle state shared with ActivityLifecycleTracker and fans events out to the listener
 * lists kept in ZennonixFeature.
 */
public final class LifecycleDispatcher {
    /**
     * Set to the resumed activity and cleared to null on pause; null before any resume.
     */
    public WeakReference currentActivity;
    public final Context context;
    public final ClientProvider engagementManager;
    /**
     * Set on the first resume and cleared by the pause's sync when the app went to the background,
     * so session start work runs once each time the app comes to the foreground.
     */
    public boolean firstResume;
    public final DebugViewImpl debugView;
    /**
     * Dispatchers.Main, used for the sync launched on each pause.
     */
    public final CoroutineDispatcher mainDispatcher;
    public final UpdatesRepository moduleUpdates;
    /**
     * Turned true on the first resume.
     */
    public boolean sessionActive;
    public final EventStore syncManager;
    /**
     * Dispatchers.IO, used for the sync launched on the first resume.
     */
    public final CoroutineDispatcher workerDispatcher;
    /**
     * Starts true in the constructor, turns false on each resume and true again on each pause.
     */
    public boolean paused;

    public LifecycleDispatcher(Context context, ClientProvider zennonixEngagementManager, UpdatesRepository zennonixModuleUpdates, EventStore syncManager, DebugViewImpl debugViewImpl) {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        CoroutineDispatcher workerDispatcher = Dispatchers.getIO();
        CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        Intrinsics.checkNotNullParameter(zennonixEngagementManager, "zennonixEngagementManager");
        Intrinsics.checkNotNullParameter(zennonixModuleUpdates, "zennonixModuleUpdates");
        Intrinsics.checkNotNullParameter(syncManager, "syncManager");
        Intrinsics.checkNotNullParameter(debugViewImpl, "debugViewImpl");
        // These two checks test dispatchers fetched just above, not arguments; context is the one
        // argument left unchecked and may be null.
        Intrinsics.checkNotNullParameter(workerDispatcher, "workerDispatcher");
        Intrinsics.checkNotNullParameter(mainDispatcher, "mainDispatcher");
        this.context = context;
        this.engagementManager = zennonixEngagementManager;
        this.moduleUpdates = zennonixModuleUpdates;
        this.syncManager = syncManager;
        this.debugView = debugViewImpl;
        this.workerDispatcher = workerDispatcher;
        this.mainDispatcher = mainDispatcher;
        this.paused = true;
    }

    /**
     * The tracker sends event 1 here on each resume and event 2 on each pause.
     */
    public static void dispatchActivityEvent(int event, Activity activity) {
        EventTypeChecks.validate(event, "event");
        Intrinsics.checkNotNullParameter(activity, "activity");

        for (ActivityEventListener activityEventListener : (ArrayList<ActivityEventListener>) ZennonixFeature.pendingErrors) {
            activityEventListener.onActivityEvent(event, activity);
        }
    }

    /**
     * Session-wide events go to ZennonixFeature.sessionEvents. Event 1 is sent only on the first
     * resume.
     */
    public static void dispatchEvent(int event) {
        EventTypeChecks.validate(event, "event");

        for (SessionEventListener sessionEventListener : (ArrayList<SessionEventListener>) ZennonixFeature.sessionEvents) {
            sessionEventListener.onSessionEvent(event);
        }
    }

    public static void dispatchFragmentEvent(Fragment fragment, int event) {
        EventTypeChecks.validate(event, "event");
        Intrinsics.checkNotNullParameter(fragment, "fragment");

        for (FragmentEventListener fragmentEventListener : (ArrayList<FragmentEventListener>) ZennonixFeature.pendingLogs) {
            fragmentEventListener.onFragmentEvent(fragment, event);
        }
    }
}
