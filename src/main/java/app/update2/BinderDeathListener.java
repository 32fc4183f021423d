/*
 * Handles the death of a remote service's binder for one of two client types, chosen by code: 0
 * means owner is an UpdateServiceClient, and any other value means a ServiceClient. In both cases
 * it logs the death and empties the client's pending list. Then, holding the client's lock, it
 * fails every registered ResultSource with a RemoteException and clears that set. The owner must
 * match the code, or the cast at the start of the branch throws.
 */
package app.update2;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import app.connection.PendingCall;
import app.connection.ServiceClient;
import app.tasks.ResultSource;

public final class BinderDeathListener implements IBinder.DeathRecipient {

    public final int code;
    public final Object owner;

    public BinderDeathListener(final int type, final Object owner) {
        this.code = type;
        this.owner = owner;
    }

    @Override
    public final void binderDied() {
        switch (code) {
            case 0: {
                UpdateServiceClient update = (UpdateServiceClient) owner;
                update.logger.logInfo("reportBinderDeath");
                if(update.service.get() != null) {
                    throw new ClassCastException();
                }
                update.logger.logInfo("%s : Binder has died.", update.tag);
                for (CallbackTask task : (ArrayList<CallbackTask>) update.tasks) {
                    task.getClass();
                    new RemoteException(String.valueOf(update.tag).concat(" : Binder has died."));
                }
                update.tasks.clear();
                // The listener set is read and cleared under the same lock the client uses to
                // guard it, so no listener can be added halfway through.
                synchronized (update.lock) {
                    for (ResultSource listener : (HashSet<ResultSource>) update.listeners) {
                        // Each listener gets its own exception; with tag "AppUpdateService" the
                        // message reads "AppUpdateService : Binder has died.".
                        listener.fail(new RemoteException(String.valueOf(update.tag).concat(" : Binder has died.")));
                    }
                    update.listeners.clear();
                }
                break;
            } default: {
                ServiceClient update = (ServiceClient) owner;
                update.logger.log("reportBinderDeath");
                if(update.serviceRef.get() != null) {
                    throw new ClassCastException();
                }
                update.logger.log("%s : Binder has died.", update.tag);
                for (PendingCall task : (ArrayList<PendingCall>) update.pendingCalls) {
                    Objects.requireNonNull(task);
                    new RemoteException(String.valueOf(update.tag).concat(" : Binder has died."));
                }
                update.pendingCalls.clear();
                synchronized (update.lock) {
                    for (ResultSource listener : (HashSet<ResultSource>) update.resultSources) {
                        listener.fail(new RemoteException(String.valueOf(update.tag).concat(" : Binder has died.")));
                    }
                    update.resultSources.clear();
                }
            }
        }
    }
}
