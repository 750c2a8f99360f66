/*
 * Each test calls start, which writes the inputs, points ROX_helper at them, opens
 * ROX_VideoMakingActivity, waits for the watermark to load, and then calls the video view's
 * prepared listener with a shadow MediaPlayer set to 4000 ms and 320x240. The tests then send
 * touches and set seek-bar values, waiting on the main looper. The save test checks the written
 * file with ffprobe and ffmpeg through run, so both programs must be on the PATH.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import rox.bkm.addwatermarkonvideoandphoto.customs.ROX_CustomSliceSeekBar;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_Constants;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * The video editor with a 4 s blue 320x240 video (made by ffmpeg) and an opaque red
 * watermark PNG. The test plays the player's part (Robolectric's media player shadow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_VideoWatermarkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Range 1-3 s, opacity 50%, watermark dragged left, Done: a 2 s video with the blended watermark there. */
    @Test
    public void doneSavesTrimmedWatermarkedVideoAndOpensShare() throws Exception {
        ROX_VideoMakingActivity a = start();
        View lay = a.findViewById(R.id.saveLay);
        // saveLay takes the video's 4:3 shape over the full width (1080 px = 320 video px).
        assertEquals(1080, lay.getWidth());
        // 810 = 1080 x 240 / 320.
        assertEquals(810, lay.getHeight());
        // One finger drags the watermark (360 px = 107 video px, centred) 270 px = 80 video px left.
        View wm = a.findViewById(R.id.watermarkImage);
        // Moves of -150 and -120 px add up to -270. The watermark starts at x 360 because it is a
        // third of the width and centred.
        touch(wm, MotionEvent.ACTION_DOWN, 500, 500);
        touch(wm, MotionEvent.ACTION_MOVE, 350, 500);
        touch(wm, MotionEvent.ACTION_MOVE, 230, 500);
        touch(wm, MotionEvent.ACTION_UP, 230, 500);
        assertEquals(360 - 270, wm.getX(), 0.5f);
        ROX_CustomSliceSeekBar bar = a.findViewById(R.id.seek_bar);
        // Trimming to 1000 to 3000 ms means the saved video should last 2 s.
        bar.setLeftProgress(1000);
        bar.setRightProgress(3000);
        ((SeekBar) a.findViewById(R.id.seek_opacity)).setProgress(50);
        a.findViewById(R.id.done).performClick();

        // Polls for up to 120 s of real time, idling the main looper so that work posted back to
        // the main thread can start the next activity.
        Intent next = null;
        for (long end = System.currentTimeMillis() + 120000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        assertNotNull("ROX_Share_Delete not started", next);
        assertEquals(ROX_Share_Delete.class.getName(), next.getComponent().getClassName());
        assertEquals("video", ROX_Constants.img_vid);
        File out = new File(ROX_Constants.selected_file_path);
        // Canonical paths compare equal even when one form is relative or goes through a link.
        assertEquals(new File(ROX_helper.getFolderPath(a)).getCanonicalPath(), out.getParentFile().getCanonicalPath());
        assertTrue(out.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));

        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", out.getPath()).trim());
        assertEquals(2.0, seconds, 0.25);
        // Decodes the output's frame at 1 s as raw RGB to standard output. ISO-8859-1 maps each
        // byte to one char and back, so getBytes returns the bytes unchanged.
        byte[] rgb = run("ffmpeg", "-v", "error", "-ss", "1", "-i", out.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").getBytes("ISO-8859-1");
        // 320 x 240 x 3 = 230400 bytes, so the output keeps the input's size.
        assertEquals(320 * 240 * 3, rgb.length);
        // At 3.375 screen px per video pixel, the watermark moved from columns 107 to 213 to
        // columns 27 to 133. Column 80 lies in the new place, column 200 only in the old one, and
        // (10, 10) in neither.
        int[] mark = pixel(rgb, 80, 120), moved = pixel(rgb, 200, 120), corner = pixel(rgb, 10, 10);
        // Half red over blue: both near 128.
        assertTrue(Arrays.toString(mark), mark[0] > 90 && mark[0] < 170 && mark[1] < 50 && mark[2] > 90 && mark[2] < 170);
        // Pure blue means red under 40 and blue over 200, both at the old place and in the corner.
        assertTrue(Arrays.toString(moved), moved[0] < 40 && moved[2] > 200);
        assertTrue(Arrays.toString(corner), corner[0] < 40 && corner[2] > 200);

        ROX_Share_Delete share = Robolectric.buildActivity(ROX_Share_Delete.class, next).setup().get();
        ShadowVideoView player = shadowOf((VideoView) share.findViewById(R.id.video));
        assertEquals(out.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    /** The video is gone by the time of Done, so the cut fails: no share screen, and Done comes back. */
    @Test
    public void failedCutOpensNothingAndDoneComesBack() throws Exception {
        ROX_VideoMakingActivity a = start();
        assertTrue(new File(ROX_helper.selectedVideoPath).delete());
        View done = a.findViewById(R.id.done);
        done.performClick();
        // Done stays disabled while the cut runs; the loop waits up to 60 s of real time for it to
        // come back.
        assertTrue(!done.isEnabled());
        for (long end = System.currentTimeMillis() + 60000; !done.isEnabled() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.isEnabled());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The trim bar's thumbs (by touch) show in the time labels; play previews from the left thumb and stops at the right. */
    @Test
    public void trimBarLabelsAndPlayPreviewRange() throws Exception {
        ROX_VideoMakingActivity a = start();
        TextView left = a.findViewById(R.id.leftTime), right = a.findViewById(R.id.rightTime);
        // Before any drag the right thumb sits at the full 4000 ms.
        assertEquals("00:00:04.000", right.getText().toString());
        ROX_CustomSliceSeekBar bar = a.findViewById(R.id.seek_bar);
        // The test takes thumb centres to run from r to r + w, so progress = (x - r) / w x 4000
        // ms. r + w / 4 then gives 1000 and r + 3w / 4 gives 3000, and the first touches land 5 px
        // inside each end to catch a thumb.
        float r = bar.getHeight() / 4f, w = bar.getWidth() - 2 * r;
        touch(bar, MotionEvent.ACTION_DOWN, r + 5, r);
        touch(bar, MotionEvent.ACTION_MOVE, r + w / 4, r);
        touch(bar, MotionEvent.ACTION_UP, r + w / 4, r);
        // There is no move between down and up, so the up position alone sets the right thumb.
        touch(bar, MotionEvent.ACTION_DOWN, r + w - 5, r);
        touch(bar, MotionEvent.ACTION_UP, r + w * 3 / 4, r);
        assertEquals(1000, bar.getLeftProgress(), 10);
        assertEquals(3000, bar.getRightProgress(), 10);
        assertEquals(ROX_helper.getDuration(bar.getLeftProgress()), left.getText().toString());
        assertEquals(ROX_helper.getDuration(bar.getRightProgress()), right.getText().toString());

        VideoView vv = a.findViewById(R.id.videoView);
        a.findViewById(R.id.play_pause).performClick();
        assertTrue(vv.isPlaying());
        assertEquals(bar.getLeftProgress(), vv.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(vv.isPlaying());
        // Seeking to the right thumb and letting 50 ms of main-looper time pass stops playback, so
        // the end of the range is checked by work on the main looper.
        vv.seekTo(bar.getRightProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(!vv.isPlaying());
    }

    /** Two fingers on the watermark (through saveLay, as the screen delivers them) scale it, then turn it at that scale. */
    @Test
    public void twoFingersScaleAndTurnWatermark() throws Exception {
        ROX_VideoMakingActivity a = start();
        View lay = a.findViewById(R.id.saveLay), wm = a.findViewById(R.id.watermarkImage);
        // ACTION_POINTER_UP for pointer index 1; the index goes in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        int up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The fingers start 200 px apart along row 405, half of saveLay's 810. Stretching them to
        // 300 px gives a scale of 300 / 200 = 1.5.
        pinch(lay, MotionEvent.ACTION_DOWN, 440, 405);
        pinch(lay, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 440, 405, 640, 405);
        pinch(lay, MotionEvent.ACTION_MOVE, 440, 405, 640, 405);
        pinch(lay, MotionEvent.ACTION_MOVE, 440, 405, 740, 405);
        assertEquals(1.5f, wm.getScaleX(), 0.01f);
        // The second finger swings to straight below the first, still 300 px away, so the scale
        // stays 1.5 while the angle goes from 0 to 90 degrees.
        pinch(lay, MotionEvent.ACTION_MOVE, 440, 405, 440, 705);
        pinch(lay, up, 440, 405, 440, 705);
        pinch(lay, MotionEvent.ACTION_UP, 440, 405);
        assertEquals(1.5f, wm.getScaleX(), 0.01f);
        assertEquals(1.5f, wm.getScaleY(), 0.01f);
        assertEquals(90f, wm.getRotation(), 0.5f);
    }

    private ROX_VideoMakingActivity start() throws Exception {
        File video = new File(tmp.getRoot(), "in.mp4");
        // -g 1 makes every frame a key frame, so a cut at any time starts on one.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=320x240:d=4", "-g", "1",
                "-pix_fmt", "yuv420p", video.getPath());
        File png = new File(tmp.getRoot(), "wm.png");
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Set before the activity is built, because its setup reads them.
        ROX_helper.selectedVideoPath = video.getPath();
        ROX_helper.mWaterMarkPath = png.getPath();
        ROX_VideoMakingActivity a = Robolectric.buildActivity(ROX_VideoMakingActivity.class).setup().get();
        ImageView wm = a.findViewById(R.id.watermarkImage);
        // The watermark image arrives after creation. Up to 200 rounds of 20 ms looper time plus a
        // 10 ms sleep wait for it.
        for (int i = 0; i < 200 && wm.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertNotNull("watermark not loaded", wm.getDrawable());

        // Gives the shadow player a 4000 ms duration and no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getPath());
        mp.prepare();
        // The shadow decodes nothing, so the 320x240 size is set on its fields; saveLay's 4:3
        // shape comes from that size.
        ReflectionHelpers.setField(shadowOf(mp), "videoWidth", 320);
        ReflectionHelpers.setField(shadowOf(mp), "videoHeight", 240);
        ShadowVideoView vv = shadowOf((VideoView) a.findViewById(R.id.videoView));
        assertEquals(video.getPath(), vv.getVideoPath());
        // Calls the editor's own prepared listener, the step a real VideoView takes once its
        // player is ready.
        vv.getOnPreparedListener().onPrepared(mp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return a;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Builds one event with a pointer for each x, y pair, with pointer ids counting up from 0 in
     * pair order.
     */
    private static void pinch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static int[] pixel(byte[] rgb, int x, int y) {
        // Row-major RGB24 at width 320: (80, 120) starts at (120 x 320 + 80) x 3 = 115440. & 255
        // turns the signed bytes into values from 0 to 255.
        int i = (y * 320 + x) * 3;
        return new int[]{rgb[i] & 255, rgb[i + 1] & 255, rgb[i + 2] & 255};
    }

    // Runs a program, fails on a non-zero exit, returns its standard output (bytes as ISO-8859-1).
    private static String run(String... cmd) throws Exception {
        // Error output goes to the test's own, so it can neither fill an unread pipe nor hide
        // ffmpeg's messages.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            // Reading all the output before waitFor stops a large output, such as the 230400-byte
            // frame, from blocking the program on a full pipe.
            in.transferTo(out);
        }
        assertEquals(String.join(" ", cmd), 0, p.waitFor());
        return out.toString("ISO-8859-1");
    }
}
