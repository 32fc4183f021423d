/*
 * Keeps the screens currently in the foreground and closes them out into analytics events. Open
 * screens live in two concurrent maps, one keyed by a numeric id and one by name. createScreen
 * builds a Screen stamped with start time, carrier, orientation ordinal, starting battery, edge
 * and network status. The end methods stamp end time, last sync timestamp and ending battery, pass
 * the Screen to the analytics module's track and drop its map entry, and endAllScreens runs that
 * step for every key in both maps. Exceptions are caught and logged only when debug is enabled.
 */
package app.screen;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import zennonix.util.ZennonixUtils;

import zennonix.core.ZennonixFeature;
import zennonix.core.ZennonixRuntime;

import app.services.ServiceLocator;

import app.analytics.AnalyticsConstants;

import ordinals.EventOrdinals;

public final class ScreenTracker {
    /**
     * Screens keyed by a Long id; endScreenById reads and removes entries here, while name-keyed
     * screens live in the map below.
     */
    public final ConcurrentHashMap foregroundScreens = new ConcurrentHashMap();
    public final ConcurrentHashMap stringBasedForegroundScreens = new ConcurrentHashMap();
    public String currentScreen = "";

    public final void endAllScreens() {
        try {
            // ConcurrentHashMap key enumeration is weakly consistent, so removing entries while
            // walking it does not throw ConcurrentModificationException.
            Enumeration keys =  this.foregroundScreens.keys();
            Intrinsics.checkNotNullExpressionValue(keys,"foregroundScreens.keys()");
            while (keys.hasMoreElements()) {
                Long it = (Long)keys.nextElement();
                Intrinsics.checkNotNullExpressionValue(it,"it");
                this.endScreenById(it);
            }
        } catch (Exception e) {
            boolean isDebugEnabled = ZennonixUtils.isDebugEnabled();
            if (isDebugEnabled) {
                Log.e("Zennonix Debug", "Exception on ending screens automatically", e);
            }
        }
        // A separate try block means an exception while ending id-keyed screens still lets the
        // name-keyed screens be ended.
        try {
            Enumeration nameKeys =  this.stringBasedForegroundScreens.keys();
            Intrinsics.checkNotNullExpressionValue(nameKeys,"stringBasedForegroundScreens.keys()");
            while (nameKeys.hasMoreElements()) {
                String name = (String)nameKeys.nextElement();
                Intrinsics.checkNotNullExpressionValue(name,"it");
                this.endScreenByName(name);
            }
        } catch (Exception e) {
            boolean isDebugEnabled = ZennonixUtils.isDebugEnabled();
            if (isDebugEnabled) {
                Log.e("Zennonix Debug", "Exception on ending screens automatically", e);
            }
        }
    }
    public final void endScreenById(long screenId) {
        try {
            Screen itemScreen = (Screen)this.foregroundScreens.get(screenId);
            if (itemScreen != null) {
                itemScreen.endTime = System.currentTimeMillis();
                // sessionStartTime takes the last sync timestamp current when the screen ends, not
                // when it started.
                itemScreen.sessionStartTime = ZennonixFeature.lastSyncTimestamp;
                AnalyticsConstants.analyticsModule.getContext();
                itemScreen.batteryOut = ZennonixRuntime.getBatteryLevel(ServiceLocator.getAppContext());
                AnalyticsConstants.analyticsModule.track(itemScreen);
            }

            // Runs even when no Screen was stored under the id; an exception from the steps above
            // jumps to the catch before this line and leaves the entry in the map.
            this.foregroundScreens.remove(screenId);
        } catch (Exception e) {
            boolean isDebugEnabled = ZennonixUtils.isDebugEnabled();
            if (isDebugEnabled) {
                Log.e("Zennonix Debug", "Exception on processing out screen", e);
            }
        }
    }
    public final void endScreenByName(String screenName) {
        try {
            Screen itemScreen = (Screen)this.stringBasedForegroundScreens.get(screenName);
            if (itemScreen != null) {
                itemScreen.endTime = System.currentTimeMillis();
                itemScreen.sessionStartTime = ZennonixFeature.lastSyncTimestamp;
                AnalyticsConstants.analyticsModule.getContext();
                itemScreen.batteryOut = ZennonixRuntime.getBatteryLevel(ServiceLocator.getAppContext());
                AnalyticsConstants.analyticsModule.track(itemScreen);
            }

            // Same removal rule as endScreenById: skipped only when an exception is thrown earlier
            // in the try block.
            this.stringBasedForegroundScreens.remove(screenName);
        } catch (Exception e) {
            boolean isDebugEnabled = ZennonixUtils.isDebugEnabled();
            if (isDebugEnabled) {
                Log.e("Zennonix Debug", "Exception on processing out screen", e);
            }
        }
    }
    /**
     * Builds the Screen but does not register it; the end methods only see it once a caller stores
     * it in one of the two maps.
     */
    public static Screen createScreen(String screenName, long startTime) {
        Screen screen = new Screen(screenName);
        screen.startTime = startTime;
        AnalyticsConstants.analyticsModule.getContext();
        screen.serviceProvider = ZennonixRuntime.getServiceProvider(ServiceLocator.getAppContext());
        // Orientation is stored as the ordinal from EventOrdinals, not as the raw value from
        // ZennonixUtils.
        screen.orientation = EventOrdinals.toOrdinal(ZennonixUtils.getOrientation());
        screen.batteryIn = ZennonixRuntime.getBatteryLevel(ServiceLocator.getAppContext());
        screen.edge = ZennonixUtils.getEdge();
        screen.networkStatus = ZennonixUtils.getNetworkStatus();
        return screen;
    }
}
