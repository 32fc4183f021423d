package app.feedback3

/** Outcome of sending a feedback at once, without storing it first. */
sealed class SyncResult {
    /**
     * These are classes, not objects, so a result is matched by its type with is, never by
     * equality.
     */
    class SyncSuccess : SyncResult()
    class SyncFailed : SyncResult()
}
