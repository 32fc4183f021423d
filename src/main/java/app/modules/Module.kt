package app.modules

/**
 * The SDK's modules. AgentApplication picks each implementation class by ordinal, so the order
 * here is the order of its class names.
 */
enum class Module {
    /**
     * Reordering these entries changes which implementation class each module loads.
     */
    ANALYTICS,
    CRASH_TRACKER,
    IN_APP_FEEDBACK,
    SCREEN_RECORDING,
    IN_APP_UPDATE,
    IN_APP_RATING,
    REMOTE_CONFIG,
    CROSS_PROMOTION,
    LOGGER,
    PUSH_NOTIFICATION
}
