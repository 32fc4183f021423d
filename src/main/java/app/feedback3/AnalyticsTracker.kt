package app.feedback3

/** What the host hands the feedback module for analytics; the app hands none. */
interface AnalyticsTracker
