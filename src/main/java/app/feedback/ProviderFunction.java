/*
 * Zero-argument function whose result depends on kind: kind 0 returns null, and any other kind
 * returns the analytics tracker from feedbackModule. Two shared instances are created here:
 * NULL_PROVIDER with kind 0 and DEVICE_PROVIDER with kind 1, both with arity 0.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProviderFunction extends Lambda implements Function0 {
    public static final ProviderFunction DEVICE_PROVIDER;
    public final static ProviderFunction NULL_PROVIDER;
    public final int kind;

    static {
        NULL_PROVIDER = new ProviderFunction(0, 0);
        DEVICE_PROVIDER = new ProviderFunction(0, 1);
    }

    /**
     * arity is passed to Lambda, while kind alone selects the branch in invoke.
     */
    public ProviderFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return null;
            default:
                return ZennonixFeedbackHelper.feedbackModule.getAnalyticsTracker();
        }
    }
}
