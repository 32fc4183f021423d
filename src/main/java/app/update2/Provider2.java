/*
 * Supplies an object on demand; ScopedProvider wraps one to cache its result.
 */
package app.update2;

public interface Provider2 {
    Object get2();
}
