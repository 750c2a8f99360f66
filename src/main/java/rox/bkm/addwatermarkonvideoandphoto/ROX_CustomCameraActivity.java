/*
 * Full-screen photo capture built on CameraView, with capture, front/back switch and a flash mode
 * button. Each picture's bytes are decoded to a bitmap, and the SaveBitmap task writes it as a
 * JPEG to a fixed temp file in external storage. On success, the task puts that file's URI in
 * ROX_helper.mUri and starts ROX_CropActivity for a result. The crop outcome is passed back
 * through setResult, and this activity finishes whether or not the crop succeeded. A failed save
 * keeps the camera open for another shot.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import java.io.File;
import java.io.FileOutputStream;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

public class ROX_CustomCameraActivity extends AppCompatActivity {
    Context mContext;
    CameraView camera_view;
    ImageView capture, switch_cam, flash;
    LinearLayout btm_bar;
    /**
     * Request code that ties the crop activity's result to the check in onActivityResult.
     */
    int CROP_BIT = 333;
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_camera);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = ROX_CustomCameraActivity.this;

        // The dialog cannot be dismissed by the user. It stays up from the start of a save until
        // onPostExecute cancels it.
        progress = new ProgressDialog(mContext);
        progress.setMessage("Capturing...");
        progress.setCancelable(false);

        camera_init();

        capture = findViewById(R.id.capture);
        switch_cam = findViewById(R.id.switch_cam);
        flash = findViewById(R.id.flash);
        btm_bar = findViewById(R.id.btm_bar);

        // resize runs only after the buttons and bar are looked up, since it sets layout params on
        // each of them.
        resize();

        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera_view.takePicture();
            }
        });
        switch_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The front camera disables the flash button and the back camera enables it again.
                // Flash is reset to OFF on either switch, so the icon and the camera setting stay
                // in step.
                if (camera_view.getFacing() == Facing.BACK) {
                    camera_view.setFacing(Facing.FRONT);
                    flash.setEnabled(false);
                } else {
                    camera_view.setFacing(Facing.BACK);
                    flash.setEnabled(true);
                }
                flash.setImageResource(R.drawable.off_flash);
                camera_view.setFlash(Flash.OFF);
            }
        });
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles OFF, then ON, then AUTO, then back to OFF. Any other flash mode also
                // falls through to OFF.
                if (camera_view.getFlash() == Flash.OFF) {
                    flash.setImageResource(R.drawable.flash);
                    camera_view.setFlash(Flash.ON);
                } else if (camera_view.getFlash() == Flash.ON) {
                    flash.setImageResource(R.drawable.auto_flash);
                    camera_view.setFlash(Flash.AUTO);
                } else {
                    flash.setImageResource(R.drawable.off_flash);
                    camera_view.setFlash(Flash.OFF);
                }
            }
        });
    }

    private void resize() {
        int sw = getResources().getDisplayMetrics().widthPixels;
        int sh = getResources().getDisplayMetrics().heightPixels;

        // The buttons are squares 130/1080 of the screen width, so a 720 px screen gives 86 px.
        // The bottom bar is 300/1920 of the screen height.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(sw * 130 / 1080, sw * 130 / 1080);
        flash.setLayoutParams(buttonParams);
        capture.setLayoutParams(buttonParams);
        switch_cam.setLayoutParams(buttonParams);
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sh * 300 / 1920);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btm_bar.setLayoutParams(bottomBarParams);
    }

    public void camera_init() {
        camera_view = findViewById(R.id.camera_view);
        // Binding the view to this activity's lifecycle lets CameraView follow the activity's
        // pause and resume.
        camera_view.setLifecycleOwner(this);

        camera_view.setAudio(Audio.OFF);

        camera_view.open();
        camera_view.setFlash(Flash.OFF);
        camera_view.setFacing(Facing.BACK);

        camera_view.mapGesture(Gesture.PINCH, GestureAction.ZOOM); // Pinch to zoom!
        camera_view.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS); // Tap to focus!

        camera_view.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                // The captured bytes are decoded here in the listener callback. Only the rotation
                // and file write run in the background task.
                byte[] data = result.getData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                new SaveBitmap(bitmap).execute();
            }
        });

        camera_view.setMode(Mode.PICTURE);
        camera_view.setHdr(Hdr.ON);
    }

    @Override
    public void onBackPressed() {
        camera_view.close();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop request is handled. Any result other than RESULT_OK shows the "Error"
        // toast, and the activity finishes in both cases.
        if (requestCode == CROP_BIT) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            } else {
                ROX_helper.Toast(mContext, "Error");
            }
            finish();
        }

    }


    /**
     * The background task writes the bitmap to a file. The file field is set in doInBackground and
     * read in onPostExecute, which AsyncTask runs after the background work has finished.
     */
    class SaveBitmap extends AsyncTask<String, String, String> {
        Bitmap bitmap;
        File file;

        SaveBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            // A null result means the image was not written: the camera stays open for another
            // shot, and the same "Error" as a failed crop is shown.
            if (result == null) {
                progress.cancel();
                ROX_helper.Toast(mContext, "Error");
                return;
            }
            // On success, the camera is closed and the source bitmap recycled before the crop
            // activity is launched with the saved file's URI.
            camera_view.close();
            progress.cancel();
            bitmap.recycle();
            System.gc();
            ROX_helper.mUri = Uri.fromFile(file);
            startActivityForResult(new Intent(mContext, ROX_CropActivity.class), CROP_BIT);
            super.onPostExecute(result);
        }

        @Override
        public String doInBackground(String... paths) {
            Bitmap bitmap = this.bitmap;
            // The target is <external storage>/<app name>/.temp/img.jpg. The result of mkdirs is
            // ignored. Any existing file is deleted first, so each capture replaces the previous
            // one.
            String root = String.valueOf(Environment.getExternalStorageDirectory());
            String appName = getResources().getString(R.string.app_name);

            File dir = new File(root + "/" + appName + "/" + ".temp");
            dir.mkdirs();

            file = new File(dir, "img.jpg");

            if (file.exists()) {
                file.delete();
            }

            try {
                // The manufacturer check is an exact, case-sensitive match. On those devices the
                // bitmap is turned 90 degrees for the back camera and -90 degrees for the front.
                // Devices from other makers are written as decoded.
                if (Build.MANUFACTURER.equals("samsung") || Build.MANUFACTURER.equals("OPPO")) {
                    if (camera_view.getFacing() == Facing.BACK) {
                        bitmap = ROX_helper.RotateBitmap(bitmap, 90);
                    } else {
                        bitmap = ROX_helper.RotateBitmap(bitmap, -90);
                    }
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // The JPEG is written at quality 100. The stream is closed in the finally
                    // block even when compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                bitmap.recycle();
                return file.getPath();
            } catch (Exception e) {
                // Any failure in rotating or writing is logged and falls through to return null,
                // which onPostExecute treats as a failed save.
                Log.e("Save : ", e.toString());
            }
            return null;
        }
    }
}
