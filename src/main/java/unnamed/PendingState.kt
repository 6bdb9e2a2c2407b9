package unnamed

/** The state of a Pipeline that has not completed. */
object PendingState
