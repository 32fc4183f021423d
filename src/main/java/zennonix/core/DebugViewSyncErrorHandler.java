package zennonix.core;

import android.util.Log;

import bd.e1_2;
import app.talronor.CrashHandlerCallback;
import talronor.CrashReportTask;
import zennonix.engagement.ClientProvider;
import zennonix.engagement.EngagementSyncManager;
import helpers.AppticsUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import lifecycle.LifeCycleDispatcher;

import java.util.LinkedHashSet;

public final class DebugViewSyncErrorHandler implements CrashHandlerCallback {
	public final ClientProvider engagementManager;
	public final LifeCycleDispatcher lifeCycleDispatcher;
	public final DebugViewImpl debugView;

	public DebugViewSyncErrorHandler(ClientProvider engagementManager, LifeCycleDispatcher lifeCycleDispatcher, DebugViewImpl debugViewImpl) {
		this.engagementManager = engagementManager;
		this.lifeCycleDispatcher = lifeCycleDispatcher;
		this.debugView = debugViewImpl;
	}

	@Override
	public final Object handle(Throwable e, CrashReportTask crashReportTask) {
		LifeCycleDispatcher.dispatch(2);
		DebugViewImpl debugViewImpl = this.debugView;
		LinkedHashSet linkedHashSet = ZennonixFeature.registeredFeatures;
		if (AppticsUtils.isDebugMode()) {
			Log.d("Zennonix Debug", "Zennonix DebugView Sync cancelled", null);
		}
		e1_2 syncJob = debugViewImpl.syncJob;
		if (syncJob != null) {
			syncJob.c(null);
		}
		debugViewImpl.syncJob = null;
		Object localPost = ((EngagementSyncManager) this.engagementManager).syncEngagements(crashReportTask);
		return localPost == CoroutineSingletons.COROUTINE_SUSPENDED ? localPost : Unit.INSTANCE;
	}
}
