/*
 * Decodes an image from a ByteBuffer with the inherited decoder and scales the result to the
 * requested target size. In mode 0, a null result from the parent is retried with the platform
 * decoder. Other modes fit the parent's bitmap directly.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class RotatingBitmapDecoder extends LocaleListener {
    public final int mode;

    public RotatingBitmapDecoder(BitmapCache bitmapPool, int i) {
        super(16, bitmapPool);
        this.mode = i;
    }

    @Override
    public final Bitmap decode(ByteBuffer byteBuffer, DecodeOptions decodeOptions) {
        switch (this.mode) {
            case 0:
                Bitmap bitmap = super.decode(byteBuffer, decodeOptions);
                if (bitmap != null) {
                    return bitmap;
                }
                // fall back to BitmapFactory, applying the requested rotation
                int iRemaining = byteBuffer.remaining();
                byte[] bArr = new byte[iRemaining];
                byteBuffer.get(bArr);
                ((Buffer) byteBuffer).rewind();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, iRemaining, options);
                if (decodeOptions.rotation != 0 && bitmapDecodeByteArray != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(decodeOptions.rotation);
                    // For quarter turns the rotation swaps width and height, so 90 degrees on a
                    // 100x50 bitmap gives 50x100. The filter flag smooths the turned pixels, and
                    // the unrotated source is then recycled.
                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                    bitmapDecodeByteArray.recycle();
                    return Helpers.fitBitmap(bitmapCreateBitmap, decodeOptions.target);
                }
                return Helpers.fitBitmap(bitmapDecodeByteArray, decodeOptions.target);
            default:
                return Helpers.fitBitmap(super.decode(byteBuffer, decodeOptions), decodeOptions.target);
        }
    }
}
