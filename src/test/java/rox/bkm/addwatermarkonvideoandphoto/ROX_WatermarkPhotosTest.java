/*
 * Robolectric tests that drive the watermark photo editor through its screens at a 360x640 dp
 * xxhdpi configuration and check what it draws and saves. Every test first calls start(), which
 * writes two blue photos and a red-bar watermark as PNG files, launches the editor and waits for
 * the watermark sticker. The helpers then act only through the field a: clicks, synthetic touches
 * and seek-bar taps, with waitFor() advancing the main looper until a condition holds. Results are
 * read back as bitmaps and reduced by red() and white() to BitSets of matching pixels, so an
 * assertion can ask whether any watermark pixels exist or whether the drawn pattern changed.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.function.BooleanSupplier;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_ComponentInfo;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ParcelableUri;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ResizableStickerView;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;
import uz.shift.colorpicker.LineColorPicker;

/**
 * The photo editor from its start with two photos of different sizes (a blue landscape
 * and a blue portrait) and a watermark with an opaque red bar, then the preview and full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_WatermarkPhotosTest {
    /**
     * The editor under test, assigned by start(); every non-static helper reads views and fields
     * through it, so start() must run before any of them.
     */
    private ROX_AddWaterMarkOnImageActivity a;
    /**
     * Root of external storage, under which the photos, the watermark and the saved images all
     * live.
     */
    private final File ext = Environment.getExternalStorageDirectory();

    @Test
    public void tileAndCrossPutTheWatermarkOnTheLayerAndTheRotationBarsMoveIt() throws Exception {
        start();
        click(R.id.lay_tile);
        // The red-pixel set before rotating; the later inequality holds only if the rotation bar
        // redraws the layer with the watermark in different places.
        BitSet tile = red(layer());
        drag(R.id.tile_rotation_seekbar, 0.25f);
        assertTrue(tile.cardinality() > 0 && red(layer()).cardinality() > 0);
        assertNotEquals(tile, red(layer()));

        // The cross mode is checked the same way, then switching to the plus style must change
        // where the white pixels fall while still drawing red ones.
        click(R.id.lay_cross);
        BitSet cross = red(layer());
        drag(R.id.cross_rotation_seekbar, 0.25f);
        assertTrue(cross.cardinality() > 0 && red(layer()).cardinality() > 0);
        assertNotEquals(cross, red(layer()));
        Bitmap crossLayer = layer();
        click(R.id.plus_style);
        assertEquals("PLUS", a.crossModeName);
        assertTrue(red(layer()).cardinality() > 0);
        assertNotEquals(white(crossLayer), white(layer()));
    }

    @Test
    public void freeStyleCentresTheStickerADragShowsTheGuidelinesAndClearRemovesTheColour() throws Exception {
        start();
        ROX_ResizableStickerView s = (ROX_ResizableStickerView) a.txt_stkr_rel.getChildAt(0);
        waitFor(() -> glided(s.main_iv) != null);
        assertTrue(red(glided(s.main_iv)).cardinality() > 0);
        // The sticker centre must sit on the photo centre within 1 px, for example 300 and 200 for
        // the 600x400 first photo.
        assertEquals(a.imageBitmap.getWidth() / 2f, s.getX() + s.getWidth() / 2f, 1);
        assertEquals(a.imageBitmap.getHeight() / 2f, s.getY() + s.getHeight() / 2f, 1);

        View guide = a.findViewById(R.id.guidelines), controls = a.findViewById(R.id.wm_control_lay);
        float c = s.getWidth() / 2f, x = s.getX();
        touch(s, c, c, ACTION_DOWN);
        touch(s, c + 90, c, ACTION_MOVE);
        // A 90 px move of the finger must move the sticker by the same 90 px.
        assertEquals(x + 90, s.getX(), 0.5f);
        assertEquals(View.GONE, controls.getVisibility());
        // Moving back to the starting point returns the sticker to the centre, where the
        // guidelines must be visible.
        touch(s, c, c, ACTION_MOVE);
        assertEquals(View.VISIBLE, guide.getVisibility());
        waitFor(() -> guide.getWidth() > 0);
        Bitmap lines = Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888);
        guide.draw(new Canvas(lines));
        // Counts the rows whose middle column is not fully transparent; more than half of them
        // means a vertical line is drawn through the centre.
        int onCentre = 0;
        for (int y = 0; y < lines.getHeight(); y++) {
            onCentre += Color.alpha(lines.getPixel(lines.getWidth() / 2, y)) > 0 ? 1 : 0;
        }
        assertTrue(onCentre > lines.getHeight() / 2);
        touch(s, c, c, ACTION_UP);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The control button hides the controls and keeps them hidden through later drags.
        click(R.id.control_btn_stkr);
        // A down and up on the sticker while the controls are hidden must not bring them back.
        touch(s, c, c, ACTION_DOWN, ACTION_UP);
        assertEquals(View.GONE, controls.getVisibility());
        click(R.id.control_btn_stkr);
        assertEquals(View.VISIBLE, controls.getVisibility());

        LineColorPicker picker = a.findViewById(R.id.picker1);
        waitFor(() -> picker.getWidth() > 0);
        // The tap is expressed as a fraction of the picker's width, because the picker maps the x
        // of a lifted touch to one of its equal colour segments.
        touch(picker, picker.getWidth() * 27.5f / 30, 1, ACTION_UP);
        assertEquals("white", s.getColorType());
        assertEquals(0xffff3333, s.getColor());
        click(R.id.ss_clear_free);
        assertEquals("colored", s.getColorType());
        assertEquals(0, s.getColor());
        assertEquals(1, s.getHueProg());
    }

    @Test
    public void nextThenPrevRestoresEachPhotosOwnModeAndValues() throws Exception {
        start();
        click(R.id.btn_apply);
        // Confirms the dialog that Apply opens; the save test skips it by clearing the preference
        // beforehand.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> a.isWmApplied);
        // A touch on the centred sticker stores its cell of the photo's 3x3 grid: the middle one.
        View s0 = a.txt_stkr_rel.getChildAt(0);
        touch(s0, s0.getWidth() / 2f, s0.getHeight() / 2f, ACTION_DOWN, ACTION_UP);
        // Cells are numbered 1 to 9 row by row, so the middle cell is row 1, column 1 from zero:
        // 1*3+1+1 = 5.
        assertEquals(5, a.wmInfoList.get(0).getCurrentGrid());
        click(R.id.lay_tile);
        // The progress is kept so that it can be compared after returning to this photo.
        int first = drag(R.id.tile_rotation_seekbar, 0.25f);
        drag(R.id.tile_transparency_seekbar, 0.2f);
        click(R.id.ss_clear_tile);
        // Clearing must undo the transparency set just before, leaving the layer fully opaque.
        assertEquals(1f, a.wm_image.getAlpha(), 0);

        click(R.id.btn_next);
        // The second photo is 300x500, so a taller-than-wide bitmap shows it has loaded; the first
        // is 600x400 and is detected the other way round.
        waitFor(() -> shown().getHeight() > shown().getWidth());
        // The second photo keeps the free mode of Apply; its sticker is placed again, centred.
        assertEquals("FREESTYLE", a.wmModeName);
        View s = a.txt_stkr_rel.getChildAt(0);
        // The sticker's size is taken from its layout params, with a 2 px tolerance.
        assertEquals(a.imageBitmap.getWidth() / 2f, s.getX() + s.getLayoutParams().width / 2f, 2);
        assertEquals(a.imageBitmap.getHeight() / 2f, s.getY() + s.getLayoutParams().height / 2f, 2);
        click(R.id.lay_cross);
        drag(R.id.cross_transparency_seekbar, 0.2f);
        click(R.id.ss_clear_cross);

        click(R.id.btn_prev);
        waitFor(() -> shown().getWidth() > shown().getHeight());
        assertEquals("TILE", a.wmModeName);
        assertEquals(View.VISIBLE, a.tile_layout.getVisibility());
        // Returning must restore the first photo's own tile values, not those set on the second
        // photo.
        assertEquals(first, bar(R.id.tile_rotation_seekbar));
        assertEquals(100, bar(R.id.tile_transparency_seekbar));
        assertEquals(1f, a.wm_image.getAlpha(), 0);
        assertTrue(red(layer()).cardinality() > 0);

        click(R.id.btn_next);
        waitFor(() -> shown().getHeight() > shown().getWidth());
        assertEquals("CROSS", a.wmModeName);
        // Going forward again must restore the cross mode and the cleared transparency of the
        // second photo.
        assertEquals(100, bar(R.id.cross_transparency_seekbar));
    }

    @Test
    public void saveWritesBothPhotosWithTheirWatermarksAndThePreviewOpensThemFullScreen() throws Exception {
        // With the instruction dialog turned off, Apply goes through without the OK click that the
        // previous test needs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showIntructionDialog", false).commit();
        start();
        click(R.id.lay_tile);
        click(R.id.btn_apply);
        waitFor(() -> a.isWmApplied);
        click(R.id.btn_next);
        waitFor(() -> shown().getHeight() > shown().getWidth());
        click(R.id.lay_cross);
        click(R.id.btn_save);
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ROX_Image_PreviewActivity.class.getName(), next[0].getComponent().getClassName());
        ArrayList<Uri> saved = next[0].getParcelableArrayListExtra("uriArrayList");
        assertEquals(2, saved.size());
        // Both photos must be written as files in the app's images folder.
        assertEquals(2, new File(ext, "Add Watermark/Images").list().length);
        Bitmap tiled = BitmapFactory.decodeFile(saved.get(0).getPath());
        Bitmap crossed = BitmapFactory.decodeFile(saved.get(1).getPath());
        // The first saved image is landscape, so the list keeps the order of the photos.
        assertTrue(tiled.getWidth() > tiled.getHeight());
        assertTrue(red(tiled).cardinality() > 0 && red(crossed).cardinality() > 0);
        // Each photo keeps its own mode: only the cross has the white lines.
        assertEquals(0, white(tiled).cardinality());
        assertTrue(white(crossed).cardinality() > 0);

        ROX_Image_PreviewActivity p = Robolectric.buildActivity(ROX_Image_PreviewActivity.class, next[0]).setup().get();
        RecyclerView grid = p.findViewById(R.id.image_list);
        // Waits both for the two rows and for Glide to deliver the second row's bitmap before
        // clicking it.
        waitFor(() -> grid.getChildCount() == 2
                && glided(grid.getChildAt(1).findViewById(R.id.image)) != null);
        grid.getChildAt(1).performClick();
        Intent full = shadowOf(p).getNextStartedActivity();
        assertEquals(ROX_FullscreenImageActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen screen must receive exactly the Uri of the clicked image.
        assertEquals(saved.get(1), full.getParcelableExtra("Image"));
        ROX_FullscreenImageActivity f = Robolectric.buildActivity(ROX_FullscreenImageActivity.class, full).setup().get();
        assertNotNull(((ImageView) f.findViewById(R.id.iv_image_fullscreen)).getDrawable());
        // The banner stand-in is 50 dp high; at xxhdpi that is 150 px.
        assertEquals(50 * 3, f.findViewById(R.id.layADs).getLayoutParams().height);
    }

    /** Stickers rebuilt from stored info: a watermark drawn from its bitmap keeps delete hidden; delete takes a sticker off. */
    @Test
    public void stickersRebuiltFromStoredInfo() throws Exception {
        start();
        Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ROX_ComponentInfo info = new ROX_ComponentInfo();
        info.setWIDTH(100);
        info.setHEIGHT(100);
        info.setRES_ID("0");
        info.setBITMAP(red);
        info.setCOLORTYPE("colored");
        info.setMARGINS("0,0");
        // A type read back from storage is a new string, equal to the name but not the same object.
        info.setTYPE(new String("WATERMARK"));
        // The border is made visible in rebuilt(), so the delete handle stays hidden only because
        // of the WATERMARK type.
        assertEquals(View.GONE, deleteHandle(rebuilt(info)).getVisibility());

        info.setTYPE(new String("STICKER"));
        ROX_ResizableStickerView sticker = rebuilt(info);
        assertEquals(View.VISIBLE, deleteHandle(sticker).getVisibility());
        deleteHandle(sticker).performClick();
        // Removal is waited for rather than asserted at once.
        waitFor(() -> sticker.getParent() == null);
    }

    /**
     * Builds a sticker the way the editor does, attaches it to the editor's sticker layer, then
     * applies the stored info and shows its border.
     */
    private ROX_ResizableStickerView rebuilt(ROX_ComponentInfo info) {
        ROX_ResizableStickerView s = new ROX_ResizableStickerView(a);
        s.setOnTouchCallbackListener(a);
        a.txt_stkr_rel.addView(s);
        s.setComponentInfo(info);
        s.setBorderVisibility(true);
        return s;
    }

    /**
     * The delete handle is a private field of the sticker view, read by reflection.
     */
    private static View deleteHandle(ROX_ResizableStickerView s) {
        return ReflectionHelpers.getField(s, "delete_iv");
    }

    // The hand-over of ROX_SelectOrCreateWatermarkActivity.OnListClick; waits for the first photo.
    private void start() throws Exception {
        ArrayList<Uri> photos = new ArrayList<>();
        // A 600x400 landscape and a 300x500 portrait photo, so tests can tell which one is shown
        // from its shape.
        photos.add(Uri.fromFile(png(new File(ext, "a.png"), 600, 400, false)));
        photos.add(Uri.fromFile(png(new File(ext, "b.png"), 300, 500, false)));
        // The 200x200 watermark is written where the editor reads it from, under a nested folder.
        ROX_helper.mWaterMarkPath = png(new File(ext, "Add Watermark/Created WaterMarks/wm.png"), 200, 200, true).getPath();
        ROX_ParcelableUri uris = new ROX_ParcelableUri();
        uris.setUris(photos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ROX_AddWaterMarkOnImageActivity.class);
        a = Robolectric.buildActivity(ROX_AddWaterMarkOnImageActivity.class, intent.putExtra("ROX_ParcelableUri", uris)).setup().get();
        // The editor is ready once its sticker layer holds exactly one child, the watermark
        // sticker.
        waitFor(() -> a.txt_stkr_rel.getChildCount() == 1);
    }

    /**
     * Writes a PNG of size w by h: with mark set, a transparent bitmap holding a 160x40 red bar
     * from (20,80) to (180,120); otherwise a solid blue fill.
     */
    private static File png(File f, int w, int h, boolean mark) throws Exception {
        // Creates missing folders, needed for the watermark's nested path.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (mark) {
            Paint p = new Paint();
            p.setColor(Color.RED);
            new Canvas(b).drawRect(20, 80, 180, 120, p);
        } else {
            b.eraseColor(0xFF2040C0);
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    // The main looper's clock runs no faster than real time, so the save's 2 s delay is as long as
    // on a device for the loads on background threads.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper by 10 ms and sleeps 10 ms of real time so that background
        // loads can progress.
        for (int n = 0; !done.getAsBoolean(); n++) {
            // Fails after 3000 rounds, about 30 s of looper time.
            assertTrue("timed out", n < 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private void click(int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Sends each action in turn at the same point and the same time, so a down and up form an
     * instant tap.
     */
    private static void touch(View v, float x, float y, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            // Down time and event time are equal, with no meta keys pressed.
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            // Recycling returns the event to the framework's pool after dispatch.
            e.recycle();
        }
    }

    // A tap on the bar at that fraction of its track, as a finger would; returns the new progress.
    private int drag(int id, float fraction) throws Exception {
        SeekBar bar = a.findViewById(id);
        waitFor(() -> bar.getWidth() > 0);
        // The track excludes the padding: for a 300 px bar with 20 px padding on each side, the
        // track is 260 and a fraction of 0.25 taps at x = 20 + 65 = 85.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + fraction * track, bar.getHeight() / 2f, ACTION_DOWN, ACTION_UP);
        return bar.getProgress();
    }

    // The bitmap Glide has delivered to the view, or null while it is still loading.
    private static Bitmap glided(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        // Returns null for any other drawable, such as a placeholder.
        return d instanceof GlideDrawable ? ((GlideBitmapDrawable) d.getCurrent()).getBitmap() : null;
    }

    private int bar(int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    /**
     * The bitmap of the watermark layer drawn over the photo.
     */
    private Bitmap layer() {
        return ((BitmapDrawable) a.wm_image.getDrawable()).getBitmap();
    }

    /**
     * The bitmap of the photo currently shown.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) a.image.getDrawable()).getBitmap();
    }

    // Watermark pixels: the red bar, alone or over the blue photo.
    private static BitSet red(Bitmap b) {
        return pixels(b, false);
    }

    /**
     * Near-white pixels: red, green and blue all above 240.
     */
    private static BitSet white(Bitmap b) {
        return pixels(b, true);
    }

    /**
     * Bit i stands for the pixel at x = i mod width and y = i / width, so two sets are equal only
     * when the same pixels qualify.
     */
    private static BitSet pixels(Bitmap b, boolean white) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BitSet set = new BitSet();
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            if (white ? Color.red(p) > 240 && Color.green(p) > 240 && Color.blue(p) > 240
                    : Color.alpha(p) > 0 && Color.red(p) > Color.blue(p) + 20) {
                set.set(i);
            }
        }
        return set;
    }
}
