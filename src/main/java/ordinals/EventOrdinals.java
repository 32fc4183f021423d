package ordinals;

/** The position of a lifecycle event code (codes start at 1; see checks.EventTypeChecks). */
public final class EventOrdinals {
    private EventOrdinals() {
    }

    public static int ordinal(int event) {
        // Code 1 gives 0, and code 0 would give -1.
        return event - 1;
    }

    /** The position of an orientation code (1 portrait, 2 landscape); -1 when unknown. */
    public static int toOrdinal(int code) {
        // 1 gives 0 and 2 gives 1. Unknown means code 0, and no other code is checked.
        return code - 1;
    }

    /** The position of a raw enum code that starts at 1 (WorkManager's BackoffPolicy, OutOfQuotaPolicy, NetworkType). */
    public static int ordinalOf(int code) {
        // Enum ordinals start at 0, so code 1 maps to the first constant.
        return code - 1;
    }

    /** An orientation code as the feedback screen reads it from its intent (a string). */
    public static String orientationCode(int orientation) {
        // For example, 2 becomes "2".
        return String.valueOf(orientation);
    }
}
