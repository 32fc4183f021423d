/*
 * Clears isDialogShowing when the shake dialog is dismissed, letting ShakeSensorListener show
 * another dialog after later shakes.
 */
package app.feedback;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ZennonixFeedbackHelper.isDialogShowing = false;
    }
}
