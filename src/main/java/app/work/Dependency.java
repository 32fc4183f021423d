package app.work;

/** A row of WorkManager's Dependency table (work-runtime 2.7 schema), as EntityInsertionBinder binds it. */
public final class Dependency {
    /**
     * The work in workSpecId waits on the work in prerequisiteId.
     */
    public String workSpecId;
    public String prerequisiteId;
}
