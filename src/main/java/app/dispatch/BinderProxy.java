/*
 * Binds a remote IBinder with its descriptor and code, handing all three unchanged to the
 * superclass.
 */
package app.dispatch;

import android.os.IBinder;

public final class BinderProxy extends l5.a_2 {
    public BinderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
