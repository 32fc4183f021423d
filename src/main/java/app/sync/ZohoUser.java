/*
 * Holds one account's identity, profile and token state, writes a subset of it to a Parcel, and
 * drives the profile and photo refresh. fetchPhoto obtains a token, fetchPhotoWithToken checks it
 * and calls fetchProfile for the profile JSON, and applyProfileResult uses that JSON to invalidate
 * cached photos, queue the photo load and, for the current user, copy and persist changed profile
 * fields. On the main thread the network steps move into ProfileFetchTask; elsewhere they run
 * inline. Stored photo and profile update times in AccountStore decide whether caches are cleared
 * and profile fields rewritten.
 */
package app.sync;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.network.ApiResponse;
import app.network.HttpClient;
import coil.ImageLoader;
import coil.disk.DiskCache;
import coil.memory.MemoryCache;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import com.zoho.accounts.zohoaccounts.R;
import imagerequest.PhotoRequest;
import loading.PhotoLoader;
import photo.PhotoError;
import photo.PhotoListener;

public final class ZohoUser implements Parcelable
{
    /**
     * Rebuilds instances from the parcel written by writeToParcel, so its read order has to follow
     * the write order below.
     */
    public static final Parcelable.Creator<ZohoUser> CREATOR = new AccountCreator();
    public boolean isSsoAccount;
    public boolean primaryFlag;
    public boolean secondaryFlag;
    public String accessTokenValue;
    public String currScopes;
    public String timeZone, gender, locale, firstName, lastName, dcDomain, profileUpdatedTime, displayName, zuid, email, location, accountsBaseUrl, appLockStatus;
    public byte[] photoBytes;
    public boolean shouldUpdateProfile; // Whether the profile details are refreshed from the profile API

    /**
     * Neither this nor dcDomain, profileUpdatedTime, the primary and secondary flags or the token
     * fields is written to the parcel.
     */
    public JSONArray dcLocations;
    /**
     * Set by fetchPhotoWithToken to a token it could not use; AccountSwitchListener then sends the
     * row click to handleTokenFailure instead of switching accounts.
     */
    public TokenResult tokenResponse;

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Fields go out in a fixed order, with the photo bytes after the base URL and the SSO flag
        // after them; any field added here must be read at the same position.
        dest.writeString(this.email);
        dest.writeString(this.location);
        dest.writeString(this.zuid);
        dest.writeString(this.displayName);
        dest.writeString(this.currScopes);
        dest.writeString(this.accountsBaseUrl);
        dest.writeByteArray(photoBytes);
        // The SSO flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSsoAccount ? (byte) 1 : 0);
        dest.writeString(this.locale);
        dest.writeString(this.gender);
        dest.writeString(this.firstName);
        dest.writeString(this.timeZone);
        dest.writeString(this.lastName);
        dest.writeString(this.appLockStatus);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public final int describeContents()
    {
        return 0;
    }

    /**
     * Short form: the profile fields, dcDomain, profileUpdatedTime and the access token value
     * start as empty strings rather than null.
     */
    public ZohoUser(String zuid, String email, String displayName, boolean isSSOAccount, String location, String currScopes, String accountURL, boolean shouldUpdateProfile, String appLockStatus, boolean primaryFlag, boolean secondaryFlag)
    {
        dcLocations = null;
        this.dcDomain = "";
        this.profileUpdatedTime = "";
        this.timeZone = "";
        this.locale = "";
        this.gender = "";
        this.firstName = "";
        this.lastName = "";
        this.accessTokenValue = "";
        tokenResponse = null;
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.isSsoAccount = isSSOAccount;
        this.location = location;
        this.currScopes = currScopes;
        this.accountsBaseUrl = accountURL;
        this.shouldUpdateProfile = shouldUpdateProfile;
        this.appLockStatus = appLockStatus;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
    }
    /**
     * Full form for when every stored field is at hand; each value is kept as given, nulls
     * included.
     */
    public ZohoUser(String zuid, String email, String displayName, boolean isSSOAccount, String location, String currScopes, String accountURL, boolean shouldUpdateProfile, String locale, String gender, String firstName, String lastName, String timeZone, String dcDomain, String profileUpdatedTime, String appLockStatus, boolean primaryFlag, boolean secondaryFlag, String accessTokenValue)
    {
        dcLocations = null;
        tokenResponse = null;
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.isSsoAccount = isSSOAccount;
        this.location = location;
        this.currScopes = currScopes;
        this.accountsBaseUrl = accountURL;
        this.shouldUpdateProfile = shouldUpdateProfile;
        this.gender = gender;
        this.locale = locale;
        this.timeZone = timeZone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.dcDomain = dcDomain;
        this.profileUpdatedTime = profileUpdatedTime;
        this.appLockStatus = appLockStatus;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.accessTokenValue = accessTokenValue;
    }

