package app.appupdate;

import com.zoho.zennonix.appupdates.AppUpdateModuleImpl;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class AppUpdateHolder {
    /**
     * Shared coroutine context used by the update code; it is set once when the class initialises.
     */
    public static final CoroutineDispatcher module;

    static {
        // reading this makes sure its class is initialized first
        AppUpdateModuleImpl appUpdateModuleImpl = AppUpdateModuleImpl.INSTANCE;
        module = Dispatchers.getMain();
    }
}
