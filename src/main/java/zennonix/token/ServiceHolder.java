/*
 * A general holder with four untyped slots and a kind tag, used in several unrelated roles. Each
 * constructor fixes the kind and fills the slots with what that role needs, and each method casts
 * the slots to the types its role expects. Kind 0 holds a database with insert and update-delete
 * adapters, kind 2 an emoji metadata index, kind 3 empty containers, kind 4 a socket with its
 * source and sink, kind 6 a visitor forwarding to a Registry, and kind 7 a storage manager with
 * two caches. Callers must use only the methods that fit a holder's role.
 */
package zennonix.token;

import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.util.SparseArray;

import com.zoho.apptics.core.AppticsDB;

import emoji.CodepointItem;
import emoji.SpanCache;

import metadata.MetadataList;
import metadata.MetadataTable;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import streams.Exchange;
import streams.Sink;
import streams.StateFlowError;

import matching.Candidate;

import registry.Registry;

import app.session.ViewModelProvider;

import collections.CollectionUtils;

import descriptors.ClassDescriptor;
import descriptors.ClientConfig;
import descriptors.Initializer;
import descriptors.ModuleSpec;

import db.RoomQuery;

import names.ClassId;
import names.Name;

import constants.Annotation;
import constants.Value;

import annotations.Annotations;

import visitors.Call;
import visitors.Response;

import storage.Cache;
import storage.StorageManager;

import sockets.SinkImpl;
import sockets.SourceImpl;

import containers.SimpleArrayMap;
import containers.ArraySet;

import tasks.PushTask;

import runtime.Intrinsics;

import coroutines.SuspendLambda;

import factories.Factory;

import db.SupportDatabase;

import app.database.adapters.EntityInsertionAdapter;
import app.database.adapters.EntityUpdateDeleteAdapter;

public final class ServiceHolder implements Exchange, Call {
    /**
     * Only toString branches on kind; every other method relies on the caller having a holder of
     * the right role.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object extra;

    /**
     * Generic form in which the caller picks kind and slots, for example a Candidate in secondary
     * and a parent holder or null in primary, as matchesCandidate expects.
     */
    public ServiceHolder(Object primary, Object secondary, Object tertiary, Object extra, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
    }

    public ServiceHolder(StorageManager storageManager, ModuleSpec moduleSpec) {
        this.kind = 7;

        Intrinsics.checkNotNullParameter(moduleSpec, "module");
        this.primary = storageManager;
        this.secondary = moduleSpec;
        // primary and secondary are assigned before the caches are created, so both are already
        // set when each Initializer receives this holder.
        this.tertiary = storageManager.createCache(new Initializer(this, 1));
        this.extra = storageManager.createCache(new Initializer(this, 0));
    }

    public ClassDescriptor findClassDescriptor(ClassId classId, List list) {
        Intrinsics.checkNotNullParameter(classId, "classId");
        // Looks up the cache in extra with a ClientConfig key built from the class id and the
        // list, and casts the cached value to ClassDescriptor.
        return (ClassDescriptor) ((Cache) this.extra).get(new ClientConfig(classId, list));
    }

    public Object queryByDeviceId(String str, SuspendLambda suspendLambda) {
        // The id is bound as a parameter, so % and _ in it still act as LIKE wildcards. A null id
        // binds SQL NULL, and LIKE NULL matches no rows.
        RoomQuery roomQueryA = RoomQuery.acquire(1, "SELECT * FROM ZennonixJwtInfo WHERE mappedDeviceId LIKE ?");
        if (str == null) {
            roomQueryA.bindNull(1);
        } else {
            roomQueryA.bindString(1, str);
        }
        return com.bumptech.glide.e_2.t((SupportDatabase) this.primary, new CancellationSignal(), new PushTask(this, 5, roomQueryA), suspendLambda);
    }

    /**
     * Walks a chain of holders through primary. This holder's Candidate is compared with equals
     * first, then the parent is asked, and a null parent ends the walk with false. For example, a
     * three-link chain whose last link holds the candidate matches after three comparisons.
     */
    public boolean matchesCandidate(Candidate candidate) {
        if (((Candidate) this.secondary).equals(candidate)) {
            return true;
        }
        ServiceHolder serviceHolder = (ServiceHolder) this.primary;
        return serviceHolder != null ? serviceHolder.matchesCandidate(candidate) : false;
    }

