/*
 * Exercises coroutine plumbing driven by hand. go runs suspend blocks that finish without
 * suspending. Suspension is faked with SuspendContext lambdas that keep the frame and return
 * COROUTINE_SUSPENDED; the test later resumes that frame itself. The tests cover value invokers
 * and filters, continuations and FileSink, PluginChannelHandler.runSuspend reading once and
 * unlocking on failure, SettableFutureWaiter's link swinging, and the handler's constructors and
 * setError.
 */
package unnamed

import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.UncheckedIOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.startCoroutine

class FlowsAndSlotsTest {
  /**
   * A fresh temporary folder for each test, used by the FileSink cases.
   */
  @get:Rule val tmp = TemporaryFolder()

  /** Runs a block that completes without suspending. */
  private fun <T> go(block: suspend () -> T): Result<T> {
    var out: Result<T>? = null
    // EmptyCoroutineContext has no dispatcher, so the block runs on this thread and the completion
    // sets out before startCoroutine returns.
    block.startCoroutine(Continuation(EmptyCoroutineContext) { out = it })
    // If the block really suspended, out would still be null and this throws, so go only suits
    // blocks that complete at once.
    return out!!
  }

  /** Records the value it is resumed with. */
  class Done : ContinuationBase(null) {
    var got: Any? = null
    /**
     * Returns the value as well as recording it, so a synchronous caller gets it as its return
     * value.
     */
    override fun resume(result: Any?): Any? = result.also { got = it }
  }

  @Test fun invokerTransformsOrFiltersValues() {
    val seen = mutableListOf<Any?>()
    val sink = object : SuspendFn {
      override suspend fun invoke(value: Any?): Any? = seen.add(value)
    }
    val input = object : TransformInput {}
    for (kind in 0..3) {
      // The source answers only for this exact input object, so each seen "v0" to "v3" proves that
      // invoker kind looked up its own input.
      go { SuspendInvoker(sink, input, kind)(ValueSource { if (it === input) "v$kind" else null }) }
    }
    // Only positive Ints pass; anything else aborts the flow.
    val filter = SuspendInvoker(SuspendPredicate { it is Int && it > 0 }, sink)
    go { filter(1); filter(2) }.getOrThrow()
    // -1 fails the predicate, and the abort arrives as the block's failure, not as a returned
    // value.
    val abort = go { filter(-1) }.exceptionOrNull() as AbortFlowException
    assertEquals(listOf("v0", "v1", "v2", "v3", 1, 2), seen)
    assertSame(filter, abort.owner)
    assertEquals("Flow was aborted, no more elements needed", abort.message)
    // The abort exception carries no stack trace.
    assertEquals(0, abort.stackTrace.size)
  }

  @Test fun continuationsResumeWhereTheyLeftOff() {
    var frame: ContinuationBase? = null
    // Stores the frame it is given and reports suspension, so the caller returns early and the
    // test resumes later.
    val later = SuspendContext { frame = it; COROUTINE_SUSPENDED }
    val task = Done()
    // run gives back COROUTINE_SUSPENDED and leaves the task unresumed until the frame is resumed.
    assertSame(COROUTINE_SUSPENDED, SuspendingTask().run(later, task))
    frame!!.resumeWith("late")
    assertEquals("late", task.got)
    // When the context answers at once, run returns the value directly.
    assertEquals("now", SuspendingTask().run(SuspendContext { "now" }, Done()))

    val file = tmp.newFile(); val backup = tmp.newFile()
    val write = Done()
    // write suspends waiting for bytes; resuming with the five bytes of "hello" writes both files
    // and resumes the task with 5.
    assertSame(COROUTINE_SUSPENDED, FileSink(file, backup).write(write, later))
    frame!!.resumeWith("hello".toByteArray())
    assertEquals(5, write.got)
    assertEquals("hello", file.readText()); assertEquals("hello", backup.readText())
    assertEquals(2, FileSink(file, backup).write(Done(), SuspendContext { "hi".toByteArray() }))
    // The backup holds only "hi", so a write replaces its contents rather than appending.
    assertEquals("hi", backup.readText())
    val missing = tmp.root.resolve("no/such")
    // Fails even though this context would suspend, so the failure happens before write suspends.
    assertThrows(UncheckedIOException::class.java) { FileSink(missing, backup).write(Done(), later) }

    val context = object : ExecutionContext {}
    val wrapped = Done()
    // The wrapper forwards resumeWith to the wrapped frame and reports the given context and the
    // wrapped frame as caller.
    val wrapper = ContinuationWrapper(wrapped, context)
    wrapper.resumeWith("w")
    assertEquals("w", wrapped.got)
    assertSame(context, wrapper.getContext())
    assertSame(wrapped, wrapper.getCallerFrame())
  }