    /* Makes a synchronous request to the profile API. */
    public final ApiResponse fetchProfile(Context context, String accessToken)
    {
        ApiResponse iamNetworkResponse;
        HttpClient httpClient;

        // Starts from the default headers and adds the OAuth authorization header built from the
        // given token.
        HashMap<String, String> header = AuthManager.getDefaultHeaders(context);
        header.put("Authorization", "Zoho-oauthtoken " + accessToken);
        httpClient = HttpClient.getInstance(context);
        String baseUrlOverride = ClientConfig.instance.baseUrlOverride;
        String modifiedUrl;
        // Without an override, the URL is the account's base URL plus the profile path, passed
        // through transformUrl and then given include=emails,locale,photo; an override replaces
        // all of that and sends no include parameter.
        if (baseUrlOverride == null || baseUrlOverride.isEmpty()) {
            Uri profileApiUrl = Uri.parse(AuthManager.getAccountsBaseUrl(context, this));
            modifiedUrl = profileApiUrl + "/api/v1/user/self/profile";
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("include", "emails,locale,photo");
            modifiedUrl = AuthManager.getInstance(context).transformUrl(this, modifiedUrl);
            modifiedUrl = AuthManager.appendQueryParameters(Uri.parse(modifiedUrl), parameters).toString();
        } else {
            modifiedUrl = baseUrlOverride.concat("/api/v1/user/self/profile");
        }
        // Runs before the map is copied into OkHttp Headers, so any entries it puts into the map
        // are sent as well.
        HttpClient.addCommonHeaders(header);
        Headers.Builder builder = new Headers.Builder();
        for(Map.Entry<String, String> headerItem : header.entrySet()) {
            builder.add(headerItem.getKey(), headerItem.getValue());
        }
        Headers headers = builder.build();
        // A plain GET; the call below is synchronous, so this method has to run off the main
        // thread, which fetchPhotoWithToken arranges.
        Request request = new Request.Builder()
                                    .url(modifiedUrl)
                                    .headers(headers)
                                    .get()
                                    .build();
        iamNetworkResponse = new ApiResponse();
        try {
            Response response = null;
            if (httpClient.client != null) {
                Call call = httpClient.client.newCall(request);
                if (call != null) {
                    response = call.execute();
                }
            }
            ResponseBody body = null;
            if (response != null) {
                body = response.body();
            }
            String responseBody = body.string();
            // The body must be JSON; a non-JSON body throws and ends in the generic catch as
            // NETWORK_ERROR.
            JSONObject jsonResponse = new JSONObject(responseBody);
            iamNetworkResponse.headers = response.headers();
            iamNetworkResponse.success = response.isSuccessful();
            iamNetworkResponse.json = jsonResponse;
            // An HTTP error status still returns the parsed JSON, with success false and
            // NETWORK_ERROR.
            iamNetworkResponse.errorCode = response.isSuccessful() ? AuthError.OK : AuthError.NETWORK_ERROR;
            return iamNetworkResponse;
        } catch (SSLException e) {
            iamNetworkResponse.success = false;
            iamNetworkResponse.exception = e;
            AuthError error = AuthError.SSL_ERROR;
            error.exception = e;
            iamNetworkResponse.errorCode = error;
        } catch (Exception e) {
            iamNetworkResponse.success = false;
            AuthError error = AuthError.NETWORK_ERROR;
            error.exception = e;
            iamNetworkResponse.errorCode = error;
            iamNetworkResponse.exception = e;
        }
        return iamNetworkResponse;
    }

