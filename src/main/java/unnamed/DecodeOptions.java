package unnamed;

import android.util.Size;

/** How a decoded image is turned, in degrees, and the size it is fitted to. */
public final class DecodeOptions {
    public final int rotation;
    public final Size target;

    public DecodeOptions(int rotation, Size target) {
        this.rotation = rotation;
        this.target = target;
    }
}
