package w7;

/**
 * Holds a factory that {@link x_2} registers by default.
 */
public abstract class y_2 extends k_2 {

  /**
   * Added to x_2's default factories in fifth place.
   */
  public static final a_2 a = new a_2(4);
}
