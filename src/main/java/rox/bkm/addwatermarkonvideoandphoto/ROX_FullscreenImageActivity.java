/*
 * Shows one image full screen with a banner ad below it and an interstitial ad on the way out.
 * onCreate sizes the top bar and back button from the screen, starts loading both ads, then shows
 * the image from the Uri passed as the "Image" extra. Back goes through onBackPressed, which shows
 * the interstitial if it has loaded and finishes once it is closed, or leaves at once otherwise.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ROX_FullscreenImageActivity extends AppCompatActivity {
    /**
     * Created and loaded in onCreate before any back press can happen, so onBackPressed can call
     * isLoaded on it.
     */
    InterstitialAd interstitialAd;
    ImageView image_full;
    AdView adView;
    public FrameLayout adContainerView;
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rox_fullscreen_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // init must run before setImageURI below, since it is what binds image_full.
        init();
        loadInterstitial();
        loadBanner();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Uri uri = getIntent().getParcelableExtra("Image");
        image_full.setImageURI(uri);
    }

    private void init() {
        image_full = findViewById(R.id.iv_image_fullscreen);
        LinearLayout.LayoutParams param;
        layout = findViewById(R.id.layout_fullScreen);
        int mWidth = getResources().getDisplayMetrics().widthPixels;
        int mHeight = getResources().getDisplayMetrics().heightPixels;
        // Bar height scales from a 1920-pixel-high reference: on a 2400-pixel-high screen, 2400 *
        // 150 / 1920 = 187 after integer division.
        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // width
                mHeight * 150 / 1920 // height
        );
        findViewById(R.id.top_bar).setLayoutParams(param);
        // Square button scaled from a 1080-pixel-wide reference, so a 720-pixel-wide screen gets
        // 720 * 90 / 1080 = 60 pixels per side.
        int buttonSize = mWidth * 90 / 1080;
        param = new LinearLayout.LayoutParams(
                buttonSize, // width
                buttonSize // height
        );

        findViewById(R.id.back).setLayoutParams(param);

    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            // The listener is set just before show, so closing the ad finishes the activity; in
            // this branch that takes the place of the normal back behaviour.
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

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_full_screen_image_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_full_screen_image_id));
        adContainerView.addView(adView);
        // The size is set after the view is added but before loadAd, and the adaptive height it
        // carries also sizes layADs below.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        LinearLayout adsLayout = findViewById(R.id.layADs);
        adsLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = adsLayout.getLayoutParams();
        // adSize.getHeight() is in dp, so it is converted to pixels before being used as the
        // layout height.
        params.height = (int) ROX_Image_PreviewActivity.convertDpToPixel(adSize.getHeight(), this);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Width in dp, as the adaptive banner expects: 1080 pixels at density 2.75 gives 392.7,
        // cast down to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
