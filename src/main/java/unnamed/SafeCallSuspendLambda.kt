/*
 * Awaits the scope's result with true and returns it paired with true. The flag is true on both
 * success and failure, so callers tell them apart by the result type.
 */
package unnamed

public class SafeCallSuspendLambda(private val scope: CoroutineScopeHolder) : suspend () -> Pair<ResultValue, Boolean> {

    // On any failure the error is paired with the code reported by the dispatcher.
    override suspend fun invoke(): Pair<ResultValue, Boolean> {
        val result = try {
            CoroutineScopeHolder.awaitResult(scope, true) as ResultValue
        } catch (error: Throwable) {
            val job = scope.dispatchJob()
            FailureResult(error, (job.awaitCode() as Number).toInt())
        }
        return Pair(result, true)
    }
}
