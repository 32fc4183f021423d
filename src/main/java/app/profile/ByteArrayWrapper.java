package app.profile;

import com.bumptech.glide.c_2;

import java.util.Arrays;

/**
 * A simple immutable wrapper class for byte arrays that provides an API to ensure the data has a
 * valid {@link #hashCode()} and {@link #equals(Object)} implementation.
 */
public final class ByteArrayWrapper {

  public final byte[] bytes;

  /**
   * Copies the first length bytes, so a length larger than the source array throws and a shorter
   * one truncates. Later changes to the source array do not reach this copy.
   */
  public ByteArrayWrapper(byte[] bytes, int length) {
    this.bytes = new byte[length];
    // We defensively copy the data in this array so that we can trust it to be immutable.
    System.arraycopy(bytes, 0, this.bytes, 0, length);
  }

  /**
   * @param bytes the bytes to wrap
   * @return a {@link ByteArrayWrapper} wrapping the given bytes
   * @throws NullPointerException if bytes are null
   */
  public static ByteArrayWrapper copyOf(byte[] bytes) {
    if (bytes == null) {
      throw new NullPointerException("data must be non-null");
    }
    return new ByteArrayWrapper(bytes, bytes.length);
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof ByteArrayWrapper)) {
      return false;
    }
    ByteArrayWrapper elseWrapper = (ByteArrayWrapper) o;
    // Equality is by content, so two wrappers built from separate arrays holding the same bytes
    // are equal.
    return Arrays.equals(elseWrapper.bytes, bytes);
  }

  @Override
  public final int hashCode() {
    // Content-based hash, so it stays consistent with equals.
    return Arrays.hashCode(bytes);
  }

  @Override
  public final String toString() {
    return "Bytes(" + c_2.B(bytes) + ")";
  }
}
