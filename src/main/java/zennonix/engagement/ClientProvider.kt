package zennonix.engagement

/** The engagement manager as the rest of the SDK sees it (EngagementSyncManager). */
interface ClientProvider {
    /**
     * Takes one record; its type() code picks the payload array it goes into.
     */
    fun trackEngagement(engagement: Engagement)

    /**
     * A suspend function, so it can only be called from a coroutine.
     */
    suspend fun flushEngagementData()
}
