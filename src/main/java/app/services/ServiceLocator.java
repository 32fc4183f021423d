package app.services;

import android.content.Context;
import android.content.SharedPreferences;

import app.update.UpdatesRepository;

import app.zennonix.network.ZennonixRepository;

import events.EventBus;

import app.zennonix.sync.ApptiscRequestHolder;

import ia.k_2;

import zennonix.core.ZennonixDatabaseHolder;

import app.session.ZennonixConfig;
import app.session.DeviceTrackingManager;

import u9.l_2;

public abstract class ServiceLocator {
    public static Context context;
    /**
     * Captured once, when this class is initialized. A handler installed later is not the one the
     * crash handler wraps.
     */
    public static final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Each holder is bound to one ServiceFactory index. Names differ between the two sides:
     * eventConfig uses appStateFactory, settings uses contextFactory, appStorage uses
     * ownerFactory, userProfile uses userFactory, and analytics uses errorHandlerFactory.
     */
    public static final l_2 clock = e5.a_2.E(ServiceFactory.clockFactory);
    public static final l_2 pushService = e5.a_2.E(ServiceFactory.pushFactory);
    public static final l_2 eventConfig = e5.a_2.E(ServiceFactory.appStateFactory);
    public static final l_2 appStorage = e5.a_2.E(ServiceFactory.ownerFactory);
    public static final l_2 appConfig = e5.a_2.E(ServiceFactory.configFactory);
    public static final l_2 appState = e5.a_2.E(ServiceFactory.stateFactory);
    public static final l_2 preferences = e5.a_2.E(ServiceFactory.preferencesFactory);
    public static final l_2 settings = e5.a_2.E(ServiceFactory.contextFactory);
    public static final l_2 userProfile = e5.a_2.E(ServiceFactory.userFactory);
    public static final l_2 storage = e5.a_2.E(ServiceFactory.storageFactory);
    public static final l_2 session = e5.a_2.E(ServiceFactory.sessionFactory);
    public static final l_2 sessionTracker = e5.a_2.E(ServiceFactory.sessionTrackerFactory);
    public static final l_2 networkStack = e5.a_2.E(ServiceFactory.dispatcherFactory);
    public static final l_2 eventSink = e5.a_2.E(ServiceFactory.eventSinkFactory);
    public static final l_2 clientProvider = e5.a_2.E(ServiceFactory.triggerFactory);
    public static final l_2 scheduler = e5.a_2.E(ServiceFactory.schedulerFactory);
    public static final l_2 networkClient = e5.a_2.E(ServiceFactory.apiClientFactory);
    public static final l_2 deliveryService = e5.a_2.E(ServiceFactory.deliveryFactory);
    public static final l_2 cache = e5.a_2.E(ServiceFactory.cacheFactory);
    /**
     * Created directly at class initialization rather than through a factory. All users share the
     * same instance.
     */
    public static final EventBus eventBus = new EventBus();
    public static final l_2 screenTracker = e5.a_2.E(ServiceFactory.screenFactory);
    public static final l_2 repository = e5.a_2.E(ServiceFactory.repositoryFactory);
    public static final l_2 lifecycle = e5.a_2.E(ServiceFactory.lifecycleFactory);
    public static final l_2 keyStore = e5.a_2.E(ServiceFactory.keyFactory);
    public static final l_2 managerHub = e5.a_2.E(ServiceFactory.managerFactory);
    public static final l_2 crashReporter = e5.a_2.E(ServiceFactory.crashHandlerFactory);
    public static final l_2 analytics = e5.a_2.E(ServiceFactory.errorHandlerFactory);

    /**
     * appContext must be assigned before the first getValue that reaches this method; until then,
     * every factory that needs the context fails here.
     */
    public static Context getAppContext() {
        Context context = ServiceLocator.context;
        if (context == null) {
            k_2.m("context");
            // Only reached if k_2.m returns. It guarantees the method never returns null.
            throw null;
        }
        return context;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /** The device's consent setting (DeviceTrackingManager). */
    public static DeviceTrackingManager trackingSettings() {
        return getStorage();
    }

    /**
     * The typed getters below only cast; if the factory index behind a holder changes, these casts
     * fail at runtime.
     */
    public static ZennonixRepository getEventSink() {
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
        return (SharedPreferences) preferences.getValue();
    }
}
