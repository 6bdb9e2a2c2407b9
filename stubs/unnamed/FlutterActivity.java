/*
 * Stand-in for the Flutter embedding's activity base (host code, not rebuilt): onCreate creates
 * the engine stand-in, shows a Flutter view and hands the engine to configureFlutterEngine;
 * onDestroy hands it to cleanUpFlutterEngine.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        flutterEngine = new FlutterEngine();
        setContentView(new FlutterView(this));
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) cleanUpFlutterEngine(flutterEngine);
        super.onDestroy();
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine engine) {
    }
}
