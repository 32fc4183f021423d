package checks;

/**
 * Checks on the lifecycle event codes the listeners get: a code is the event's position plus one,
 * and 0 stands for no event (a null).
 */
public final class EventTypeChecks {
    private EventTypeChecks() {
    }

    public static void checkNotNull(int event, String name) {
        // Only 0 fails. Any other code passes, even one out of range.
        if (event == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void validate(int event, String name) {
        // This runs exactly the checkNotNull check.
        checkNotNull(event, name);
    }
}
