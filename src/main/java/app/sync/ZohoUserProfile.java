package app.sync;

// The profile and photo calls of ZohoUser, moved here until the photo job is joined (see README).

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

import app.cache.CacheKey;
import app.cache.LoaderPair;
import app.database.adapters.SharedSqlStatement;
import app.database.adapters.UserDao;
import arrays.ArrayHelper;
import attachments.FeedbackAttachmentParser;
import common.CommonUtils;
import dialogs.AlertDialogBuilder;
import diskcache.ImageDiskCache;
import imageloader.ImageLoaderImpl;
import imageloader.ImageLoaders;
import imagerequest.PhotoRequest;
import loading.PhotoLoader;
import network.ApiResponse;
import network.HttpClient;
import photo.PhotoError;
import photo.PhotoListener;
import request.ImageRequest;
import sqlite.SqlStatement;
import storage.SupportDatabase;
import transform.PhotoTransformation;

final class ZohoUserProfile {

    /* Makes a synchronous request to the profile API. */
    public final ApiResponse fetchProfile(Context context, String accessToken)
    {
        ApiResponse iamNetworkResponse;
        HttpClient httpClient;

        HashMap<String, String> header = AuthManager.getDefaultHeaders(context);
        header.put("Authorization", "Zoho-oauthtoken " + accessToken);
        httpClient = CommonUtils.getHttpClient(context);
        String baseUrlOverride = SdkConfig.instance.baseUrlOverride;
        String modifiedUrl;
        // A non-empty baseUrlOverride replaces the accounts URL and skips both transformUrl and
        // the include parameters.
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
        // Common headers are added after the Authorization header, into the same map, before it is
        // copied into OkHttp headers.
        HttpClient.addCommonHeaders(header);
        Headers.Builder builder = new Headers.Builder();
        for(Map.Entry<String, String> headerItem : header.entrySet()) {
            builder.add(headerItem.getKey(), headerItem.getValue());
        }
        Headers headers = builder.build();
        Request request = new Request.Builder()
                                    .url(modifiedUrl)
                                    .headers(headers)
                                    .get()
                                    .build();
        iamNetworkResponse = new ApiResponse();
        try {
            Response response = null;
            // With no client or no call, response stays null and body.string() throws; that lands
            // in the generic catch as NETWORK_ERROR.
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
            // A body that is not a JSON object also ends up as NETWORK_ERROR.
            JSONObject jsonResponse = new JSONObject(responseBody);
            iamNetworkResponse.headers = response.headers();
            iamNetworkResponse.success = true;
            iamNetworkResponse.json = jsonResponse;
            iamNetworkResponse.errorCode = AuthError.OK;
            return iamNetworkResponse;
        } catch (SSLException e) {
            iamNetworkResponse.success = false;
            iamNetworkResponse.exception = e;
            AuthError error = AuthError.SSL_ERROR;
            // The exception is stored on the shared AuthError constant, so the last failure
            // overwrites it for every holder.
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
        Boolean isUpdated = false;
        boolean shouldNotUseCachedPhoto;
        String zuid = this.zuid;
        if (response.success) {
            try {
                JSONObject jsonResponse = response.json;
                String newPhotoUpdatedTime = jsonResponse.getJSONObject("profile").optString("photo_updated_time");
                // Photo caches are cleared inside updatePhotoUpdatedTime when the time differs;
                // any parse or DB failure leaves isUpdated false and the cached photo in use.
                isUpdated = updatePhotoUpdatedTime(context, newPhotoUpdatedTime);
            } catch (Exception e) {
                AuthManager.logException(e);
            }
        } else {
            AuthError error = response.errorCode;
            error.exception = response.exception;
        }
        shouldNotUseCachedPhoto = isUpdated;
        String baseUrlOverride = SdkConfig.instance.baseUrlOverride;
        String imageUrl;
        if (baseUrlOverride == null || baseUrlOverride.isEmpty()) {
            Uri profileApiUrl = Uri.parse(AuthManager.getAccountsBaseUrl(context, this));
            imageUrl = profileApiUrl + "/api/v1/user/self/photo";

            AuthManager authManager = AuthManager.getInstance(context);
            imageUrl = authManager.transformUrl(this, imageUrl);
        } else {
            imageUrl = baseUrlOverride + "/api/v1/user/self/photo";
        }
        // Cache key is the photo URL plus zuid, so each account caches its own photo under the
        // same URL.
        String cacheName = imageUrl + "-" + zuid;
        // On change, the entry is also dropped from the weak cache under its lock, the lock used
        // for weak-cache access below as well.
        if (shouldNotUseCachedPhoto) {
            // Drop the cached photo of this user from the disk and memory caches
            ImageLoaderImpl imageLoader = ImageLoaders.get(context);
            try {
                ImageDiskCache diskCache = (ImageDiskCache) imageLoader.diskCache.getValue();
                if (diskCache != null) {
                    diskCache.remove(cacheName);
                }
            } catch (Exception e) {
            }

            try {
                LoaderPair memoryCache = (LoaderPair) imageLoader.memoryCache.getValue();
                if (memoryCache != null) {
                    CacheKey key = new CacheKey(cacheName);
                    memoryCache.strongCache.remove(key);
                    AlertDialogBuilder weakCache = memoryCache.weakCache;
                    synchronized (weakCache) {
                        weakCache.entries.remove(key);
                    }
                }
            } catch (Exception e) {
            }
        }

        context.getDrawable(2131231062);
        context.getDrawable(2131230878);
        PhotoRequest iAMImageRequest = new PhotoRequest(imageUrl, zuid);
        HashMap<String, String> headers = AuthManager.getDefaultHeaders(context);
        headers.put("Authorization", "Zoho-oauthtoken " + accessToken);

        // Boolean.FALSE.equals(null) is always false, so only the branch with PhotoTransformation
        // runs.
        if (Boolean.FALSE.equals(null)) {
            ImageRequest imageRequest = PhotoLoader.buildRequest(context, iAMImageRequest, headers, listener, cacheName, null, shouldNotUseCachedPhoto);
            PhotoLoader.enqueue(context, imageRequest);
        } else {
            PhotoTransformation holder = new PhotoTransformation();
            ImageRequest imageRequest = PhotoLoader.buildRequest(context, iAMImageRequest, headers, listener, cacheName, holder, shouldNotUseCachedPhoto);
            imageRequest.transformations = FeedbackAttachmentParser.toList(ArrayHelper.asList(new PhotoTransformation[]{holder}));
            PhotoLoader.enqueue(context, imageRequest);
        }

        AuthManager authManager = AuthManager.getInstance(context);

        ZohoUser current = AuthManagerImpl.currentUser;
        // Profile fields are only written back for the current account, and only when
        // shouldUpdateProfile is set.
        if (this.shouldUpdateProfile && current != null && current.zuid.equals(zuid)) {
            if (response.success) {
                JSONObject jsonResponse = response.json;
                try {
                    JSONObject profileDetails = jsonResponse.getJSONObject("profile");
                    String newProfileUpdatedTime = profileDetails.optString("updated_time");
                    // Fields are copied and saved only when updated_time differs from the stored
                    // one, avoiding a write on every fetch.
                    if (saveUpdatedTime(context, newProfileUpdatedTime)) {
                        current.gender = profileDetails.optString("gender");
                        current.locale = profileDetails.optString("locale");
                        current.firstName = profileDetails.optString("first_name");
                        current.lastName = profileDetails.optString("last_name");
                        current.timeZone = profileDetails.optString("time_zone");
                        current.profileUpdatedTime = newProfileUpdatedTime;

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
        // find must return a row for this zuid, or this throws.
        String str2 = AccountStore.database.userDao().find(str).photoUpdatedTime;
        // A null stored time counts as changed, so the first fetch always clears the caches.
        if (str2 != null && str2.equals(newUpdatedTime)) {
            return false;
        }
        AccountStore.getInstance(context);

        UserEntity entity = AccountStore.database.userDao().find(str);
        entity.photoUpdatedTime = newUpdatedTime;
        AccountStore.database.userDao().update(entity);

        ImageLoaderImpl imageLoader = ImageLoaders.get(context);
        try {
            LoaderPair memoryCache = (LoaderPair) imageLoader.memoryCache.getValue();
            if (memoryCache != null) {
                // A change clears every cached image in memory and on disk, not just this user's.
                memoryCache.strongCache.clear();
                AlertDialogBuilder weakCache = memoryCache.weakCache;
                synchronized (weakCache) {
                    weakCache.operationCount = 0;
                    weakCache.entries.clear();
                }
            }
        } catch (Exception e) {
        }
        try {
            ImageDiskCache diskCache = (ImageDiskCache) imageLoader.diskCache.getValue();
            if (diskCache != null) {
                diskCache.clear();
            }
        } catch (Exception e2) {
        }
        return true;
    }

    /* Saves newUpdatedTime to DB and returns result true if available changes otherwise return false */
    public final boolean saveUpdatedTime(Context context, String newUpdatedTime) {
        AccountStore.getInstance(context);
        String str = this.zuid;
        // A null stored profileUpdatedTime throws here, unlike the null check in
        // updatePhotoUpdatedTime.
        if (AccountStore.database.userDao().find(str).profileUpdatedTime.equals(newUpdatedTime)) {
            return false;
        }
        AccountStore.getInstance(context);
        UserDao userDao = AccountStore.database.userDao();

        SupportDatabase sQLiteDatabase = userDao.database;
        sQLiteDatabase.assertNotSuspending();
        SharedSqlStatement statementHolder = userDao.updateTimeStatement;
        // The shared statement must be released in finally even if the update fails; binding 1 is
        // the time, 2 the zuid.
        SqlStatement statement = statementHolder.acquire();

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

        sQLiteDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            sQLiteDatabase.setTransactionSuccessful();
        } finally {
            sQLiteDatabase.endTransaction();
            statementHolder.release(statement);
        }
        return true;
    }

    public final void fetchPhoto(Context context, PhotoListener listener)
    {
        // Network work cannot run on the main thread, so there it goes through ProfileFetchTask;
        // elsewhere it runs inline.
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
                if (AuthManager.isMainThread()) {
                    new ProfileFetchTask(this, context, accessToken, listener).execute(new Void[0]);
                    return;
                }
                ApiResponse iamNetworkResponse = fetchProfile(context, accessToken);
                applyProfileResult(context, accessToken, iamNetworkResponse, listener);
                return;
            }
        }
        this.tokenResponse = token;
        listener.onPhotoFetchFailed(PhotoError.PHOTO_FETCH_FAILED);
    }

}
