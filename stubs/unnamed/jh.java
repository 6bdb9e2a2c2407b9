/*
 * Stand-in for the Flutter view (host code, not rebuilt): a plain View whose viewport metrics are
 * its laid-out width and height.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class jh extends View {
    public jh(Context context) {
        super(context);
    }

    public ug getViewportMetrics() {
        return new ug(getWidth(), getHeight());
    }
}
