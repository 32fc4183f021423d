package app.sync;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.push.RevokeCallback;
import com.zoho.accounts.zohoaccounts.ManageActivity;

/* Account-list item click listener: hands a stored failed token of the user back to the
 * AuthManager, or switches to the user and returns it to the calling activity. */
public final class AccountSwitchListener implements View.OnClickListener
{
    public final ZohoUser user;
    public final FeedbackItemAdapter adapter;

    /** Creates a click listener for {@code user} in {@code adapter}. */
    public AccountSwitchListener(FeedbackItemAdapter adapter, ZohoUser user)
    {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View v)
    {
        // Without a listener on the adapter, a click does nothing.
        RevokeCallback listener = adapter.listener;
        if (listener != null)
        {
            Activity activity = (ManageActivity) listener.third;
            ZohoUser user = this.user;
            // A stored failed token takes priority: it is handed back for handling and the
            // activity stays open.
            if (user.tokenResponse != null)
            {
                AuthManager.getInstance(activity).handleTokenFailure(user, user.tokenResponse, null);
            }
            else
            {
                boolean switched = false;
                // Comparing against the current zuid in listener.first keeps setCurrentUser from
                // running when the clicked user is already current; SWITCHED tells the caller
                // which case happened.
                if (!(user.zuid.equals((String) listener.first)))
                {
                    ((AuthManager) listener.second).setCurrentUser(user);
                    switched = true;
                }

                Intent resultIntent = new Intent();
                resultIntent.putExtra("USER", user);
                resultIntent.putExtra("SWITCHED", switched);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            }
        }
    }
}
