/*
 * Caches the first result of a wrapped provider, so later calls return that same object without
 * asking the delegate again. It is thread safe, and the result may be null.
 */
package app.update2;

public final class ScopedProvider implements Provider2 {
    /**
     * Sentinel that marks a value as not yet computed, so a computed null can still be cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider2 delegate;
    public volatile Object instance;

    @Override
    public final Object get2() {
        Object obj = this.instance;
        Object obj2 = UNINITIALIZED;
        // double-checked lazy initialization of the delegate's result
        if (obj == obj2) {
            synchronized (this) {
                obj = this.instance;
                if (obj == obj2) {
                    obj = this.delegate.get2();
                    Object obj3 = this.instance;
                    // Catches a delegate that re-entered get2 on this provider and stored a
                    // different result before this call finished.
                    if (obj3 != obj2 && obj3 != obj) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj3 + " & " + obj + ". This is likely due to a circular dependency.");
                    }
                    this.instance = obj;
                    // Releases the delegate once its result is stored, since it is never called
                    // again.
                    this.delegate = null;
                }
            }
        }
        return obj;
    }

    /**
     * A provider that is already scoped is returned as it is, so it is never wrapped twice.
     */
    public static Provider2 of(Provider2 provider) {
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.delegate = provider;
        return scopedProvider;
    }
}
