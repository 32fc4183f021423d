package ordinals;

/** The position of a lifecycle event code (codes start at 1; see checks.EventTypeChecks). */
public final class EventOrdinals {
    private EventOrdinals() {
    }

    public static int ordinal(int event) {
        return event - 1;
    }
}
