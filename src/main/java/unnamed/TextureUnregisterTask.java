package unnamed;

import io.flutter.embedding.engine.FlutterJNI;

/** A runnable that unregisters a texture in FlutterJNI if it is still attached. */
public final class TextureUnregisterTask implements Runnable {

  public final long textureId;

  public final FlutterJNI flutterJni;

  public TextureUnregisterTask(long textureId, FlutterJNI flutterJni) {
    this.textureId = textureId;
    this.flutterJni = flutterJni;
  }

  @Override
  public final void run() {
    FlutterJNI flutterJni = this.flutterJni;
    if (!flutterJni.isAttached()) {
      return;
    }
    flutterJni.unregisterTexture(textureId);
  }
}
