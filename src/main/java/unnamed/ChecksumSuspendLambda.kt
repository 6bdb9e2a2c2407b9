package unnamed

/** Reads the holder's value with the job's lock held, for the handler whose keys asked for it. */
class ChecksumSuspendLambda(private val holder: CoroutineScopeHolder, private val handler: PluginChannelHandler) : suspend () -> Any? {
    override suspend fun invoke(): Any? = CoroutineScopeHolder.awaitResult(holder, true)
}
