package app.feedback

/** Whether the in-app feedback module offers feedback (shake dialog and screen). */
object FeedbackSettings {
    /**
     * True by default, so feedback is offered until the app turns it off.
     */
    @JvmStatic
    var enabled: Boolean = true
}
