/*
 * Clears the shared isDialogShowing flag when the shake dialog is cancelled, so a later shake can
 * open a new one.
 */
package app.feedback;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ZennonixFeedbackHelper.isDialogShowing = false;
    }
}
