/*
 * Wraps a next suspend function and either transforms the value before passing it on or filters
 * it. Kinds 0 to 3 replace the value with ValueSource.valueFor(input). Kind 4, from the predicate
 * constructor, forwards the value only if the test passes and otherwise throws an
 * AbortFlowException carrying this invoker.
 */
package unnamed

public class SuspendInvoker private constructor(@JvmField val kind: Int, @JvmField val next: SuspendFn, @JvmField val input: Any?) : SuspendFn, FlowOwner {
    constructor(predicate: SuspendPredicate, next: SuspendFn) : this(4, next, predicate)

    constructor(next: SuspendFn, input: TransformInput, kind: Int) : this(
        kind, next, input
    )

    override suspend operator fun invoke(value: Any?): Any? {
        when (kind) {
            0, 1, 2, 3 ->       next.invoke((value as ValueSource).valueFor(input as TransformInput))

            else ->       if ((input as SuspendPredicate).test(value)) {
                next.invoke(value)
            } else {
                throw AbortFlowException(this)
            }
        }
        return Unit
    }
}
