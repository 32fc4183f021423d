/*
 * Turns activity creation, resume and pause into work on a shared LifecycleDispatcher. Creation
 * attaches fragment callbacks. Pause sets the paused flag, launches a sync, sends activity event 2
 * and drops the current activity. Resume records the activity and, when firstResume was clear,
 * starts a worker sync, stores session data, sends session event 1 and may start a debug view job,
 * then sends activity event 1. The other callbacks only check their arguments.
 */
package app.sync2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.update.SuspendTaskLambda;

import zennonix.core.ZennonixFeature;
import zennonix.core.ZennonixRuntime;
import zennonix.core.DebugViewImpl;

import zennonix.util.ZennonixUtils;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import fragments.AppticsFragmentCallbacks;


import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.concurrent.CopyOnWriteArrayList;


public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final LifecycleDispatcher dispatcher;

    /** Registers these callbacks with the application, once however often it is called. */
    public final void registerActivityCallbacks() {
        Application application = (Application) app.services.ServiceLocator.getAppContext();
        // Unregistering first leaves one registration after repeat calls, not two; the app context
        // must be an Application or the cast throws.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public ActivityLifecycleTracker(LifecycleDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        LifecycleDispatcher dispatcher = this.dispatcher;
        try {
            // Activities that are not AppCompatActivity throw here and land in the catch, so they
            // get no fragment callbacks.
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
            AppticsFragmentCallbacks cb = new AppticsFragmentCallbacks(dispatcher);
            // Adds the callbacks to the fragment manager's lifecycle callback list
            supportFragmentManager.registerFragmentLifecycleCallbacks(cb, true);
        } catch (Exception exception) {
            LinkedHashSet linkedHashSet = ZennonixFeature.registeredFeatures;

            // Failures are dropped silently unless debug logging is on.
            boolean isDebugEnabled = ZennonixUtils.isDebugEnabled();
            if (isDebugEnabled) {
                Log.e("Zennonix Debug", "ZennonixLifeCycleDispatcher", exception);
                return;
            }
        }
    }

    /**
     * Only the null check runs here; the same holds for the save-state, start and stop callbacks.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LifecycleDispatcher dispatcher = this.dispatcher;

        // Marked paused before the sync is launched; Dispatchers.Main posts the start, so the
        // coroutine body runs after this callback has sent event 2 and cleared currentActivity.
        dispatcher.paused = true;
        CoroutineScope createScope = CoroutineScopeKt.CoroutineScope(dispatcher.mainDispatcher);
        BuildersKt.launch(createScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCoroutine(dispatcher, null, 0));

        LifecycleDispatcher.dispatchActivityEvent(2, activity);
        dispatcher.currentActivity = null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        LifecycleDispatcher dispatcher = this.dispatcher;
        // Held weakly so this reference does not keep a finished activity in memory.
        dispatcher.currentActivity = new WeakReference<>(activity);
        dispatcher.paused = false;
        // Read before being set: on app start it is false, so the block runs and sets it; a second
        // activity resuming then finds true and goes straight to event 1.
        boolean firstResume = dispatcher.firstResume;
        dispatcher.firstResume = true;

        // Session start work runs only on the first resume
        if (!firstResume) {
            CoroutineScope createScope = CoroutineScopeKt.CoroutineScope(dispatcher.workerDispatcher);
            // SyncCoroutine mode 1 on the worker dispatcher, where the pause uses mode 0 on the
            // main one.
            BuildersKt.launch(createScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncCoroutine(dispatcher, null, 1));

            LinkedHashSet set = ZennonixFeature.registeredFeatures;
            CoroutineDispatcher runtimeDispatcher = ZennonixRuntime.dispatcher;

            ZennonixFeature.lastSyncTimestamp = System.currentTimeMillis();
            int activeCount = ZennonixRuntime.getActiveCount(activity);
            ZennonixFeature.activeCount = activeCount;
            dispatcher.sessionActive = true;
            boolean enabled = ZennonixRuntime.isDebugViewEnabled(activity);
            // ZennonixFeature.initialized holds the debug view flag and is tested just below.
            ZennonixFeature.initialized = enabled;
            // Sent only after the timestamp, active count, sessionActive and debug flag are set.
            LifecycleDispatcher.dispatchEvent(1);

            DebugViewImpl debugViewImpl = dispatcher.debugView;

            if (!ZennonixFeature.initialized) {
                boolean isDebugEnabled = ZennonixUtils.isDebugEnabled();
                if (isDebugEnabled) {
                    Log.d("Zennonix Debug", "Zennonix DebugView not enabled.", null);
                }
            } else {
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();

                CoroutineScope createScope1 = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
                // The debug view task runs on Dispatchers.IO, and its Job is kept on the
                // DebugViewImpl, replacing any earlier one there.
                Job job = BuildersKt.launch(createScope1, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SuspendTaskLambda(debugViewImpl, null, 7));

                debugViewImpl.syncJob = job;
            }
        }

        // Every resume reaches activity listeners, after any session work has been started.
        LifecycleDispatcher.dispatchActivityEvent(1, activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "p0");
        Intrinsics.checkNotNullParameter(bundle, "p1");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "p0");
    }
}
