package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalsarix.watermark.main.JniUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * The four natives of imageprocess. Under Robolectric like every other
 * test: a JVM loads a native library into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class JniUtilsTest {

    @Test
    public void rotationIsMidMinusProgress() {
        assertEquals(180, JniUtils.getRealRotationJni(0));
        assertEquals(0, JniUtils.getRealRotationJni(180));
        assertEquals(-90, JniUtils.getRealRotationJni(270));
    }

    /** Same cell as the editor's own getCurrentGrid, on and beside every cell edge and far outside. */
    @Test
    public void gridMatchesTheEditorsGetCurrentGrid() throws Exception {
        Method grid = ROX_AddWaterMarkOnImageActivity.class.getDeclaredMethod("getCurrentGrid", int.class, int.class, int.class, int.class);
        grid.setAccessible(true);
        ROX_AddWaterMarkOnImageActivity editor = new ROX_AddWaterMarkOnImageActivity();
        // Thirds of 900x600 fall on whole pixels, those of 1000x700 between them.
        int[] xs = {-10001, -10000, 0, 299, 300, 333, 334, 599, 600, 666, 667, 999, 10899, 10900, 10999, 11000};
        int[] ys = {-10001, -10000, 0, 199, 200, 233, 234, 399, 400, 466, 467, 699, 10599, 10600, 10699, 10700};
        for (int[] wh : new int[][]{{1000, 700}, {900, 600}}) {
            for (int x : xs) {
                for (int y : ys) {
                    assertEquals(x + "," + y, grid.invoke(editor, x, y, wh[0], wh[1]), JniUtils.getCurrentGridJni(x, y, wh[0], wh[1]));
                }
            }
        }
        assertEquals(5, JniUtils.getCurrentGridJni(300, 200, 900, 600));
        assertEquals(1, JniUtils.getCurrentGridJni(299, 199, 900, 600));
        assertEquals(9, JniUtils.getCurrentGridJni(999, 699, 1000, 700));
    }

    @Test
    public void resizeFitsInsideTheBoundsKeepingAspect() {
        assertArrayEquals(new int[]{540, 720}, JniUtils.getResizeDimensJni(720, 960, 540, 800));
        assertArrayEquals(new int[]{480, 800}, JniUtils.getResizeDimensJni(600, 1000, 540, 800));
        assertArrayEquals(new int[]{540, 270}, JniUtils.getResizeDimensJni(1000, 500, 540, 800));
    }

    /** x + (size - newWH) * col / 2, y + (size - newWH) * row / 2 for the sticker's cell. */
    @Test
    public void newXYStaysAnchoredToItsCell() {
        int[] xy = {100, 50}, size = {720, 960}, fitted = {540, 720};
        assertArrayEquals(new int[]{100, 50}, JniUtils.getNewXYJni(1, xy, size, fitted));
        assertArrayEquals(new int[]{280, 50}, JniUtils.getNewXYJni(3, xy, size, fitted));
        assertArrayEquals(new int[]{190, 170}, JniUtils.getNewXYJni(5, xy, size, fitted));
        assertArrayEquals(new int[]{100, 290}, JniUtils.getNewXYJni(7, xy, size, fitted));
        assertArrayEquals(new int[]{280, 290}, JniUtils.getNewXYJni(9, xy, size, fitted));
    }
}
