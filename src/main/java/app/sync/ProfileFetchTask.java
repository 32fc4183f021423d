/*
 * Runs one of two background jobs chosen by kind and hands the result back on the UI thread. Kind
 * 0 fetches the profile with a given access token, then applies it with applyProfileResult. Kind 1
 * obtains a token for a user, then loads the photo through fetchPhotoWithToken on the user object
 * held in value.
 */
package app.sync;

import android.content.Context;
import android.os.AsyncTask;

import app.network.ApiResponse;
import photo.PhotoListener;

public final class ProfileFetchTask extends AsyncTask<Void, Void, Object> {

    public final ZohoUser user;
    public final Context context;
    public final PhotoListener listener;
    /**
     * Either the access token for kind 0 or the user whose photo is loaded for kind 1; kind says
     * which cast is valid.
     */
    public final Object value;
    public final int kind;

    public ProfileFetchTask(ZohoUser user, Context context, String token, PhotoListener listener) {
        this.kind = 0;
        this.user = user;
        this.context = context;
        this.value = token;
        this.listener = listener;
    }

    public ProfileFetchTask(ZohoUser holder, Context context, ZohoUser user, PhotoListener listener) {
        this.kind = 1;
        this.value = holder;
        this.context = context;
        this.user = user;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Void[] voids) {
        // Any kind other than 0 takes the token path.
        switch (kind) {
            case 0: {
                return user.fetchProfile(context, (String) value);
            }
            default: {
                return AuthManagerImpl.getInstance(context).getToken(user);
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (kind) {
            case 0: {
                super.onPostExecute((ApiResponse) result);
                user.applyProfileResult(context, (String) value, (ApiResponse) result, listener);
                return;
            }
            default: {
                super.onPostExecute((TokenResult) result);
                ((ZohoUser) value).fetchPhotoWithToken(context, (TokenResult) result, listener);
            }
        }
    }
}
