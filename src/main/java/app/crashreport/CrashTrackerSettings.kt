package app.crashreport

/** Crash reporting settings: a caught crash is stored and left to the next sync unless sendImmediately. */
object CrashTrackerSettings {
    /**
     * False by default, so a crash waits for the next sync.
     */
    @JvmStatic
    var sendImmediately: Boolean = false
}
