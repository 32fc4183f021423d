package zennonix.engagement;

/**
 * One stored engagement payload (table EngagementStats): the JSON of a batch of sessions, events
 * and screens for a device and user row, with its upload attempts. syncFailedCounter is 1 once an
 * upload of the row has succeeded (see SyncCoroutine.syncEngagement), 0 while it is pending.
 */
public final class EngagementStats {
    public int deviceRowId;
    public int userRowId;
    /**
     * Stays 0 until read back from the table; getNextEngagement treats 0 as "before the first
     * row".
     */
    public int rowId;
    public long sessionStartTime;
    /**
     * Starts empty, not null, until a payload is set.
     */
    public String statsJson = "";
    public int syncFailedCounter;
    public int retryCount;
    public long firstAttemptTimestamp;
    public long lastAttemptTimestamp;

    public EngagementStats(int deviceRowId, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
    }
}
