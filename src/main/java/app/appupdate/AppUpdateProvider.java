package app.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl;

import app.services.ServiceLocator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * One function class serving two suppliers: kind 0 returns the module's value and any other kind
 * builds the update manager.
 */
public final class AppUpdateProvider extends Lambda implements Function0 {
    public static final AppUpdateProvider MANAGER = new AppUpdateProvider(0, 1);
    public static final AppUpdateProvider MODULE = new AppUpdateProvider(0, 0);
    public final int kind;

    public AppUpdateProvider(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AppUpdateModuleImpl.INSTANCE.getPreferences();
            default:
                Context context = ServiceLocator.getAppContext();
                // The application context is preferred, falling back to the given context when it
                // is null. The store library's factory builds the manager that talks to the store
                // service.
                Context applicationContext = context.getApplicationContext();
                return AppUpdateManagerFactory.create(applicationContext != null ? applicationContext : context);
        }
    }
}
