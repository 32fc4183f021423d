/*
 * Gathers many unrelated callbacks in one class: the constructor chosen fixes an int kind and a
 * single target object, and each method casts target to the type it needs. Callers must invoke
 * only the methods that match the constructor they used, since a target of another type fails the
 * cast. Some methods also branch on kind, such as the response callbacks for kind 23 versus
 * continuation resumption, and accept for kind 2 versus the callback-binder call. A static
 * instance, created lazily under the class lock, caches the storage-backed variant. Other roles
 * include menu and navigation handling, stream reading, compare-and-set state updates, initializer
 * registration and token requests.
 */
package app.dispatch;

import app.sync.c0_2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.databinding.m_2;
import androidx.fragment.app.d0_2;

import app.async.b1_2;
import app.async.c1;
import app.async.r0_2;
import app.async.t0_2;
import app.async.u0_2;

import bd.g0_2;
import bd.q0_2;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.zoho.workerlyagent.model.TempListData;
import com.zoho.workerlyagent.ui.templist.TempListBindingUtilsKt;
import com.zoho.workerlyagent.ui.templist.TempListHolder;

import g1.p_2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

import lb.s_2;

import n.l_2;
import n.y_2;

import nc.n_2;

import network.ApiResponse;
import network.HttpClient;

import o6.o_2;

import org.json.JSONException;

import photo.PhotoError;
import photo.PhotoListener;

import s1.a0_2;
import s1.v_2;

import app.sync.AuthError;
import app.sync.AuthManager;
import sync.ChooserCallback;
import sync.ClientId;
import app.sync.AuthManagerImpl;
import sync.InactiveTokenTask;
import sync.PhotoViewHolder;
import app.sync.TokenListener;
import sync.UserAccount;

import app.dispatch.b_2;

import z3.q_2;
import z3.r;
import z3.w_2;

public class MultiHandler implements r, x4.i, PhotoListener, ChooserCallback, m_2, c4.m_2, j3.g_2, n_2, nd.h_2, y_2, l_2, q0.b_2 {
    /**
     * Selects which branch the switching methods take and is fixed at construction, e.g. 20 for
     * the request-holding constructor, 7 for the provider chain and 9 for the log prefix.
     */
    public final int kind;
    /**
     * The single payload every method casts to its own expected type: a storage object, lock,
     * stream, map, provider client, log prefix and so on, depending on the constructor.
     */
    public Object target;

    @Override
    public void s(androidx.lifecycle.w_2 owner) {
    }

    /**
     * Cached instance built by getOrCreate; it is read and written only inside the synchronized
     * static methods.
     */
    public static MultiHandler instance;

    /**
     * Builds the storage-backed instance: the storage object becomes target, then the default
     * account name is read and, when it is not empty, the options JSON stored for that account is
     * parsed, with a JSONException swallowed.
     */
    public MultiHandler(Context context) {
        this.kind = 0;
        b_2 storage = b_2.a(context);
        this.target = storage;
        storage.b();
        String accountName = storage.d("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(accountName)) {
            // The key is derived from the fixed prefix and the account name, so each account has
            // its own options entry.
            String optionsJson = storage.d(b_2.f("googleSignInOptions", accountName));
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.b(optionsJson);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    public MultiHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Leaves target null; the boolean only selects this overload.
     */
    public MultiHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Only the request is kept; the api argument is not stored, and accept later writes this
     * request into the outgoing parcel.
     */
    public MultiHandler(l5.c_2 api, s4.h_2 request) {
        this.kind = 20;
        this.target = request;
    }

    /**
     * Builds a chain of cached providers, each created from ones made before it: a base provider
     * and an inner provider feed a combined one, and the provider wrapping that becomes target.
     */
    public MultiHandler(b7.e_2 module) {
        this.kind = 7;
        y2.d_2 component = new y2.d_2(6, module);
        c7.c_2 baseProvider = c7.b_2.a(new lc.d_2(component));
        c7.c_2 dependentProvider = c7.b_2.a(new c8.d_2(component, 12, baseProvider));
        c7.c_2 innerProvider = c7.b_2.a(new y2.d_2(5, component));
        c7.c_2 combinedProvider = c7.b_2.a(new p9.m_2(dependentProvider, innerProvider, component, 10));
        this.target = c7.b_2.a(new a6.l_2(5, combinedProvider));
    }

    /**
     * Stores a log prefix such as "UID: [10123]  PID: [4567] Split" for tag "Split"; logInfo hands
     * it to formatMessage.
     */
    public MultiHandler(String tag) {
        this.kind = 9;
        this.target = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat(tag);
    }

    /**
     * Wraps the binding in a reference object tied to the given queue, passing this handler as its
     * callback.
     */
    public MultiHandler(androidx.databinding.w_2 binding, int localFieldId, ReferenceQueue queue) {
        this.kind = 5;
        this.target = new androidx.databinding.x_2(binding, localFieldId, this, queue);
    }

    /**
     * Kinds 6, 14 and 27 get a state holder, null and an insertion-ordered map; every other kind
     * gets a new qc.b_2.
     */
    public MultiHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                // Kind 6 starts the holder at c1.b, a value that updateState always replaces
                // outright.
                this.target = new ed.x_2(c1.b);
                return;
            case 14:
                this.target = null;
                return;
            case 27:
                // Insertion order is kept so buildInitializers yields initializers in the order
                // addInitializer received them.
                this.target = new LinkedHashMap<>();
                return;
            default:
                this.target = new qc.b_2(15);
                return;
        }
    }

