package app.common

/** Told whether a feedback was taken for sending. */
fun interface ResultListener {
    /**
     * Called with false when the feedback could not be taken for sending.
     */
    fun onResult(success: Boolean)
}
