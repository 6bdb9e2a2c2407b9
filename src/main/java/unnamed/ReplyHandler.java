package unnamed;

/** Takes the decoded reply to a message. */
public interface ReplyHandler {
    void onMessage(Object reply);
}
