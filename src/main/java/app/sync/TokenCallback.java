/*
 * Adapts token-fetch events to one of four targets chosen by kind. This lets a single listener
 * type serve the account chooser adapter, a forwarding listener, a header-building chooser
 * callback and the manage screen.
 */
package app.sync;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zoho.accounts.zohoaccounts.ManageActivity;

import java.util.HashMap;

import listeners.ManageClickListener;

/**
 * kind picks the behaviour and fixes the type of target: 0 AccountsAdapter, 1 a TokenListener that
 * may be null, 2 ChooserCallback, anything else the ManageClickListener of a ManageActivity.
 */
public final class TokenCallback extends TokenListener {
    public final int kind;
    public final Object target;

    public TokenCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // the account database argument is not used
    public TokenCallback(AuthManagerImpl accountDatabase, ChooserCallback callback) {
        this.kind = 2;
        this.target = callback;
    }

    private void clearState() {

    }
    private void notifyUser() {

    }
    private void finishFlow() {

    }

    private void onTokenReceived(TokenResult tokenResult) {

    }

    @Override
    public void onTokenFetchComplete(TokenResult tokenResult) {
        // Kind 0 ignores a completed fetch; only failures reach the adapter's dialog.
        switch (kind) {
            case 0:
                break;
            case 1:
                TokenListener listener = (TokenListener) target;
                if (listener != null) {
                    listener.onTokenFetchComplete(tokenResult);
                }
                break;
            case 2:
                String str = tokenResult.token;
                HashMap hashMap = new HashMap();
                // The header value is the fixed token-type prefix, a space, and the token, so a
                // token abc ends the value with abc. A null token makes concat throw
                // NullPointerException before the callback is reached.
                hashMap.put("Authorization", "Zoho-oauthtoken ".concat(str));
                ((ChooserCallback) target).onHeadersReady(hashMap);
                break;
            default:
                Intent intent = new Intent();
                ManageActivity manageActivity = ((ManageClickListener) target).activity;
                // Accounts are refreshed from the application context before the result is built
                // from the static currentUser, and the activity finishes right after setting it.
                AuthManager.refreshAccounts(manageActivity.getApplicationContext());
                intent.putExtra("USER", AuthManagerImpl.currentUser);
                intent.putExtra("SWITCHED", true);
                // The caller receives the switched user.
                manageActivity.setResult(Activity.RESULT_OK, intent);
                manageActivity.finish();
                break;
        }
    }

    @Override
    public void onTokenFetchFailed(AuthError authError) {
        switch (kind) {
            case 0:
                // Kind 0 forwards the error to the dialog's own listener when it has one, and
                // always dismisses the dialog. dismissAllowingStateLoss lets this run even after
                // the dialog's state has been saved.
                AccountChooserDialog dialog = ((AccountsAdapter) target).themeHelper;
                TokenListener dialogListener = dialog.getTokenListener();
                if (dialogListener != null) {
                    dialogListener.onTokenFetchFailed(authError);
                }
                dialog.dismissAllowingStateLoss();
                break;
            case 1:
                TokenListener listener = (TokenListener) target;
                if (listener != null) {
                    listener.onTokenFetchFailed(authError);
                }
                break;
            case 2:
                ((ChooserCallback) target).onTokenError(authError);
                break;
            default:
                // Failures for the manage screen only show a short toast; the activity stays open
                // and no result is set.
                Toast.makeText(((ManageClickListener) target).activity, "Could not add new Account " + authError.name(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onTokenFetchInitiated() {
        // Only kind 1 reacts to a fetch starting; there is no default branch, so every other kind
        // ignores it.
        switch (kind) {
            case 0:
                break;
            case 1:
                TokenListener listener = (TokenListener) target;
                // Like the other callbacks in kind 1, this call checks the listener for
                // null.
                if (listener != null) {
                    listener.onTokenFetchInitiated();
                }
                break;
        }
    }
}
