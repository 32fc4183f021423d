package app.work;

/** A row of WorkManager's Preference table (work-runtime 2.7 schema). */
public final class Preference {
    public String key;
    /**
     * The value is boxed, so a row may hold null.
     */
    public Long longValue;
}
