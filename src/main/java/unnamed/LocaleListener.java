package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.nio.ByteBuffer;

/**
 * Kind 16 decodes images for the BitmapCache in target; kind 21 is the localization listener of
 * the LocaleUpdater in target.
 */
public class LocaleListener {
    public final int kind;
    public final Object target;

    public LocaleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The image in the buffer fitted to the options' target, decoded once and then taken from the
     * cache; null when it cannot be decoded.
     */
    public Bitmap decode(ByteBuffer buffer, DecodeOptions options) {
        BitmapCache cache = (BitmapCache) target;
        Bitmap bitmap = cache.get(buffer);
        if (bitmap == null) {
            try {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(buffer.duplicate()),
                    (decoder, info, source) -> decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE));
            } catch (Exception e) {
                return null;
            }
            ByteBuffer key = ByteBuffer.allocate(buffer.remaining()).put(buffer.duplicate());
            key.flip();
            cache.put(key, bitmap);
        }
        return Helpers.fitBitmap(bitmap, options.target);
    }
}
