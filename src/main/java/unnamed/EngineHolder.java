package unnamed;

import io.flutter.embedding.engine.FlutterEngine;

/** Keeps the engine that a task works on. */
public final class EngineHolder {
    public final FlutterEngine engine;

    public EngineHolder(FlutterEngine engine) {
        this.engine = engine;
    }
}
