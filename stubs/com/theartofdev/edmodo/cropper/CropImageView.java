/*
 * Stand-in for Android-Image-Cropper's CropImageView: an ImageView that loads the image of a Uri
 * (synchronously), shows it turned by the rotation set, and crops it: getCroppedImage() gives the
 * turned image cut to the largest centred rectangle of the aspect ratio when the ratio is fixed,
 * else the whole turned image. There is no crop window to drag.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    private int mDegrees;
    private boolean mFixed;
    private int mAspectX = 1, mAspectY = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(Uri uri) {
        try {
            InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                    ? new FileInputStream(uri.getPath())
                    : getContext().getContentResolver().openInputStream(uri);
            mBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            mBitmap = null;
        }
        setImageBitmap(turned());
    }

    public void setRotatedDegrees(int degrees) {
        mDegrees = (degrees % 360 + 360) % 360;
        setImageBitmap(turned());
    }

    public int getRotatedDegrees() {
        return mDegrees;
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixed = fixed;
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectX = aspectRatioX;
        mAspectY = aspectRatioY;
    }

    public Bitmap getCroppedImage() {
        Bitmap bmp = turned();
        if (bmp == null || !mFixed) {
            return bmp;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        int cw = w, ch = h;
        if ((long) w * mAspectY > (long) h * mAspectX) {
            cw = Math.max(1, (int) ((long) h * mAspectX / mAspectY));
        } else {
            ch = Math.max(1, (int) ((long) w * mAspectY / mAspectX));
        }
        return Bitmap.createBitmap(bmp, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    private Bitmap turned() {
        if (mBitmap == null || mDegrees == 0) {
            return mBitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(mDegrees);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
    }
}
