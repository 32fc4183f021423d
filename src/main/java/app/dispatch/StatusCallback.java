/*
 * Binder interface receiving a Status on either success or failure.
 */
package app.dispatch;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onSuccess(Status status);

    void onFailure(Status status);
}
