package unnamed;

/** Handles a method call from the Dart side and answers it through the result. */
public interface CallHandler {
    void onMethodCall(Settings call, MethodResult result);
}
