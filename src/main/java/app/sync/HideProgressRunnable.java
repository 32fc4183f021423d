/*
 * Takes the AdminCheckRunner stored as the callback's target, asks its host ManageActivity to
 * refresh its list, and then hides the runner's progress view.
 */
package app.sync;

import android.view.View;

import com.zoho.accounts.zohoaccounts.ManageActivity;

import app.ui.callbacks.TaggedCallback;

public final class HideProgressRunnable implements Runnable {
    public final int mode;
    public final TaggedCallback holder;

    /**
     * Whatever the mode, run performs the same refresh and hide steps.
     */
    public HideProgressRunnable(TaggedCallback holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // holder.target must be an AdminCheckRunner and its host activity a
                // ManageActivity, or the cast throws.
                AdminCheckRunner runner = (AdminCheckRunner) holder.target;
                int defaultFlag = ManageActivity.DEFAULT_FLAG;
                ((ManageActivity)runner.host.activity).refreshList();
                // GONE also removes the view from layout, so it takes up no space.
                runner.progressView.setVisibility(View.GONE);
                break;
            }
            default: {
                AdminCheckRunner runner = (AdminCheckRunner) holder.target;
                int defaultFlag = ManageActivity.DEFAULT_FLAG;
                ((ManageActivity)runner.host.activity).refreshList();
                runner.progressView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
