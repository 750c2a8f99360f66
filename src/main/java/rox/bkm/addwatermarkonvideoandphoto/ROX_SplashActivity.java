package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Start screen with the app's four entries: Photos, Video, Create Watermark and My Creations.
 */
public class ROX_SplashActivity extends AppCompatActivity {

    /**
     * 1 lets AppOpenManager show an app-open ad on return to the app. Screens that send the user
     * out to the gallery or camera set it to 0, so coming back from there shows no ad.
     */
    public static int checkAds = 1;

    Context mContext;
    Button btn_photos, btn_video, btn_create, btn_creations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        init();
        resize();
    }

    private void resize() {
        // Other screens (the video editor among them) size their views from these.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;

        Button[] buttons = {btn_photos, btn_video, btn_create, btn_creations};
        for (Button b : buttons) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ROX_helper.w(700), ROX_helper.h(200));
            params.topMargin = ROX_helper.h(40);
            b.setLayoutParams(params);
        }
    }

    private void init() {
        btn_photos = findViewById(R.id.btn_photos);
        btn_video = findViewById(R.id.btn_video);
        btn_create = findViewById(R.id.btn_create);
        btn_creations = findViewById(R.id.btn_creations);

        btn_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen watermark the picker leads on to choosing one; with one, the
                // gallery goes straight to the editor.
                if (ROX_helper.mWaterMarkPath.equals("")) {
                    Intent intent = new Intent(mContext, ROX_ImagePickerActivity.class);
                    intent.putExtra("max", 10);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, ROX_GalleryActivity.class));
                }
            }
        });

        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAds = 0;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                intent.setType("video/*");
                startActivityForResult(intent, 10);
            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ROX_MakeWatermarkActivity.class));
            }
        });

        btn_creations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ROX_MyCreationsActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled as ROX_MakeWatermarkActivity handles its request 10; the watermark is chosen
        // next, for a video (from_img 1).
        if (resultCode == RESULT_OK && requestCode == 10) {
            ROX_helper.selected_video_uri = data.getData();
            try {
                ROX_helper.selectedVideoPath = ROX_helper.getPath(mContext, data.getData());
                if (ROX_helper.selectedVideoPath != null) {
                    ROX_helper.from_img = 1;
                    startActivity(new Intent(mContext, ROX_SelectOrCreateWatermarkActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
