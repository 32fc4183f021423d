package provider

/** The SDK's clock (ServiceLocator.clock), handed to the token fetcher and refresher. */
class ConfigProvider {
    /**
     * Wall-clock milliseconds, so changing the device clock shifts it too.
     */
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
