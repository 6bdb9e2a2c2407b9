/*
 * Stand-in for the Flutter view (host code, not rebuilt): a plain View whose viewport metrics are
 * its laid-out width and height.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class FlutterView extends View {
    public FlutterView(Context context) {
        super(context);
    }

    public ViewportMetrics getViewportMetrics() {
        return new ViewportMetrics(getWidth(), getHeight());
    }
}
