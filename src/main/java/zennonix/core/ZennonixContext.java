/*
 * Wraps a Context without overriding anything; FLAG_NONE is the constant 0.
 */
package zennonix.core;

import android.content.Context;
import android.content.ContextWrapper;

public final class ZennonixContext extends ContextWrapper {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
    }

    public ZennonixContext(Context context) {
        super(context);
    }
}
