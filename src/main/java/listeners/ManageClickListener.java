package listeners;

import android.view.View;

import com.zoho.accounts.zohoaccounts.ManageActivity;

import app.sync.AuthError;
import app.sync.AuthManagerImpl;
import app.sync.ClientConfig;
import app.sync.TokenListener;
import app.sync.TokenResult;

/**
 * The manage-accounts add button (kind 1): signs in one more account in the browser and reloads
 * the list when it is stored.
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
        AuthManagerImpl.getInstance(activity).authorize(activity, new TokenListener() {
            @Override
            public void onTokenFetchComplete(TokenResult result) {
                activity.runOnUiThread(activity::refreshList);
            }

            @Override
            public void onTokenFetchFailed(AuthError error) {
            }

            @Override
            public void onTokenFetchInitiated() {
            }
        }, ClientConfig.instance.clientId, null, ClientConfig.instance.redirectUri);
    }
}
