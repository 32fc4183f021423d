/*
 * Backs a menu item that signs one account out. The click shows the progress bar and calls logout
 * with this object as the callback. Either outcome refreshes the list and hides the bar on the UI
 * thread.
 */
package app.sync;

import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.zoho.accounts.zohoaccounts.ManageActivity;

import app.push.RevokeCallback;

/** The "Remove Account" menu item: signs the account out, then reloads the manage-accounts list. */
public final class DataStoreState implements MenuItem.OnMenuItemClickListener, LogoutCallback {
    public final RevokeCallback session;
    public final ProgressBar progressView;
    public final ZohoUser user;

    public DataStoreState(RevokeCallback session, ProgressBar progressView, ZohoUser user) {
        this.session = session;
        this.progressView = progressView;
        this.user = user;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The activity is reached through the session's third value, which must hold a
        // ManageActivity or the cast throws.
        ManageActivity activity = (ManageActivity) session.third;
        progressView.setVisibility(View.VISIBLE);
        AuthManagerImpl.getInstance(activity).logout(user, this);
        return true;
    }

    @Override
    public void onLogoutSuccess() {
        done();
    }

    @Override
    public void onLogoutFailed() {
        done();
    }

    private void done() {
        ManageActivity activity = (ManageActivity) session.third;
        // Views are touched only on the UI thread, whatever thread the logout callback comes from.
        activity.runOnUiThread(() -> {
            activity.refreshList();
            progressView.setVisibility(View.GONE);
        });
    }
}
