package app.work;

/** A row of WorkManager's WorkName table (work-runtime 2.7 schema). */
public final class WorkName {
    /**
     * The unique work name the request was enqueued under.
     */
    public String name;
    public String workSpecId;
}
