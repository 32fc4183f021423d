package app.work;

/** A row of WorkManager's WorkTag table (work-runtime 2.7 schema). */
public final class WorkTag {
    /**
     * A request with several tags has one row per tag.
     */
    public String tag;
    public String workSpecId;
}
