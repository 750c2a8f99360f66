/*
 * Tests that drive ROX_MakeWatermarkActivity and the sub-screens it opens, through clicks and
 * touch events on their views. open() takes the intent the maker started for result, checks its
 * request code and class, and builds the sub-activity from it. handBack() later feeds that
 * activity's result to the maker through the stored intent, so each handBack must follow its own
 * open. Values pass between screens in ROX_helper statics (Image_Path, mBitmap, mWaterMarkPath,
 * width). Glide loads are awaited with waitFor. Saved PNGs are decoded and sampled pixel by pixel.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * ROX_MakeWatermarkActivity and the screens it opens, driven through their own views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_MakeWatermarkTest {

    /**
     * Built fresh by setUp for each test.
     */
    ROX_MakeWatermarkActivity maker;
    /**
     * Set by open and read by handBack. receiveResult needs the same intent to match the pending
     * request.
     */
    Intent last; // the intent of the sub-screen open() started

    @Before
    public void setUp() {
        // These statics outlive a test. colourFillNoEffectAndVideoRoute sets selectedVideoPath,
        // and doneWithNothingMadeSaysSoAndStays checks that mWaterMarkPath keeps the value given
        // here.
        ROX_helper.selectedVideoPath = "";
        ROX_helper.mWaterMarkPath = "";
        maker = Robolectric.buildActivity(ROX_MakeWatermarkActivity.class).setup().get();
        // Lets work posted during startup run before the test touches views.
        idle(100);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every callback that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Glide decodes on its own threads and hands back on the main looper.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 20 ms, about 4 s. The sleep gives Glide's threads
        // real time, and idle runs the callbacks they post back.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // Fails the test if the condition never came true within the limit.
        assertTrue(done.getAsBoolean());
        idle(1000); // lets Glide's cross-fade end
    }

    static void clickItem(Activity a, int listId, int pos) {
        // Lets the list lay out first, because findViewHolderForAdapterPosition gives null for an
        // item that has no laid-out holder.
        idle(50);
        RecyclerView rv = a.findViewById(listId);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    // Opens the sub-screen the maker started, lets the test drive it, then hands its result back.
    <T extends Activity> T open(int requestCode, Class<T> cls) {
        // Each call consumes one started intent, so the next call sees the following start.
        IntentForResult started = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        last = started.intent;
        // Built with the same intent, so the sub-screen sees whatever extras the maker put in it.
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    void handBack(Activity sub) {
        // The sub-screen must have finished itself with RESULT_OK before its result is passed on.
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        shadowOf(maker).receiveResult(last, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and meta state are 0. The event comes from a pool, so it is recycled once
        // dispatched.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // Drags a sticker by its border.
    static void drag(View root, float dx, float dy) {
        View border = root.findViewById(R.id.border);
        // DOWN is at 500,500, and MOVE and UP are that point shifted by dx,dy. The final idle lets
        // the layout settle.
        touch(border, MotionEvent.ACTION_DOWN, 500, 500);
        touch(border, MotionEvent.ACTION_MOVE, 500 + dx, 500 + dy);
        touch(border, MotionEvent.ACTION_UP, 500 + dx, 500 + dy);
        idle(100);
    }

    static File[] saved() {
        // The folder the maker saves finished watermarks into.
        File dir = new File(Environment.getExternalStorageDirectory(), "Add Watermark/Created WaterMarks");
        File[] files = dir.listFiles();
        // listFiles gives null when the folder does not exist, and an empty array keeps callers'
        // length checks working.
        return files == null ? new File[0] : files;
    }

    @Test
    public void makesWatermarkFromStart() throws Exception {
        final ImageView shape = maker.findViewById(R.id.shape_image);
        final ImageView effect = maker.findViewById(R.id.effect_image);
        RelativeLayout stickers = maker.findViewById(R.id.sticker_lay);

        // Shape: the star, from the shape list of the Background panel.
        maker.findViewById(R.id.bg_lay).performClick();
        clickItem(maker, R.id.shape_list, 2);
        // Fill: the first background image.
        maker.findViewById(R.id.shape_bg).performClick();
        // Request code 111 is the background-image screen.
        ROX_BackImagesActivity backs = open(111, ROX_BackImagesActivity.class);
        clickItem(backs, R.id.bg_list, 0);
        // The chosen image reaches the maker through this static path.
        assertEquals("file:///android_asset/backs/back_1.png", ROX_helper.Image_Path);
        handBack(backs);
        // Waits for Glide to put the fill into the shape view.
        waitFor(() -> shape.getDrawable() != null);
        // Effect: the warm tint (entry 3).
        maker.findViewById(R.id.effect_lay).performClick();
        clickItem(maker, R.id.effect_list, 3);
        waitFor(() -> effect.getDrawable() != null);

        // A sticker: the heart (first art entry), dragged to the lower right.
        maker.findViewById(R.id.art_lay).performClick();
        // Request code 444 is the sticker screen.
        ROX_StickersActivity art = open(444, ROX_StickersActivity.class);
        clickItem(art, R.id.sticker_list, 0);
        assertEquals("file:///android_asset/art/heart.png", ROX_helper.Image_Path);
        handBack(art);
        // Each sticker is a child of sticker_lay that holds its image under R.id.sticker.
        final ImageView heart = stickers.getChildAt(0).findViewById(R.id.sticker);
        waitFor(() -> heart.getDrawable() != null);
        drag(stickers.getChildAt(0), 180, 180);

        // A text in the second font and green, dragged to the upper left.
        maker.findViewById(R.id.text_lay).performClick();
        ROX_MakeTextActivity text = open(555, ROX_MakeTextActivity.class);
        EditText edit = text.findViewById(R.id.edit_text);
        edit.setText("WM");
        ListView fonts = text.findViewById(R.id.font_list);
        // performItemClick takes the row view, its position 1 and its id 1.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        // A changed typeface shows that the font pick reached the edit text.
        assertNotSame(Typeface.DEFAULT, edit.getTypeface());
        View picker = text.findViewById(R.id.picker);
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() * 8.5f / 14, 10); // #00ff00
        text.findViewById(R.id.done).performClick();
        handBack(text);
        // Two children now: the heart sticker and the text sticker.
        assertEquals(2, stickers.getChildCount());
        drag(stickers.getChildAt(1), -180, -180);

        maker.findViewById(R.id.done).performClick();
        File[] files = saved();
        assertEquals(1, files.length);
        // Saved names are wm_ followed by digits and .png, and the path is also published in
        // ROX_helper.mWaterMarkPath.
        assertTrue(files[0].getName().matches("wm_\\d+\\.png"));
        assertEquals(files[0].getAbsolutePath(), ROX_helper.mWaterMarkPath);
        assertTrue(maker.isFinishing());

        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        int w = png.getWidth(), h = png.getHeight();
        // The output is square, ROX_helper.width on each side.
        assertEquals(ROX_helper.width, w);
        assertEquals(w, h);
        // The star asset, scaled to the output size, serves as a mask: its alpha tells inside the
        // shape from outside.
        Bitmap mask = Bitmap.createScaledBitmap(
                BitmapFactory.decodeStream(maker.getAssets().open("shapes/3_star.png")), w, h, true);
        View hr = stickers.getChildAt(0), tr = stickers.getChildAt(1);
        // After the drags the heart sits at x 360 and the text at x 0, within 1 px.
        assertEquals(360f, hr.getX(), 1);
        assertEquals(0f, tr.getX(), 1);
        int inside = 0, outside = 0, green = 0;
        // Samples every 6th pixel in both directions to keep the loop short.
        for (int y = 0; y < h; y += 6) {
            for (int x = 0; x < w; x += 6) {
                int p = png.getPixel(x, y);
                boolean onText = in(tr, x, y), onHeart = in(hr, x, y);
                // Any strongly green, opaque pixel must lie inside the text sticker's bounds.
                if (Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60 && Color.alpha(p) > 200) {
                    assertTrue(x + "," + y, onText);
                    green++;
                }
                // Pixels under either sticker are skipped, because the stickers cover the shape
                // there.
                if (onText || onHeart) continue;
                int m = Color.alpha(mask.getPixel(x, y));
                // Mask alpha 0 must be fully transparent, and alpha 255 must be opaque and tinted.
                // Partly transparent edge pixels fall in neither branch and go unchecked.
                if (m == 0) {
                    assertEquals(x + "," + y, 0, Color.alpha(p));
                    outside++;
                } else if (m == 255) {
                    // back_1 is blue (blue >= 181); under the warm effect blue drops and red rises.
                    assertEquals(x + "," + y, 255, Color.alpha(p));
                    assertTrue(x + "," + y + " " + Integer.toHexString(p), Color.blue(p) > 90 && Color.blue(p) < 150 && Color.red(p) > 110);
                    inside++;
                }
            }
        }
        // Minimum counts make sure enough samples actually reached each check. An empty output
        // would leave inside and green at 0.
        assertTrue(inside > 300 && outside > 1000 && green > 100);
        // The heart's centre is the heart's red.
        int c = png.getPixel((int) hr.getX() + hr.getWidth() / 2, (int) hr.getY() + hr.getHeight() / 2);
        assertEquals(Integer.toHexString(c), Color.rgb(229, 57, 53), c);
    }

    @Test
    public void textureTilesTheShape() {
        maker.findViewById(R.id.shape_texture).performClick();
        // Request code 222 is the texture screen.
        ROX_SetTextureActivity tex = open(222, ROX_SetTextureActivity.class);
        clickItem(tex, R.id.texture_list, 2); // stripes: dark and yellow
        handBack(tex);
        // The texture is a 32 px wide tile, yellow at (16,8).
        assertEquals(32, ROX_helper.mBitmap.getWidth());
        assertEquals(Color.rgb(255, 235, 59), ROX_helper.mBitmap.getPixel(16, 8));
        ImageView shape = maker.findViewById(R.id.shape_image);
        assertEquals(View.VISIBLE, shape.getVisibility());
        // The texture has no drawable. It is set as a BitmapDrawable background that repeats, so
        // the tile fills the view.
        assertNull(shape.getDrawable());
        BitmapDrawable tile = (BitmapDrawable) shape.getBackground();
        assertSame(ROX_helper.mBitmap, tile.getBitmap());
        assertEquals(Shader.TileMode.REPEAT, tile.getTileModeX());
    }

    @Test
    public void gradientFillsTheShape() {
        maker.findViewById(R.id.shape_gradient).performClick();
        // Request code 333 is the gradient screen. The shape's gallery crop is also started under
        // 333.
        ROX_SetGradientActivity grad = open(333, ROX_SetGradientActivity.class);
        grad.findViewById(R.id.color1).performClick();
        idle(100);
        // The latest AlertDialog is the colour picker that the color1 click opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getMeasuredHeight() / 2f); // hue 180: cyan
        // The positive button confirms the touched hue as colour 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        grad.findViewById(R.id.done).performClick();
        handBack(grad);
        Bitmap g = ROX_helper.mBitmap;
        // The gradient bitmap is square, ROX_helper.width on each side.
        assertEquals(ROX_helper.width, g.getWidth());
        assertEquals(ROX_helper.width, g.getHeight());
        // The top-left corner holds colour 1. The opposite corner is close to pure blue: blue
        // above 240, red and green below 10.
        assertEquals(Color.CYAN, g.getPixel(0, 0));
        int end = g.getPixel(g.getWidth() - 1, g.getHeight() - 1);
        assertTrue(Integer.toHexString(end), Color.blue(end) > 240 && Color.red(end) < 10 && Color.green(end) < 10);
        ImageView shape = maker.findViewById(R.id.shape_image);
        assertEquals(View.VISIBLE, shape.getVisibility());
        // Unlike the texture, the gradient becomes the shape's drawable, and it is the same bitmap
        // object as ROX_helper.mBitmap.
        assertSame(g, ((BitmapDrawable) shape.getDrawable()).getBitmap());
    }

    // A picked photo goes through the crop screen: square onto the shape, or as it is into a sticker.
    @Test
    public void galleryImageIsCroppedToShapeOrSticker() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "p.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 200x100 image, whose 2:1 shape lets the sticker check tell whether it was
            // squared.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each pair is a button and the request code its crop screen must use: 333 for the shape
        // and 555 for a sticker. 555 is also the text screen's code.
        int[][] routes = {{R.id.shape_gallery, 333}, {R.id.image_lay, 555}};
        for (int[] route : routes) {
            maker.findViewById(route[0]).performClick();
            // The button opens a source dialog, and its gallery entry starts an ACTION_PICK.
            ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
            IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // Answers the pick the way a gallery would, with the photo's uri as data.
            shadowOf(maker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            ROX_CropActivity crop = open(route[1], ROX_CropActivity.class);
            crop.findViewById(R.id.done).performClick();
            handBack(crop);
        }
        ImageView shape = maker.findViewById(R.id.shape_image);
        Bitmap square = ((BitmapDrawable) shape.getDrawable()).getBitmap();
        // The shape route gives a square bitmap.
        assertEquals(square.getWidth(), square.getHeight());
        RelativeLayout stickers = maker.findViewById(R.id.sticker_lay);
        assertEquals(1, stickers.getChildCount());
        ImageView sticker = stickers.getChildAt(0).findViewById(R.id.sticker);
        // The sticker shows the last crop's bitmap as it is: 2:1, like the 200x100 photo.
        assertSame(ROX_helper.mBitmap, ((BitmapDrawable) sticker.getDrawable()).getBitmap());
        assertEquals(ROX_helper.mBitmap.getWidth(), 2 * ROX_helper.mBitmap.getHeight());
    }

    // The colour dialog fills the shape; effect entry 0 clears the effect; with a video chosen,
    // Done goes on to the video screen.
    @Test
    public void colourFillNoEffectAndVideoRoute() throws Exception {
        maker.findViewById(R.id.shape_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.GREEN);
        dialog.findViewById(R.id.ok).performClick();
        final ImageView effect = maker.findViewById(R.id.effect_image);
        maker.findViewById(R.id.effect_lay).performClick();
        // Waiting for the tint first shows that entry 0 really removes an effect that was on
        // screen.
        clickItem(maker, R.id.effect_list, 3);
        waitFor(() -> effect.getDrawable() != null);
        clickItem(maker, R.id.effect_list, 0);
        assertNull(effect.getDrawable());

        // A non-empty video path makes Done go on to the video screen.
        ROX_helper.selectedVideoPath = "/sdcard/v.mp4";
        maker.findViewById(R.id.done).performClick();
        assertEquals(ROX_VideoMakingActivity.class.getName(),
                shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
        assertTrue(maker.isFinishing());
        // The watermark is still saved on the video route.
        Bitmap png = BitmapFactory.decodeFile(saved()[0].getPath());
        int w = png.getWidth();
        assertEquals(Color.GREEN, png.getPixel(w / 2, w / 2)); // inside the circle
        // A pixel near the corner lies outside the circle, so it stays transparent.
        assertEquals(0, Color.alpha(png.getPixel(3, 3)));
    }

    static void slide(SeekBar bar, float part) {
        // The touch lands at the given fraction of the track between the paddings. For example, on
        // a 960 px bar with 30 px padding on each side, part 0.5 touches at 30 + 0.5 * 900 = 480.
        float x = bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    // Each sticker keeps its own 3D and colour values, and flips, resizes, rotates and closes.
    @Test
    public void stickerHandlesAndBars() {
        // Adds two stickers without driving the sticker screen. Image_Path is set before the
        // result comes back with null data, so the maker takes the path from the static.
        for (String art : new String[]{"star", "ring"}) {
            maker.findViewById(R.id.art_lay).performClick();
            IntentForResult started = shadowOf(maker).getNextStartedActivityForResult();
            ROX_helper.Image_Path = "file:///android_asset/art/" + art + ".png";
            shadowOf(maker).receiveResult(started.intent, Activity.RESULT_OK, null);
        }
        idle(100);
        RelativeLayout stickers = maker.findViewById(R.id.sticker_lay);
        View a = stickers.getChildAt(0), b = stickers.getChildAt(1);
        ImageView imgA = a.findViewById(R.id.sticker), imgB = b.findViewById(R.id.sticker);
        SeekBar x3d = maker.findViewById(R.id.stick_3dx);
        slide(x3d, 0.75f); // b is the current sticker
        int px = x3d.getProgress();
        // The 3D bar maps progress p to rotationX 45 - p, so progress 45 means no tilt.
        assertEquals(45 - px, imgB.getRotationX(), 0);
        slide((SeekBar) maker.findViewById(R.id.stick_color), 0.5f);
        assertNotNull(imgB.getColorFilter());
        slide((SeekBar) maker.findViewById(R.id.stick_opacity), 0.5f);
        // The opacity bar at its middle gives an alpha of about 0.5.
        assertEquals(0.5f, imgB.getAlpha(), 0.02f);
        // Sticker a keeps its own untouched values.
        assertEquals(0, imgA.getRotationX(), 0);
        assertNull(imgA.getColorFilter());

        // A zero-length drag selects a sticker, and the bar then shows that sticker's own values:
        // 45 for a, px for b.
        drag(a, 0, 0);
        assertEquals(45, x3d.getProgress());
        drag(b, 0, 0);
        assertEquals(px, x3d.getProgress());

        // Flip mirrors the image with scaleX -1.
        a.findViewById(R.id.flip).performClick();
        assertEquals(-1f, imgA.getScaleX(), 0);
        View resize = a.findViewById(R.id.resize);
        touch(resize, MotionEvent.ACTION_DOWN, 500, 500);
        touch(resize, MotionEvent.ACTION_MOVE, 300, 300);
        idle(50);
        // Dragging the resize handle from 500,500 to 300,300 leaves the sticker's main layout 320
        // px square.
        assertEquals(320, a.findViewById(R.id.mainLay).getWidth());
        assertEquals(320, a.findViewById(R.id.mainLay).getHeight());
        Rect r = new Rect();
        a.getGlobalVisibleRect(r);
        View rotate = a.findViewById(R.id.rotate);
        touch(rotate, MotionEvent.ACTION_DOWN, r.exactCenterX() + 100, r.exactCenterY());
        // The handle starts 100 px right of the centre and ends 5 px left and 100 px above it, a
        // turn of about 87 degrees that snaps to -90.
        touch(rotate, MotionEvent.ACTION_MOVE, r.exactCenterX() - 5, r.exactCenterY() - 100); // 87 deg: snaps
        assertEquals(-90f, a.getRotation(), 0);

        // Closing b removes its view and its entry in the static views list, and hides the sticker
        // controls.
        b.findViewById(R.id.close).performClick();
        assertEquals(1, stickers.getChildCount());
        assertEquals(1, ROX_MakeWatermarkActivity.views.size());
        assertEquals(View.GONE, maker.findViewById(R.id.stick_control).getVisibility());
        // Dragging a selects it again, and the bar shows its 45.
        drag(a, 10, 10);
        assertEquals(45, x3d.getProgress());
    }

    @Test
    public void doneWithNothingMadeSaysSoAndStays() {
        maker.findViewById(R.id.done).performClick();
        assertEquals("Please Make WaterMark First", ShadowToast.getTextOfLatestToast());
        assertFalse(maker.isFinishing());
        // Nothing is saved and the published path stays as setUp left it.
        assertEquals(0, saved().length);
        assertEquals("", ROX_helper.mWaterMarkPath);
    }

    @Test
    public void textDoneWithEmptyTextStays() {
        maker.findViewById(R.id.text_lay).performClick();
        ROX_MakeTextActivity text = open(555, ROX_MakeTextActivity.class);
        ((EditText) text.findViewById(R.id.edit_text)).setText(" ");
        text.findViewById(R.id.done).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
    }

    static boolean in(View v, int x, int y) {
        // The bounds are half-open and use getX and getY, which include the view's translation.
        return x >= v.getX() && x < v.getX() + v.getWidth() && y >= v.getY() && y < v.getY() + v.getHeight();
    }
}
