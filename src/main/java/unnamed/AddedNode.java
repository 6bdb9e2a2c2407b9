package unnamed;

/** A node being added to a list. */
public class AddedNode extends ListNode {
}
