package app.push;

/** A push notification status row (table PNStats) waiting to be sent in the channel stats. */
public final class PnStats {
    public int rowId;
    public int deviceRowId;
    public boolean isAnon;
    public int status;
    public long timeStamp;
    public long notificationId;
    /**
     * Goes up by one for each failed upload; the stats cleanup drops rows that reach the limit.
     */
    public int syncFailedCounter;
}
