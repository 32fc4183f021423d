package rating

/**
 * Marks that the rating module takes custom events; ZennonixTrackUtil counts an event for the
 * rating criteria when one is registered in ListenerRegistry.
 */
class EventsListener
