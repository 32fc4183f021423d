package zennonix.core;

import app.services.ServiceLocator;

import kotlin.jvm.functions.Function0;

/** The initializers of the SDK services every feature holds lazily (ZennonixFeature); primary is the engagement manager. */
public final class LazyInitializers {
    /**
     * The Lazy objects are bound when the class loads. getValue, and with it the creation of each
     * service, waits until the function is invoked.
     */
    public static final Function0<Object> primary = ServiceLocator.clientProvider::getValue;
    public static final Function0<Object> secondary = ServiceLocator.session::getValue;
    public static final Function0<Object> tertiary = ServiceLocator.networkStack::getValue;
    public static final Function0<Object> quaternary = ServiceLocator.appConfig::getValue;
    public static final Function0<Object> quinary = ServiceLocator.storage::getValue;
    public static final Function0<Object> senary = ServiceLocator.eventSink::getValue;

    private LazyInitializers() {
    }
}
