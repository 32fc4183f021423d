package w7;

import java.lang.reflect.Type;

/**
 * Placeholder {@link k_2} used to resolve self-referencing types.
 * <p>
 * {@link x_2#a} returns an instance of this class when a type is looked up again while its
 * adapter is still being created.
 * <p>
 * Once a factory has returned an adapter, {@link #d} refers to it and every call is delegated to it.
 */
public final class v_2 extends k_2 {
  /**
   * Type being looked up; it is printed after "for" in the lookup chain that w_2 adds to error
   * messages.
   */
  public final Type a;

  /** Name shown after the type in error messages; may be {@code null}. */
  public final String b;

  /**
   * The adapter created by a factory; {@code null} until then, and calls to this adapter fail
   * while it is missing.
   */
  public k_2 d;

  /** Cache key of this lookup. */
  public final Object c;

  /**
   * c must equal the key x_2#a builds for this lookup, because later lookups on the thread are
   * matched against it with equals.
   */
  public v_2(Type a, String b, Object c) {
    this.a = a;
    this.b = b;
    this.c = c;
  }

  @Override
  public final Object a(n_2 reader) {
    if (this.d != null) {
      return d.a(reader);
    }
    throw new IllegalStateException("JsonAdapter isn't ready");
  }

  @Override
  public final void c(q_2 writer, Object value) {
    if (this.d != null) {
      d.c(writer, value);
    }else{
      throw new IllegalStateException("JsonAdapter isn't ready");
    }
  }

  @Override
  public final String toString() {
    if (this.d != null) {
      return d.toString();
    }else{
      // Before d is set there is nothing to describe, so Object's default text is returned.
      return super.toString();
    }
  }
}
