package app.work;

/** The constraint columns of a WorkSpec row (work-runtime 2.7 schema); networkType is the raw NetworkType code. */
public final class Constraints {
    /**
     * Defaults to code 1, which DeviceUtils names NOT_REQUIRED.
     */
    public int networkType = 1;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresBatteryNotLow;
    public boolean requiresStorageNotLow;
    /**
     * -1 marks the content delay as unset.
     */
    public long triggerContentUpdateDelay = -1;
    public long triggerMaxContentDelay = -1;
    public ContentUriTriggers contentUriTriggers = new ContentUriTriggers();
}