    /* Applies a profile API response: refreshes the photo, invalidates the cached
     * image if it changed, and updates and saves the user profile details. */
    public final void applyProfileResult(Context context, String accessToken, ApiResponse response, PhotoListener listener)
    {
        // Stays false when the response failed or its profile JSON could not be read, so the
        // cached photo is kept in that case.
        Boolean isUpdated = false;
        boolean shouldNotUseCachedPhoto;
        String zuid = this.zuid;
        if (response.success) {
            try {
                JSONObject jsonResponse = response.json;
                // getJSONObject throws when there is no profile object; the catch logs it and the
                // photo counts as unchanged.
                String newPhotoUpdatedTime = jsonResponse.getJSONObject("profile").optString("photo_updated_time");
                isUpdated = updatePhotoUpdatedTime(context, newPhotoUpdatedTime);
            } catch (Exception e) {
                AuthManager.logException(e);
            }
        } else {
            AuthError error = response.errorCode;
            error.exception = response.exception;
        }
        shouldNotUseCachedPhoto = isUpdated;
        String baseUrlOverride = ClientConfig.instance.baseUrlOverride;
        String imageUrl;
        if (baseUrlOverride == null || baseUrlOverride.isEmpty()) {
            Uri profileApiUrl = Uri.parse(AuthManager.getAccountsBaseUrl(context, this));
            imageUrl = profileApiUrl + "/api/v1/user/self/photo";

            AuthManager authManager = AuthManager.getInstance(context);
            imageUrl = authManager.transformUrl(this, imageUrl);
        } else {
            imageUrl = baseUrlOverride + "/api/v1/user/self/photo";
        }
        // The cache key is the final photo URL, a dash and the zuid, for example zuid 42 gives a
        // key ending in "/photo-42"; the same key is passed to the image request.
        String cacheName = imageUrl + "-" + zuid;
        // Only a changed photo time removes this user's entries, and the same flag is passed to
        // the request builder.
        if (shouldNotUseCachedPhoto) {
            // Drop the cached photo of this user from the disk and memory caches
            ImageLoader imageLoader = PhotoLoader.get(context);
            try {
                DiskCache diskCache = imageLoader.getDiskCache();
                if (diskCache != null) {
                    // Failures in either cache are ignored so the photo request is still queued.
                    diskCache.remove(cacheName);
                }
            } catch (Exception e) {
            }

            try {
                MemoryCache memoryCache = imageLoader.getMemoryCache();
                if (memoryCache != null) {
                    // The memory key has no extras, so it matches an entry keyed by the cache name
                    // alone.
                    MemoryCache.Key key = new MemoryCache.Key(cacheName, java.util.Collections.emptyMap());
                    memoryCache.remove(key);
                }
            } catch (Exception e) {
            }
        }

        context.getDrawable(R.drawable.zaccounts_default_photo);
        context.getDrawable(R.drawable.zaccounts_photo_loading);
        PhotoRequest iAMImageRequest = new PhotoRequest(imageUrl, zuid);
        HashMap<String, String> headers = AuthManager.getDefaultHeaders(context);
        // The photo request is authorized with the same token used for the profile call.
        headers.put("Authorization", "Zoho-oauthtoken " + accessToken);

        if (Boolean.FALSE.equals(null)) {
            ImageRequest imageRequest = PhotoLoader.buildRequest(context, iAMImageRequest, headers, listener, cacheName, null, shouldNotUseCachedPhoto);
            PhotoLoader.enqueue(context, imageRequest);
        } else {
            CircleCropTransformation holder = new CircleCropTransformation();
            ImageRequest imageRequest = PhotoLoader.buildRequest(context, iAMImageRequest, headers, listener, cacheName, holder, shouldNotUseCachedPhoto);
            PhotoLoader.enqueue(context, imageRequest);
        }

        AuthManager authManager = AuthManager.getInstance(context);

        ZohoUser current = AuthManagerImpl.currentUser;
        // Profile fields are copied only when updates are enabled for this user and it is the
        // current user by zuid; they are written onto the current user object, not onto this one.
        if (this.shouldUpdateProfile && current != null && current.zuid.equals(zuid)) {
            if (response.success) {
                JSONObject jsonResponse = response.json;
                try {
                    JSONObject profileDetails = jsonResponse.getJSONObject("profile");
                    String newProfileUpdatedTime = profileDetails.optString("updated_time");
                    // saveUpdatedTime is true only when updated_time differs from the stored
                    // value, so an unchanged profile is not rewritten.
                    if (saveUpdatedTime(context, newProfileUpdatedTime)) {
                        current.gender = profileDetails.optString("gender");
                        current.locale = profileDetails.optString("locale");
                        current.firstName = profileDetails.optString("first_name");
                        current.lastName = profileDetails.optString("last_name");
                        current.timeZone = profileDetails.optString("time_zone");
                        current.profileUpdatedTime = newProfileUpdatedTime;

                        // Both the in-memory current user and the stored row receive the new
                        // fields.
                        authManager.setCurrentUser(current);
                        AccountStore store = AccountStore.getInstance(context);
                        store.updateUser(current);
                    }
                } catch (Exception e) {
                    AuthManager.logException(e);
                }
            } else {
                AuthError error = response.errorCode;
                error.exception = response.exception;
            }
        }
    }

