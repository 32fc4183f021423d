/*
 * Immutable triple of device row id, user row id and session start time that the query task builds
 * for each row. It has no equals override, so two refs are equal only when they are the same
 * object.
 */
package app.talronor;

public final class StatsSessionRef {
    public final int deviceRowId;
    public final long sessionStartTime;
    public final int userRowId;

    public StatsSessionRef(int deviceRowId, long sessionStartTime, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.sessionStartTime = sessionStartTime;
    }
}
