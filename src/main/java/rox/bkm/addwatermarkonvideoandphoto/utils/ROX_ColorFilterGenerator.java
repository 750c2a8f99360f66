/*
 * Builds a ColorMatrixColorFilter that turns hue by a clamped degree value, converted to radians
 * before the 5x5 matrix is filled. When the angle comes out at zero, the returned filter is the
 * identity.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Hue shift filter, the same matrix as ROX_MakeWatermarkActivity.adjustHue. With "normal" the
 * value is clamped to ±180 (±π), any other source to ±360 (±2π).
 */
public class ROX_ColorFilterGenerator {

    public static ColorFilter adjustHue(float value, String from) {
        ColorMatrix cm = new ColorMatrix();
        // from must not be null, and any string other than "normal" takes the wider range.
        if (from.equals("normal")) {
            // Example: 90 becomes 90/180·π ≈ 1.571 rad, and 250 is first clamped to 180, giving π.
            value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        } else {
            value = cleanValue(value, 360f) / 180f * (float) Math.PI;
        }
        // A zero shift leaves cm as the identity, so the filter changes nothing.
        if (value != 0) {
            float cosVal = (float) Math.cos(value);
            float sinVal = (float) Math.sin(value);
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            // The three weights sum to 1 and each row's sine terms cancel, so each row sums to 1
            // and greys (R=G=B) stay unchanged at any angle.
            float[] mat = new float[]
                    {
                            lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                            lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                            lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                            0f, 0f, 0f, 1f, 0f,
                            0f, 0f, 0f, 0f, 1f};
            cm.postConcat(new ColorMatrix(mat));
        }
        return new ColorMatrixColorFilter(cm);
    }

    private static float cleanValue(float p_val, float p_limit) {
        // Example: -400 with limit 360 gives -360.
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }
}
