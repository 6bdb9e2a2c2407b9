package unnamed

/** A value of a flow that gives what it holds for a given input. */
fun interface ValueSource {
    fun valueFor(input: TransformInput): Any?
}
