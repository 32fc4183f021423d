package w7;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tracks the adapter lookups of one thread so that self-referencing types can be resolved, for
 * example:
 * <blockquote><pre>
 * class Tree {
 *     Tree leftChild;
 *     Tree rightChild;
 * }
 * </pre></blockquote>
 */
public final class w_2 {
  public final x_2 d;

  /**
   * Every lookup started since the outermost call began
   */
  public final ArrayList a;

  /**
   * Lookups in progress, innermost last
   */
  public final ArrayDeque b;

  /**
   * Set once the chain of lookups has been added to an error message
   */
  public boolean c;

  public w_2(x_2 d) {
    this.d = d;
    this.a = new ArrayList<>();
    this.b = new ArrayDeque<>();
  }

  /**
   * Appends the chain of lookups in progress to the message of {@code e}, at most once.
   */
  public final IllegalArgumentException a(IllegalArgumentException e) {
    if (!c) {
      this.c = true;
      ArrayDeque stack = this.b;
      // A lone top-level lookup with no field name would add only its own type to the message, so
      // e is returned unchanged.
      if (stack.size() == 1 && ((v_2) stack.getFirst()).b == null) {
        return e;
      }
      StringBuilder builder = new StringBuilder(e.getMessage());
      // Descending order starts with the innermost lookup, so the chain reads from the failing
      // type outwards.
      Iterator iterator = stack.descendingIterator();
      while (iterator.hasNext()) {
        v_2 adapter = (v_2) iterator.next();
        builder.append("\nfor ").append(adapter.a);
        if (adapter.b != null) {
          builder.append(' ').append(adapter.b);
        }
      }
      return new IllegalArgumentException(builder.toString(), e);
    }
    return e;
  }

  /**
   * Removes the innermost {@link v_2}. When the outermost lookup ends, the thread's stack is
   * cleared.
   *
   * @param success If {@code true} the adapters of the collected lookups are put into the cache.
   */
  public final void b(boolean success) {
    // Also called for a lookup that matched an entry already in progress; that call pushed the
    // entry only so this removal stays balanced.
    b.removeLast();
    if (b.isEmpty()) {
      // Dropping the thread-local means the next outermost call starts a new w_2 with empty lists
      // and c unset.
      d.b.remove();
      if (success) {
        int i = 0, lookupSize = a.size();
        synchronized (d.c) {
          for (; i < lookupSize; i++) {
            v_2 lookup = (v_2) a.get(i);
            // Another thread may have cached the same key after this thread's cache miss, so put
            // can return an earlier adapter.
            k_2 oldAdapter = (k_2) d.c.put(lookup.c, lookup.d);
            // An adapter cached in the meantime is kept and used by the lookup.
            if (oldAdapter != null) {
              lookup.d = oldAdapter;
              d.c.put(lookup.c, oldAdapter);
            }
          }
        }
      }
    }
  }

}
