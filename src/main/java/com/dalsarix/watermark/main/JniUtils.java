/*
 * Reads raw resources into byte arrays, tests whether a point lies in a rectangle, and exposes
 * static wrappers that forward to private native methods of the 'imageprocess' library. The static
 * initializer loads that library on first use of the class, so every native wrapper depends on it
 * having loaded. The two getBytes overloads share one read pattern and differ only in how the
 * resource id is found. Neither reading method throws: failures leave an empty or partly filled
 * array.
 */
package com.dalsarix.watermark.main;

import android.content.Context;
import android.graphics.Rect;

import java.io.InputStream;

public class JniUtils {

    // Loads the 'imageprocess' native library when this class is first used.
    static {
        System.loadLibrary("imageprocess");
    }

    /**
     * The name is resolved to an id with getIdentifier as type "raw" in the app's own package. An
     * unknown name yields id 0, openRawResource then throws, and the empty array is returned after
     * the stack trace is printed. The array is sized from available() and filled by one read call,
     * and a failure of that read is ignored, so the array keeps its length but may stay
     * zero-filled.
     */
    public byte[] getBytes(Context context, String resName) {
        byte[] bytes = new byte[0];
        try {
            InputStream inputStream = context.getResources()
                    .openRawResource(context.getResources().getIdentifier(resName, "raw", context.getPackageName()));
            bytes = new byte[inputStream.available()];
            try {
                inputStream.read(bytes);
            } catch (Exception ignored) {
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Same read pattern as the name-based overload, with the caller supplying the resource id
     * directly.
     */
    public byte[] getBytes(Context context, int id) {
        byte[] bytes = new byte[0];
        try {
            InputStream inputStream = context.getResources().openRawResource(id);
            bytes = new byte[inputStream.available()];
            try {
                inputStream.read(bytes);
            } catch (Exception ignored) {
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Rect.contains counts the left and top edges as inside but the right and bottom edges as
     * outside, and is false for an empty rectangle. Example: corners (0,0,10,10) give 1 for point
     * (0,0) and 0 for point (10,5).
     */
    public int isRectContainsPoint(int x1, int y1, int x2, int y2, int x, int y) {
        Rect rect = new Rect(x1, y1, x2, y2);
        return rect.contains(x, y)?1:0;
    }


    /**
     * Returns the string provided by the 'imageprocess' native library.
     */
    public static String stringFromJni() {
        return stringFromJNI();
    }

    public static byte[] decryptResourceJni(Context context, String name) {
        return decryptResByNameJNI(context, name);
    }

    public static byte[] decryptResourceJni(Context context, int id) {
        return decryptResByIdJNI(context, id);
    }

    public static int[] getNewXYJni(int grid, int[] xy, int[] size, int[] newWH) {
        return getNewXYJNI(grid, xy, size, newWH);
    }

    /**
     * The int arguments widen to float for the native call, which returns an int array.
     */
    public static int[] getResizeDimensJni(int imgW, int imgH, int boundW, int boundH) {
        return getResizeDimensJNI(imgW, imgH, boundW, boundH);
    }

    public static int getRealRotationJni(int rotation) {
        return getRealRotationJNI(rotation);
    }

    public static int getCurrentGridJni(int x, int y, int w, int h) {
        return getCurrentGridJNI(x, y, w, h);
    }

    private static native String stringFromJNI();

    private static native byte[] decryptResByNameJNI(Context context, String name);

    private static native byte[] decryptResByIdJNI(Context context, int id);

    private static native int[] getNewXYJNI(int grid, int[] xy, int[] size, int[] newWH);

    private static native int[] getResizeDimensJNI(float imgW, float imgH, float boundW, float boundH);

    private static native int getRealRotationJNI(int rotation);

    private static native int getCurrentGridJNI(int x, int y, int w, int h);
}
