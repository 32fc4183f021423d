/*
 * Implements many unrelated callback interfaces in one class; each method casts the stored target
 * to the type it needs. Tag picks the branch in the few methods that switch on it: window insets,
 * HTTP error and result delivery, and toString. Other methods cover content info access, image
 * memory cache lookup and key building, cascading menu timing and item dispatch, a binder call,
 * metadata reading and security provider lookup. Constructors without a target build the state
 * object themselves from the tag. Calling a method on an instance built with a target of another
 * type fails with a ClassCastException.
 */
package app.ui.callbacks;

import app.sync.LogoutListener;
import app.sync.HideProgressRunnable;
import app.sync.DataStoreState;
import app.sync.CallbackDispatcher;
import app.sync.AccountViewHolder2;
import app.update2.Provider2;
import app.cache.CacheKey;
import app.cache.CacheValue;
import app.cache.LoaderPair;
import app.cache.WeakEntry;
import app.feedback.FlowCollectorAdapter;
import app.push.RevokeCallback;
import photo.PhotoError;
import photo.PhotoListener;

import events.EventTypeChecks;
import cancellation.CancellableContinuation;
import flow.Flow;
import flow.FlowCollector;
import runtime.Intrinsics;
import result.ResultKt;
import utils.BitmapUtils;
import utils.RequestUtils;
import core.CoroutineResult;
import core.Pair;
import coroutines.Continuation;
import suspend.CoroutineSingletons;
import layout.MatchParentLayoutParams;

import chain.LoadChain;
import client.BaseProxy;
import client.ClientConfig;
import client.ParcelHelper;
import client.ResultBinder;
import client.ServiceClient;
import client.ServiceProxy;
import apirequest.ApiRequest;
import tasks.TaskSource;
import imagerequest.ImageRequest;
import imagerequest.Options;
import imagerequest.Parameters;
import imagerequest.SuccessResult;
import loader.ImageEventListener;
import loader.RealImageLoader;
import keys.Keyer;
import transform.Transformation;
import sizing.PixelDimension;
import sizing.Size;
import shapes.CornerSize;
import shapes.InsetProvider;
import shapes.OffsetCornerSize;
import shapes.RelativeCornerSize;
import providers.ProvidedComponent;
import state.StateCallback;
import remote.RemoteCall;
import crypto.EngineFactory;
import crypto.EngineStrategy;
import pool.PooledRequest;
import util.Util;
import dialogs.ToolbarActionBar;
import http.Call;
import http.Response;
import http.ResponseCallback;
import http.ResultCallback;
import menus.CascadingPopup;
import menus.MenuItemModel;
import menus.MenuModel;
import menus.MenuPresenterCallback;
import menus.ShowSubmenuRunnable;
import menus.ShownMenu;
import metadata.HeaderReader;
import metadata.StringArrayVisitor;
import visitors.AnnotationVisitor;
import visitors.ArrayVisitor;
import names.ClassId;
import names.FqName;
import names.Name;
import constants.ClassLiteralValue;
import deserialization.ClassData;
import deserialization.ClassFinder;
import deserialization.DeserializedPackageFragment;
import collections.EmptyMap;
import collections.MapUtils;

import android.content.ClipData;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.d0_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.accounts.zohoaccounts.ManageActivity;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import widgets.MenuHoverListener;
import widgets.MenuItemClickListener;
import widgets.PopupCallback;
import widgets.ToolbarMenuCallback;

import viewcompat.ContentInfoSource;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import viewcompat.MenuItemHandler;
import viewcompat.ViewCompatStore;
import viewcompat.WindowInsetsState;

import descriptors.ModuleDescriptor;
import descriptors.ModuleQueries;
import descriptors.PackageFragment;