    public MultiHandler(TextView view) {
        this.kind = 16;
        this.target = new i1.g_2(view);
    }

    /**
     * The unstable client is null when no provider matches the uri; f and close both check for
     * that.
     */
    public MultiHandler(Context context, Uri uri) {
        this.kind = 29;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    private final void onEventIgnored(n.n_2 menu) {
    }

    private final void onEventDropped(n.n_2 menu) {
    }

    /**
     * Caches a handler built from the application context, not the caller's; both static methods
     * lock the class, so concurrent first calls create only one instance.
     */
    public static synchronized MultiHandler getInstance(Context context) {
        return getOrCreate(context.getApplicationContext());
    }

    /**
     * Returns the cached instance if present, otherwise builds and caches one; the context matters
     * only on the first call.
     */
    public static synchronized MultiHandler getOrCreate(Context context) {
        MultiHandler current = instance;
        if (current != null) {
            return current;
        }
        return instance = new MultiHandler(context);
    }

    /**
     * Formats in Locale.US only when args are given, so a message with a stray '%' and no args is
     * left as is. If format and args disagree, the error is logged and the args are appended
     * instead, e.g. ("p", "a %d", "x") gives "p : a %d [x]".
     */
    public static String formatMessage(String prefix, String message, Object... args) {
        if (args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
                message = message + " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return prefix + " : " + message;
    }

    /**
     * Clears every stored entry while holding the storage's own lock, so it cannot interleave with
     * other code that takes the same lock.
     */
    public synchronized void clearPreferences() {
        b_2 storage = (b_2) this.target;
        ReentrantLock storageLock = storage.a;
        storageLock.lock();
        try {
            storage.b.edit().clear().apply();
        } finally {
            storageLock.unlock();
        }
    }

    public void logInfo(String message, Object... args) {
        // Level 4 equals Log.INFO, so nothing is formatted when info logging is off for the tag.
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatMessage((String) this.target, message, args));
        }
    }

