package zennonix.core;

import android.content.Context;

import com.zoho.apptics.core.AppticsDB;

public final class ZennonixDatabaseHolder {
    public static AppticsDB database;
    public final jd.c_2 store = new jd.c_2();

    public ZennonixDatabaseHolder(AppStorage dbKey, Context context) {
    }
}
