/*
 * Builds one service object per invoke call, choosing which by the index fixed at construction;
 * the static block creates one shared instance for each index from 0 to 25, and 25 falls to the
 * default branch. ServiceLocator wraps each instance in a Lazy, so a branch normally runs once, on
 * the first getValue, and each branch fetches its dependencies back through ServiceLocator, which
 * may build those first. The first request for one service can therefore construct a whole chain
 * of others. Every branch except 13, 18 and 19 reaches getAppContext directly or through a
 * dependency, so the context must be set before first use.
 */
package app.services;

import android.content.Context;
import android.content.SharedPreferences;

import push.PushService;

import app.update.UpdatesRepository;

import app.zennonix.network.ZennonixRepository;
import app.zennonix.network.EventConfig;

import events.EventBus;

import data.DataStore;

import store.EventStore;

import app.zennonix.sync.ApptiscRequestHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashSet;

import zennonix.core.AppStorage;
import zennonix.core.ZennonixDatabaseHolder;
import zennonix.core.ZennonixFeature;
import zennonix.core.ZennonixRuntime;
import zennonix.core.ZennonixStorage;
import zennonix.core.DebugViewImpl;
import zennonix.core.DebugViewSyncErrorHandler;

import app.session.ZennonixConfig;
import app.session.DeviceTrackingManager;

import kotlin.Lazy;

import zennonix.engagement.ClientProvider;
import zennonix.engagement.EngagementSyncManager;

import app.talronor.CrashExceptionHandler;
import crash.CrashReporter;
import app.talronor.CrashTracker;

import provider.ConfigProvider;

import app.feedback3.FeedbackManager;

import zennonix.token.ConfigFetcher;
import zennonix.token.TokenManager;
import token.TokenStore;

import app.push.PushStatsManager;

import app.sync2.LifecycleDispatcher;

/**
 * Lazily invoked factory that creates the service selected by {@link #analyticsFactory}.
 */
public final class ServiceFactory extends Lambda implements Function0 {
    /**
     * These statics are created once, in the static block, and ServiceLocator wraps each in a
     * Lazy; apart from the index they hold no state, so one instance per index is enough.
     */
    public static final ServiceFactory apiClientFactory;
    public static final ServiceFactory appStateFactory;
    public static final ServiceFactory cacheFactory;
    public static final ServiceFactory clockFactory;
    public static final ServiceFactory configFactory;
    public static final ServiceFactory contextFactory;
    public static final ServiceFactory crashHandlerFactory;
    public static final ServiceFactory deliveryFactory;
    public static final ServiceFactory dispatcherFactory;
    public static final ServiceFactory errorHandlerFactory;
    public static final ServiceFactory eventSinkFactory;
    public static final ServiceFactory keyFactory;
    public static final ServiceFactory lifecycleFactory;
    public static final ServiceFactory managerFactory;
    public static final ServiceFactory ownerFactory;
    public static final ServiceFactory preferencesFactory;
    public static final ServiceFactory pushFactory;
    public static final ServiceFactory repositoryFactory;
    public static final ServiceFactory schedulerFactory;
    public static final ServiceFactory screenFactory;
    public static final ServiceFactory sessionFactory;
    public static final ServiceFactory sessionTrackerFactory;
    public static final ServiceFactory stateFactory;
    public static final ServiceFactory storageFactory;
    public static final ServiceFactory triggerFactory;
    public static final ServiceFactory userFactory;
    /**
     * Branch index for invoke: 0 to 24 select explicit cases, and every other value, including 25,
     * reaches the default branch that builds TokenStore.
     */
    public final int analyticsFactory;

