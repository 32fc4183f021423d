package app.feedback3

/** Where the offline retry of a stored feedback stands. */
enum class QueueStatus { INTITAL, SUCCESS, RETRY, FAILURE }
