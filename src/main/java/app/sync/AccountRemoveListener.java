/*
 * Handles a long press on an account row by opening a popup menu with one "Remove Account" entry.
 * That entry's click handler, a DataStoreState, gets the adapter's callback, the screen's logout
 * progress bar and this row's user. The callback's third field is cast to ManageActivity, which
 * anchors the menu and supplies the progress bar. When the adapter has no callback, no menu is
 * shown.
 */
package app.sync;

import android.view.View;
import android.widget.ProgressBar;

import app.push.RevokeCallback;
import com.zoho.accounts.zohoaccounts.ManageActivity;
import com.zoho.accounts.zohoaccounts.R;
import android.view.Menu;

import android.widget.PopupMenu;

/* Long-click listener that shows a popup menu to remove the account. */
public final class AccountRemoveListener implements View.OnLongClickListener
{
    public final FeedbackItemAdapter adapter;
    public final ZohoUser user;

    /** Creates a long-click listener for {@code user} in {@code adapter}. */
    public AccountRemoveListener(FeedbackItemAdapter adapter, ZohoUser user)
    {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        RevokeCallback listener = adapter.listener;
        if (listener != null)
        {
            ManageActivity activity = (ManageActivity) listener.third;
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.com_zoho_accounts_showall_accounts_logout_progress);

            PopupMenu popupExtension = new PopupMenu(activity, v);
            Menu menu = popupExtension.getMenu();
            menu.add(0, 0, 0, "Remove Account").setOnMenuItemClickListener(new DataStoreState(listener, progressBar, user));
            popupExtension.show();
        }
        // Returning true consumes the long press even when no menu was shown, so no ordinary click
        // follows it.
        return true;
    }
}
