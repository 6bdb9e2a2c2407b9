package unnamed

import java.util.concurrent.Callable
import java.util.function.Consumer

/**
 * Holds a stored value that is read once into a cache, the job whose lock guards checked reads,
 * and the sink that takes each result.
 */
class CoroutineScopeHolder(private val read: Callable<Any?>, @JvmField val sink: Consumer<Any?>) {
    private val job = ScopedLock()
    private var cache: CheckResult? = null

    fun dispatchJob(): ScopedLock = job

    companion object {
        /** The cached value, read first if there is none yet; locked tells whether the job's lock is held. */
        @JvmStatic
        fun awaitResult(holder: CoroutineScopeHolder, locked: Boolean): Any =
            synchronized(holder) { holder.cache ?: CheckResult(holder.read.call(), locked).also { holder.cache = it } }
    }
}
