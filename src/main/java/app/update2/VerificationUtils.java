/*
 * Holds one shared static logger for verification code.
 */
package app.update2;

import app.dispatch.MultiHandler;

public abstract class VerificationUtils {
    public static final MultiHandler LOG = new MultiHandler("PhoneskyVerificationUtils");
}
