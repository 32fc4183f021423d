/*
 * Immutable record pairing a JSON name with its adapter, property, optional constructor parameter
 * and slot index, with field-by-field equality, hashing and a readable string form.
 */
package app.binding;

import pa.m_2;
import pa.s_2;

import w7.k_2;

/**
 * Ties a JSON name to its adapter, its property, its constructor parameter (if any) and its index
 * in the array of property values.
 */
public final class JsonBinding {
    public final String jsonName;
    public final k_2 adapter;
    public final s_2 property;
    public final m_2 parameter;
    public final int propertyIndex;

    public JsonBinding(String jsonName, k_2 adapter, s_2 property, m_2 parameter, int propertyIndex) {
        // Only jsonName goes through ia.k_2.e; the other arguments are stored as given.
        ia.k_2.e(jsonName, "jsonName");
        this.jsonName = jsonName;
        this.adapter = adapter;
        this.property = property;
        this.parameter = parameter;
        this.propertyIndex = propertyIndex;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof JsonBinding)) return false;
        JsonBinding that = (JsonBinding) other;
        // Fields are compared through ia.k_2.a, in the same order that hashCode folds them.
        if (!ia.k_2.a(jsonName, that.jsonName)) return false;
        if (!ia.k_2.a(adapter, that.adapter)) return false;
        if (!ia.k_2.a(property, that.property)) return false;
        if (!ia.k_2.a(parameter, that.parameter)) return false;
        return propertyIndex == that.propertyIndex;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier fold. For example, a jsonName hash h and an adapter hash a
        // give h*31 + a before the next field is added, and int overflow simply wraps.
        int result = this.jsonName.hashCode();
        result = result * 31 + this.adapter.hashCode();
        result = result * 31 + this.property.hashCode();
        // Only parameter is null-guarded and contributes 0 when absent. jsonName, adapter and
        // property are dereferenced directly, so hashCode needs them non-null.
        result = result * 31 + (this.parameter == null ? 0 : this.parameter.hashCode());
        result = result * 31 + this.propertyIndex;
        return result;
    }

    @Override
    public final String toString() {
        return "Binding(jsonName=" + jsonName + ", adapter=" + adapter + ", property="
               + property + ", parameter=" + parameter + ", propertyIndex=" + propertyIndex + ")";
    }
}