public final class TaggedCallback implements ContentInfoSource, PhotoListener, LogoutListener, StateCallback, Provider2, PopupCallback, ToolbarMenuCallback, ClassFinder, RemoteCall, MenuHoverListener, ResponseCallback, MenuPresenterCallback,
        MenuItemClickListener, Flow, AnnotationVisitor, InsetsListener, EngineStrategy {

    // Selects which of the implemented callbacks this instance serves.
    public final int tag;

    /**
     * State or delegate the methods act on. The constructors set it, either from an argument or,
     * for the tag-only and boolean constructors, as a freshly created object.
     */
    public final Object target;

    public TaggedCallback(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Builds a success result from a memory cache hit by wrapping the cached bitmap in a drawable
     * for the request's resources. The disk cache key and sampled flag come from the entry's
     * extras, and missing or wrongly typed values become null and false. The placeholder flag is
     * true only when a load chain is given and reports its placeholder as cached.
     */
    public static SuccessResult createResult(LoadChain loadChain, ImageRequest request, CacheKey key, CacheValue value) {
        Bitmap bitmap = value.bitmap;
        Resources resources = request.context.getResources();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
        Map map = value.extras;
        Object diskCacheKey = map.get("coil#disk_cache_key");
        String str = diskCacheKey instanceof String ? (String) diskCacheKey : null;
        Object sampled = map.get("coil#is_sampled");
        Boolean bool = sampled instanceof Boolean ? (Boolean) sampled : null;
        Bitmap.Config[] configs = BitmapUtils.configs;
        return new SuccessResult(bitmapDrawable, request, 1, key, str, bool == null ? false : bool.booleanValue(), loadChain != null && loadChain.isPlaceholderCached);
    }

    @Override
    public Object get2() {
        // Rejects a null result from the delegate provider with a NullPointerException, so callers
        // never receive null.
        ProvidedComponent provides = (ProvidedComponent) ((Provider2) this.target).get2();
        if (provides != null) {
            return provides;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ClipData getClip2() {
        // The ContentInfo accessors forward straight to the wrapped platform object that the
        // ContentInfo constructor stored.
        return ((ContentInfo) this.target).getClip();
    }

    /**
     * Sends a binder transaction with code 1. The parcel holds the proxy's interface descriptor,
     * then a ResultBinder that will complete the given task source, then the request. Parcel data
     * is read back in write order, so this sequence must match what the receiving side expects.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        com.google.android.gms.common.internal.a_2 client = (ServiceClient) obj;
        TaskSource taskSource = (TaskSource) obj2;
        ResultBinder binder = new ResultBinder(taskSource, 1);
        BaseProxy proxy = (ServiceProxy) client.q();
        ApiRequest request = (ApiRequest) this.target;
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(proxy.descriptor);
        int sentinel = ParcelHelper.sentinel;
        parcel.writeStrongBinder(binder);
        ParcelHelper.writeParcelable(parcel, request);
        proxy.transact(parcel, 1);
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        // Returns the wrapped object itself rather than a new one.
        return (ContentInfo) this.target;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Collects the target flow with a fresh adapter instead of the given collector. If the
        // target suspends, the suspension marker is passed back so the caller suspends too;
        // otherwise Unit is returned once collection ends.
        Object collect = ((Flow) this.target).collect(new FlowCollectorAdapter(1), continuation);
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : CoroutineResult.UNIT;
    }

    /**
     * Relative corner sizes are returned unchanged. Any other size is wrapped with the target's
     * inset negated, so an inset of 4 gives an offset of -4 on the wrapped size.
     */
    public CornerSize wrapIfNeeded(CornerSize cornerSize) {
        if (cornerSize instanceof RelativeCornerSize) {
            return cornerSize;
        }
        return new OffsetCornerSize(-((InsetProvider) this.target).getInset(), cornerSize);
    }

    /**
     * Removes every pending callback and message posted with this menu as token, including a
     * delayed submenu show queued by scheduleItem.
     */
    @Override
    public void cancelPending(MenuModel menu, MenuItem menuItem) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Returns a memory cache entry usable for this request at the given size, or null. The strong
     * cache is checked first, then the weak cache under its lock. A hit is accepted only if its
     * bitmap config suits the request and its size matches.
     */
    public CacheValue findCachedBitmap(ImageRequest request, CacheKey key, Size size, int scale) {
        LoaderPair loaderPair;
        CacheValue cacheValue;
        boolean valid;
        Bitmap.Config config;
        if (EventTypeChecks.isEnabled(request.memoryCachePolicy)) {
            loaderPair = (LoaderPair) ((RealImageLoader) this.target).memoryCacheLazy.getValue();
            // A lazily created memory cache that is null simply yields no hit.
            if (loaderPair == null) {
                cacheValue = null;
            } else {
                cacheValue = loaderPair.cache.get(key);
                if (cacheValue == null) {
                    AlertDialogBuilder weakCache = loaderPair.loader;
                    synchronized (weakCache) {
                        // The weak cache keeps a list per key. The first entry whose bitmap has
                        // not been collected wins, and cleared entries are skipped.
                        ArrayList arrayList = (ArrayList) ((LinkedHashMap) weakCache.entries).get(key);
                        if (arrayList != null) {
                            int count = arrayList.size();
                            int index = 0;
                            while (true) {
                                if (index >= count) {
                                    cacheValue = null;
                                    break;
                                }
                                WeakEntry entry = (WeakEntry) arrayList.get(index);
                                Bitmap weakBitmap = (Bitmap) entry.bitmapRef.get();
                                cacheValue = weakBitmap == null ? null : new CacheValue(weakBitmap, entry.extras);
                                if (cacheValue != null) {
                                    break;
                                }
                                index++;
                            }
                            // Each lookup of a key present in the weak cache bumps the operation
                            // counter. The test uses the value before the increment, so starting
                            // from 0 the first cleanUp runs on the eleventh such lookup.
                            if (weakCache.operationCount++ >= 10) {
                                weakCache.cleanUp();
                            }
                        }
                    }
                }
            }
            if (cacheValue != null) {
                Bitmap bitmap = cacheValue.bitmap;
                Map map = cacheValue.extras;
                config = bitmap.getConfig();
                // A bitmap reporting no config is checked as ARGB_8888.
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                if (RevokeCallback.isValidConfig(request, config)) {
                    Object obj = map.get("coil#is_sampled");
                    Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
                    boolean isSampled = bool == null ? false : bool.booleanValue();
                    // For the original size, only an unsampled bitmap is valid, because a sampled
                    // one was decoded smaller than its source.
                    if (Intrinsics.areEqual(size, Size.ORIGINAL)) {
                        valid = !isSampled;
                    } else {
                        // When transformations ran, the key records the size they were applied at.
                        // The entry is then valid only if that string equals the requested size
                        // exactly.
                        String str = (String) key.extras.get("coil#transformation_size");
                        if (str != null) {
                            valid = str.equals(size.toString());
                        } else {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            ResultKt widthDimension = size.width;
                            // A dimension that is not a pixel count becomes Integer.MAX_VALUE,
                            // which the exact check below treats as matching any side.
                            int targetWidth = widthDimension instanceof PixelDimension ? ((PixelDimension) widthDimension).px : Integer.MAX_VALUE;
                            ResultKt heightDimension = size.height;
                            int targetHeight = heightDimension instanceof PixelDimension ? ((PixelDimension) heightDimension).px : Integer.MAX_VALUE;
                            double multiplier = ResultKt.computeMultiplier(width, height, targetWidth, targetHeight, scale);
                            boolean allowInexact = RequestUtils.allowsInexactSize(request);
                            // In exact mode, each side must be within 1 pixel of its target unless
                            // that target is unbounded (MIN_VALUE or MAX_VALUE). For a 200 target,
                            // a 199-pixel side passes and a 197-pixel side fails.
                            boolean matches = false;
                            if (allowInexact) {
                                // In inexact mode, the multiplier is capped at 1, and it is enough
                                // for either scaled side to land within 1 pixel of its target. A
                                // 200x100 bitmap with multiplier 0.5 scales to 100x50, which
                                // matches a target width of 100.
                                double clamped = multiplier > 1.0d ? 1.0d : multiplier;
                                if (Math.abs(targetWidth - (clamped * ((double) width))) <= 1.0d || Math.abs(targetHeight - (clamped * ((double) height))) <= 1.0d) {
                                    matches = true;
                                }
                            } else if ((targetWidth == Integer.MIN_VALUE || targetWidth == Integer.MAX_VALUE || Math.abs(targetWidth - width) <= 1) && (targetHeight == Integer.MIN_VALUE || targetHeight == Integer.MAX_VALUE || Math.abs(targetHeight - height) <= 1)) {
                                matches = true;
                            }
                            // Without a side match, the entry is rejected if exact mode would need
                            // rescaling (multiplier not 1) or if a sampled bitmap would need
                            // upscaling. Otherwise it is still accepted.
                            if (matches) {
                                valid = true;
                            } else if (multiplier != 1.0d && !allowInexact || multiplier > 1.0d && isSampled) {
                                valid = false;
                            } else {
                                valid = true;
                            }
                        }
                    }
                } else {
                    valid = false;
                }
                if (valid) {
                    return cacheValue;
                }
            }
        }
        return null;
    }

    /**
     * An explicit memory cache key on the request wins outright. Otherwise the first registered
     * keyer whose class accepts the data and returns a non-null key supplies the base key. If no
     * keyer does, the method returns null.
     */
    public CacheKey computeCacheKey(ImageRequest request, Object data, Options options, ImageEventListener eventListener) {
        String baseKey;
        CacheKey memoryCacheKey = request.memoryCacheKey;
        if (memoryCacheKey != null) {
            return memoryCacheKey;
        }
        List list = ((RealImageLoader) this.target).components.keyers;
        int size = list.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                baseKey = null;
                break;
            }
            Pair pair = (Pair) list.get(index);
            Keyer keyer = (Keyer) pair.first;
            // isAssignableFrom also matches subclasses, so list order decides between keyers
            // registered for a type and for its supertype.
            if (((Class) pair.second).isAssignableFrom(data.getClass())) {
                baseKey = keyer.key(data, options);
                if (baseKey != null) {
                    break;
                }
            }
            index++;
        }
        if (baseKey == null) {
            return null;
        }
        List transformations = request.transformations;
        Map map = request.parameters.entries;
        // An empty parameter map is swapped for the shared empty map instead of building a new
        // one.
        if (map.isEmpty()) {
            map = EmptyMap.INSTANCE;
        } else {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Only parameters that carry a memory cache key take part in the key.
                String memoryCacheKey = ((Parameters.Entry) entry.getValue()).memoryCacheKey;
                if (memoryCacheKey != null) {
                    linkedHashMap.put(entry.getKey(), memoryCacheKey);
                }
            }
            map = linkedHashMap;
        }
        // With no transformations and no keyed parameters, the key is the base string alone. Two
        // such requests that differ only in parameters without cache keys therefore share one
        // entry.
        if (transformations.isEmpty() && map.isEmpty()) {
            return new CacheKey(baseKey);
        }
        Map extras = MapUtils.toMutableMap(map);
        if (!transformations.isEmpty()) {
            int count = transformations.size();
            for (int i = 0; i < count; i++) {
                Transformation transformation = (Transformation) transformations.get(i);
                // Each transformation adds its cache key under a name built from the prefix and
                // its index. The size string is recorded as well, because findCachedBitmap
                // compares it on lookup.
                extras.put(Intrinsics.withPrefix(i, "coil#transformation_"), transformation.cacheKey);
            }
            extras.put("coil#transformation_size", options.size.toString());
        }
        return new CacheKey(baseKey, extras);
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * This callback and the ones for an ignored class literal, a photo error and an enum value do
     * nothing for any tag.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onIgnored(Name name, ClassLiteralValue value) {
    }

    @Override
    public void onResult(PhotoError error) {
    }

    @Override
    public void setMetadataField(Name name, Object value) {
        // Only two names are stored. The version is kept only when the value is an int array, and
        // multifileClassName is kept as a string, or null for any other type. All other names are
        // ignored.
        HeaderReader header = (HeaderReader) this.target;
        String str = name.asString();
        if ("version".equals(str)) {
            if (value instanceof int[]) {
                header.version = (int[]) value;
                return;
            }
        } else if ("multifileClassName".equals(str)) {
            header.multifileClassName = value instanceof String ? (String) value : null;
        }
    }

    @Override
    public void onPhotoLoaded(Bitmap bitmap) {
        ((AccountViewHolder2) this.target).photoView.setImageBitmap(bitmap);
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets) {
        // The incoming insets are returned unchanged for every tag; all handling is side effects
        // on the target.
        boolean hasTopInset = false;
        switch (this.tag) {
            case 0:
                BottomSheetDialog dialog = (BottomSheetDialog) this.target;
                // Replaces the dialog's edge-to-edge callback with one built from the new insets.
                // The old callback is removed from the behaviour's Y list first, so repeated inset
                // passes leave at most one registered, and the contains check prevents a duplicate
                // add.
                CustomTabLauncher callback = dialog.edgeToEdgeCallback;
                if (callback != null) {
                    dialog.behavior.Y.remove(callback);
                }
                dialog.edgeToEdgeCallback = new CustomTabLauncher(dialog.edgeToEdgeEnabled, insets);
                dialog.edgeToEdgeCallback.setWindow(dialog.getWindow());
                BottomSheetBehavior bottomSheetBehavior = dialog.behavior;
                CustomTabLauncher newCallback = dialog.edgeToEdgeCallback;
                ArrayList arrayList = bottomSheetBehavior.Y;
                if (!arrayList.contains(newCallback)) {
                    arrayList.add(newCallback);
                }
                break;
            default:
                InsetsImpl impl = insets.impl;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                // Acts only when the insets differ from those stored in y. It then stores them,
                // sets z to whether the top inset is positive, and lets the view skip drawing when
                // there is neither a top inset nor a background, before requesting a layout.
                if (!Objects.equals(coordinatorLayout.y, insets)) {
                    coordinatorLayout.y = insets;
                    if (insets.getTopInset() > 0) {
                        hasTopInset = true;
                    }
                    coordinatorLayout.z = hasTopInset;
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap = ViewCompatStore.cache;
                            if (childAt.getFitsSystemWindows()) {
                                MatchParentLayoutParams layoutParams = (MatchParentLayoutParams) childAt.getLayoutParams();
                                if (layoutParams.behavior != null && impl.isConsumed()) {
                                    break;
                                }
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                    break;
                }
                break;
        }
        return insets;
    }

    @Override
    public void onError(Call call, Throwable th) {
        // Tag 19 hands the failure to the result callback. Every other tag resumes the target
        // continuation with a failure wrapping the throwable.
        switch (this.tag) {
            case 19:
                CallbackDispatcher.deliverFailure((ResultCallback) this.target, th);
                break;
            default:
                Intrinsics.checkParameterIsNotNull(th, "t");
                ((CancellableContinuation) this.target).resumeWith(ResultKt.createFailure(th));
                break;
        }
    }

    @Override
    public void scheduleItem(MenuModel menu, MenuItemModel item) {
        ShownMenu next;
        CascadingPopup popup = (CascadingPopup) this.target;
        // A null token clears every pending callback and message on this handler, not just those
        // for this menu.
        popup.handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = popup.shownMenus;
        int size = arrayList.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            } else if (menu == ((ShownMenu) arrayList.get(index)).menu) {
                break;
            } else {
                index++;
            }
        }
        if (index != -1) {
            int nextIndex = index + 1;
            if (nextIndex < arrayList.size()) {
                next = (ShownMenu) arrayList.get(nextIndex);
            } else {
                next = null;
            }
            popup.handler.postAtTime(new ShowSubmenuRunnable(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200);
        }
    }

    @Override
    public ClassData findClass(ClassId classId) {
        Intrinsics.checkParameterIsNotNull(classId, "classId");
        ModuleDescriptor module = (ModuleDescriptor) this.target;
        FqName packageFqName = classId.getPackageFqName();
        Intrinsics.checkExpressionValueIsNotNull(packageFqName, "classId.packageFqName");
        Iterator it = ((ArrayList) ModuleQueries.packageFragments(module, packageFqName)).iterator();
        while (it.hasNext()) {
            PackageFragment fragment = (PackageFragment) it.next();
            if (fragment instanceof DeserializedPackageFragment) {
                ClassData classData = ((DeserializedPackageFragment) fragment).classFinder.findClass(classId);
                if (classData != null) {
                    return classData;
                }
            }
        }
        return null;
    }

    @Override
    public void onLogoutFailed() {
        // Both logout outcomes hide progress on the UI thread of the session's activity. The
        // runnable gets tag 1 here for failure and tag 0 for success.
        DataStoreState state = (DataStoreState) this.target;
        ((ManageActivity) state.session.activity).runOnUiThread(new HideProgressRunnable(this, 1));
    }

    @Override
    public void onLogoutSuccess() {
        DataStoreState state = (DataStoreState) this.target;
        ((ManageActivity) state.session.activity).runOnUiThread(new HideProgressRunnable(this, 0));
    }

    @Override
    public ArrayVisitor createMetadataVisitor(Name name) {
        // Returns a string array visitor in mode 0 for data and filePartClassNames and in mode 1
        // for strings; any other name gets null.
        String str = name.asString();
        if ("data".equals(str) || "filePartClassNames".equals(str)) {
            return new StringArrayVisitor(this, 0);
        }
        if ("strings".equals(str)) {
            return new StringArrayVisitor(this, 1);
        }
        return null;
    }

    @Override
    public boolean onOverflowItemSelected(MenuModel menu, MenuItem menuItem) {
        MenuItemClickListener listener = ((ActionMenuView) this.target).L;
        if (listener != null) {
            Toolbar toolbar = (Toolbar) ((TaggedCallback) listener).target;
            Iterator it = toolbar.R.menuProviders.iterator();
            boolean handled = false;
            while (true) {
                if (!it.hasNext()) {
                    ToolbarMenuCallback menuCallback = toolbar.T;
                    if (menuCallback != null) {
                        handled = ((ToolbarActionBar) ((TaggedCallback) menuCallback).target).windowCallback.onMenuItemSelected(0, menuItem);
                    }
                    break;
                } else {
                    handled = ((MenuItemHandler) it.next()).onMenuItemSelected(menuItem);
                    if (handled) {
                        break;
                    }
                }
            }
            if (!handled) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public Object getProviderInstance(String str) throws GeneralSecurityException {
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                arrayList.add(provider);
            }
        }
        Exception exc = null;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            try {
                return ((EngineFactory) this.target).getInstance(str, (Provider) it.next());
            } catch (Exception e) {
                if (exc == null) {
                    exc = e;
                }
            }
        }
        throw new GeneralSecurityException("No good Provider found.", exc);
    }

    @Override
    public void dispatchMenuClosed(MenuModel menu) {
        // Forwards the close to the view's G callback only when one is set.
        MenuPresenterCallback callback = ((ActionMenuView) this.target).G;
        if (callback != null) {
            callback.dispatchMenuClosed(menu);
        }
    }

    @Override
    public String toString() {
        // Tag 27 instances wrap a ContentInfo and print it inside the ContentInfoCompat braces;
        // all other tags use the default Object string.
        switch (this.tag) {
            case 27:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public AnnotationVisitor findPackageParts(ClassId classId, Name name) {
        return null;
    }

    @Override
    public void onResumed(Call call, Response response) {
        // Tag 19 delivers the body when the raw response succeeded, and otherwise an HTTP error
        // wrapping the response. Other tags resume the continuation with the response itself.
        switch (this.tag) {
            case 19:
                ResultCallback callback = (ResultCallback) this.target;
                if (response.raw.isSuccessful()) {
                    CallbackDispatcher.deliverSuccess(callback, response.body);
                    break;
                } else {
                    CallbackDispatcher.deliverHttpError(callback, new d0_2(response));
                    break;
                }
            default:
                ((CancellableContinuation) this.target).resumeWith(response);
                break;
        }
    }

    /**
     * Builds the target from the tag: tag 9 gets an empty deque that recycle uses as a pool, tag
     * 14 an empty list, and any other tag an atomic counter starting at 0.
     */
    public TaggedCallback(int tag) {
        this.tag = tag;
        switch (tag) {
            case 9:
                char[] chars = Util.CHARS;
                this.target = new ArrayDeque(0);
                return;
            case 14:
                this.target = new ArrayList();
                return;
            default:
                this.target = new AtomicInteger(0);
                return;
        }
    }

    /**
     * Clears the payload and callback before pooling the request, so the pool holds no references
     * to finished work. The method is synchronized because ArrayDeque is not thread-safe. It only
     * works on tag-9 instances.
     */
    public synchronized void recycle(PooledRequest request) {
        request.payload = null;
        request.callback = null;
        ((ArrayDeque) this.target).offer(request);
    }

    @Override
    public void visitEnum(Name name, ClassId enumClassId, Name enumEntryName) {
    }

    /**
     * The config argument is not kept; only the request becomes the target, under tag 17.
     */
    public TaggedCallback(ClientConfig config, ApiRequest request) {
        this.tag = 17;
        this.target = request;
    }

    /**
     * The revoke callback is not kept; the loader alone becomes the target, under tag 13.
     */
    public TaggedCallback(RealImageLoader imageLoader, RevokeCallback revokeCallback) {
        this.tag = 13;
        this.target = imageLoader;
    }

    /**
     * Tag 7 holds a mutable flag that starts at the given value.
     */
    public TaggedCallback(boolean initial) {
        this.tag = 7;
        this.target = new AtomicBoolean(initial);
    }

    public TaggedCallback(ContentInfo info) {
        this.tag = 27;
        // getClass throws a NullPointerException for a null argument, so a null ContentInfo fails
        // here instead of at first use.
        info.getClass();
        this.target = info;
    }
}