    /* Saves the photo update time in the DB and clears the image caches when it changed. */
    public final boolean updatePhotoUpdatedTime(Context context, String newUpdatedTime) {
        AccountStore.getInstance(context);
        String str = this.zuid;
        // Reads the stored photo time for this zuid; a stored null counts as changed.
        String str2 = AccountStore.database.userDao().find(str).photoUpdatedTime;
        // Equal times mean nothing changed: the method returns false and leaves the database and
        // caches alone.
        if (str2 != null && str2.equals(newUpdatedTime)) {
            return false;
        }
        AccountStore.getInstance(context);

        // The row is read again, given the new time and saved.
        UserEntity entity = AccountStore.database.userDao().find(str);
        entity.photoUpdatedTime = newUpdatedTime;
        AccountStore.database.userDao().update(entity);

        ImageLoader imageLoader = PhotoLoader.get(context);
        try {
            MemoryCache memoryCache = imageLoader.getMemoryCache();
            if (memoryCache != null) {
                // The whole memory cache and then the whole disk cache are cleared, not only this
                // user's entries; failures are ignored.
                memoryCache.clear();
            }
        } catch (Exception e) {
        }
        try {
            DiskCache diskCache = imageLoader.getDiskCache();
            if (diskCache != null) {
                diskCache.clear();
            }
        } catch (Exception e2) {
        }
        // true makes applyProfileResult also remove this user's cache entries and pass the
        // no-cache flag to the photo request.
        return true;
    }