    /**
     * Throws any Throwable, checked or not, unwrapped, through an unchecked generic cast; callers
     * write "throw rethrow(t)" only so the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void lock() {
        ((ReentrantLock) this.target).lock();
    }

    @Override
    public void l(Object listener) {
        listener.getClass();
        throw new ClassCastException();
    }

    @Override
    public void o(Object listener) {
        throw new ClassCastException();
    }

    @Override
    public boolean q(n.n_2 menu, MenuItem item) {
        int kind = this.kind;
        boolean handled = false;
        switch (kind) {
            case 26:
                {
                    // Without a bound holder the click is reported as not handled.
                    TempListHolder holder = (TempListHolder) ((p9.m_2) this.target).o;
                    return holder != null ? TempListBindingUtilsKt.onMenuItemClick((TempListData) holder.data, (MaterialButton) holder.button, item) : handled;
                }
            default:
                {
                    // With no listener in field p, the method returns false without navigating.
                    o_2 selectedListener = ((BottomNavigationView) this.target).p;
                    if (selectedListener != null) {
                        s1.m_2 navigator = (s1.m_2) ((b6.a_2) selectedListener).m;
                        ia.k_2.e(item, "item");
                        v1.h_2 controller = navigator.b;
                        v_2 currentEntry = controller.f();
                        ia.k_2.b(currentEntry);
                        s1.w_2 graph = currentEntry.n;
                        ia.k_2.b(graph);
                        int enterAnim;
                        int exitAnim;
                        int popEnterAnim;
                        int popExitAnim;
                        // Chooses one of two sets of enter, exit, pop-enter and pop-exit values,
                        // depending on whether the destination found for the item id is an s1.a_2.
                        if (graph.q(item.getItemId()) instanceof s1.a_2) {
                            enterAnim = 2130772016;
                            exitAnim = 2130772017;
                            popEnterAnim = 2130772018;
                            popExitAnim = 2130772019;
                        } else {
                            enterAnim = 2130837544;
                            exitAnim = 2130837545;
                            popEnterAnim = 2130837546;
                            popExitAnim = 2130837547;
                        }
                        int popUpToId;
                        boolean popUpToSaveState;
                        // When neither bit of 0x30000 is set in the item's order, navigation pops
                        // up to the id read through pa.f0_2.r and saves state; otherwise -1 means
                        // no pop-up target, e.g. order 0x10000 takes the second branch.
                        if ((item.getOrder() & 0x30000) == 0) {
                            int graphStaticField = s1.w_2.s;
                            popUpToId = pa.f0_2.r(controller.g()).m.a;
                            popUpToSaveState = true;
                        } else {
                            popUpToId = -1;
                            popUpToSaveState = false;
                        }
                        a0_2 options = new a0_2(true, true, popUpToId, false, popUpToSaveState, enterAnim, exitAnim, popEnterAnim, popExitAnim);
                        try {
                            // An id that cannot be reached from the current entry throws
                            // IllegalArgumentException, which is logged with a readable name for
                            // the id instead of propagating.
                            navigator.c(item.getItemId(), options);
                            v_2 newEntry = controller.f();
                            // Reports false once the selected destination has been reached.
                            if (newEntry != null && com.bumptech.glide.f_2.F(item.getItemId(), newEntry)) {
                                return handled;
                            }
                        } catch (IllegalArgumentException e) {
                            int entryStaticField = v_2.q;
                            Log.i("NavigationUI",
                                    a0.c_2.t("Ignoring onNavDestinationSelected for MenuItem ",
                                    e5.a_2.n(new v4.g_2(navigator.a, 4, false), item.getItemId()),
                                    " as it cannot be found from the current destination ").append(controller.f()).toString(),
                                    e);
                        }
                        handled = true;
                    }
                    return handled;
                }
        }
    }

    @Override
    public void m(nd.e_2 call, Throwable error) {
        // Kind 23 passes the error to c0_2.y; other kinds resume the stored continuation with the
        // result pa.f0_2.l builds from the error.
        switch (this.kind) {
            case 23:
                c0_2.y((nd.i) this.target, error);
                return;
            default:
                ia.k_2.e(error, "t");
                ((bd.h_2) this.target).resumeWith(pa.f0_2.l(error));
                return;
        }
    }

    @Override
    public void a(n.n_2 menu, boolean closeAll) {
        // For an n.f0_2 menu, calls c(false) on its K.k() first; the close is then forwarded only
        // if the presenter has a callback.
        if (menu instanceof n.f0_2) {
            ((n.f0_2) menu).K.k().c(false);
        }
        y_2 callback = ((o.k_2) this.target).p;
        if (callback != null) {
            callback.a(menu, closeAll);
        }
    }

    @Override
    public boolean n(n.n_2 menu) {
        // Returns false for the presenter's own menu n without touching J; any other menu is cast
        // to n.f0_2 unchecked, and its L.l is stored in J even when no callback exists.
        o.k_2 presenter = (o.k_2) this.target;
        if (menu == presenter.n) {
            return false;
        }
        presenter.J = ((n.f0_2) menu).L.l;
        y_2 callback = presenter.p;
        if (callback != null) {
            return callback.n(menu);
        }
        return false;
    }

    @Override
    public Cursor f(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public void close() {
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
            if (contentProviderClient != null) {
                if (contentProviderClient instanceof AutoCloseable) {
                    ((AutoCloseable) contentProviderClient).close();
                    return;
                }
                if (contentProviderClient instanceof ExecutorService) {
                    c0_2.v((ExecutorService) contentProviderClient);
                    return;
                }
                contentProviderClient.release();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void v(nd.e_2 call, nd.q0_2 response) {
        // Kind 23 passes the response to nd.j_2.t; otherwise a successful underlying response
        // resumes the continuation with field b, and a failed one with a result built from a d0_2
        // wrapping the response.
        switch (this.kind) {
            case 23:
                nd.j_2.t((nd.i) this.target, response);
                return;
            default:
                bd.h_2 continuation = (bd.h_2) this.target;
                if (response.a.isSuccessful()) {
                    continuation.resumeWith(response.b);
                    return;
                } else {
                    continuation.resumeWith(pa.f0_2.l(new d0_2(response)));
                    return;
                }
        }
    }

    @Override
    public void t(n.n_2 menu) {
        int kind = this.kind;
    }

    @Override
    public j3.b_2 g(j3.a_2 key) {
        return null;
    }

    @Override
    public void accept(Object client, Object completionSource) {
        try {
            switch (this.kind) {
                case 2:
                    {
                        com.google.android.gms.common.internal.a_2 gmsClient = (a5.d_2) client;
                        s5.b_2 taskSource = (s5.b_2) completionSource;
                        l5.a_2 service = (a5.a_2) gmsClient.q();
                        y4.i request = (y4.i) this.target;
                        Parcel parcel = Parcel.obtain();
                        parcel.writeInterfaceToken(service.i);
                        int parcelHelperField = m5.a_2.a;
                        // A leading 0 or 1 marks whether a request follows, so the reader can tell
                        // a null request apart.
                        if (request == null) {
                            parcel.writeInt(0);
                        } else {
                            parcel.writeInt(1);
                            request.writeToParcel(parcel, 0);
                        }
                        // The parcel is recycled even if transact throws; the exception then
                        // escapes through rethrow and the task is not completed.
                        try {
                            service.h.transact(1, parcel, null, 1);
                        } finally {
                            parcel.recycle();
                        }
                        taskSource.a.h(null);
                        return;
                    }
                default:
                    {
                        com.google.android.gms.common.internal.a_2 gmsClient = (l5.k_2) client;
                        s5.b_2 taskSource = (s5.b_2) completionSource;
                        // The task is not completed here; the binder wrapping it travels with the
                        // request.
                        l5.b_2 resultCallback = new l5.b_2(taskSource, 0);
                        l5.a_2 service = (l5.l_2) gmsClient.q();
                        s4.h_2 request = (s4.h_2) this.target;
                        Parcel parcel = Parcel.obtain();
                        parcel.writeInterfaceToken(service.i);
                        int parcelHelperField = l5.h_2.a;
                        parcel.writeStrongBinder(resultCallback);
                        l5.h_2.c(parcel, request);
                        service.a(parcel, 2);
                        return;
                    }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the current value of the state holder created for kind 6.
     */
    public b1_2 currentState() {
        return (b1_2) ((ed.x_2) this.target).e();
    }

