package unnamed

/** Takes the values of a flow, one at a time. */
interface SuspendFn {
    suspend operator fun invoke(value: Any?): Any?
}
