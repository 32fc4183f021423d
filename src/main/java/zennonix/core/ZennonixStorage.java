package zennonix.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class ZennonixStorage {
    public final ZennonixDatabaseHolder dbWrapper;
    public final SharedPreferences preferences;

    public ZennonixStorage(Context context, SharedPreferences preference, ZennonixDatabaseHolder zennonixDBWrapper) {
        this.dbWrapper = zennonixDBWrapper;
        this.preferences = preference;
    }

    /**
     * The data center is the server the base URL names; after a switch, the rows kept for the old
     * one (device, user, tokens and unsent stats) are dropped.
     */
    public final void resetIfDCSwitched() {
        String baseUrl = ZennonixRuntime.INSTANCE.getBaseUrl();
        String last = this.preferences.getString("zennonix_dc_base_url", null);
        if (last != null && !last.equals(baseUrl)) {
            reset();
        }
        this.preferences.edit().putString("zennonix_dc_base_url", baseUrl).apply();
    }

    /** Drops the stored device, user, token and stats rows (the server's invalid-data answers). */
    public final void reset() {
        this.dbWrapper.getDatabase().clearAllTables();
    }
}
