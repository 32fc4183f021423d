/*
 * Holds one stats row: three identity values fixed at construction, plus a mutable row id,
 * counters, json and timing fields. equals and hashCode use only deviceRowId, userRowId and
 * timeStamp, so changing the mutable fields never changes equality or the hash.
 */
package app.talronor;

public final class EngagementStatsDao {
    public final int deviceRowId;
    public int rowId;
    public int syncFailedCounter;

    public final long timeStamp;
    public final int userRowId;

    public String nonFatalJson;
    public long sessionStartTime;
    public int retryCount;
    public long firstAttemptTimestamp;
    public long lastAttemptTimestamp;

    public EngagementStatsDao(int deviceRowId, long timeStamp, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.timeStamp = timeStamp;
        this.userRowId = userRowId;
        // Starts as an empty string rather than null.
        this.nonFatalJson = "";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EngagementStatsDao)) {
            return false;
        }
        EngagementStatsDao aNRStats = (EngagementStatsDao) obj;
        if (this.deviceRowId != aNRStats.deviceRowId || this.userRowId != aNRStats.userRowId) {
            return false;
        }
        if (this.timeStamp != aNRStats.timeStamp) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: deviceRowId 1, userRowId 2 and timeStamp 0 give (1*31 + 2)*31 = 1023; adding
        // the folded timestamp 0 leaves 1023.
        int i = ((this.deviceRowId * 31) + this.userRowId) * 31;
        long j = this.timeStamp;
        return i + ((int) ((j >>> 32) ^ j));
    }

    @Override
    public final String toString() {
        return "ANRStats(deviceRowId=" + this.deviceRowId + ", userRowId=" + this.userRowId + ", timeStamp=" + this.timeStamp + ")";
    }
}
