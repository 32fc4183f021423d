/*
 * Wraps a map and delegates equals, hashCode and toString to it, so two holders are equal when
 * their maps hold equal entries.
 */
package app.keystore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImmutableMapHolder {
    /**
     * EMPTY wraps an unmodifiable empty map; the constructor stores whatever map it is given, as
     * is.
     */
    public static final ImmutableMapHolder EMPTY = new ImmutableMapHolder(Collections.unmodifiableMap(new HashMap()));
    public final Map entries;

    public ImmutableMapHolder(Map map) {
        this.entries = map;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ImmutableMapHolder)) {
            return false;
        }
        return this.entries.equals(((ImmutableMapHolder) obj).entries);
    }

    public final int hashCode() {
        return this.entries.hashCode();
    }

    public final String toString() {
        return this.entries.toString();
    }
}
