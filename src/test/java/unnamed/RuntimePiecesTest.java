/*
 * Plain JUnit tests for small runtime pieces. They cover SwitchRunnable's numbered kinds on
 * several targets, OrderedExecutor running one task per pass, DeferredRunner draining, pause and
 * stop dispatch, LazyStringArray's lazy UTF-8 decoding and mutability, and FunctionReference
 * equality, hashing and text. run builds a SwitchRunnable for a kind number and target and runs it
 * at once.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static unnamed.LifecycleEventKind.*;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.*;
import org.junit.*;

public class RuntimePiecesTest {

  /**
   * The kind number chooses the behaviour, and the target must be the type that kind expects.
   */
  private static void run(int kind, Object target) {
    new SwitchRunnable(kind, target).run();
  }

  @Test
  public void switchRunnableKinds() {
    List<Object> log = new ArrayList<>();
    ArrayDeque<Runnable> passes = new ArrayDeque<>();
    // Passes are queued in the deque instead of run, so the test runs each one by hand.
    OrderedExecutor ordered = new OrderedExecutor(passes::add);
    ordered.execute(() -> log.add("a"));
    ordered.execute(() -> log.add("b"));
    passes.poll().run();
    assertEquals(List.of("a"), log);
    // The first pass ran "a" and submitted another pass, since "b" was still queued; two passes
    // are now waiting.
    assertEquals(2, passes.size()); // resubmitted while "b" waits
    ordered.running.set(true);
    // While running is set, a pass does nothing.
    passes.poll().run(); // busy: does nothing
    ordered.running.set(false);
    while (!passes.isEmpty()) passes.poll().run();
    assertEquals(List.of("a", "b"), log);

    DeferredRunner runner = new DeferredRunner();
    runner.pending.add(new PendingTask(() -> log.add("c")));
    runner.pending.add(new PendingTask(() -> runner.blocker = "x"));
    runner.pending.add(new PendingTask(() -> log.add("e")));
    // Kind 1 runs pending tasks in order and stops once blocker is set: "c" runs, the blocker task
    // sets "x", and "e" is held back.
    run(1, runner);
    assertEquals(List.of("a", "b", "c"), log);
    runner.blocker = null;
    runner.pending.add(0, new PendingTask(() -> { throw new IllegalStateException(); }));
    assertThrows(IllegalStateException.class, () -> run(1, runner));
    // Before this run, pending held only "e"; the throwing task added in front fails and stays,
    // leaving two.
    assertEquals(2, runner.pending.size()); // failed task stays

    EngineHolder holder = new EngineHolder(new FlutterEngine());
    run(2, holder);
    // Kind 2 prefetches fonts on the engine's JNI.
    assertTrue(holder.engine.flutterJni.fontManagerPrefetched);
    log.clear();
    run(4, new MethodResult(1, null, (ReplySink) r -> log.add("reply " + r)));
    run(5, (StateUpdater) force -> log.add("update " + force));
    run(6, (Releasable) () -> log.add("release"));
    // Kinds 4, 5 and 6 reply with null, update with false, and release.
    assertEquals(List.of("reply null", "update false", "release"), log);

    ProcessLifecycleTracker tracker = new ProcessLifecycleTracker();
    tracker.registry.observers.add(log::add);
    log.clear();
    tracker.resumedCount = 1;
    // A resumed count of 1 suppresses the pause.
    run(7, tracker); // resumed, no pause sent
    assertEquals(List.of(), log);
    tracker.resumedCount = 0;
    tracker.startedCount = 1;
    run(7, tracker);
    // With nothing resumed and one started, only ON_PAUSE is sent.
    assertEquals(List.of(ON_PAUSE), log);
    tracker.resumedCount = 1;
    tracker.startedCount = 0;
    run(7, tracker);
    // With the pause already sent and started at 0, this run adds ON_STOP alone.
    assertEquals(List.of(ON_PAUSE, ON_STOP), log);
  }

  @Test
  public void lazyStringArray() {
    LazyStringArray list = new LazyStringArray(4);
    list.add("a");
    // Offset 1, length 3 of "xhéy" covers 'h' and the two bytes of 'é', giving "hé".
    list.addByteString(new ArrayByteSequence("xhéy".getBytes(UTF_8), 1, 3));
    // A lone lead byte with no continuation byte, which cannot decode cleanly.
    ArrayByteSequence bad = new ArrayByteSequence(new byte[] {(byte) 0xC3}, 0, 1);
    list.addByteString(bad);
    assertEquals("hé", list.get(1));
    assertEquals("hé", list.getRaw(1)); // valid: cached
    assertEquals("\uFFFD", list.get(2));
    // A valid decode replaces the raw entry with the String; an invalid one keeps the byte
    // sequence and shows U+FFFD.
    assertSame(bad, list.getRaw(2)); // invalid: kept

    LazyStringArray other = new LazyStringArray(1);
    other.addAll(List.of(new byte[] {'q'}));
    list.addAll(other);
    // addAll from another LazyStringArray copies its raw entries; the byte[] is decoded and cached
    // on first get.
    assertTrue(list.getRaw(3) instanceof byte[]); // copied raw
    assertEquals("q", list.get(3));
    assertEquals("q", list.getRaw(3));

    RawStringList view = list.getUnmodifiableView();
    assertEquals("a", list.set(0, "b"));
    assertEquals("hé", list.remove(1));
    // The view follows later changes to the list.
    assertEquals(List.of("b", "\uFFFD", "q"), view);
    assertThrows(UnsupportedOperationException.class, () -> view.addByteString(bad));
    assertThrows(UnsupportedOperationException.class, () -> list.asUnmodifiableList().clear());

    CopyableList copy = list.mutableCopyWithCapacity(5);
    list.clear();
    assertEquals(List.of("b", "\uFFFD", "q"), copy);
    // The copy is unaffected by the later clear, and a capacity of 2 below its size of 3 is
    // refused.
    assertThrows(IllegalArgumentException.class, () -> copy.mutableCopyWithCapacity(2));

    list.add("z");
    list.isMutable = false;
    // Once immutable, the list serves as its own view, and every mutator below throws.
    assertSame(list, list.getUnmodifiableView());
    for (Runnable change : List.<Runnable>of(() -> list.add("y"), () -> list.set(0, "y"),
        () -> list.remove(0), () -> list.addAll(other), () -> list.addByteString(bad), list::clear)) {
      assertThrows(UnsupportedOperationException.class, change::run);
    }
  }

  static final class Ref extends FunctionReference {
    Ref(Object receiver, String name) {
      // Arity 2, owner String.class, the given name, signature name plus "()V", and flags 0.
      super(2, receiver, String.class, name, name + "()V", 0);
    }
  }

  @Test
  public void functionReferences() {
    Ref foo = new Ref(ReceiverMarker.NONE, "foo");
    Ref same = new Ref(ReceiverMarker.NONE, "foo");
    assertEquals(foo, same);
    // The hash mixes owner, name and signature by 31; the receiver is left out of the hash but
    // still breaks equality.
    int hash = (String.class.hashCode() * 31 + "foo".hashCode()) * 31 + "foo()V".hashCode();
    assertEquals(hash, foo.hashCode());
    assertEquals(hash, same.hashCode());
    assertNotEquals(foo, new Ref(ReceiverMarker.NONE, "bar"));
    assertNotEquals(foo, new Ref("receiver", "foo"));

    assertEquals("function foo (Kotlin reflection is not available)", foo.toString());
    // "<init>" is shown as a constructor, other names as "function".
    assertEquals("constructor (Kotlin reflection is not available)",
        new Ref(ReceiverMarker.NONE, "<init>").toString());
    assertEquals(2, foo.getArity());
  }
}
