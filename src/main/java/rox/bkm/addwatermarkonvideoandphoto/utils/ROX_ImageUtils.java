package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Bitmap loading and sizing for the photo screen.
 */
public class ROX_ImageUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the image at the largest power-of-two sample size that still covers the fitted
     * size, then fits it inside maxWidth x maxHeight. Null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float maxWidth, float maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            float scale = Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight);
            int sample = 1;
            while (sample * 2 * scale <= 1) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            return resizeBitmap(bitmap, (int) maxWidth, (int) maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Scales up or down to the largest size inside width x height, aspect kept.
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static String getRealPathFromURI(Uri contentURI, Context context) {
        return ROX_helper.getPath(context, contentURI);
    }
}