  /**
   * The timeout turns a lock that is still held into a failure instead of a hang.
   */
  @Test(timeout = 10_000) fun runSuspendReadsOnceAndAlwaysUnlocks() {
    var reads = 0
    val results = mutableListOf<Any?>()
    // Puts the Pipeline in components, the lock in where, the holder in set and the keys in limit.
    fun handler(holder: CoroutineScopeHolder, keys: List<String>?) = PluginChannelHandler().apply {
      components = Pipeline(); where = ScopedLock(); set = holder; limit = keys
    }
    val plain = CoroutineScopeHolder({ reads++; "stored" }, { results += it })
    val once = handler(plain, null)
    // Two runs on one handler read the holder only once, as reads shows.
    go { once.runSuspend(); once.runSuspend() }.getOrThrow()
    val keyed = CoroutineScopeHolder({ "keyed" }, { results += it })
    go { handler(keyed, listOf("k")).runSuspend() }.getOrThrow()
    assertEquals(1, reads)
    assertEquals(listOf("stored" to false, "keyed" to true),
      results.map { (it as CheckResult).value to it.locked })
    assertEquals(0, plain.dispatchJob().awaitCode())
    assertEquals(1, keyed.dispatchJob().awaitCode())
    // After success, the pipeline's current value is Unit.
    assertEquals(Unit, (once.components as Pipeline).current())

    val boom = IllegalStateException("boom")
    val broken = CoroutineScopeHolder({ throw boom }, { results += it })
    val failing = handler(broken, null)
    // The reader's exception comes out as the same instance, and the pipeline is left in
    // PendingState.
    assertSame(boom, go { failing.runSuspend() }.exceptionOrNull())
    assertSame(PendingState, (failing.components as Pipeline).current())
    (failing.where as ScopedLock).lock() // hangs if still held

    val (read, readFlag) = go { SafeCallSuspendLambda(keyed)() }.getOrThrow()
    assertEquals("keyed" to true, (read as CheckResult).value to readFlag)
    // runChecked runs on the failing holder's job first; afterwards the lambda returns a
    // FailureResult holding the same exception with code 1.
    go { broken.dispatchJob().runChecked { null } }
    val (failure, failFlag) = go { SafeCallSuspendLambda(broken)() }.getOrThrow()
    assertEquals(Triple(boom, 1, true), Triple((failure as FailureResult).error, failure.code, failFlag))
  }

  /**
   * Checks that complete moves the link only when the affected node still points at the op.
   */
  @Test fun waiterSwingsNextOnlyFromItself() {
    val owner = JobState()
    val future = StateHolder().apply { state = owner }
    val parent = AddedNode(); val successor = SuccessorNode()
    val op = SettableFutureWaiter(parent, future, owner).apply { waiterThread = successor }
    val affected = ListNode().apply { next = op }
    // prepare returns null while the future's state is still owner.
    assertNull(op.prepare(affected))

    // A non-null failure links affected to the successor, both ways.
    op.complete(affected, "failed")
    assertSame(successor, affected.next)
    assertSame(successor, successor.prev)
    // The link is restored so the success case starts from the same shape.
    affected.next = op
    // A null result links affected to the parent instead.
    op.complete(affected, null)
    assertSame(parent, affected.next)
    assertSame(parent, successor.prev)
    val untouched = ListNode()
    // A fresh node points at itself, and complete leaves it that way since its next is not the op.
    op.complete(untouched, null)
    assertSame(untouched, untouched.next)

    future.state = JobState()
    // Once the future holds a different state, prepare rejects the op.
    assertSame(OperationResults.REJECTED, op.prepare(affected))
  }

  @Test fun slotConstructorsAndSetError() {
    // The int constructor picks the slot contents: 9 gives four empty HashMaps, while 0 gives a
    // HashSet, kinds 20 and 11, and a null limit.
    val maps = PluginChannelHandler(9)
    listOf(maps.where, maps.components, maps.set, maps.limit).forEach { assertEquals(HashMap<Any, Any>(), it) }
    val other = PluginChannelHandler(0)
    assertEquals(HashSet<Any>(), other.where)
    assertEquals(20, (other.components as LibraryLoader).kind)
    assertEquals(11, (other.set as TaskQueue).kind)
    assertNull(other.limit)

    val registry = ChannelRegistry()
    registry.stateMap["s"] = 1; registry.channelMap["c"] = 2
    registry.listenerMap["l"] = 3; registry.extraMap["e"] = 4
    val copy = PluginChannelHandler(registry)
    assertEquals(listOf(mapOf("s" to 1), mapOf("c" to 2), mapOf("l" to 3), mapOf("e" to 4)),
      listOf(copy.where, copy.components, copy.set, copy.limit))
    registry.stateMap["later"] = 5
    // An entry added to the registry later does not appear, so the handler keeps its own copy of
    // each map.
    assertEquals(mapOf("s" to 1), copy.where)

    // setError puts "sqlite_error", the message and the details into where, components and limit,
    // and leaves set as it was.
    copy.setError("details", "message")
    assertEquals(listOf("sqlite_error", "message", "details"), listOf(copy.where, copy.components, copy.limit))
    assertEquals(mapOf("l" to 3), copy.set)
  }
}
