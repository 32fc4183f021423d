/*
 * Resolves an adapter for a type and an annotation set. The cache is checked first under its lock.
 * Otherwise a per-thread w_2 records a v_2 placeholder, and the factories are tried in order until
 * one returns non-null. A key requested again on the same thread gets the placeholder or its
 * finished adapter, so a type can refer to itself. When the outermost lookup succeeds, w_2.b
 * caches every collected adapter.
 */
package w7;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Creates adapters through the registered factories and caches them by type and annotations.
 */
public final class x_2 {

  /**
   * Factories registered by default, consulted after the builder's ones
   */
  public static final ArrayList d = new ArrayList(5);

  /**
   * Per-thread lookups in progress
   */
  public final ThreadLocal b = new ThreadLocal();

  public final List a;
  public final LinkedHashMap c = new LinkedHashMap();

  static {
    d.add(c0_2.a);
    d.add(h_2.c);
    d.add(b_2.e);
    d.add(b_2.d);
    d.add(y_2.a);
    d.add(g_2.d);
  }

  public x_2(h4.d_2 builder) {
    ArrayList builderFactories = builder.a;
    ArrayList factories = new ArrayList(builderFactories.size() + d.size());
    factories.addAll(builderFactories);
    // Builder factories come first, so they win over these defaults in the first-non-null loop.
    factories.addAll(d);
    this.a = Collections.unmodifiableList(factories);
  }

  /**
   * Returns the {@link k_2} for {@code type} with the given annotations.
   */
  public final k_2 a(Type type, Set annotations, String field) {
    if (type == null) {
      throw new NullPointerException("type == null");
    } else if (annotations == null) {
      throw new NullPointerException("annotations == null");
    }

    type = x7.e_2.a(type);
    if (type instanceof WildcardType) {
      WildcardType wildcardType = (WildcardType) type;
      Type[] lower = wildcardType.getLowerBounds();
      // Only a wildcard without lower bounds is unwrapped, e.g. "? extends Number" becomes Number.
      // One with several upper bounds throws, and "? super X" is kept as is.
      if (lower.length == 0) {
        Type[] upper = wildcardType.getUpperBounds();
        if (upper.length == 1) {
          type = upper[0];
        }else {
          throw new IllegalArgumentException();
        }
      }
    }
    // With no annotations the type itself is the key; otherwise the key is a two-element list,
    // which compares element by element.
    Object lookupClass = annotations.isEmpty() ? type : Arrays.asList(type, annotations);
    LinkedHashMap cache = this.c;
    synchronized (cache) {
      k_2 result = (k_2) cache.get(lookupClass);
      if (result != null) {
        return result;
      }
    }

    ThreadLocal localStack = this.b;
    w_2 callStack = (w_2) localStack.get();
    if (callStack == null) {
      callStack = new w_2(this);
      localStack.set(callStack);
    }

    final ArrayDeque stack = callStack.b;
    ArrayList lookups = callStack.a;
    k_2 lookup = null;
    int i = 0;
    for (int size = lookups.size(); i < size; i++) {
      v_2 lookupAdapter = (v_2) lookups.get(i);
      if (lookupAdapter.c.equals(lookupClass)) {
        stack.add(lookupAdapter);
        k_2 delegate = lookupAdapter.d;
        if (delegate != null) {
          lookup = delegate;
        }else {
          lookup = lookupAdapter;
        }
        break;
      }
    }
    if (lookup == null) {
      lookup = new v_2(type, field, lookupClass);
      lookups.add(lookup);
      stack.add(lookup);
    }else {
      // This pops the entry just pushed. The stack still holds the enclosing lookup, so nothing is
      // cached yet.
      callStack.b(false);
      return lookup;
    }

    boolean success = false;
    try {
      int factoryCount = this.a.size();
      for (i = 0; i < factoryCount; ++i) {
        k_2 result = ((a_2) this.a.get(i)).a(type, annotations, this);
        if (result != null) {
          ((v_2) stack.getLast()).d = result;
          success = true;
          return result;
        }
      }
      throw new IllegalArgumentException("No JsonAdapter for " + x7.e_2.i(type, annotations));
    } catch (IllegalArgumentException e) {
      // The innermost failing frame adds the lookup chain; frames further out get the exception
      // back unchanged.
      throw callStack.a(e);
    } finally {
      callStack.b(success);
    }
  }
}