    @Override
    public void unlock() {
        ((ReentrantLock) this.target).unlock();
    }

    @Override
    public int i() throws IOException {
        // Reads two bytes as a big-endian 16-bit value; the left h() runs first, so bytes 0x01
        // then 0x02 give 0x0102, 258.
        return (h() << 8) | h();
    }

    @Override
    public short h() throws IOException {
        int read = ((InputStream) this.target).read();
        if (read != -1) {
            return (short) read;
        }
        throw new c4.l_2();
    }

    @Override
    public boolean x(j3.a_2 key) {
        return false;
    }

    /**
     * Nested classes recurse to their declaring class and look the simple name up in its
     * inner-class scope; top-level classes go to the package fragment from the holder at target.
     * Returns null when a step finds nothing or the classifier is not a ya.f_2.
     */
    public ya.f_2 resolveClassDescriptor(eb.o_2 javaClass) {
        ia.k_2.e(javaClass, "javaClass");
        xb.c_2 packageName = javaClass.c();
        Class klass = javaClass.a;
        Class declaringClass = klass.getDeclaringClass();
        eb.o_2 outerJavaClass;
        if (declaringClass != null) {
            outerJavaClass = new eb.o_2(declaringClass);
        } else {
            outerJavaClass = null;
        }
        if (outerJavaClass != null) {
            ya.f_2 outerDescriptor = resolveClassDescriptor(outerJavaClass);
            hc.p_2 innerClassesScope;
            if (outerDescriptor != null) {
                innerClassesScope = outerDescriptor.j0();
            } else {
                innerClassesScope = null;
            }
            ya.h_2 classifier;
            if (innerClassesScope != null) {
                classifier = innerClassesScope.a(xb.f_2.e(klass.getSimpleName()), gb.b_2.FROM_JAVA_LOADER);
            } else {
                classifier = null;
            }
            if (classifier instanceof ya.f_2) {
                return (ya.f_2) classifier;
            }
        } else {
            s_2 packageFragment = (s_2) v9.o_2.p0(e5.a_2.F(((kb.d_2) this.target).c(packageName.e())));
            if (packageFragment != null) {
                lb.x_2 javaScope = packageFragment.u.d;
                javaScope.getClass();
                return javaScope.v(xb.f_2.e(klass.getSimpleName()), javaClass);
            }
        }
        return null;
    }

