package unnamed

/** A value read from the store; locked tells whether the job's lock was held for the read. */
class CheckResult(@JvmField val value: Any?, @JvmField val locked: Boolean) : ResultValue()
