package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A node of a lock-free linked list; next may hold an operation that is still in progress. */
public class ListNode {
    public static final AtomicReferenceFieldUpdater<ListNode, Object> NEXT =
        AtomicReferenceFieldUpdater.newUpdater(ListNode.class, Object.class, "next");

    public volatile Object next = this;
    public volatile ListNode prev = this;

    /** Links the successor back to this node once this node has been linked in before it. */
    public final void finishAdd(SuccessorNode successor) {
        successor.prev = this;
    }
}
