package com.zoho.accounts.zohoaccounts;

import android.content.Context;

import app.sync.AuthManager;

/** The device id that the sign-in server assigned to this install. */
public final class DeviceIDHelper {
    private DeviceIDHelper() {}

    public static String getDeviceId(Context context) {
        return AuthManager.getString(context, "device_id");
    }

    public static void setDeviceId(Context context, String deviceId) {
        // Overwrites any earlier id stored under "device_id".
        AuthManager.putString(context, "device_id", deviceId);
    }
}
