package app.work;

/** A row of WorkManager's SystemIdInfo table (work-runtime 2.7 schema). */
public final class SystemIdInfo {
    public String workSpecId;
    /**
     * The id the system scheduler uses for this work's job.
     */
    public int systemId;
}
