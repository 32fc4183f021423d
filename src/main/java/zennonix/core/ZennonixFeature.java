/*
 * The base class for SDK modules, with process-wide static state shared by all of them. Modules go
 * into the ordered set registeredFeatures, and getFeature(Feature) scans that set. Equality
 * depends only on the module's Feature, so the set keeps at most one module per Feature. Each
 * module lazily opens its own preferences file, named by its Feature.
 */
package zennonix.core;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.LazyKt;
import kotlin.Lazy;
import app.sync2.ActivityEventListener;
import app.sync2.FragmentEventListener;
import app.sync2.SessionEventListener;
import app.services.ServiceLocator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ZennonixFeature {
    public static long lastSyncTimestamp;
    public static int activeCount;
    public static int pendingCount;
    public static boolean initialized;
    /**
     * Iteration follows insertion order, so getFeature(Feature) finds modules in the order they
     * were registered.
     */
    public static final LinkedHashSet registeredFeatures = new LinkedHashSet<>();
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public static final ArrayList sessionEvents;
    public static final ArrayList pendingErrors;
    public static final ArrayList pendingLogs;
    public static int minVersionCode;
    public static int maxVersionCode;
    private SharedPreferences preferences;
    public final Lazy lazyPrimary = LazyKt.lazy(LazyInitializers.primary);
    public final Lazy lazySecondary = LazyKt.lazy(LazyInitializers.secondary);
    public final Lazy lazyTertiary = LazyKt.lazy(LazyInitializers.tertiary);
    public final Lazy lazyQuaternary = LazyKt.lazy(LazyInitializers.quaternary);

    static {
        sessionEvents = new ArrayList<>();
        pendingErrors = new ArrayList<>();
        pendingLogs = new ArrayList<>();
        minVersionCode = -1;
        maxVersionCode = -1;
    }

    /** Hands a log line to a printer (ZennonixUtils.printDebug / printError). */
    public static void log(String message, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> printer) {
        printer.invoke(message);
    }

    /**
     * Like the one-argument form, but the printer also receives the throwable, for example
     * ZennonixUtils.printError.
     */
    public static void log(String message, kotlin.jvm.functions.Function2<? super String, ? super Throwable, kotlin.Unit> printer, Throwable cause) {
        printer.invoke(message, cause);
    }

    public ZennonixFeature() {
        LazyKt.lazy(LazyInitializers.quinary);
        LazyKt.lazy(LazyInitializers.senary);
    }

    @Override
    public boolean equals(Object obj) {
        // Two modules with the same Feature are equal whatever their classes, so a second add to
        // registeredFeatures returns false and leaves the first module in place.
        return obj != null && obj instanceof ZennonixFeature && ((ZennonixFeature) obj).getFeature() == getFeature();
    }

    @Override
    public int hashCode() {
        // The hash uses the enum constant, which keeps it consistent with equals; getFeature()
        // must not return null, or this throws NullPointerException.
        return getFeature().hashCode();
    }

    // Lazily opens the feature's own settings file.
    public final SharedPreferences getPreferences() {
        if (preferences == null) {
            Context context = ServiceLocator.getContext();
            String fileName = getFeature().settingsFileName;
            Lazy runtimeLazy = ZennonixRuntime.lazyInstance;
            // Mode 0 is Context.MODE_PRIVATE. The result is cached in the field, so later calls
            // skip the lookup.
            SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, 0);
            preferences = sharedPreferences;
        }
        return preferences;
    }

    public abstract FragmentEventListener getEngagementHandler();

    public abstract ActivityEventListener getEventSender();

    public abstract SessionEventListener getSessionHandler();

    public abstract Feature getFeature();

    public abstract void release();

    /** The theme the SDK's own screens and popups take (0: the host activity's). */
    public static int currentThemeId;
    /** The SDK kind the settings screen reads; 0 hides its usage section. */
    public static int sdkType;

    /** The registered module of this feature, or null when the app does not have it. */
    public static ZennonixFeature getFeature(Feature feature) {
        // Each element is cast to ZennonixFeature, so an element of any other type put into the
        // raw set would throw ClassCastException here.
        for (Object module : registeredFeatures) {
            if (((ZennonixFeature) module).getFeature() == feature) {
                return (ZennonixFeature) module;
            }
        }
        return null;
    }
}
