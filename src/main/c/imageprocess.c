/*
 * The app's native library imageprocess: the geometry helpers that JniUtils calls.
 * Only these four functions are exported; nothing else of JniUtils is served here.
 */
#include <jni.h>

/* Rotation bars are drawn upright at progress 180: the angle is mid - progress. */
JNIEXPORT jint JNICALL Java_com_dalsarix_watermark_main_JniUtils_getRealRotationJNI(JNIEnv *env, jclass cls, jint rotation) {
    return 180 - rotation;
}

/* RectF.contains: right and bottom edges are outside, an empty rect holds nothing. */
static int contains(float l, float t, float r, float b, float x, float y) {
    return l < r && t < b && x >= l && x < r && y >= t && y < b;
}

/* The 3x3 cell, 1 to 9 row by row, of the point (x, y) in a w by h area; the outer cells reach past the edges. */
JNIEXPORT jint JNICALL Java_com_dalsarix_watermark_main_JniUtils_getCurrentGridJNI(JNIEnv *env, jclass cls, jint x, jint y, jint w, jint h) {
    float cellW = (float) w / 3.0f, cellH = (float) h / 3.0f;
    float xs[4] = {-10000.0f, cellW, cellW * 2.0f, cellW * 3.0f + 10000.0f};
    float ys[4] = {-10000.0f, cellH, cellH * 2.0f, cellH * 3.0f + 10000.0f};
    for (int row = 0; row < 3; row++) {
        for (int col = 0; col < 3; col++) {
            if (contains(xs[col], ys[row], xs[col + 1], ys[row + 1], (float) x, (float) y)) {
                return row * 3 + col + 1;
            }
        }
    }
    return 1;
}

/* The image size scaled to fit inside the bounds, aspect kept. */
JNIEXPORT jintArray JNICALL Java_com_dalsarix_watermark_main_JniUtils_getResizeDimensJNI(JNIEnv *env, jclass cls, jfloat imgW, jfloat imgH, jfloat boundW, jfloat boundH) {
    float scale = boundW / imgW < boundH / imgH ? boundW / imgW : boundH / imgH;
    jint out[2] = {(jint) (imgW * scale), (jint) (imgH * scale)};
    jintArray result = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, result, 0, 2, out);
    return result;
}

/* Keeps a position anchored to its 3x3 cell when the fitted size newWH is smaller than size. */
JNIEXPORT jintArray JNICALL Java_com_dalsarix_watermark_main_JniUtils_getNewXYJNI(JNIEnv *env, jclass cls, jint grid, jintArray xy, jintArray size, jintArray newWH) {
    jint pos[2], oldSize[2], newSize[2];
    (*env)->GetIntArrayRegion(env, xy, 0, 2, pos);
    (*env)->GetIntArrayRegion(env, size, 0, 2, oldSize);
    (*env)->GetIntArrayRegion(env, newWH, 0, 2, newSize);
    jint col = (grid - 1) % 3, row = (grid - 1) / 3;
    jint out[2] = {pos[0] + (oldSize[0] - newSize[0]) * col / 2, pos[1] + (oldSize[1] - newSize[1]) * row / 2};
    jintArray result = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, result, 0, 2, out);
    return result;
}
