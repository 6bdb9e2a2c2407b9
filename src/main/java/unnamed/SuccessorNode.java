package unnamed;

/** The node that follows the place of an add. */
public class SuccessorNode extends ListNode {
}
