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
}
