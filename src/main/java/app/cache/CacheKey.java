/*
 * Identifies a cache entry by a key string plus an extras map, compares and hashes on both, and
 * writes itself to a Parcel as the key, the entry count and then each key-value pair as strings.
 */
package app.cache;

import android.os.Parcel;
import android.os.Parcelable;

import ia.k_2;

import java.util.Map;
import java.util.Set;

import v9.v_2;

public final class CacheKey implements Parcelable {

    public final String key;
    public final Map extras;

    /**
     * Uses v_2.l as the extras when only a key is given.
     */
    public CacheKey(String key) {
        this(key, v_2.l);
    }

    public CacheKey(String key, Map map) {
        this.key = key;
        this.extras = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CacheKey) {
            CacheKey cacheKey = (CacheKey) obj;
            return k_2.a(this.key, cacheKey.key) && k_2.a(this.extras, cacheKey.extras);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both key and extras must be non-null here; with key "a" (hash 97) and extras hashing to
        // 0 the result is 97 * 31 = 3007.
        return this.extras.hashCode() + (this.key.hashCode() * 31);
    }

    public final String toString() {
        return "Key(key=" + this.key + ", extras=" + this.extras + ")";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.key);
        Map map = this.extras;
        parcel.writeInt(map.size());
        // Every extras key and value must be a String or the casts throw ClassCastException; for
        // key "img" and extras {w=10} the parcel holds "img", 1, "w", "10" in that order.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            parcel.writeString((String) entry.getKey());
            parcel.writeString((String) entry.getValue());
        }
    }

    public static final Parcelable.Creator<CacheKey> CREATOR = new android.support.v4.media.a_2(25);
}
