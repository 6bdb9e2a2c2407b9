/*
 * Stand-in for the Flutter engine (host code, not rebuilt): its JNI bridge and its messenger.
 */
package io.flutter.embedding.engine;

public final class FlutterEngine {
    public final FlutterJNI flutterJni = new FlutterJNI();
    public final DartMessenger messenger = new DartMessenger();
}
