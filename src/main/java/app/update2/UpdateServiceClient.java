/*
 * Holds the state a client of "AppUpdateService" keeps: pending tasks, result listeners guarded by
 * lock, a weak service reference, a logger and a tag. BinderDeathListener with code 0 reads this
 * state and clears it when the binder dies.
 */
package app.update2;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch.MultiHandler;

public final class UpdateServiceClient {
    static {
        new HashMap();
    }

    public final ArrayList tasks = new ArrayList();

    public final HashSet listeners = new HashSet();

    /**
    * Guards listeners.
    */
    public final Object lock = new Object();

    public final WeakReference service;

    public final String tag;

    public final MultiHandler logger;

    public UpdateServiceClient(final Context context, final MultiHandler util, final Intent service) {
        new BinderDeathListener(0, this);
        new AtomicInteger(0);
        this.logger = util;
        this.tag = "AppUpdateService";
        // Starts out empty, so service.get() returns null until a real reference is stored.
        this.service = new WeakReference(null);
    }
}
