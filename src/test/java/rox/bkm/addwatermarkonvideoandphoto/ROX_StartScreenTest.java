/*
 * Checks the start screen's entry points and its app-open ad hook. eachEntryOpensItsScreen clicks
 * each button and reads the intent it starts, then answers the video pick with a Uri that
 * FakeMedia resolves to a file path. The second test starts the androidx lifecycle providers by
 * hand and uses a subclass of AppOpenManager to count how often a process start reaches onStart
 * and asks for an ad. reset puts ROX_helper's statics and checkAds back before each test, since
 * both tests read them.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_StartScreenTest {

    /** The system's media store: one video, its file path in DATA. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Returns one row holding a DATA path for any query, so the start screen's lookup of a
         * picked Uri yields /sdcard/DCIM/clip.mp4.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{"/sdcard/DCIM/clip.mp4"});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void reset() {
        ROX_helper.mWaterMarkPath = "";
        ROX_helper.selectedVideoPath = "";
        ROX_helper.selected_video_uri = null;
        ROX_helper.from_img = 0;
        // Starts at 1 so the video button's reset to 0 can be seen.
        ROX_SplashActivity.checkAds = 1;
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        ROX_SplashActivity a = Robolectric.buildActivity(ROX_SplashActivity.class).setup().get();

        Intent photos = click(a, R.id.btn_photos);
        assertEquals(ROX_ImagePickerActivity.class.getName(), photos.getComponent().getClassName());
        // The image picker gets a limit of 10 in the max extra.
        assertEquals(10, photos.getIntExtra("max", 0));
        // A chosen watermark path sends the same button to the gallery instead.
        ROX_helper.mWaterMarkPath = "/sdcard/wm.png";
        assertEquals(ROX_GalleryActivity.class.getName(), click(a, R.id.btn_photos).getComponent().getClassName());
        assertEquals(ROX_MakeWatermarkActivity.class.getName(), click(a, R.id.btn_create).getComponent().getClassName());
        assertEquals(ROX_MyCreationsActivity.class.getName(), click(a, R.id.btn_creations).getComponent().getClassName());

        a.findViewById(R.id.btn_video).performClick();
        // The video button starts a pick for a result with request code 10 and clears checkAds.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(10, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(0, ROX_SplashActivity.checkAds);

        Uri video = Uri.parse("content://media/external/video/media/7");
        // Delivering the result stores the Uri, resolves its path through FakeMedia, marks the
        // flow as video with from_img 1 and opens the watermark chooser.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video, ROX_helper.selected_video_uri);
        assertEquals("/sdcard/DCIM/clip.mp4", ROX_helper.selectedVideoPath);
        assertEquals(1, ROX_helper.from_img);
        assertEquals(ROX_SelectOrCreateWatermarkActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Counts what a process start does; named, so the lifecycle library takes AppOpenManager's adapter. */
    static class Counting extends AppOpenManager {
        /**
         * starts and fetches count calls; viaAdapter records whether the latest onStart came
         * through the generated lifecycle adapter.
         */
        int starts, fetches;
        boolean viaAdapter;

        Counting(ROX_Application app) {
            super(app);
        }

        @Override
        public void onStart() {
            starts++;
            // Searches the current call stack for AppOpenManager_LifecycleAdapter.
            viaAdapter = Arrays.stream(new Throwable().getStackTrace())
                    .anyMatch(e -> e.getClassName().equals(AppOpenManager_LifecycleAdapter.class.getName()));
            // The counts show that the real onStart calls fetchAd once while checkAds is not 0.
            super.onStart();
        }

        @Override
        public void fetchAd() {
            // Only counts, so no ad is requested.
            fetches++;
        }
    }

    /** A process start reaches AppOpenManager.onStart through AppOpenManager_LifecycleAdapter. */
    @Test
    public void processStartAsksForAnAppOpenAdUnlessCheckAdsIsZero() throws Exception {
        ROX_Application app = (ROX_Application) RuntimeEnvironment.getApplication();
        assertNotNull(app.appOpenManager);
        // Robolectric installs no manifest providers: start lifecycle-process's one as Android does.
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Only the androidx.lifecycle providers are started, each with its manifest info,
            // which sets up process-wide lifecycle events.
            if (p.name.startsWith("androidx.lifecycle.")) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        }
        Counting m = new Counting(app);
        // setup() takes the activity to resumed. That is the process's first start, and it reaches
        // m once and fetches once.
        ActivityController<ROX_SplashActivity> c = Robolectric.buildActivity(ROX_SplashActivity.class).setup();
        assertEquals(1, m.starts);
        assertTrue(m.viaAdapter);
        assertEquals(1, m.fetches);

        // Back from the gallery: the process stops and starts again with checkAds 0.
        c.pause().stop();
        // The process lifecycle owner reports a stop only after a short delay with no started
        // activity, so a second of main-looper time lets that delay pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ROX_SplashActivity.checkAds = 0;
        // A second start reaches onStart but, with checkAds at 0, asks for no ad.
        c.start();
        assertEquals(2, m.starts);
        assertEquals(1, m.fetches);
    }
}