    @Override
    public void cancel() {
        // Cancelling means closing the socket; rethrow lets any Throwable, including a checked
        // IOException, escape this method, which declares none.
        try {
            ((Socket) this.primary).close();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public Sink getSink() {
        // getSink and getSource return the wrappers built by the socket constructor, each of which
        // was given this holder.
        return (SinkImpl) this.extra;
    }

    @Override
    public StateFlowError getSource() {
        return (SourceImpl) this.tertiary;
    }

    /**
     * visitEnd is forwarded to the registry in secondary first. Then the single Annotations
     * element of the list in extra is wrapped in an Annotation and appended to the provider's
     * items list.
     */
    @Override
    public void visitEnd() {
        ((Registry) this.secondary).visitEnd();
        ((ArrayList) ((ViewModelProvider) this.tertiary).items).add(new Annotation((Annotations) CollectionUtils.single((ArrayList) this.extra)));
    }

    /**
     * The visit methods forward unchanged to the Registry in primary, which the kind 6 constructor
     * sets to the same registry as secondary.
     */
    @Override
    public void visitClassLiteral(Name name, Value value) {
        ((Registry) this.primary).visitClassLiteral(name, value);
    }

    @Override
    public void visit(Name name, Object obj) {
        ((Registry) this.primary).visit(name, obj);
    }

    @Override
    public Response visitArray(Name name) {
        return ((Registry) this.primary).visitArray(name);
    }

    @Override
    public String toString() {
        // Only a kind 4 holder prints as its socket; every other kind uses Object's default form.
        switch (this.kind) {
            case 4:
                String string = ((Socket) this.primary).toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                return string;
            default:
                return super.toString();
        }
    }

    @Override
    public Call visitAnnotation(ClassId classId, Name name) {
        return ((Registry) this.primary).visitAnnotation(classId, name);
    }

    @Override
    public void visitEnum(Name name, ClassId classId, Name name2) {
        ((Registry) this.primary).visitEnum(name, classId, name2);
    }

    /**
     * Database role: both adapters receive this holder, and DbWriteTask later reads the database,
     * the insertion adapter and the update-delete adapter from these slots.
     */
    public ServiceHolder(AppticsDB zennonixDB) {
        this.kind = 0;
        this.primary = zennonixDB;
        this.secondary = new EntityInsertionAdapter(this, zennonixDB);
        this.tertiary = new EntityUpdateDeleteAdapter(this, zennonixDB);
        this.extra = new Factory(zennonixDB, 14);
    }

    /**
     * Kind 3 starts with two empty SimpleArrayMaps, an empty SparseArray and an empty ArraySet.
     */
    public ServiceHolder() {
        this.kind = 3;
        this.primary = new SimpleArrayMap(0);
        this.secondary = new SparseArray();
        this.tertiary = new ArraySet();
        this.extra = new SimpleArrayMap(0);
    }

    /**
     * The AtomicInteger starts at 0. The source and sink are built last and receive this holder,
     * whose socket is already set.
     */
    public ServiceHolder(Socket socket) throws IOException {
        this.kind = 4;
        this.primary = socket;
        this.secondary = new AtomicInteger();
        this.tertiary = new SourceImpl(this);
        this.extra = new SinkImpl(this);
    }

    /**
     * Builds a codepoint index from a metadata list. secondary gets two chars per entry, so that
     * every codepoint fits at index 2 times its position, even one needing a surrogate pair. For 3
     * entries the array holds 6 chars and entry 1 starts at index 2. A codepoint below U+10000
     * fills one char and leaves the second char as zero.
     */
    public ServiceHolder(Typeface typeface, MetadataList metadataList) {
        this.kind = 2;
        this.extra = typeface;
        this.primary = metadataList;
        this.tertiary = new SpanCache(1024);
        // Vector lengths are read through the stored offset to the vector.
        int iA = metadataList.offset(6);
        int i0 = metadataList.position;
        // An offset of 0 means the vector is absent, which gives length 0 and an empty array.
        int i = iA != 0 ? ((ByteBuffer) metadataList.buffer).getInt(((ByteBuffer) metadataList.buffer).getInt(iA + i0) + iA + i0) : 0;
        this.secondary = new char[i * 2];
        int iA2 = metadataList.offset(6);
        int i1 = metadataList.position;
        // Read again from the same offset, so this count equals the array sizing above.
        int i2 = iA2 != 0 ? ((ByteBuffer) metadataList.buffer).getInt(((ByteBuffer) metadataList.buffer).getInt(iA2 + i1) + iA2 + i1) : 0;
        for (int i3 = 0; i3 < i2; i3++) {
            CodepointItem codepointItem = new CodepointItem(this, i3);
            MetadataTable metadataTableB = codepointItem.getMetadata();
            int iA3 = metadataTableB.offset(4);
            int i4 = metadataTableB.position;
            // The value at table offset 4 is written as the entry's codepoint; an absent field
            // reads as 0.
            int i5 = iA3 != 0 ? ((ByteBuffer) metadataTableB.buffer).getInt(iA3 + i4) : 0;
            Character.toChars(i5, (char[]) this.secondary, i3 * 2);
            MetadataTable metadataTableB2 = codepointItem.getMetadata();
            int iA4 = metadataTableB2.offset(16);
            int i6 = metadataTableB2.position;
            int i7 = iA4 != 0 ? ((ByteBuffer) metadataTableB2.buffer).getInt(((ByteBuffer) metadataTableB2.buffer).getInt(iA4 + i6) + iA4 + i6) : 0;
            // The sequence length is read through the stored vector offset, as with the list
            // length above.
            com.bumptech.glide.d_2.k("invalid metadata codepoint length", i7 > 0);
            SpanCache spanCache = (SpanCache) this.tertiary;
            MetadataTable metadataTableB3 = codepointItem.getMetadata();
            int iA5 = metadataTableB3.offset(16);
            int i8 = metadataTableB3.position;
            // Each item is put into the span cache with 0 and its sequence length minus one; a
            // two-codepoint entry gives 0 and 1.
            spanCache.put(codepointItem, 0, (iA5 != 0 ? ((ByteBuffer) metadataTableB3.buffer).getInt(((ByteBuffer) metadataTableB3.buffer).getInt(iA5 + i8) + iA5 + i8) : 0) - 1);
        }
    }

    /**
     * primary and secondary both hold the registry, so the visit methods, which read primary, and
     * visitEnd, which reads secondary, reach the same object.
     */
    public ServiceHolder(Registry registry, ViewModelProvider viewModelProvider, ArrayList arrayList) {
        this.kind = 6;
        this.secondary = registry;
        this.tertiary = viewModelProvider;
        this.extra = arrayList;
        this.primary = registry;
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is thrown unchanged without
     * a throws clause. The RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
