package app.zennonix.network


/** The SDK's network: sends a built request as an HTTP POST and parses the reply. */
class EventConfig {
    /** A short timeout (500 ms) serves the calls made while the app is about to die. */
    fun execute(request: ZennonixRequest, shortTimeOut: Boolean = false): ApiResponse =
        HttpPostRequest(request, shortTimeOut).execute()

    /**
     * Same as execute with the normal timeout.
     */
    fun e(request: ZennonixRequest): ApiResponse = execute(request, false)
}
