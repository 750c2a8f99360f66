/*
 * Lets the user browse images by bucket, build a selection, then hand it to the watermark screen.
 * Buckets sit in a horizontal strip, the chosen bucket's images in a three-column grid, and the
 * picks in a second horizontal strip with a running count. The picks live in the static
 * selectedImageShow list, which is cleared in onCreate and on back but kept by onResume, which
 * reloads buckets and rebuilds all three adapters. Taps on a bucket, an image or a cancel button
 * come back into this activity through the three interfaces it implements.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_BucketAdapter;
import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_ImageAdapter;
import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_SelectedImageAdapter;
import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_BucketModel;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_Cancle_btn_interface;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_bucket_interface;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_image_interface;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ParcelableUri;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX__Helper;

public class ROX_GalleryActivity extends AppCompatActivity implements ROX_bucket_interface, ROX_image_interface, ROX_Cancle_btn_interface {
    /**
     * Static list of picked image Uris; it outlives any one instance, so onCreate clears it, and
     * the selected-image adapter is given this same list.
     */
    public static ArrayList<Uri> selectedImageShow;
    RecyclerView BucketRecycler;
    Context mContext;
    ArrayList<ROX_BucketModel> bucketModels;
    ArrayList<String> bucketImages;
    ROX_BucketAdapter bucketAdapter;
    RecyclerView imageRecycler, selectedImageRecycler;
    ROX_ImageAdapter imageAdapter;
    ImageView done;
    LinearLayout tp_bar;
    ImageView back;
    TextView selected_size_tv;
    LinearLayout btm_layer, top_r_linear, btm_r_linear;

    static {
        selectedImageShow = new ArrayList<>();
    }

    ROX_SelectedImageAdapter selectedImageAdapter;
    ROX_ParcelableUri parcelableUri;

    /**
     * Runs before onCreate, so mContext is the activity object itself and both lists exist before
     * any lifecycle call touches them.
     */
    public ROX_GalleryActivity() {
        mContext = this;
        bucketModels = new ArrayList<>();
        bucketImages = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.rox_activity_gallery);
        init();
        Resize();
        BucketRecycler.setHasFixedSize(true);
        BucketRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        selectedImageRecycler.setHasFixedSize(true);
        selectedImageRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        // Clearing here drops picks left over from an earlier instance, since the list is static.
        selectedImageShow.clear();
        selected_size_tv.setText("( " + selectedImageShow.size() + " )");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than 10 picks blocks moving on with a message; any count from 0 to 10 is
                // wrapped in a ROX_ParcelableUri and passed as an extra.
                if (selectedImageShow.size() > 10) {
                    Toast.makeText(mContext, "You Can Select Up To 10 photos", Toast.LENGTH_LONG).show();
                } else {
                    parcelableUri = new ROX_ParcelableUri();
                    parcelableUri.setUris(selectedImageShow);
                    Intent i = new Intent(mContext, ROX_AddWaterMarkOnImageActivity.class);
                    i.putExtra("ROX_ParcelableUri", parcelableUri);
                    startActivity(i);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first after onCreate, so buckets and the first
        // bucket's images are reloaded every time the screen comes back to the front.
        bucketModels.clear();
        bucketModels = ROX__Helper.getImageBuckets(mContext);
        Log.e("", "");
        // The first bucket's images are shown on entry. With no bucket the empty id matches no
        // image, so the grid stays empty.
        String selectedBucketId = bucketModels.isEmpty() ? "" : bucketModels.get(0).getId();
        bucketImages.clear();
        bucketImages = ROX__Helper.getImagesByBucket(mContext, selectedBucketId);
        Log.e("", "");

        // Fresh adapters are built on every resume; the selected strip is given selectedImageShow
        // again, so picks made before leaving the screen still show.
        imageAdapter = new ROX_ImageAdapter(mContext, bucketImages, this);
        imageRecycler.setAdapter(imageAdapter);

        bucketAdapter = new ROX_BucketAdapter(mContext, bucketModels, this);
        BucketRecycler.setAdapter(bucketAdapter);

        selectedImageAdapter = new ROX_SelectedImageAdapter(mContext, selectedImageShow, this);
        selectedImageRecycler.setAdapter(selectedImageAdapter);
        selectedImageAdapter.notifyDataSetChanged();
        selected_size_tv.setText("( " + selectedImageShow.size() + " )");
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first; the lists are then emptied, including the static
        // selection, so a later visit starts without it.
        super.onBackPressed();
        bucketModels.clear();
        bucketImages.clear();
        selectedImageShow.clear();
    }

    /**
     * Sizes fixed views as fractions of a 1080 x 1920 reference; for example, on a 720 x 1280
     * screen the top bar is 1280 * 140 / 1920 = 93 pixels high.
     */
    private void Resize() {
        LinearLayout.LayoutParams param;
        int mWidth = getResources().getDisplayMetrics().widthPixels;
        int mHeight = getResources().getDisplayMetrics().heightPixels;
        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // width
                mHeight * 140 / 1920 // height
        );
        tp_bar.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                mWidth * 62 / 1080, // width
                mHeight * 60 / 1920 // height
        );

        // back and done share one params object, so both get the same box of 62/1080 of the width
        // by 60/1920 of the height.
        back.setLayoutParams(param);
        done.setLayoutParams(param);
        param = new LinearLayout.LayoutParams(
                mWidth * 150 / 1080, // width
                LinearLayout.LayoutParams.MATCH_PARENT // height
        );
        btm_layer.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // width
                mHeight * 270 / 1920 // height
        );
        top_r_linear.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // width
                mHeight * 250 / 1920 // height
        );
        btm_r_linear.setLayoutParams(param);
    }

    private void init() {
        BucketRecycler = findViewById(R.id.BucketRecycler);
        imageRecycler = findViewById(R.id.imageRecycler);
        selectedImageRecycler = findViewById(R.id.selected_image);
        done = findViewById(R.id.done);
        tp_bar = findViewById(R.id.tp_bar);
        back = findViewById(R.id.back);
        selected_size_tv = findViewById(R.id.selected_size_tv);
        btm_layer = findViewById(R.id.btm_layer);
        top_r_linear = findViewById(R.id.top_r_linear);
        btm_r_linear = findViewById(R.id.btm_r_linear);
    }

    @Override
    public void onBucketClick(String BucketId, int index) {
        // The list is replaced rather than refilled, so a new ROX_ImageAdapter is built below
        // instead of only notifying the old one.
        bucketImages.clear();
        bucketImages = ROX__Helper.getImagesByBucket(mContext, BucketId);
        Log.e("", "");

        // The static selected_position is set before notifying, so the bucket adapter redraws with
        // the clicked bucket marked.
        ROX_BucketAdapter.selected_position = index;

        bucketAdapter.notifyDataSetChanged();

        imageAdapter = new ROX_ImageAdapter(mContext, bucketImages, this);

        imageRecycler.setAdapter(imageAdapter);

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick(Uri uri, int index) {
        // A tap toggles a pick: selecting A then B gives [A, B], and tapping A again gives [B],
        // with the count showing "( 1 )".
        if (selectedImageShow.contains(uri)) {
            selectedImageShow.remove(uri);
        } else {
            selectedImageShow.add(uri);
        }
        selected_size_tv.setText("( " + selectedImageShow.size() + " )");
        // Both views are refreshed after each toggle: the grid through its current adapter, the
        // strip through a new adapter that wraps the same static list.
        imageAdapter.notifyDataSetChanged();

        selectedImageAdapter = new ROX_SelectedImageAdapter(mContext, selectedImageShow, this);
        selectedImageRecycler.setAdapter(selectedImageAdapter);
        selectedImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancleClick(int position) {
        // position is an int, so List.remove(int) drops the entry at that index rather than a
        // matching Uri; both views and the count are refreshed afterwards.
        selectedImageShow.remove(position);
        imageAdapter.notifyDataSetChanged();
        selectedImageAdapter.notifyDataSetChanged();
        selected_size_tv.setText("( " + selectedImageShow.size() + " )");
    }
}
