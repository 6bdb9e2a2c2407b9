/*
 * An atomic list operation that, once installed as a node's next link, is replaced by a real
 * successor, provided the future's state is still owner.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SettableFutureWaiter extends AtomicOperation {
  public final StateHolder future;

  public final JobState owner;
  public final AddedNode parent;
  public SuccessorNode waiterThread;

  public SettableFutureWaiter(AddedNode parent, StateHolder future, JobState owner) {
    super();
    this.future = future;
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  public final void complete(Object affectedNode, Object newValue) {
    ListNode affected = (ListNode) affectedNode;

    boolean clearWaiter = newValue == null;

    ListNode parentNode = this.parent;
    ListNode target;
    // A null newValue links parent and then calls its finishAdd with waiterThread; any other value
    // links waiterThread instead.
    if (clearWaiter) {
      target = parentNode;
    } else {
      target = this.waiterThread;
    }

    if (target != null) {
      AtomicReferenceFieldUpdater next = ListNode.NEXT;
      // Retry only while this operation is still installed as the node's successor.
      do {
        if (next.compareAndSet(affected, this, target)) {
          if (clearWaiter) {
            SuccessorNode thread = this.waiterThread;
            parentNode.finishAdd(thread);
          }
          return;
        }
      } while (next.get(affected) == this);
    }
  }

  @Override
  public final OperationResult prepare(Object affectedNode) {
    ListNode affected = (ListNode) affectedNode;
    // Identity comparison: null lets the operation proceed, REJECTED means the future moved to
    // another state.
    if (future.getState() == this.owner) {
      return null;
    }
    return OperationResults.REJECTED;
  }
}
