package unnamed

/** Tells whether a value of a flow may pass. */
fun interface SuspendPredicate {
    fun test(value: Any?): Boolean
}
