package unnamed

/** A one-time completion: pending until complete gives it a value. */
class Pipeline {
    @Volatile private var state: Any? = PendingState

    fun current(): Any? = state

    @Synchronized
    fun complete(value: Any?): Boolean {
        if (state !== PendingState) return false
        state = value
        return true
    }
}
