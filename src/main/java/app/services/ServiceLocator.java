/*
 * Holds the process-wide services: each Lazy field wraps one ServiceFactory index, builds its
 * value on the first getValue and returns that same instance afterwards, and the typed getters
 * cast the value. Loading the class runs no factory; it only captures the default exception
 * handler, creates the EventBus and creates the Lazy wrappers, so services are built on demand in
 * whatever order callers first ask. context must be assigned before that, since every factory
 * except indices 13, 18 and 19 reaches getAppContext. The alias fields and getters hand out the
 * same Lazy objects, so each service exists once whichever name is used.
 */
package app.services;

import android.content.Context;
import android.content.SharedPreferences;

import app.update.UpdatesRepository;

import app.zennonix.network.ZennonixRepository;

import events.EventBus;

import app.zennonix.sync.ApptiscRequestHolder;

import kotlin.jvm.internal.Intrinsics;

import zennonix.core.ZennonixDatabaseHolder;

import app.session.ZennonixConfig;
import app.session.DeviceTrackingManager;

import zennonix.engagement.ClientProvider;

import kotlin.Lazy;

import app.sync2.ActivityLifecycleTracker;
import app.sync2.LifecycleDispatcher;
import app.talronor.CrashExceptionHandler;
import session.SessionTracker;
import store.EventStore;
import zennonix.core.DebugViewSyncErrorHandler;
import zennonix.core.ZennonixStorage;

public abstract class ServiceLocator {
    /**
     * Plain mutable static with no synchronization; assign it once at startup, before any service
     * is requested, since factories read it while building.
     */
    public static Context context;
    /**
     * Captured when this class is initialized, so a handler installed later is not seen; it is
     * null if none was set then. Index 13 passes it to CrashExceptionHandler.
     */
    public static final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * kotlin.LazyKt.lazy uses the synchronized mode, so concurrent first calls still build a value
     * once. Field, factory and built type often disagree: clock is ConfigProvider (19), storage is
     * DeviceTrackingManager (4), networkClient is CrashReporter (0).
     */
    public static final Lazy clock = kotlin.LazyKt.lazy(ServiceFactory.clockFactory);
    public static final Lazy pushService = kotlin.LazyKt.lazy(ServiceFactory.pushFactory);
    public static final Lazy eventConfig = kotlin.LazyKt.lazy(ServiceFactory.appStateFactory);
    public static final Lazy appStorage = kotlin.LazyKt.lazy(ServiceFactory.ownerFactory);
    public static final Lazy appConfig = kotlin.LazyKt.lazy(ServiceFactory.configFactory);
    public static final Lazy appState = kotlin.LazyKt.lazy(ServiceFactory.stateFactory);
    public static final Lazy preferences = kotlin.LazyKt.lazy(ServiceFactory.preferencesFactory);
    public static final Lazy settings = kotlin.LazyKt.lazy(ServiceFactory.contextFactory);
    public static final Lazy userProfile = kotlin.LazyKt.lazy(ServiceFactory.userFactory);
    public static final Lazy storage = kotlin.LazyKt.lazy(ServiceFactory.storageFactory);
    public static final Lazy session = kotlin.LazyKt.lazy(ServiceFactory.sessionFactory);
    public static final Lazy sessionTracker = kotlin.LazyKt.lazy(ServiceFactory.sessionTrackerFactory);
    public static final Lazy networkStack = kotlin.LazyKt.lazy(ServiceFactory.dispatcherFactory);
    public static final Lazy eventSink = kotlin.LazyKt.lazy(ServiceFactory.eventSinkFactory);
    public static final Lazy clientProvider = kotlin.LazyKt.lazy(ServiceFactory.triggerFactory);
    public static final Lazy scheduler = kotlin.LazyKt.lazy(ServiceFactory.schedulerFactory);
    public static final Lazy networkClient = kotlin.LazyKt.lazy(ServiceFactory.apiClientFactory);
    public static final Lazy deliveryService = kotlin.LazyKt.lazy(ServiceFactory.deliveryFactory);
    public static final Lazy cache = kotlin.LazyKt.lazy(ServiceFactory.cacheFactory);
    /**
     * Created eagerly with the class, not lazily; index 10 hands this same instance to
     * UpdatesRepository.
     */
    public static final EventBus eventBus = new EventBus();
    public static final Lazy screenTracker = kotlin.LazyKt.lazy(ServiceFactory.screenFactory);
    public static final Lazy repository = kotlin.LazyKt.lazy(ServiceFactory.repositoryFactory);
    public static final Lazy lifecycle = kotlin.LazyKt.lazy(ServiceFactory.lifecycleFactory);
    public static final Lazy keyStore = kotlin.LazyKt.lazy(ServiceFactory.keyFactory);
    public static final Lazy managerHub = kotlin.LazyKt.lazy(ServiceFactory.managerFactory);
    public static final Lazy crashReporter = kotlin.LazyKt.lazy(ServiceFactory.crashHandlerFactory);
    /**
     * analytics is the last field the aliases below copy; static fields initialize in textual
     * order, so an alias moved above its source would hold null.
     */
    public static final Lazy analytics = kotlin.LazyKt.lazy(ServiceFactory.errorHandlerFactory);
    /** The engagement manager (EngagementSyncManager), the same holder as clientProvider. */
    public static final Lazy<ClientProvider> engagementManager = clientProvider;
    /** The sync of all stored stats (EventStore, index 23). */
    public static final Lazy<EventStore> syncManager = repository;
    /** The SDK's storage settings (ZennonixStorage, index 22); they drop the rows of an old data center. */
    public static final Lazy<ZennonixStorage> resetZennonix = settings;
    /** The crash handler (index 13), whose callbacks run when the app crashes. */
    public static final Lazy<CrashExceptionHandler> listenerRegistry = crashReporter;
    /** The callback that keeps the unsent engagements when the app crashes (index 16). */
    public static final Lazy<DebugViewSyncErrorHandler> moduleListener = analytics;
    /** The activity callbacks that feed the lifecycle dispatcher (index 8). */
    public static final Lazy<ActivityLifecycleTracker> lifecycleTracker =
            kotlin.LazyKt.lazy(() -> new ActivityLifecycleTracker((LifecycleDispatcher) lifecycle.getValue()));
    /** The session manager, which tracks each session as an engagement. */
    public static final Lazy<SessionTracker> sessionManager =
            kotlin.LazyKt.lazy(() -> new SessionTracker((ClientProvider) clientProvider.getValue()));

