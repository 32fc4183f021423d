/*
 * A crash callback that stops a running debug-view sync and then flushes engagement data. It
 * cancels the job stored in the shared DebugViewImpl and clears it. It then hands its continuation
 * to flushEngagementData.
 */
package zennonix.core;

import android.util.Log;

import kotlinx.coroutines.Job;
import app.talronor.CrashHandlerCallback;
import app.talronor.CrashReportTask;
import zennonix.engagement.ClientProvider;
import zennonix.engagement.EngagementSyncManager;
import zennonix.util.ZennonixUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.sync2.LifecycleDispatcher;

import java.util.LinkedHashSet;

public final class DebugViewSyncErrorHandler implements CrashHandlerCallback {
	public final ClientProvider engagementManager;
	public final LifecycleDispatcher lifeCycleDispatcher;
	public final DebugViewImpl debugView;

	public DebugViewSyncErrorHandler(ClientProvider engagementManager, LifecycleDispatcher lifeCycleDispatcher, DebugViewImpl debugViewImpl) {
		this.engagementManager = engagementManager;
		this.lifeCycleDispatcher = lifeCycleDispatcher;
		this.debugView = debugViewImpl;
	}

	@Override
	public final Object handle(Throwable e, kotlin.coroutines.Continuation<? super kotlin.Unit> crashReportTask) {
		LifecycleDispatcher.dispatchEvent(2);
		DebugViewImpl debugViewImpl = this.debugView;
		LinkedHashSet linkedHashSet = ZennonixFeature.registeredFeatures;
		if (ZennonixUtils.isDebugEnabled()) {
			Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null);
		}
		Job syncJob = debugViewImpl.syncJob;
		if (syncJob != null) {
			syncJob.cancel(null);
		}
		// The field is cleared even when no job was set, so any later reader sees no sync running
		// after a crash.
		debugViewImpl.syncJob = null;
		Object localPost = this.engagementManager.flushEngagementData(crashReportTask);
		// When the flush suspends, its marker is passed up so the caller waits for the resumed
		// result; otherwise the work is finished and Unit is returned.
		return localPost == CoroutineSingletons.COROUTINE_SUSPENDED ? localPost : Unit.INSTANCE;
	}
}