    /* Saves newUpdatedTime to DB and returns result true if available changes otherwise return false */
    public final boolean saveUpdatedTime(Context context, String newUpdatedTime) {
        AccountStore.getInstance(context);
        String str = this.zuid;
        // Equal times return false without writing anything.
        if (AccountStore.database.userDao().find(str).profileUpdatedTime.equals(newUpdatedTime)) {
            return false;
        }
        AccountStore.getInstance(context);
        AccountStore userDao = AccountStore.database.userDao();

        SQLiteDatabase sQLiteDatabase = userDao.getWritableDatabase();
        // Only PROFILE_UPDATED_TIME of the row with this zuid is written; null values are bound as
        // SQL NULL.
        SQLiteStatement statement = sQLiteDatabase.compileStatement("UPDATE APPUSER SET PROFILE_UPDATED_TIME = ? where zuid=?");

        if (newUpdatedTime == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, newUpdatedTime);
        }
        if (str == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, str);
        }

        // The finally block ends the transaction and closes the statement even when the update
        // throws; in that case the change is rolled back and the exception propagates.
        sQLiteDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            sQLiteDatabase.setTransactionSuccessful();
        } finally {
            sQLiteDatabase.endTransaction();
            statement.close();
        }
        return true;
    }

    public final void fetchPhoto(Context context, PhotoListener listener)
    {
        // On the main thread a kind-1 ProfileFetchTask obtains the token in the background;
        // elsewhere getToken runs here and its result goes straight on.
        if (AuthManager.isMainThread()) {
            new ProfileFetchTask(this, context, this, listener).execute(new Void[0]);
        } else {
            AuthManagerImpl instance = AuthManagerImpl.getInstance(context);
            fetchPhotoWithToken(context, instance.getToken(this), listener);
        }
    }

    public final void fetchPhotoWithToken(Context context, TokenResult token, PhotoListener listener)
    {
        if (!(token == null)) {
            AuthManager.getInstance(context);
            // The profile is fetched only for an OK token that has not expired; any other token is
            // kept in tokenResponse and reported as a failed photo fetch.
            if (!(token.status != AuthError.OK) && token.expiryTime > System.currentTimeMillis()) {
                String accessToken = token.token;
                // Still on the main thread, the profile call moves into a kind-0 ProfileFetchTask;
                // off it, fetch and apply run one after the other here.
                if (AuthManager.isMainThread()) {
                    new ProfileFetchTask(this, context, accessToken, listener).execute(new Void[0]);
                    return;
                }
                ApiResponse iamNetworkResponse = fetchProfile(context, accessToken);
                applyProfileResult(context, accessToken, iamNetworkResponse, listener);
                return;
            }
        }
        // Reached for a null, failed or expired token; the token is kept for the account list and
        // the listener is told the photo fetch failed.
        this.tokenResponse = token;
        listener.onPhotoFailed(PhotoError.PHOTO_FETCH_FAILED);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object o)
    {
        // A null or non-ZohoUser argument gives false.
        if (!(o instanceof ZohoUser)) {
            return false;
        }
        ZohoUser user = (ZohoUser) o;
        // Identity rests on zuid alone, and hashCode uses the same field so equal users hash
        // alike.
        return this.zuid.equals(user.zuid);
    }

    @Override
    public final int hashCode()
    {
        // A null zuid hashes to 0.
        return zuid == null ? 0 : zuid.hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        // The access token, photo bytes, update times and flags are left out of the text.
        return "email='" + email + "'\n" +
                ", location='" + location + "'\n" +
                ", zuid='" + zuid + "'\n" +
                ", displayName='" + displayName + "'\n" +
                ", currScopes='" + currScopes + "'\n" +
                ", accountsBaseURL='" + accountsBaseUrl + "'\n" +
                ", isSSOAccount='" + isSsoAccount + "'\n" +
                ", locale='" + locale + "'\n" +
                ", gender='" + gender + "'\n" +
                ", firstName='" + firstName + "'\n" +
                ", timeZone='" + timeZone + "'\n" +
                ", lastName='" + lastName + "'" +
                ", appLockStatus='" + appLockStatus + "'"
                ;
    }

    /**
     * Leaves every field at its Java default, null or false.
     */
    public ZohoUser() {}
}
