/*
 * Walks each picker over setUp's three JPEGs, two in Alpha and one in Beta, served by FakeMedia.
 * photosFromStart sets the watermark path and clicks Photos to get the picker's start intent: an
 * empty path leads to ROX_ImagePickerActivity, and a set one leads to ROX_GalleryActivity. Checks
 * on list children first call layout, because the children exist only after measure and layout.
 * parcelled and sent read the next screen's intent after a parcel round trip, so only extras that
 * survive marshalling get through.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ParcelableUri;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * The two photo pickers, walked from the start screen's Photos button over images the
 * test writes and a fake media store serving them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_PickPhotosTest {

    /** The device's media provider: image rows over files the test writes. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Column order of every row in rows. query maps each requested column to its index here,
         * so this order must match the order in which image fills its Object arrays.
         */
        static final List<String> COLS = Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name", "date_added");
        /**
         * Static so that image can add rows without an instance; it outlives a test, which is why
         * setUp and galleryWithNoPhotosOpensEmpty clear it.
         */
        static final List<Object[]> rows = new ArrayList<>();

        /**
         * Answers only queries on the external images URI. It filters by bucket, orders newest
         * first when a sort is given, and projects the requested columns out of each row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uri);
            List<Object[]> found = new ArrayList<>();
            for (Object[] r : rows) {
                // && binds tighter than ||, so a row is taken when there is no selection, or when
                // the selection is the bucket filter and the row's bucket_id string equals
                // args[0].
                if (selection == null || selection.equals("bucket_id = ?") && r[2].equals(args[0])) {
                    found.add(r);
                } else if (!selection.equals("bucket_id = ?")) {
                    throw new IllegalArgumentException("selection " + selection);
                }
            }
            if (sort != null) {
                assertEquals("date_added DESC", sort);
                // Swapping x and y sorts by date_added descending: setUp's dates 100, 200 and 300
                // come back as alpha2, alpha1, beta1.
                Collections.sort(found, (x, y) -> Long.compare((Long) y[4], (Long) x[4]));
            }
            String[] cols = projection == null ? COLS.toArray(new String[0]) : projection;
            MatrixCursor c = new MatrixCursor(cols);
            for (Object[] r : found) {
                Object[] out = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    int k = COLS.indexOf(cols[i]);
                    // Asking for a column not in COLS fails here rather than reading null.
                    if (k < 0) throw new IllegalArgumentException("no column " + cols[i]);
                    out[i] = r[k];
                }
                c.addRow(out);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    File alpha1, alpha2, beta1;

    @Before
    public void setUp() throws Exception {
        // media is the authority that MediaStore URIs use, so the app's resolver queries on
        // EXTERNAL_CONTENT_URI reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        FakeMedia.rows.clear();
        // With dates of 100 for beta1, 200 for alpha1 and 300 for alpha2, newest-first order puts
        // both Alpha images ahead of beta1.
        beta1 = image("Beta", "b1.jpg", 100);
        alpha1 = image("Alpha", "a1.jpg", 200);
        alpha2 = image("Alpha", "a2.jpg", 300);
    }

    @After
    public void tearDown() {
        // App statics outlive a test in Robolectric's shared sandbox.
        ROX_helper.mWaterMarkPath = "";
        ROX_helper.from_img = 0;
    }

    /**
     * Writes a real 8x8 JPEG into folder under external storage and adds its row. Ids count from
     * 1. bucket_id is the hash of the lower-cased folder path as a string, so files in one folder
     * share a bucket and compare equal to string selection arguments.
     */
    static File image(String folder, String name, long date) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FakeMedia.rows.add(new Object[]{(long) FakeMedia.rows.size() + 1, f.getPath(),
                String.valueOf(dir.getPath().toLowerCase().hashCode()), folder, date});
        return f;
    }

    /** The start screen's Photos button, with or without a chosen watermark. */
    static Intent photosFromStart(String watermark) {
        // Set before the click, since this path decides which picker the Photos button starts.
        ROX_helper.mWaterMarkPath = watermark;
        ROX_SplashActivity start = Robolectric.buildActivity(ROX_SplashActivity.class).setup().get();
        start.findViewById(R.id.btn_photos).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Runs queued main-thread work, then lays the window out at 1080x1920 px, which is 360x640 dp
     * at xxhdpi's factor of 3. This creates the adapters' views so that getChildCount counts them.
     */
    static void layout(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The intent the next screen gets, after it went through a parcel as on a device. */
    static Intent parcelled(Activity a, Class<?> next) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        // Writing the intent out and reading it back sends every extra through Parcelable
        // marshalling, as happens between activities on a device. setDataPosition(0) rewinds so
        // the read starts at the first byte written.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // Without this loader the bundle could not find the ROX_ParcelableUri class when it
        // unmarshals the extra.
        copy.setExtrasClassLoader(ROX_ParcelableUri.class.getClassLoader());
        return copy;
    }

    /** The Uris the next screen reads. */
    static List<Uri> sent(Activity a, Class<?> next) {
        return ((ROX_ParcelableUri) parcelled(a, next).getParcelableExtra("ROX_ParcelableUri")).getUris();
    }

    @Test
    public void imagePickerWalk() {
        ROX_ImagePickerActivity a = Robolectric.buildActivity(ROX_ImagePickerActivity.class, photosFromStart("")).setup().get();
        layout(a);
        ListView folders = a.findViewById(R.id.folder_list);
        // Two folders: Alpha with two images and Beta with one. Each row shows the folder name and
        // its count.
        assertEquals(2, folders.getChildCount());
        assertEquals("Alpha 2", text(folders.getChildAt(0), R.id.grid_text) + " " + text(folders.getChildAt(0), R.id.grid_text_count));
        assertEquals("Beta 1", text(folders.getChildAt(1), R.id.grid_text) + " " + text(folders.getChildAt(1), R.id.grid_text_count));

        a.findViewById(R.id.done).performClick();
        assertEquals("Please Select At Least One Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        RecyclerView grid = a.findViewById(R.id.image_grid);
        // Opening Alpha, the first row, fills the grid with its two images.
        folders.performItemClick(null, 0, 0);
        layout(a);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).performClick();
        // A second tap on the same cell is refused with a toast rather than selecting the image
        // twice.
        grid.getChildAt(0).performClick();
        assertEquals("already_selcted", ShadowToast.getTextOfLatestToast());

        // Back from the grid returns to the folder list instead of finishing the activity.
        a.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(a.isFinishing());

        folders.performItemClick(null, 1, 1);
        layout(a);
        assertEquals(1, grid.getChildCount());
        // One image from each folder, so the strip holds two and the counter reads against the
        // limit of 10.
        grid.getChildAt(0).performClick();
        layout(a);
        RecyclerView strip = a.findViewById(R.id.rc_selected_photos);
        assertEquals(2, strip.getChildCount());
        assertEquals("2/10", text(a.getWindow().getDecorView(), R.id.txt_count));

        // Tapping a strip entry removes it. The one left is beta1, so the first entry was the
        // Alpha pick.
        strip.getChildAt(0).performClick();
        layout(a);
        assertEquals(1, strip.getChildCount());
        assertEquals("1/10", text(a.getWindow().getDecorView(), R.id.txt_count));

        // Set to 1 so that Done's reset to 0 can be seen; 0 is the value that sends the watermark
        // chooser on to the photo editor in ROX_SelectWatermarkTest.
        ROX_helper.from_img = 1;
        a.findViewById(R.id.done).performClick();
        assertEquals(0, ROX_helper.from_img);
        // With no watermark chosen, Done hands the list to the watermark chooser.
        assertEquals(Arrays.asList(Uri.fromFile(beta1)), sent(a, ROX_SelectOrCreateWatermarkActivity.class));
    }

    /**
     * Gallery cells take taps on their image child, not on the item view.
     */
    static void tap(RecyclerView rv, int i) {
        rv.getChildAt(i).findViewById(R.id.image).performClick();
    }

    /**
     * The background of the cell's linear child marks the selection: non-null when the image is
     * chosen, null when it is not.
     */
    static Object frame(RecyclerView rv, int i) {
        return rv.getChildAt(i).findViewById(R.id.linear).getBackground();
    }

    @Test
    public void galleryWalk() throws Exception {
        ROX_GalleryActivity a = Robolectric.buildActivity(ROX_GalleryActivity.class, photosFromStart("/w.png")).setup().get();
        layout(a);
        RecyclerView buckets = a.findViewById(R.id.BucketRecycler);
        RecyclerView grid = a.findViewById(R.id.imageRecycler);
        RecyclerView strip = a.findViewById(R.id.selected_image);
        View root = a.getWindow().getDecorView();
        assertEquals(2, buckets.getChildCount());
        // Bucket rows show the name and then the size in brackets; the grid starts on the first
        // bucket, Alpha.
        assertEquals("Alpha (2)", text(buckets.getChildAt(0), R.id.name) + " " + text(buckets.getChildAt(0), R.id.size));
        assertEquals(2, grid.getChildCount());

        tap(grid, 0);
        tap(grid, 1);
        layout(a);
        assertNotNull(frame(grid, 0));
        assertEquals("( 2 )", text(root, R.id.selected_size_tv));
        // Unlike the image picker, a second tap on a chosen cell deselects it.
        tap(grid, 1);
        layout(a);
        assertNotNull(frame(grid, 0));
        assertNull(frame(grid, 1));
        assertEquals("( 1 )", text(root, R.id.selected_size_tv));

        // A bucket opens on a tap of its bucket_image child; Beta holds one image.
        buckets.getChildAt(1).findViewById(R.id.bucket_image).performClick();
        layout(a);
        assertEquals(1, grid.getChildCount());
        tap(grid, 0);
        layout(a);
        assertEquals(2, strip.getChildCount());
        assertEquals("( 2 )", text(root, R.id.selected_size_tv));

        // cancleBtn in a strip entry removes that pick; the first entry is again the Alpha one.
        strip.getChildAt(0).findViewById(R.id.cancleBtn).performClick();
        layout(a);
        assertEquals(1, strip.getChildCount());
        assertEquals("( 1 )", text(root, R.id.selected_size_tv));

        // With a watermark already set, Done goes straight to the photo editor and skips the
        // chooser.
        a.findViewById(R.id.done).performClick();
        Intent edit = parcelled(a, ROX_AddWaterMarkOnImageActivity.class);
        assertEquals(Arrays.asList(Uri.fromFile(beta1)), ((ROX_ParcelableUri) edit.getParcelableExtra("ROX_ParcelableUri")).getUris());

        // The editor opens the picked photo.
        ROX_AddWaterMarkOnImageActivity e = Robolectric.buildActivity(ROX_AddWaterMarkOnImageActivity.class, edit).setup().get();
        // Advances both the paused main looper and real time, so a load done on another thread or
        // posted back can finish. 500 rounds of at least 10 ms allow about 5 seconds.
        for (int n = 0; e.imageBitmap == null; n++) {
            assertTrue("photo not loaded", n < 500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** A phone with no photos: the gallery opens with both lists empty. */
    @Test
    public void galleryWithNoPhotosOpensEmpty() {
        // Drops setUp's three rows, so every media query returns an empty cursor.
        FakeMedia.rows.clear();
        ROX_GalleryActivity a = Robolectric.buildActivity(ROX_GalleryActivity.class, photosFromStart("/w.png")).setup().get();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.BucketRecycler)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.imageRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void galleryTakesAtMostTen() throws Exception {
        // Eleven images in Many, dated 1000 to 1010, are all newer than setUp's. Grid positions 0
        // to 10 are taken to be these eleven.
        for (int i = 0; i < 11; i++) {
            image("Many", i + ".jpg", 1000 + i);
        }
        ROX_GalleryActivity a = Robolectric.buildActivity(ROX_GalleryActivity.class, photosFromStart("/w.png")).setup().get();
        RecyclerView grid = a.findViewById(R.id.imageRecycler);
        for (int i = 0; i < 11; i++) {
            // Only laid-out positions have a view holder, so each position is scrolled into view
            // and laid out before the tap.
            grid.scrollToPosition(i);
            layout(a);
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image).performClick();
        }
        // The grid accepted eleven picks, but Done refuses them with a toast and opens nothing.
        a.findViewById(R.id.done).performClick();
        assertEquals("You Can Select Up To 10 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Removing one strip entry leaves ten, which Done sends to the editor.
        layout(a);
        ((RecyclerView) a.findViewById(R.id.selected_image)).getChildAt(0).findViewById(R.id.cancleBtn).performClick();
        a.findViewById(R.id.done).performClick();
        assertEquals(10, sent(a, ROX_AddWaterMarkOnImageActivity.class).size());
    }
}
