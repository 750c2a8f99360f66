/*
 * Renders the laid-out start screen into a bitmap, writes it out as a PNG and prints the file's
 * location.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): opens ROX_SplashActivity under Robolectric on a 1080x1920 screen and saves
 * a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ROX_StartExample {

    @Test
    public void start() throws Exception {
        ROX_SplashActivity activity = Robolectric.buildActivity(ROX_SplashActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // setup() has already measured and laid out the window, so the decor view has its
        // 1080x1920 px size here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or the stream fails to open.
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Start screen saved to " + out.getAbsolutePath());
    }
}
