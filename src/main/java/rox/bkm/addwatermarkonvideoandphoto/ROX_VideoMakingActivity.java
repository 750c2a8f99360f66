/*
 * Previews the selected video under a movable, fading watermark and exports a trimmed copy with
 * that watermark burned in. Tapping done shows an interstitial ad if one is loaded, then starts a
 * background task that snapshots the preview layout to a PNG. SaveImage, cutVideo and ImageOverLay
 * then run in sequence on that worker thread, handing file paths and the failed flag to each other
 * through fields. On success the output is scanned into the media store and the share screen is
 * opened through static fields.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import rox.bkm.addwatermarkonvideoandphoto.customs.ROX_CustomSliceSeekBar;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_Constants;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_MultiTouchListener2;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

public class ROX_VideoMakingActivity extends AppCompatActivity {

    TextView title, leftTime, rightTime;
    ImageView back, done, watermarkImage, videoThumb, play_pause, ic_opacity;
    VideoView videoView;
    LinearLayout top_bar;
    RelativeLayout saveLay;
    /**
     * imagePath is set by SaveImage, videoPath by cutVideo and SavePath by ImageOverLay, so each
     * step reads what the step before it stored and the call order cannot change.
     */
    String path, imagePath, videoPath, SavePath;
    ROX_CustomSliceSeekBar seek_bar;
    SeekBar seek_opacity;
    InterstitialAd interstitialAd;

    /**
     * Each run calls seekUpdation, which reposts this runnable every 10 ms while playback is
     * inside the selected range, forming the progress loop.
     */
    Runnable seekUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable runs on
     * the UI thread and may touch views.
     */
    Handler seekHandler = new Handler();

    /**
     * progress is dismissed when the export ends, while progressdialog is shown and hidden by the
     * async task around its background work.
     */
    ProgressDialog progress, progressdialog;
    Context mContext;
    /**
     * cutVideo sets this from the trim result, and the overlay step can only set it to true, never
     * back to false.
     */
    boolean failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_video_making);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        progressdialog = new ProgressDialog(ROX_VideoMakingActivity.this);
        progressdialog.setMessage("Creating Video...");
        progressdialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Allow file:// URIs to be exposed without a FileUriExposedException
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                // If the lookup or call fails, the stack trace is printed and setup continues.
                e.printStackTrace();
            }
        }
        mContext = this;
        // init must run first, because resize reads views it looks up and the done listener it
        // installs uses interstitialAd from loadInterstitial.
        init();
        resize();
        loadInterstitial();
    }

    /**
     * Scales sizes from a 1080x1920 reference screen, multiplying before dividing to keep integer
     * precision. For example, on 720x1280 the top bar is 150*1280/1920 = 100 px and each icon is
     * 90*720/1080 = 60 px.
     */
    private void resize() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (150 * screenHeight / 1920));
        top_bar.setLayoutParams(params);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (90 * screenWidth / 1080),
                (90 * screenWidth / 1080));
        back.setLayoutParams(iconParams);
        done.setLayoutParams(iconParams);
        LinearLayout.LayoutParams playPauseParams = new LinearLayout.LayoutParams(
                (90 * screenWidth / 1080),
                (90 * screenWidth / 1080));
        play_pause.setLayoutParams(playPauseParams);
        LinearLayout.LayoutParams opacityParams = new LinearLayout.LayoutParams(
                (90 * screenWidth / 1080),
                (90 * screenWidth / 1080));
        ic_opacity.setLayoutParams(opacityParams);
    }

    private void init() {
        ic_opacity = findViewById(R.id.opacity);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        path = ROX_helper.selectedVideoPath;
        videoView = findViewById(R.id.videoView);
        videoThumb = findViewById(R.id.videoThumb);
        saveLay = findViewById(R.id.saveLay);
        watermarkImage = findViewById(R.id.watermarkImage);
        leftTime = findViewById(R.id.leftTime);
        rightTime = findViewById(R.id.rightTime);
        seek_bar = findViewById(R.id.seek_bar);
        play_pause = findViewById(R.id.play_pause);
        seek_opacity = findViewById(R.id.seek_opacity);
        top_bar = findViewById(R.id.top_bar);
        // Opacity runs from 0 to 100 and starts fully opaque; the listener below maps it to alpha,
        // so 50 gives 0.5.
        seek_opacity.setMax(100);
        seek_opacity.setProgress(100);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopplay();

                // With a loaded ad, the export starts only after the ad is closed; otherwise it
                // starts at once. Either way done is disabled first so a second tap cannot launch
                // a parallel export.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            done.setEnabled(false);
                            new Custommmsplitasync().execute();
                        }
                    });
                    interstitialAd.show();
                } else {
                    done.setEnabled(false);
                    new Custommmsplitasync().execute();
                }
            }
        });

        // The thumbnail covers the VideoView until playback starts and is shown again in onPause.
        Glide.with(mContext).load(path).into(videoThumb);
        videoView.setVideoPath(ROX_helper.selectedVideoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ROX_helper.showLog("w :" + mp.getVideoWidth() + ", h :" + mp.getVideoHeight());
                // saveLay is sized to the video's own dimensions so the snapshot taken at export
                // matches the video's shape before FFmpeg scales it.
                ROX_helper.setLaySize(saveLay, mp.getVideoWidth(), mp.getVideoHeight());

                rightTime.setText(ROX_helper.getDuration(mp.getDuration()));
                // The range slider works in milliseconds, and both thumbs start at the ends so the
                // whole clip is selected by default.
                seek_bar.setMaxValue(mp.getDuration());
                seek_bar.setLeftProgress(0);
                seek_bar.setRightProgress(mp.getDuration());
                seek_bar.setProgressMinDiff(0);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.e("AAA","onError: " + what);
                // Returning false reports the error as unhandled, so VideoView's default error
                // handling still runs.
                return false;
            }
        });

        // An empty path means the watermark exists only as an in-memory bitmap; otherwise it is
        // loaded from the file.
        if (ROX_helper.mWaterMarkPath.equals("")) {
            watermarkImage.setImageBitmap(ROX_helper.mBitmap);
        } else {
            Glide.with(mContext).load(ROX_helper.mWaterMarkPath).into(watermarkImage);
        }
        // The watermark can be dragged and resized, and its final place inside saveLay is what the
        // export captures.
        watermarkImage.setOnTouchListener(new ROX_MultiTouchListener2());

        seek_bar.setSeekBarChangeListener(new ROX_CustomSliceSeekBar.SeekBarChangeListener() {
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                rightTime.setText(ROX_helper.getDuration(rightThumb));
                leftTime.setText(ROX_helper.getDuration(leftThumb));
            }
        });

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    stopplay();
                } else {
                    // Playback always restarts from the left thumb rather than resuming where it
                    // paused.
                    videoView.seekTo(seek_bar.getLeftProgress());
                    seekUpdation();
                    videoThumb.setVisibility(View.GONE);
                    videoView.start();
                    play_pause.setImageResource(R.drawable.ic_pause);
                }
            }
        });

        seek_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                watermarkImage.setAlpha(progress / 100f);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        progress = ROX_helper.setPD(mContext, "Creating Video...", false);
        failed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoThumb.setVisibility(View.VISIBLE);
        stopplay();
    }

    /**
     * Stops once the position reaches the right thumb; with the right thumb at 5000 ms, a position
     * of 5003 ms calls stopplay.
     */
    public void seekUpdation() {
        int mCurrentPosition = videoView.getCurrentPosition();
        if (mCurrentPosition < seek_bar.getRightProgress()) {
            seek_bar.videoPlayingProgress(mCurrentPosition);
            seekHandler.postDelayed(seekUpdateRunnable, 10);
        } else {
            stopplay();
        }
    }

    public void stopplay() {
        // Clearing every pending callback ends the 10 ms loop, otherwise seekUpdation would keep
        // reposting itself.
        seekHandler.removeCallbacksAndMessages(null);
        videoView.pause();
        play_pause.setImageResource(R.drawable.ic_play);
        seek_bar.removeVideoStatusThumb();
    }

    /**
     * Called from doInBackground, so the whole FFmpeg chain after it also runs on the worker
     * thread. A write failure dismisses the progress dialog and brings back the done button.
     */
    public void SaveImage(Bitmap finalBitmap, File file) {
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument has no effect here.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            imagePath = file.getAbsolutePath();
            // Only reached after the PNG is fully written and closed, since the overlay step reads
            // it from imagePath.
            cutVideo();
        } catch (Exception e) {
            progress.dismiss();
            enableDone();
            ROX_helper.showLog("Save Image Failed");
        }
    }

    /**
     * onPreExecute runs on the UI thread to show the dialog. onPostExecute hides it only after the
     * PNG write, trim and overlay have all returned.
     */
    private class Custommmsplitasync extends AsyncTask<String, String, Void> {

        @Override
        protected void onProgressUpdate(String... values) {
        }

        protected void onPreExecute() {
            progressdialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String root = ROX_helper.getFolderPathForTemp(mContext);
            File dir = new File(root + "/.temp");
            dir.mkdirs();
            // The bitmap captures the watermark exactly as positioned and faded over the preview.
            Bitmap bitmap = ROX_helper.getBitmapFromView(saveLay);
            SaveImage(bitmap, new File(dir.getAbsolutePath(), "wm_temp.png"));
            return null;
        }

        protected void onPostExecute(Void resp) {
            progressdialog.dismiss();
        }
    }

    public void cutVideo() {
        String tempDir = ROX_helper.getFolderPathForTemp(mContext) + ".temp";
        new File(tempDir).mkdirs();
        String cutVideoPath = tempDir + "/temp.mp4";
        File saveFile = new File(cutVideoPath);
        if (saveFile.exists()) {
            saveFile.delete();
        }

        videoPath = cutVideoPath;

        // Both times are formatted by ROX_helper.getDuration. endTime is the selection length, not
        // the right thumb: thumbs at 2000 and 7000 ms give a start of 2000 ms and a length of 5000
        // ms.
        String startTime = "" + ROX_helper.getDuration(seek_bar.getLeftProgress());
        String endTime = "" + ROX_helper.getDuration((seek_bar.getRightProgress() - seek_bar.getLeftProgress()));

        // Stream copy trims without re-encoding. FFmpeg.execute blocks until done, and any nonzero
        // return marks the export as failed.
        failed = FFmpeg.execute(new String[]{"-ss", startTime + "", "-i", ROX_helper.selectedVideoPath, "-to", endTime + "", "-c", "copy", cutVideoPath}) != 0;

        // The overlay runs even after a failed trim, but the flag set above still sends it down
        // the failure branch.
        ImageOverLay();
    }

    public void ImageOverLay() {
        String root = ROX_helper.getFolderPath(mContext);
        File dir = new File(root);
        dir.mkdirs();
        // The millisecond timestamp gives each export its own file name.
        String outputPath = root + "wm_" + System.currentTimeMillis() + ".mp4";
        File saveFile = new File(outputPath);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        SavePath = outputPath;
        // Scale the watermark image to the video size and overlay it, keeping audio if present
        if (FFmpeg.execute(new String[]{"-y", "-i", videoPath, "-i", imagePath, "-filter_complex", "[1][0]scale2ref[i][m];[m][i]overlay[v]", "-map", "[v]", "-map", "0:a?", "-ac", "2", "-preset", "ultrafast", outputPath}) != 0) {
            // Beyond the overlay, -y overwrites, -ac 2 forces two audio channels and -preset
            // ultrafast favors encoding speed.
            failed = true;
        }
        if (!failed) {
            if(ROX_SelectOrCreateWatermarkActivity.mActivity != null){
                finish();
            }

            // Registers the new file with the media store so galleries can list it.
            MediaScannerConnection.scanFile(
                    mContext,
                    new String[]{SavePath}, new String[]{"video/*"}, null);

            // The next screen gets the result through these static fields, so they are set before
            // it is started.
            ROX_Constants.img_vid = "video";
            ROX_Constants.selected_file_path = SavePath;

            startActivity(new Intent(mContext, ROX_Share_Delete.class));
            finish();
            progress.dismiss();
            ROX_helper.showLog("Overlay Finish");
        } else {
            // As after a failed PNG write, the done button comes back so the user can retry.
            enableDone();
        }
    }

    // The save runs on the task's worker thread; the button is changed on the UI thread.
    private void enableDone() {
        runOnUiThread(new Runnable() {
            public void run() {
                done.setEnabled(true);
            }
        });
    }

    /**
     * Loading starts at creation so the ad may be ready when done is tapped; the request comes
     * from ConsentSDK.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_video_making_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

}
