package unnamed;

import android.graphics.Bitmap;
import android.util.Size;

/** Image helpers. */
public final class Helpers {
    /** Scales a bitmap, keeping its aspect ratio, to the largest size that fits the target. */
    public static Bitmap fitBitmap(Bitmap bitmap, Size target) {
        if (bitmap == null || target == null) return bitmap;
        float scale = Math.min(target.getWidth() / (float) bitmap.getWidth(), target.getHeight() / (float) bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
