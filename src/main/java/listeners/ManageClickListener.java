package listeners;

import android.view.View;

import com.zoho.accounts.zohoaccounts.ManageActivity;

import app.sync.AuthManagerImpl;
import app.sync.ClientConfig;
import app.sync.TokenCallback;

/**
 * The manage-accounts add button (kind 1): signs in one more account in the browser; once it is
 * stored, TokenCallback's ManageActivity kind hands it back to the caller as the switched user.
 */
public final class ManageClickListener implements View.OnClickListener {
    public final int kind;
    public final ManageActivity activity;

    public ManageClickListener(int kind, ManageActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The callbacks nest: kind 1 wraps kind 3, which holds this listener.
        // ClientConfig.instance must be set before the click.
        AuthManagerImpl.getInstance(activity).authorize(activity, new TokenCallback(1, new TokenCallback(3, this)),
                ClientConfig.instance.clientId, null, ClientConfig.instance.redirectUri);
    }
}