    /**
     * The first call builds SessionTracker and, through clientProvider, the engagement manager
     * (index 5) if it does not exist yet.
     */
    public static SessionTracker getSessionManager() {
        return sessionManager.getValue();
    }

    /** The user manager (ApptiscRequestHolder, index 14). */
    public static ApptiscRequestHolder getUserManager() {
        return getNetworkStack();
    }

    /** The getupdates fetch (UpdatesRepository, index 10), which also brings the modules' configs. */
    public static UpdatesRepository getConfigManager() {
        return getScreenTracker();
    }

    public static Context getAppContext() {
        // Reads the static once into a local so the null check and the return see the same value.
        Context context = ServiceLocator.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            // Only reached if throwUninitializedPropertyAccessException returns. It guarantees the
            // method never returns null.
            throw null;
        }
        return context;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /** Fails early when the SDK is used before AgentApplication set the context. */
    public static void ensureInitialized() {
        getAppContext();
    }

    /**
     * getTrackingStateManager and trackingSettings both return the storage Lazy's
     * DeviceTrackingManager, the same instance as getStorage.
     */
    public static DeviceTrackingManager getTrackingStateManager() {
        return getStorage();
    }

    /** The device's consent setting (DeviceTrackingManager). */
    public static DeviceTrackingManager trackingSettings() {
        return getStorage();
    }

    public static ZennonixRepository getEventSink() {
        // Each typed getter forces its Lazy and casts; the cast fails with ClassCastException if
        // the Lazy is bound to a factory index that builds another type.
        return (ZennonixRepository) eventSink.getValue();
    }

    public static ZennonixDatabaseHolder getAppConfig() {
        return (ZennonixDatabaseHolder) appConfig.getValue();
    }

    public static ZennonixConfig getSession() {
        return (ZennonixConfig) session.getValue();
    }

    public static DeviceTrackingManager getStorage() {
        return (DeviceTrackingManager) storage.getValue();
    }

    public static UpdatesRepository getScreenTracker() {
        return (UpdatesRepository) screenTracker.getValue();
    }

    public static ApptiscRequestHolder getNetworkStack() {
        return (ApptiscRequestHolder) networkStack.getValue();
    }

    public static SharedPreferences getPreferences() {
        // Returns the MODE_PRIVATE "zennonix-core" preferences built by index 15; the first call
        // also requires the context.
        return (SharedPreferences) preferences.getValue();
    }
}
