/*
 * Routes a dialog button press to one of three actions chosen by kind, and casts target to what
 * that action needs: the review callback's onComplete for 0, the settings fragment's handler for
 * 1, and a feedback launch for any other kind.
 */
package app.sync;

import android.app.Activity;
import android.content.DialogInterface;

import com.zoho.workerlyagent.ui.setting.SettingFragment;

import app.feedback.ZennonixFeedbackHelper;
import app.review.callback.ReviewCallback;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ((ReviewCallback) this.target).onComplete();
                break;
            case 1:
                // Only kind 1 passes on the dialog and the pressed button index; the other kinds
                // ignore which button was pressed.
                SettingFragment.handleDialogClick((SettingFragment) this.target, dialogInterface, i);
                break;
            default:
                ZennonixFeedbackHelper.launchFeedback((Activity) this.target, "1", 12);
                break;
        }
    }
}