    static {
        // Every instance passes 0 to the superclass; only the second argument differs. The field
        // names do not match what is built. For example, appStateFactory (11) builds EventConfig
        // and contextFactory (22) builds ZennonixStorage, so go by the index, not the name.
        ServiceFactory serviceFactory = new ServiceFactory(0, 0);
        apiClientFactory = serviceFactory;
        ServiceFactory serviceFactory2 = new ServiceFactory(0, 1);
        eventSinkFactory = serviceFactory2;
        ServiceFactory serviceFactory3 = new ServiceFactory(0, 2);
        configFactory = serviceFactory3;
        ServiceFactory serviceFactory4 = new ServiceFactory(0, 3);
        sessionFactory = serviceFactory4;
        ServiceFactory serviceFactory5 = new ServiceFactory(0, 4);
        storageFactory = serviceFactory5;
        ServiceFactory serviceFactory6 = new ServiceFactory(0, 5);
        triggerFactory = serviceFactory6;
        ServiceFactory serviceFactory7 = new ServiceFactory(0, 6);
        schedulerFactory = serviceFactory7;
        ServiceFactory serviceFactory8 = new ServiceFactory(0, 7);
        deliveryFactory = serviceFactory8;
        ServiceFactory serviceFactory9 = new ServiceFactory(0, 8);
        lifecycleFactory = serviceFactory9;
        ServiceFactory serviceFactory10 = new ServiceFactory(0, 9);
        pushFactory = serviceFactory10;
        ServiceFactory serviceFactory11 = new ServiceFactory(0, 10);
        screenFactory = serviceFactory11;
        ServiceFactory serviceFactory12 = new ServiceFactory(0, 11);
        appStateFactory = serviceFactory12;
        ServiceFactory serviceFactory13 = new ServiceFactory(0, 12);
        sessionTrackerFactory = serviceFactory13;
        ServiceFactory serviceFactory14 = new ServiceFactory(0, 13);
        crashHandlerFactory = serviceFactory14;
        ServiceFactory serviceFactory15 = new ServiceFactory(0, 14);
        dispatcherFactory = serviceFactory15;
        ServiceFactory serviceFactory16 = new ServiceFactory(0, 15);
        preferencesFactory = serviceFactory16;
        ServiceFactory serviceFactory17 = new ServiceFactory(0, 16);
        errorHandlerFactory = serviceFactory17;
        ownerFactory = new ServiceFactory(0, 17);
        ServiceFactory serviceFactory18 = new ServiceFactory(0, 18);
        stateFactory = serviceFactory18;
        ServiceFactory serviceFactory19 = new ServiceFactory(0, 19);
        clockFactory = serviceFactory19;
        ServiceFactory serviceFactory20 = new ServiceFactory(0, 20);
        userFactory = serviceFactory20;
        ServiceFactory serviceFactory21 = new ServiceFactory(0, 21);
        cacheFactory = serviceFactory21;
        ServiceFactory serviceFactory22 = new ServiceFactory(0, 22);
        contextFactory = serviceFactory22;
        ServiceFactory serviceFactory23 = new ServiceFactory(0, 23);
        repositoryFactory = serviceFactory23;
        ServiceFactory serviceFactory24 = new ServiceFactory(0, 24);
        keyFactory = serviceFactory24;
        ServiceFactory serviceFactory25 = new ServiceFactory(0, 25);
        managerFactory = serviceFactory25;
    }

    public ServiceFactory(int i, int i2) {
        // The first argument is the arity given to Kotlin's Lambda; 0 matches Function0, whose
        // invoke takes no arguments.
        super(i);
        this.analyticsFactory = i2;
    }

