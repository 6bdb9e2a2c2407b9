package unnamed

import java.util.concurrent.Semaphore

/** A lock that any thread may release; its code counts the blocks run under it. */
class ScopedLock {
    private val permit = Semaphore(1)
    @Volatile private var code = 0

    fun lock() = permit.acquire()

    fun unlock(owner: Any?) = permit.release()

    suspend fun runChecked(block: suspend () -> Any?): Any? {
        lock()
        try {
            code++
            return block()
        } finally {
            unlock(null)
        }
    }

    fun awaitCode(): Any = code
}
