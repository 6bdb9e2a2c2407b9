package unnamed

/** The owner of a flow, carried by the exception that aborts it. */
interface FlowOwner
