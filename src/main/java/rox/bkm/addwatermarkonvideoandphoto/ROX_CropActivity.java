/*
 * Crops an image that is loaded asynchronously from the shared ROX_helper.mUri, with a button that
 * rotates it by 90 degrees. When ROX_MakeWatermarkActivity.bgImg is set, the crop frame is locked
 * to a square. Done scales the cropped bitmap to fit the screen, stores it in ROX_helper.mBitmap,
 * sets RESULT_OK and finishes. Done and back both show the interstitial first if it has loaded,
 * and finish once it closes. Shared state flows through ROX_helper: mUri comes in, width and
 * height are written here for bitmapResize, and mBitmap goes out.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

public class ROX_CropActivity extends Activity {
    Context mContext;
    LinearLayout top_bar;
    TextView title;
    CropImageView cropImageView;
    ImageView done, back, rotate;

    InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_crop);

        // The interstitial starts loading at creation, so it has the whole cropping session to
        // become ready.
        loadInterstitial();

        mContext = ROX_CropActivity.this;
        ROX_helper.FS(ROX_CropActivity.this);
        // The screen size goes into shared static fields, and bitmapResize reads its bounds from
        // them, so they must be set before done can be tapped.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;

        cropImageView = findViewById(R.id.img);
        title = findViewById(R.id.title);
        title.setText("Crop");

        top_bar = findViewById(R.id.top_bar);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        rotate = findViewById(R.id.rotate);

        // The caller must set ROX_helper.mUri before starting this activity. The image loads
        // asynchronously into the crop view.
        cropImageView.setImageUriAsync(ROX_helper.mUri);

        resize();

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ROX_helper.mBitmap = bitmapResize(cropImageView.getCroppedImage());

                setResult(RESULT_OK);

                // When an ad is shown, finish waits for it to close. RESULT_OK is already set, so
                // the caller still receives it afterwards.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds 90 degrees to the crop view's current rotation.
                cropImageView.setRotatedDegrees(cropImageView.getRotatedDegrees() + 90);
            }
        });

        if (ROX_MakeWatermarkActivity.bgImg) {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(1, 1);
        }
    }

    private void resize() {
        int sw = getResources().getDisplayMetrics().widthPixels;
        int sh = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sh * 150 / 1920);
        top_bar.setLayoutParams(params);

        // The done button shares the back button's params, so both are the same square size.
        params = new LinearLayout.LayoutParams(sw * 90 / 1080, sw * 90 / 1080);
        back.setLayoutParams(params);
        done.setLayoutParams(params);
    }

    /**
     * Scales bmp to fit inside the stored screen width and height while keeping its aspect ratio,
     * and scales up small images as well. A wide or square source is first fitted to the width. A
     * tall source is first fitted to the height. If the other side then overflows, both sides
     * shrink to fit it. Example with bounds 1080x1920: a 4000x3000 source gives 1080x810. A
     * 3000x4000 source first gives 1440x1920, then shrinks to 1080x1440. Integer division
     * truncates each step.
     */
    public Bitmap bitmapResize(Bitmap bmp) {
        int newHeight, newWidth;
        int maxWidth = ROX_helper.width;
        int maxHeight = ROX_helper.height;
        int srcWidth = bmp.getWidth();
        int srcHeight = bmp.getHeight();
        if (srcWidth >= srcHeight) {
            newWidth = maxWidth;
            newHeight = srcHeight * maxWidth / srcWidth;
            if (newHeight > maxHeight) {
                newWidth = newWidth * maxHeight / newHeight;
                newHeight = maxHeight;
            }
        } else {
            newHeight = maxHeight;
            newWidth = srcWidth * maxHeight / srcHeight;
            if (newWidth > maxWidth) {
                newHeight = newHeight * maxWidth / newWidth;
                newWidth = maxWidth;
            }
        }
        bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        return bmp;
    }

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(ROX_CropActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_crop_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(ROX_CropActivity.this);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * With a loaded ad, the activity finishes after the ad closes. No result is set on this path,
     * so the caller gets the default canceled result.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
