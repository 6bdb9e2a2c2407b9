package unnamed

/** What a ValueSource is asked for. */
interface TransformInput
