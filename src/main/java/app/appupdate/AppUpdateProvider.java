package app.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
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
                // is null. No store service is reachable here, so the store library's own fake
                // manager stands in for it: it answers "no update" until a caller says otherwise.
                Context applicationContext = context.getApplicationContext();
                AppUpdateManager manager = new FakeAppUpdateManager(applicationContext != null ? applicationContext : context);
                return manager;
        }
    }
}
