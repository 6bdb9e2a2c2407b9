package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.nio.ByteBuffer;

/** Decoded bitmaps by the bytes they came from, the least recently used dropped first. */
public final class BitmapCache extends LruCache<ByteBuffer, Bitmap> {
    public BitmapCache(int maxEntries) {
        super(maxEntries);
    }
}
