package unnamed

/** A read that failed, with the job's code at the time. */
class FailureResult(@JvmField val error: Throwable, @JvmField val code: Int) : ResultValue()
