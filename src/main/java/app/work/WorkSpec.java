package app.work;

import androidx.work.Data;

/**
 * A row of WorkManager's WorkSpec table (work-runtime 2.7 schema), as EntityInsertionBinder binds it. state,
 * backoffPolicy and outOfQuotaPolicy hold the raw codes (EXPONENTIAL 1, LINEAR 2;
 * RUN_AS_NON_EXPEDITED_WORK_REQUEST 1, DROP_WORK_REQUEST 2).
 */
public final class WorkSpec {
    public String id;
    public int state;
    public String workerClassName;
    public String inputMergerClassName;
    /**
     * Input and output default to Data.EMPTY, not null.
     */
    public Data input = Data.EMPTY;
    public Data output = Data.EMPTY;
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    public Constraints constraints = new Constraints();
    public int runAttemptCount;
    /**
     * Defaults to 1, EXPONENTIAL.
     */
    public int backoffPolicy = 1;
    /**
     * 30000 ms, a 30 second backoff delay.
     */
    public long backoffDelayDuration = 30000;
    public long periodStartTime;
    public long minimumRetentionDuration;
    /**
     * -1 means scheduling was never requested.
     */
    public long scheduleRequestedAt = -1;
    public boolean runInForeground;
    /**
     * Defaults to 1, RUN_AS_NON_EXPEDITED_WORK_REQUEST.
     */
    public int outOfQuotaPolicy = 1;
}
