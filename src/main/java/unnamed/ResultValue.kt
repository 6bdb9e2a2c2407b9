package unnamed

/** The outcome of reading a stored value. */
open class ResultValue
