/*
 * Process-wide static store of diagnostic strings, read out as flat lists of DiagnosticItem. Keyed
 * groups live in diagnosticInfoMap, guarded by mapLock, and loose entries live in
 * pendingDiagnostics, guarded by diagnosticLock. Each reader builds a new list while holding its
 * lock, so callers get a copy and not the live collection. Snapshots are only consistent if code
 * that changes these collections takes the matching lock.
 */
package app.feedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.model.DiagnosticItem;

public abstract class DiagnosticInfoRegistry {
    public static final Object diagnosticLock = new Object();
    public static final Object mapLock = new Object();
    public static final ArrayList pendingDiagnostics = new ArrayList();
    /**
     * Keys must be Strings and values iterables of Strings, or the casts in collectDiagnosticInfo
     * throw.
     */
    public static final HashMap diagnosticInfoMap = new HashMap();

    /**
     * Each key becomes an item flagged true, followed by its values flagged false. For example,
     * {"Network": ["wifi", "dns"]} yields Network(true), wifi(false), dns(false). The order across
     * keys follows HashMap iteration and is not fixed.
     */
    public static final ArrayList collectDiagnosticInfo() {
        ArrayList arrayList;
        synchronized (mapLock) {
            arrayList = new ArrayList();
            Iterable entries = diagnosticInfoMap.entrySet();
            Intrinsics.checkNotNullExpressionValue(entries, "diagnosticInfoMap.entries");
            Iterator it = entries.iterator();
            while (true) {
                if (!it.hasNext()) {
                    // The return happens inside the synchronized block, so mapLock is held until
                    // the whole map has been copied.
                    return arrayList;
                }
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();
                Intrinsics.checkNotNullExpressionValue(key, "it.key");
                arrayList.add(new DiagnosticItem((String) key, true));
                Object value = entry.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "it.value");
                Iterator it2 = ((Iterable) value).iterator();
                while (it2.hasNext()) {
                    arrayList.add(new DiagnosticItem((String) it2.next(), false));
                }
            }
        }
    }

    /**
     * Each pending string becomes an item flagged false; an empty pending list gives an empty
     * result.
     */
    public static ArrayList getPendingDiagnostics() {
        ArrayList arrayList;
        synchronized (diagnosticLock) {
            arrayList = new ArrayList();
            Iterator it = pendingDiagnostics.iterator();
            while (it.hasNext()) {
                arrayList.add(new DiagnosticItem((String) it.next(), false));
            }
        }
        return arrayList;
    }
}
