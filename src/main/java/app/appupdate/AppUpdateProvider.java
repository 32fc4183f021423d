package app.appupdate;

import android.content.Context;

import com.zoho.apptics.appupdates.AppUpdateModuleImpl;

import ia.k_2;
import ia.m_2;

import u4.i;

/**
 * One function class serving two suppliers: kind 0 returns the module's value and any other kind
 * builds the update manager.
 */
public final class AppUpdateProvider extends m_2 implements ha.a_2 {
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
                return AppUpdateModuleImpl.INSTANCE.m();
            default:
                AppUpdateModuleImpl appUpdateModuleImpl = AppUpdateModuleImpl.INSTANCE;
                appUpdateModuleImpl.getClass();
                Context context = u8.b_2.a();
                i component;
                // The component is built once under a class lock, so concurrent callers share a
                // single instance. The application context is preferred, falling back to the given
                // context when it is null.
                synchronized (b7.b_2.class) {
                    if (b7.b_2.b == null) {
                        Context applicationContext = context.getApplicationContext();
                        b7.e_2 contextWrapper = new b7.e_2(applicationContext != null ? applicationContext : context, 0);
                        b7.b_2.b = new i(contextWrapper);
                    }
                    component = b7.b_2.b;
                }
                b7.a_2 manager = (b7.a_2) ((c7.c_2) component.m).O();
                k_2.d(manager, "create(getContext())");
                return manager;
        }
    }
}
