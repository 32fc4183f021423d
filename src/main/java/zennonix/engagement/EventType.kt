package zennonix.engagement

/** Engagement type codes (Screen is 4, the app-update event 5, the cross-promotion stat 7). */
object EventType {
    /**
     * These codes pick each record's payload array, so renumbering one moves its records.
     */
    const val SESSION = 1
    const val CUSTOM_EVENT = 2
    const val API = 3
    const val SCREEN = 4
    const val APP_UPDATE = 5
    const val RATE_US = 6
    const val CROSS_PROMO = 7
    const val REMOTE_CONFIG = 8
}
