/*
 * A map keyed by parameters (m_2) over a positional array of values. Each key's index field m
 * picks its slot, and AbsentValue.MARKER marks a slot that holds no value. Keys that are not m_2
 * count as missing, so lookups give null, false or the default. getOrDefault and both remove
 * overloads pass m_2 keys on to the g_2 base class.
 */
package app.binding;

import ia.k_2;

import java.util.List;

import pa.m_2;

import sa.t0_2;

import v9.g_2;

public final class ParameterValueMap extends g_2 {
    public final List parameterKeys;
    public final Object[] values;

    public ParameterValueMap(List parameterKeys, Object[] values) {
        super();
        k_2.e(parameterKeys, "parameterKeys");
        this.parameterKeys = parameterKeys;
        this.values = values;
    }

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof m_2)) {
            return false;
        } else {
            // The key is cast to t0_2 to read its slot index m. An m_2 that is not a t0_2 throws
            // ClassCastException, and an index outside values throws
            // ArrayIndexOutOfBoundsException.
            int index = ((t0_2) (m_2) key).m;
            return this.values[index] != AbsentValue.MARKER;
        }
    }

    @Override
    public final Object get(Object key) {
        if (!(key instanceof m_2)) {
            return null;
        } else {
            int index = ((t0_2) (m_2) key).m;
            Object value = this.values[index];
            // A MARKER slot reads as null, just like a missing key. A slot that stores null also
            // returns null, so only containsKey tells these cases apart.
            if (value != AbsentValue.MARKER) {
                return value;
            } else {
                return null;
            }
        }
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof m_2)) {
            return defaultValue;
        } else {
            return super.getOrDefault((m_2) key, defaultValue);
        }
    }

    @Override
    public final Object put(Object key, Object value) {
        // Unlike the other overrides, put casts without an instanceof check, so a key that is not
        // m_2 throws ClassCastException. It returns null without writing to values.
        m_2 key1 = (m_2) key;
        k_2.e(key1, "key");
        return null;
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof m_2)) {
            return null;
        } else {
            return super.remove((m_2) key);
        }
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof m_2)) {
            return false;
        } else {
            return super.remove((m_2) key, value);
        }
    }
}
