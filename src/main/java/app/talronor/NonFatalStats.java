/*
 * Row model for NonFatalStats whose identity is the device row id, user row id and session id. The
 * row id, crash JSON, counters and timestamps can be changed and take no part in equals or
 * hashCode, so changing them never moves an entry in a hash set.
 */
package app.talronor;

public final class NonFatalStats {
    public final int deviceRowId;
    public final long sessionId;
    public final int userRowId;

    public int rowId;
    public String crashJson = "";
    public int syncFailedCounter = 0;
    public long sessionStartTime = 0;
    public int retryCount = 0;
    public long firstAttemptTimestamp = 0;
    public long lastAttemptTimestamp = 0;

    public NonFatalStats(int deviceRowId, long sessionId, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NonFatalStats)) {
            return false;
        }
        NonFatalStats nonFatalStats = (NonFatalStats) obj;
        return this.deviceRowId == nonFatalStats.deviceRowId && this.userRowId == nonFatalStats.userRowId && this.sessionId == nonFatalStats.sessionId;
    }

    @Override
    public final int hashCode() {
        // Example: deviceRowId 1, userRowId 2 and sessionId 3 give (1*31+2)*31+3 = 1026. The
        // session id's high half is XORed into its low half before the int cast.
        return (((this.deviceRowId * 31) + this.userRowId) * 31) + (int) (this.sessionId ^ (this.sessionId >>> 32));
    }

    @Override
    public final String toString() {
        return "NonFatalStats(deviceRowId=" + this.deviceRowId + ", userRowId=" + this.userRowId + ", sessionId=" + this.sessionId + ")";
    }
}
