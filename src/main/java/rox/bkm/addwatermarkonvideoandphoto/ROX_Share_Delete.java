/*
 * onCreate copies the file path and the image-or-video flag from ROX_Constants before init,
 * because init picks the viewer from the flag and the listeners use both values. A video plays in
 * a VideoView that loops once prepared; an image loads through Glide. Share wraps the file in a
 * FileProvider content URI and grants the receiving app read access. Delete stops playback,
 * removes the file, reports the outcome in a toast and closes the screen either way.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_Constants;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Shows one saved file (ROX_Constants.selected_file_path, an "image" or a "video" by
 * ROX_Constants.img_vid) and lets the user share or delete it.
 */
public class ROX_Share_Delete extends AppCompatActivity {

    Context mContext;
    LinearLayout top_bar, btm_bar;
    Button back, share, delete;
    ImageView image;
    VideoView video;
    String path;
    boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_share_delete);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        // Read once here; later changes to ROX_Constants do not reach this screen.
        path = ROX_Constants.selected_file_path;
        // Calling equals on the literal means a null img_vid gives false, and the file is shown as
        // an image.
        isVideo = "video".equals(ROX_Constants.img_vid);
        // init comes before resize, since resize sizes the bars and buttons that init looks up.
        init();
        resize();
    }

    private void resize() {
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;
        top_bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ROX_helper.h(150)));
        back.setLayoutParams(new LinearLayout.LayoutParams(ROX_helper.w(220), LinearLayout.LayoutParams.MATCH_PARENT));
        btm_bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ROX_helper.h(180)));
        share.setLayoutParams(new LinearLayout.LayoutParams(ROX_helper.w(400), LinearLayout.LayoutParams.MATCH_PARENT));
        delete.setLayoutParams(new LinearLayout.LayoutParams(ROX_helper.w(400), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void init() {
        top_bar = findViewById(R.id.top_bar);
        btm_bar = findViewById(R.id.btm_bar);
        back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        image = findViewById(R.id.image);
        video = findViewById(R.id.video);

        if (isVideo) {
            image.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            video.setVideoPath(path);
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is set here because the MediaPlayer is only handed over once the
                    // video is prepared.
                    mp.setLooping(true);
                }
            });
            // start may be called before preparation ends; VideoView begins playback once the
            // video is ready.
            video.start();
        } else {
            // Glide loads the file path in the background and places the result in the view.
            Glide.with(mContext).load(path).into(image);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authority must match a provider declared by the app, and the file must lie
                // under that provider's configured paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(mContext, "rox.bkm.addwatermarkonvideoandphoto.provider", new File(path));
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The MIME type follows the same flag that chose the viewer, so the chooser lists
                // apps for that kind of media.
                intent.setType(isVideo ? "video/*" : "image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The receiving app can only read the content URI with this grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideo) {
                    // Playback is stopped first so the player is no longer reading the file when
                    // it is deleted.
                    video.stopPlayback();
                }
                // delete returns false if the file is already gone or cannot be removed; then no
                // scan runs.
                if (new File(path).delete()) {
                    // Scanning a path that no longer exists drops it from the media store.
                    MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
                    ROX_helper.Toast(mContext, "Deleted");
                } else {
                    ROX_helper.Toast(mContext, "Delete Failed");
                }
                // The screen closes whether or not the delete succeeded.
                finish();
            }
        });
    }
}
