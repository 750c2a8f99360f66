/*
 * Tests that put photos and a video into external storage, open My Creations from the splash
 * button, and check its two lists, the ROX_Share_Delete screen and its share and delete actions.
 * list() idles the looper and lays out a RecyclerView at a fixed 1080x800, so view holders exist
 * to click. open() taps an item's image and builds the share screen from the intent that was
 * started. The creations controller is paused before each share screen and resumed after it, and
 * the resume is what shows the reloaded list. The chosen item is read from the ROX_Constants
 * statics.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_Constants;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * My Creations lists the saved photos and videos, a tap
 * opens ROX_Share_Delete, Share hands a FileProvider uri on, Delete removes the file, and the list
 * reloads on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_MyCreationsTest {

    /**
     * Writes a 40x30 JPEG and sets its modification time, which fixes the order the list shows.
     */
    static File photo(String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Add Watermark/Images");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.setLastModified(modified);
        return f;
    }

    static RecyclerView list(ROX_MyCreationsActivity a, int id) {
        // Runs posted loading work before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(id);
        // An exact measure and layout give the list a size, so it can create holders for its
        // items.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 800);
        return rv;
    }

    /** Taps the item's image, then opens the ROX_Share_Delete it started. */
    static ActivityController<ROX_Share_Delete> open(ROX_MyCreationsActivity a, int listId, int position) {
        // The click goes to the item's img view, which is what opens the share screen.
        list(a, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ROX_Share_Delete.class.getName(), next.getComponent().getClassName());
        // The tap sets ROX_Constants.from to 1 before the share screen starts.
        assertEquals(1, ROX_Constants.from);
        return Robolectric.buildActivity(ROX_Share_Delete.class, next).setup();
    }

    /** Presses Share and checks the chooser's ACTION_SEND: its type and a uri that resolves to the file. */
    static void share(ROX_Share_Delete s, String type, File file) throws Exception {
        s.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("rox.bkm.addwatermarkonvideoandphoto.provider", uri.getAuthority());
        // The provider (registered from the manifest) maps the uri back to the file.
        try (Cursor cursor = s.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void opensEachKindSharesAndDeletesPhoto() throws Exception {
        // Times in ms since the epoch, so p2 is newer than p1.
        File older = photo("p1.jpg", 1_000_000_000_000L);
        File newer = photo("p2.jpg", 2_000_000_000_000L);
        File video = new File(ROX_helper.getFolderPath(RuntimeEnvironment.getApplication()), "v1.mp4");
        // Eight bytes are written so the video file exists with content, and share can compare its
        // length with the provider's SIZE column.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        ROX_SplashActivity splash = Robolectric.buildActivity(ROX_SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_creations).performClick();
        // Built from the intent the splash button started.
        ActivityController<ROX_MyCreationsActivity> c =
                Robolectric.buildActivity(ROX_MyCreationsActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        ROX_MyCreationsActivity a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.no_creations).getVisibility());
        // Two photos and one video are listed.
        assertEquals(2, list(a, R.id.photo_list).getAdapter().getItemCount());
        assertEquals(1, list(a, R.id.video_list).getAdapter().getItemCount());

        // Paused while the share screen is in front and resumed after it, as when going back.
        c.pause();
        ActivityController<ROX_Share_Delete> sv = open(a, R.id.video_list, 0);
        assertEquals(video.getAbsolutePath(), ROX_Constants.selected_file_path);
        assertEquals(View.VISIBLE, sv.get().findViewById(R.id.video).getVisibility());
        share(sv.get(), "video/*", video);
        sv.get().findViewById(R.id.back).performClick();
        assertTrue(sv.get().isFinishing());
        c.resume();

        c.pause();
        // Position 1 is the older photo, which shows the list puts newer files first.
        ROX_Share_Delete s = open(a, R.id.photo_list, 1).get();
        assertEquals(older.getAbsolutePath(), ROX_Constants.selected_file_path);
        share(s, "image/*", older);
        s.findViewById(R.id.delete).performClick();
        // Delete removes the file and closes the share screen.
        assertFalse(older.exists());
        assertTrue(s.isFinishing());
        c.resume();

        // After resume the list has reloaded and holds only the newer photo.
        assertEquals(1, list(a, R.id.photo_list).getAdapter().getItemCount());
        c.pause();
        // The newer photo is now at position 0.
        open(a, R.id.photo_list, 0);
        assertEquals(newer.getAbsolutePath(), ROX_Constants.selected_file_path);
    }

    @Test
    public void nothingSavedSaysSo() {
        // With no saved files, only the placeholder is visible and both lists are hidden.
        ROX_MyCreationsActivity a = Robolectric.buildActivity(ROX_MyCreationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_creations).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.photo_list).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.video_list).getVisibility());
    }
}
