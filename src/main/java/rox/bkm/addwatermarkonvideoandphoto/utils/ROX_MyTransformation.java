/*
 * Glide BitmapTransformation that returns a horizontally flipped copy when mirror is true and the
 * input itself otherwise.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that mirrors the bitmap left to right when mirror is true.
 */
public class ROX_MyTransformation extends BitmapTransformation {

    private boolean mirror;

    public ROX_MyTransformation(Context context, boolean mirror) {
        super(context);
        this.mirror = mirror;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (!mirror) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        // createBitmap moves the negated x range back to the origin, so the copy keeps the
        // source's size.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // The id differs by mirror, so Glide's cache keeps mirrored and plain results apart.
        return "ROX_MyTransformation.mirror=" + mirror;
    }
}
