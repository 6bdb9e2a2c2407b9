/*
 * Stand-in for the Flutter engine's JNI bridge (host code, not rebuilt). It keeps in fields what
 * the app asks of the native engine, so that a test or try can see it.
 */
package io.flutter.embedding.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlutterJNI {
    public boolean attached = true;
    public boolean fontManagerPrefetched;
    public final List<Long> unregisteredTextures = new ArrayList<>();

    /** Logs a message from the embedding, as the engine prints it to the console. */
    public static void log(String message) {
        Log.i("flutter", message);
    }

    public boolean isAttached() {
        return attached;
    }

    public void unregisterTexture(long textureId) {
        unregisteredTextures.add(textureId);
    }

    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
