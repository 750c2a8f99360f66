/*
 * Writes PNGs with set modification times into the watermark folder under external storage, opens
 * the chooser, lays out its list so view holders exist, and taps cells. The checks read
 * ROX_helper.mWaterMarkPath and the next started intent, whose target depends on
 * ROX_helper.from_img.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ParcelableUri;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * ROX_SelectOrCreateWatermarkActivity lists the watermarks of ROX_MakeWatermarkActivity's
 * folder newest first; a tap picks one and goes on by ROX_helper.from_img; Create opens the maker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_SelectWatermarkTest {

    /**
     * Writes a 20x20 PNG into Add Watermark/Created WaterMarks and stamps its modification time,
     * which decides its place in the list.
     */
    static File mark(String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Add Watermark/Created WaterMarks");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(modified);
        return f;
    }

    /**
     * Runs queued main-thread work, then lays out the list alone at 1080x1700 px so that
     * findViewHolderForAdapterPosition has holders to return.
     */
    static RecyclerView list(ROX_SelectOrCreateWatermarkActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.mark_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1700, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1700);
        return rv;
    }

    static void tap(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tapSecondOpensEditorByFromImg() throws Exception {
        // b.png is written first and is the newer file, while a.png sorts first by name. Positions
        // 1 and 0 below show that the list goes by modification time, not by name or writing
        // order.
        File newer = mark("b.png", 2_000_000_000_000L);
        File older = mark("a.png", 1_000_000_000_000L);
        // The start intent carries one picked Uri, and the photo editor must receive the same
        // list.
        ROX_ParcelableUri picked = new ROX_ParcelableUri();
        picked.setUris(new ArrayList<>(Arrays.asList(Uri.parse("content://media/external/images/media/7"))));
        Intent start = new Intent().putExtra("ROX_ParcelableUri", picked);
        ROX_SelectOrCreateWatermarkActivity a = Robolectric.buildActivity(ROX_SelectOrCreateWatermarkActivity.class, start).setup().get();
        RecyclerView rv = list(a);
        assertEquals(a, ROX_SelectOrCreateWatermarkActivity.mActivity);
        // Three columns and one cell per file; the empty-state view stays hidden.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.no_watermark).getVisibility());

        ROX_helper.from_img = 0;
        tap(rv, 1);
        assertEquals(older.getAbsolutePath(), ROX_helper.mWaterMarkPath);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ROX_AddWaterMarkOnImageActivity.class.getName(), next.getComponent().getClassName());
        ROX_ParcelableUri handed = next.getParcelableExtra("ROX_ParcelableUri");
        assertEquals(picked.getUris(), handed.getUris());

        // Cleared first, so the next assert proves the second tap sets the path again.
        ROX_helper.mWaterMarkPath = "";
        // from_img 1 sends the same tap to the video maker instead of the photo editor.
        ROX_helper.from_img = 1;
        tap(rv, 1);
        assertEquals(older.getAbsolutePath(), ROX_helper.mWaterMarkPath);
        assertEquals(ROX_VideoMakingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        tap(rv, 0);
        assertEquals(newer.getAbsolutePath(), ROX_helper.mWaterMarkPath);
    }

    @Test
    public void createOpensMakerAndListReloadsOnResume() throws Exception {
        // Started with no intent extras and no watermark files, so the list is empty and
        // no_watermark shows.
        ActivityController<ROX_SelectOrCreateWatermarkActivity> c = Robolectric.buildActivity(ROX_SelectOrCreateWatermarkActivity.class).setup();
        ROX_SelectOrCreateWatermarkActivity a = c.get();
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_watermark).getVisibility());

        a.findViewById(R.id.create).performClick();
        assertEquals(ROX_MakeWatermarkActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Stopping, writing a file, then restarting and resuming acts out a return from the maker.
        // The new file appears only if the list is reloaded on the way back.
        c.pause().stop();
        File made = mark("made.png", 1_500_000_000_000L);
        c.restart().start().resume();
        RecyclerView rv = list(a);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.no_watermark).getVisibility());
        ROX_helper.from_img = 1;
        tap(rv, 0);
        assertEquals(made.getAbsolutePath(), ROX_helper.mWaterMarkPath);
    }
}
