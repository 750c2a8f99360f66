/*
 * Shows the images in the "backs" asset folder as a three-column grid under a top bar, with an
 * adaptive banner ad below. onCreate sets fullscreen, starts Mobile Ads, loads the banner, binds
 * the views and adapter, and then sizes the bar and back button. Choosing an image goes through
 * setImage, which puts the chosen asset's URI in the shared static ROX_helper.Image_Path and
 * finishes with RESULT_OK. A caller reads that path from the static field instead of from a result
 * intent.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_BackImages_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

public class ROX_BackImagesActivity extends AppCompatActivity {
    Context mContext;
    RecyclerView bg_list;
    ArrayList<String> bg_arr;
    ROX_BackImages_Adapter bg_adapter;

    TextView title;
    ImageView back;
    LinearLayout top_bar;

    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_backimages);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = ROX_BackImagesActivity.this;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // init must run before resize, because resize sets layout params on top_bar and back,
        // which only init looks up.
        loadBanner();
        init();
        resize();
    }

    private void resize() {
        int sw = getResources().getDisplayMetrics().widthPixels;
        int sh = getResources().getDisplayMetrics().heightPixels;
        // Sizes scale from a 1080x1920 reference screen. The bar is 150/1920 of the screen height,
        // so sh = 2400 gives 187 px. The back button is a square 90/1080 of the width, so sw = 720
        // gives 60 px. Integer division truncates.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sh * 150 / 1920);
        top_bar.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(sw * 90 / 1080, sw * 90 / 1080);
        back.setLayoutParams(params);
    }

    private void init() {
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        top_bar = findViewById(R.id.top_bar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bg_list = findViewById(R.id.bg_list);

        // The same folder name goes to the adapter, so the grid entries and bg_arr share one
        // order, and a position from the grid indexes bg_arr.
        bg_arr = ROX_helper.getAssetList(mContext, "backs");
        bg_adapter = new ROX_BackImages_Adapter(mContext, bg_arr, "backs");
        bg_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        bg_list.setAdapter(bg_adapter);
    }

    public void setImage(int pos) {
        // pos must be a valid index into bg_arr. The stored path points into the APK assets
        // through the android_asset file URI prefix.
        ROX_helper.Image_Path = "file:///android_asset/backs/" + bg_arr.get(pos);
        setResult(RESULT_OK);
        finish();
    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        // The ad unit id and size are set before loadAd, which the AdView requires before it can
        // load.
        adView.setAdUnitId(getString(R.string.admob_banner_back_images_id));
        adContainerView.addView(adView);

        // Start loading the ad in the background.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The ad request is built by ConsentSDK for this activity rather than by a plain AdRequest
        // builder.
        AdRequest adRequest = ConsentSDK.getAdRequest(ROX_BackImagesActivity.this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Dividing the pixel width by the density converts it to dp for the adaptive size call.
        // For example, 1080 px at density 2.625 gives 411 dp.
        float adWidthPixels = outMetrics.widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }
}
