/*
 * Row model for TalroNor keyed by device row id and user row id. The other fields can be changed
 * and take no part in equality.
 */
package app.talronor;

public final class TalroNor {
    public final int deviceRowId;
    public final int userRowId;

    public int rowId;
    public String crashJson = "";
    public int syncFailedCounter = 0;
    public long sessionStartTime = 0;
    public int retryCount = 0;
    public long firstAttemptTimestamp = 0;
    public long lastAttemptTimestamp = 0;

    public TalroNor(int deviceRowId, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TalroNor)) {
            return false;
        }
        TalroNor talroNor = (TalroNor) obj;
        // Rows with the same two keys compare equal even when their crash JSON, counters or
        // timestamps differ.
        return this.deviceRowId == talroNor.deviceRowId && this.userRowId == talroNor.userRowId;
    }

    @Override
    public final int hashCode() {
        // Example: deviceRowId 2 and userRowId 5 give 2*31+5 = 67.
        return (this.deviceRowId * 31) + this.userRowId;
    }

    @Override
    public final String toString() {
        return "TalroNor(deviceRowId=" + this.deviceRowId + ", userRowId=" + this.userRowId + ")";
    }
}