    /**
     * Each clazz may be registered only once; a second call with the same key throws
     * IllegalArgumentException rather than replacing the first initializer.
     */
    public void addInitializer(pa.d_2 clazz, ha.b_2 initializer) {
        ia.k_2.e(clazz, "clazz");
        Map map = (LinkedHashMap) this.target;
        if (map.containsKey(clazz)) {
            String message = "A `initializer` with the same `clazz` has already been added: " + clazz.l() + ".";
            throw new IllegalArgumentException(message.toString());
        }
        map.put(clazz, new o1.e_2(clazz, initializer));
    }

    @Override
    public q_2 i0(w_2 request) {
        return new a4.a_2((qc.b_2) this.target);
    }

    @Override
    public void b(int level) {
    }

    @Override
    public void onPhotoLoaded(Bitmap bitmap) {
        ((PhotoViewHolder) this.target).secondaryIcon.setImageBitmap(bitmap);
    }

    @Override
    public void c() {
    }

    @Override
    public void onPhotoError(PhotoError photoError) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) this.target;
        photoViewHolder.secondaryIcon.setImageDrawable(photoViewHolder.adapter.context.getDrawable(2131231062));
    }

    @Override
    public void requestInactiveToken(HashMap headers) {
        AuthManagerImpl crashSession = (AuthManagerImpl) this.target;
        HashMap params = new HashMap<>();
        params.put("new_verify", "true");
        UserAccount user = AuthManagerImpl.currentUser;
        if (user != null && user.sendClientId) {
            String cid = ClientId.instance.cid;
            ia.k_2.d(cid, "getInstance().cid");
            headers.put("X-Client-Id", cid);
        }
        UserAccount currentUser = AuthManagerImpl.currentUser;
        ia.k_2.b(currentUser);
        String accountsUrl = currentUser.accountsServerUrl;
        HashMap queryParams = new HashMap<>();
        ApiResponse noResponse = null;
        queryParams.put("handshakeId", null);
        String url = AuthManager.appendQueryParams(Uri.parse(accountsUrl + "/oauth/v2/internal/inactive/token"), queryParams).toString();
        if (AuthManager.shouldUseCoroutines()) {
            id.e_2 dispatcher = g0_2.a;
            id.d_2 coroutineContext = id.d_2.n;
            InactiveTokenTask task = new InactiveTokenTask(crashSession, url, params, headers, null, 0);
            bd.x_2.n(q0_2.l, coroutineContext, task, 2);
            return;
        }
        HttpClient httpClient = pa.f0_2.u(crashSession.context);
        crashSession.handleTokenResponse(httpClient != null ? httpClient.sendRequest(url, params, headers) : noResponse);
    }

    @Override
    public void onTokenError(AuthError authError) {
        ia.k_2.e(authError, "errorCode");
        TokenListener tokenListener = AuthManagerImpl.listener;
        if (tokenListener != null) {
            tokenListener.onTokenFetchFailed(authError);
        }
    }

    public l9.e_2 buildInitializers() {
        // The values are copied into a new array in insertion order, so later addInitializer calls
        // do not change what was returned.
        Collection values = ((LinkedHashMap) this.target).values();
        ia.k_2.e(values, "initializers");
        o1.e_2[] entries;
        return new l9.e_2(Arrays.copyOf(entries = (o1.e_2[]) values.toArray(new o1.e_2[0]), entries.length));
    }

    /**
     * Builds the binary name from the relative name with '.' turned into '$', prefixed by the
     * package unless classId.g().d() holds, e.g. a.b with Outer.Inner gives a.b.Outer$Inner.
     * Returns null if the target class loader yields no class or the class has no header.
     */
    public a6.l_2 loadKotlinClass(xb.b_2 classId, wb.f_2 jvmMetadataVersion) {
        ia.k_2.e(classId, "classId");
        ia.k_2.e(jvmMetadataVersion, "jvmMetadataVersion");
        String relativeName = zc.o_2.b0(classId.h().b(), '.', '$');
        String className = !classId.g().d() ? classId.g() + "." + relativeName : relativeName;
        Class klass = com.bumptech.glide.e_2.S((ClassLoader) this.target, className);
        if (klass != null) {
            db.b_2 header = com.bumptech.glide.f_2.l(klass);
            if (header != null) {
                return new a6.l_2(24, header);
            }
        }
        return null;
    }

    @Override
    public long skip(long count) throws IOException {
        InputStream inputStream = (InputStream) this.target;
        if (count < 0) {
            return 0L;
        }
        long remaining = count;
        while (remaining > 0) {
            long skipped = inputStream.skip(remaining);
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    break;
                }
                skipped = 1;
            }
            remaining -= skipped;
        }
        return count - remaining;
    }

    @Override
    public void d(j3.a_2 key, Bitmap bitmap, Map extras) {
        ((a6.g_2) this.target).e(key, bitmap, extras, android.support.v4.media.session.a_2.t(bitmap));
    }

    /**
     * Compare-and-set loop that retries until no other thread changed the state in between. A u0_2
     * or c1.b state is always replaced; a b1.d_2 only by a newState with larger a, e.g. current 3
     * and new 5 switches while new 3 keeps it; an r0_2 is kept; t0_2 and any other type throw.
     */
    public void updateState(b1_2 newState) {
        ia.k_2.e(newState, "newState");
        ed.x_2 stateFlow = (ed.x_2) this.target;
        Object current;
        Object next;
        do {
            current = stateFlow.e();
            next = (b1_2) current;
            if (!(next instanceof u0_2) && !ia.k_2.a(next, c1.b)) {
                if (!(next instanceof b1.d_2)) {
                    if (!(next instanceof r0_2)) {
                        if (next instanceof t0_2) {
                            throw new IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542");
                        }
                        throw new d0_2(0);
                    }
                } else if (newState.a > ((b1.d_2) next).a) {
                    next = newState;
                }
            } else {
                next = newState;
            }
            // g receives the shared marker in place of null for both the expected and the new
            // value.
            p_2 nullSymbol = fd.c_2.b;
            if (current == null) {
                current = nullSymbol;
            }
            if (next == null) {
                next = nullSymbol;
            }
        } while (!stateFlow.g(current, next));
    }

    @Override
    public int e(byte[] buffer, int length) throws IOException {
        int total = 0;
        int count = 0;
        while (total < length) {
            count = ((InputStream) this.target).read(buffer, total, length - total);
            if (count == -1) {
                break;
            }
            total += count;
        }
        if (total != 0 || count != -1) {
            return total;
        }
        throw new c4.l_2();
    }
}
