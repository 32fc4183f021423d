package app.appupdate;

import bd.g0_2;

import com.zoho.apptics.appupdates.AppUpdateModuleImpl;

import gd.o_2;

public abstract class AppUpdateHolder {
    /**
     * Shared coroutine context used by the update code; it is set once when the class initialises.
     */
    public static final cd.c_2 module;

    static {
        // reading these makes sure their classes are initialized first
        AppUpdateModuleImpl appUpdateModuleImpl = AppUpdateModuleImpl.INSTANCE;
        id.e_2 dispatcher = g0_2.a;
        module = o_2.a;
    }
}