    @Override
    public final Object invoke() {
        switch (this.analyticsFactory) {
            case 0:
                {
                    // Index 0 (networkClient in ServiceLocator) builds CrashReporter. The getters
                    // run in this order, so a first call here may construct the database holder,
                    // event sink, session, network stack and storage before the reporter itself.
                    Context appContext = ServiceLocator.getAppContext();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    ZennonixRepository eventSink = ServiceLocator.getEventSink();
                    ZennonixConfig session = ServiceLocator.getSession();
                    ApptiscRequestHolder networkStack = ServiceLocator.getNetworkStack();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    return new CrashReporter(appContext, eventSink, networkStack, appConfig, session, storage);
                }
            case 1:
                {
                    // The casts assume each Lazy is bound to the index that returns that type:
                    // eventConfig to 11, userProfile to 20 (TokenManager), settings to 22. Binding
                    // a Lazy to another index makes these casts fail with ClassCastException on
                    // first use.
                    EventConfig eventConfig = (EventConfig) ServiceLocator.eventConfig.getValue();
                    TokenManager tokenManager = (TokenManager) ServiceLocator.userProfile.getValue();
                    ZennonixConfig session = ServiceLocator.getSession();
                    ApptiscRequestHolder networkStack = ServiceLocator.getNetworkStack();
                    ZennonixStorage settings = (ZennonixStorage) ServiceLocator.settings.getValue();
                    return new ZennonixRepository(eventConfig, tokenManager, session, networkStack, settings);
                }
            case 2:
                {
                    AppStorage appStorage = (AppStorage) ServiceLocator.appStorage.getValue();
                    Context appContext = ServiceLocator.getAppContext();
                    // ZennonixDatabaseHolder needs only AppStorage and the context, and most other
                    // branches depend on it. Keep it free of anything that leads back to it.
                    return new ZennonixDatabaseHolder(appStorage, appContext);
                }
            case 3:
                {
                    // Building the session the first time pulls in a long chain: TokenManager (20)
                    // needs ConfigFetcher (24) and TokenStore (25), TokenStore needs
                    // ZennonixStorage (22), and the database holder (2) needs AppStorage (17),
                    // which forces the preferences (15).
                    Context appContext = ServiceLocator.getAppContext();
                    EventConfig eventConfig = (EventConfig) ServiceLocator.eventConfig.getValue();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    TokenManager tokenManager = (TokenManager) ServiceLocator.userProfile.getValue();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    PushService pushService = (PushService) ServiceLocator.pushService.getValue();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    return new ZennonixConfig(appContext, eventConfig, appConfig, tokenManager, storage, pushService, preferences);
                }
            case 4:
                {
                    // Index 4 backs the storage Lazy; it needs only the context, preferences and
                    // database holder, which lets many other branches depend on it.
                    Context appContext = ServiceLocator.getAppContext();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    return new DeviceTrackingManager(appContext, preferences, appConfig);
                }
            case 5:
                {
                    // The EngagementSyncManager built here is what ServiceLocator.clientProvider
                    // returns; other branches read it through a ClientProvider cast.
                    Context appContext = ServiceLocator.getAppContext();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    ZennonixRepository eventSink = ServiceLocator.getEventSink();
                    ZennonixConfig session = ServiceLocator.getSession();
                    ApptiscRequestHolder networkStack = ServiceLocator.getNetworkStack();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    return new EngagementSyncManager(appContext, appConfig, eventSink, session, networkStack, storage, preferences);
                }
            case 6:
                {
                    // CrashTracker backs the scheduler Lazy and is read by index 23 when
                    // EventStore is built.
                    Context appContext = ServiceLocator.getAppContext();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    ZennonixRepository eventSink = ServiceLocator.getEventSink();
                    ZennonixConfig session = ServiceLocator.getSession();
                    ApptiscRequestHolder networkStack = ServiceLocator.getNetworkStack();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    return new CrashTracker(appContext, appConfig, eventSink, session, networkStack, storage, preferences);
                }
            case 7:
                {
                    // The getters run in a different order from the constructor's parameters; that
                    // order only decides which services get built first, not which arguments are
                    // passed.
                    Context appContext = ServiceLocator.getAppContext();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    ZennonixConfig session = ServiceLocator.getSession();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    ApptiscRequestHolder networkStack = ServiceLocator.getNetworkStack();
                    ZennonixRepository eventSink = ServiceLocator.getEventSink();
                    return new FeedbackManager(appContext, eventSink, networkStack, appConfig, session, storage);
                }
            case 8:
                {
                    // LifecycleDispatcher needs the EventStore (23), so building it first also
                    // builds CrashTracker, DataStore, the update repository and PushStatsManager.
                    Context appContext = ServiceLocator.getAppContext();
                    ClientProvider clientProvider = (ClientProvider) ServiceLocator.clientProvider.getValue();
                    UpdatesRepository screenTracker = ServiceLocator.getScreenTracker();
                    EventStore repository = (EventStore) ServiceLocator.repository.getValue();
                    DebugViewImpl appState = (DebugViewImpl) ServiceLocator.appState.getValue();
                    return new LifecycleDispatcher(appContext, clientProvider, screenTracker, repository, appState);
                }
            case 9:
                {
                    Context appContext = ServiceLocator.getAppContext();
                    return new PushService(appContext);
                }
            case 10:
                {
                    Context appContext = ServiceLocator.getAppContext();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    ZennonixConfig session = ServiceLocator.getSession();
                    ZennonixRepository eventSink = ServiceLocator.getEventSink();
                    ApptiscRequestHolder networkStack = ServiceLocator.getNetworkStack();
                    // eventBus is a plain static created when ServiceLocator loads, not a Lazy, so
                    // it already exists when this branch runs.
                    EventBus eventBus = ServiceLocator.eventBus;
                    return new UpdatesRepository(appContext, preferences, session, eventSink, networkStack, eventBus);
                }
            case 11:
                {
                    // The return value is discarded; the call only throws when the context is
                    // unset, so EventConfig is never built before the context exists.
                    ServiceLocator.getAppContext();
                    return new EventConfig();
                }
            case 12:
                {
                    Context appContext = ServiceLocator.getAppContext();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    ZennonixConfig session = ServiceLocator.getSession();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    ZennonixRepository eventSink = ServiceLocator.getEventSink();
                    return new PushStatsManager(appContext, preferences, appConfig, session, storage, eventSink);
                }
            case 13:
                {
                    // The handler was captured once when ServiceLocator loaded; it is null when no
                    // default handler was installed at that moment.
                    Thread.UncaughtExceptionHandler handler = ServiceLocator.defaultExceptionHandler;
                    return new CrashExceptionHandler(handler);
                }
            case 14:
                {
                    // None of the session's dependencies (11, 2, 20, 4, 9, 15 and theirs) reach
                    // back to index 14, so the network stack can wait on the session without a
                    // loop; giving any of them a network-stack dependency would create one.
                    Context appContext = ServiceLocator.getAppContext();
                    EventConfig eventConfig = (EventConfig) ServiceLocator.eventConfig.getValue();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    TokenManager tokenManager = (TokenManager) ServiceLocator.userProfile.getValue();
                    ZennonixConfig session = ServiceLocator.getSession();
                    return new ApptiscRequestHolder(appContext, eventConfig, appConfig, tokenManager, session);
                }
            case 15:
                {
                    Context appContext = ServiceLocator.getAppContext();
                    // Reading these statics makes sure their holders are initialized first.
                    ZennonixRuntime lazyState = ZennonixRuntime.INSTANCE;
                    LinkedHashSet features = ZennonixFeature.registeredFeatures;
                    // Mode 0 is Context.MODE_PRIVATE. The file name "zennonix-core" is the store
                    // that every getPreferences caller shares, so renaming it leaves earlier saved
                    // values behind.
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("zennonix-core", 0);
                    // The check throws if the platform returned null, so the Lazy never caches a
                    // null preferences object.
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "{\n        getSharedPrefe\u2026ntext.MODE_PRIVATE)\n    }");
                    return sharedPreferences;
                }
            case 16:
                {
                    // The error handler takes the engagement manager (5), the lifecycle dispatcher
                    // (8) and the debug view (18), so its first build brings up most of the
                    // engagement graph.
                    ClientProvider clientProvider = (ClientProvider) ServiceLocator.clientProvider.getValue();
                    LifecycleDispatcher lifecycle = (LifecycleDispatcher) ServiceLocator.lifecycle.getValue();
                    DebugViewImpl appState = (DebugViewImpl) ServiceLocator.appState.getValue();
                    return new DebugViewSyncErrorHandler(clientProvider, lifecycle, appState);
                }
            case 17:
                // The preferences value is only null-checked, not passed on; the check forces
                // index 15, and with it the context, to be ready before AppStorage is built, and
                // throws if the value is null.
                Intrinsics.checkNotNullParameter(ServiceLocator.getPreferences(), "preferences");
                return new AppStorage();
            case 18:
                // Indices 18 and 19 need nothing from ServiceLocator and can be built before the
                // context is set.
                return new DebugViewImpl();
            case 19:
                return new ConfigProvider();
            case 20:
                {
                    // TokenManager depends on ConfigFetcher (24) and TokenStore (25), both of
                    // which also need the clock (19) and EventConfig (11).
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    ConfigFetcher keyStore = (ConfigFetcher) ServiceLocator.keyStore.getValue();
                    TokenStore managerHub = (TokenStore) ServiceLocator.managerHub.getValue();
                    return new TokenManager(appConfig, keyStore, managerHub);
                }
            case 21:
                {
                    // DataStore backs the cache Lazy and is read by index 23; its inputs match
                    // PushStatsManager's in index 12 except that it takes the network stack where
                    // that branch takes the database holder.
                    Context appContext = ServiceLocator.getAppContext();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    ZennonixConfig session = ServiceLocator.getSession();
                    ApptiscRequestHolder networkStack = ServiceLocator.getNetworkStack();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    ZennonixRepository eventSink = ServiceLocator.getEventSink();
                    return new DataStore(appContext, preferences, session, networkStack, storage, eventSink);
                }
            case 22:
                {
                    // ZennonixStorage backs the settings Lazy; index 1 and the default branch read
                    // it.
                    Context appContext = ServiceLocator.getAppContext();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    return new ZennonixStorage(appContext, preferences, appConfig);
                }
            case 23:
                {
                    // EventStore has the widest fan-out: preferences, storage, CrashTracker (6),
                    // the engagement manager (5), DataStore (21), the update repository (10) and
                    // PushStatsManager (12), each built here on first use if not yet present.
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    DeviceTrackingManager storage = ServiceLocator.getStorage();
                    CrashTracker scheduler = (CrashTracker) ServiceLocator.scheduler.getValue();
                    ClientProvider clientProvider = (ClientProvider) ServiceLocator.clientProvider.getValue();
                    DataStore cache = (DataStore) ServiceLocator.cache.getValue();
                    UpdatesRepository screenTracker = ServiceLocator.getScreenTracker();
                    PushStatsManager sessionTracker = (PushStatsManager) ServiceLocator.sessionTracker.getValue();
                    return new EventStore(preferences, storage, scheduler, clientProvider, cache, screenTracker, sessionTracker);
                }
            case 24:
                {
                    // ConfigFetcher backs the keyStore Lazy read by TokenManager (20); it needs
                    // the clock (19), EventConfig (11) and the preferences.
                    Context appContext = ServiceLocator.getAppContext();
                    ConfigProvider clock = (ConfigProvider) ServiceLocator.clock.getValue();
                    EventConfig eventConfig = (EventConfig) ServiceLocator.eventConfig.getValue();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    return new ConfigFetcher(appContext, clock, eventConfig, preferences);
                }
            default:
                {
                    // Reached for index 25 (managerHub) and any index not matched above;
                    // TokenStore needs ZennonixStorage (22), which in turn needs the database
                    // holder and preferences.
                    Context appContext = ServiceLocator.getAppContext();
                    ZennonixDatabaseHolder appConfig = ServiceLocator.getAppConfig();
                    ConfigProvider clock = (ConfigProvider) ServiceLocator.clock.getValue();
                    EventConfig eventConfig = (EventConfig) ServiceLocator.eventConfig.getValue();
                    SharedPreferences preferences = ServiceLocator.getPreferences();
                    ZennonixStorage settings = (ZennonixStorage) ServiceLocator.settings.getValue();
                    return new TokenStore(appContext, appConfig, clock, eventConfig, preferences, settings);
                }
        }
    }
}
