/*
 * Robolectric tests on a 360x640dp xxhdpi screen drive the crop screen and the custom camera
 * screen through their own views. openRotated writes a two-coloured PNG and sets the ROX_helper
 * and ROX_MakeWatermarkActivity statics before it builds ROX_CropActivity. The crop tests then
 * read the result from ROX_helper.mBitmap and the activity's result code. The camera tests grant
 * CAMERA before they build ROX_CustomCameraActivity. They push a bitmap through its SaveBitmap
 * task and pump the main looper until a sub-screen starts or a toast shows.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_CameraCropTest {

    /** Opens the crop screen on a 400x300 image, left half red, right half blue; rotates it once. */
    private ROX_CropActivity openRotated(boolean bgImg) throws Exception {
        // clipRect limits the following drawColor, so only columns 200 to 399 turn blue and
        // columns 0 to 199 stay red.
        Bitmap src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        Canvas c = new Canvas(src);
        c.clipRect(200, 0, 400, 300);
        c.drawColor(Color.BLUE);
        // The file goes in the root of Robolectric's external storage.
        File f = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The statics are set before the activity is built, because the crop screen works on what
        // they hold when setup runs.
        ROX_helper.mUri = Uri.fromFile(f);
        // Cleared here so backReturnsWithoutCrop can show that only Done writes a bitmap.
        ROX_helper.mBitmap = null;
        ROX_MakeWatermarkActivity.bgImg = bgImg;
        ROX_CropActivity a = Robolectric.buildActivity(ROX_CropActivity.class).setup().get();
        // One click turns the 400x300 image into a 300x400 one.
        a.findViewById(R.id.rotate).performClick();
        return a;
    }

    @Test
    public void cropRotatedSquareFittedToScreen() throws Exception {
        // bgImg set to true gives the square crop.
        ROX_CropActivity a = openRotated(true);
        a.findViewById(R.id.done).performClick();
        Bitmap b = ROX_helper.mBitmap;
        // The screen is 360dp at xxhdpi (3x), so it is 1080 px wide, and the square takes that
        // full width.
        assertEquals(1080, b.getWidth());
        assertEquals(1080, b.getHeight());
        // Turned a quarter clockwise: the red left half is now on top, the blue on the bottom.
        assertEquals(Color.RED, b.getPixel(540, 100));
        assertEquals(Color.BLUE, b.getPixel(540, 980));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // Without bgImg the whole turned 300x400 image is kept: too wide at the screen's height,
        // bitmapResize fits it to the width.
        a = openRotated(false);
        a.findViewById(R.id.done).performClick();
        // At the screen height of 1920 the turned image would be 1920 * 300 / 400 = 1440 wide.
        // That is more than 1080, so it is scaled by 1080 / 300 = 3.6, giving 1080x1440.
        assertEquals(1080, ROX_helper.mBitmap.getWidth());
        assertEquals(1440, ROX_helper.mBitmap.getHeight());
    }

    @Test
    public void backReturnsWithoutCrop() throws Exception {
        ROX_CropActivity a = openRotated(true);
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // Still null from openRotated, because back writes no bitmap.
        assertNull(ROX_helper.mBitmap);
    }

    /**
     * Compares icons by the drawable resource id that Robolectric records when a drawable is
     * created.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** A shot that cannot be written (a file stands where the app's folder goes) opens no crop; once it can, the crop gets the written file. */
    @Test
    public void cameraShotOpensTheCropOnlyWhenSaved() throws Exception {
        // Granted before the activity is built, so the camera screen starts with the permission
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ROX_CustomCameraActivity a = Robolectric.buildActivity(ROX_CustomCameraActivity.class).setup().get();
        File app = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        app.getParentFile().mkdirs();
        // createNewFile returns true only if nothing stood there yet, so the test begins without
        // an existing folder.
        assertTrue(app.createNewFile());
        shoot(a);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // Null here means the failed save started no activity for result.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // With the blocking file removed, the same save can create the folder.
        assertTrue(app.delete());
        IntentForResult crop = shoot(a);
        assertEquals(ROX_CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        File shot = new File(ROX_helper.mUri.getPath());
        assertEquals(new File(app, ".temp/img.jpg").getPath(), shot.getPath());
        // The width of 40 matches the bitmap given to shoot, so the decoded file is that picture.
        assertEquals(40, BitmapFactory.decodeFile(shot.getPath()).getWidth());
    }

    // Hands the camera's picture to the save task, as onPictureTaken does, and waits for its end.
    private static IntentForResult shoot(ROX_CustomCameraActivity a) throws Exception {
        // With the toast history reset, a non-null latest toast in the loop can only come from
        // this shot.
        ShadowToast.reset();
        // SaveBitmap is an inner class of the activity, so it is created through the activity
        // instance.
        a.new SaveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)).execute();
        IntentForResult next = null;
        // The loop runs at most 500 rounds of 10 ms, about 5 s. It idles the main looper for
        // posted callbacks and sleeps in real time for work off the main thread. It stops at the
        // first started activity or the first toast.
        for (int i = 0; i < 500 && next == null && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            next = shadowOf(a).getNextStartedActivityForResult();
        }
        // Null if neither a crop start nor a toast came within the limit.
        return next;
    }

    @Test
    public void cameraFlashCyclesAndSwitchResetsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ROX_CustomCameraActivity a = Robolectric.buildActivity(ROX_CustomCameraActivity.class).setup().get();
        // Runs work posted during setup before the controls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView flash = a.findViewById(R.id.flash);
        assertTrue(a.findViewById(R.id.capture).isShown());
        assertTrue(a.findViewById(R.id.switch_cam).isShown());
        assertTrue(flash.isShown());
        assertEquals(Flash.OFF, a.camera_view.getFlash());

        // Starting from OFF, each click moves one step along ON, AUTO, OFF, and the icon at the
        // same index goes with each mode.
        int[] icons = {R.drawable.flash, R.drawable.auto_flash, R.drawable.off_flash};
        Flash[] modes = {Flash.ON, Flash.AUTO, Flash.OFF};
        for (int i = 0; i < 3; i++) {
            flash.performClick();
            assertEquals(modes[i], a.camera_view.getFlash());
            assertEquals(icons[i], icon(flash));
        }

        // A fourth click takes flash away from OFF again, so an OFF after the switch shows that
        // switching resets it.
        flash.performClick();
        a.findViewById(R.id.switch_cam).performClick();
        assertEquals(Facing.FRONT, a.camera_view.getFacing());
        assertEquals(Flash.OFF, a.camera_view.getFlash());
        assertEquals(R.drawable.off_flash, icon(flash));
        // On the front camera the flash button is disabled as well as reset.
        assertFalse(flash.isEnabled());

        // Switching back re-enables the button but leaves the flash OFF.
        a.findViewById(R.id.switch_cam).performClick();
        assertEquals(Facing.BACK, a.camera_view.getFacing());
        assertEquals(Flash.OFF, a.camera_view.getFlash());
        assertTrue(flash.isEnabled());
    }
}
