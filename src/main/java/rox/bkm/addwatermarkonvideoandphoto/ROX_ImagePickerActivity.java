/*
 * Keeps a capped, static list of picked image Uris alongside a gallery fragment and a horizontal
 * strip of the picks, then sends them to the next watermark screen. init reads the "templateId"
 * and "max" extras, binds views, builds the strip and puts ROX_GalleryFragment into
 * frame_container. addImage, removeUri and containsImage keep mSelectedImages, the strip, the
 * empty message and the "n/max" count in step. The done button checks the list against freeCount
 * and routes by templateId, and onDestroy drops view references and clears Glide's caches.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_Adapter_SelectedItems;
import rox.bkm.addwatermarkonvideoandphoto.Fragments.ROX_GalleryFragment;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ParcelableUri;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Lets the user pick images and passes them on to the watermark screens.
 */

public class ROX_ImagePickerActivity extends Activity {

    /**
     * The highest number of images that can be passed on.
     */
    public int freeCount = 5;

    /**
     * The selected images.
     */
    public static ArrayList<Uri> mSelectedImages;
    /**
     * The rc selected photos.
     */
    private RecyclerView rc_selected_photos;
    /**
     * The adapter selected photo.
     */
    private ROX_Adapter_SelectedItems adapter_selectedPhoto;
    /**
     * The txt count.
     */
    private TextView txtCount;
    /**
     * The m selected image empty message.
     */
    private TextView mSelectedImageEmptyMessage;
    /**
     * Hidden along with mSelectedImageEmptyMessage once at least one image is selected, and shown
     * again when the list becomes empty.
     */
    ImageView mSelectedImageEmptyIcon;
    /**
     * The gallery fragment.
     */

    private ROX_GalleryFragment galleryFragment;
    Context mContext;
    ROX_ParcelableUri parcelableUri;
    SharedPreferences remove_ad_pref;

    RelativeLayout bannerAdContainer;
    LinearLayout top_bar;
    TextView txt_loading;
    ImageView done, back;
    /**
     * Limit read from the "max" extra; it is the denominator of the count text and the size at
     * which addImage shows a message.
     */
    private int max = 1;
    /**
     * -1 means no template was passed; done then opens the watermark choice screen instead of the
     * image editor.
     */
    public int templateId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.rox_activity_image_picker);
        ROX_SplashActivity.checkAds = 0;
        mContext = this;
        init();
        // resize runs after init, which binds top_bar, back and done.
        resize();
    }

    private void resize() {
        int mWidth = getResources().getDisplayMetrics().widthPixels;
        int mHeight = getResources().getDisplayMetrics().heightPixels;

        // Heights scale from a 1920-pixel reference and button sides from a 1080-pixel width: a
        // 1080 x 2340 screen gives a 182-pixel bar (351000 / 1920 = 182.8, truncated) and 90-pixel
        // buttons.
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, // width
                mHeight * 150 / 1920 // height
        );
        top_bar.setLayoutParams(topBarParams);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
               mWidth * 90 / 1080, // width
                mWidth * 90 / 1080
        );
        back.setLayoutParams(buttonParams);
        // Both buttons share one params object, so they stay the same square size.
        done.setLayoutParams(buttonParams);
    }


    /**
     * Reads the extras, binds the views and sets up the gallery and buttons.
     */
    private void init() {
        // templateId defaults to -1 when absent; the "max" read below needs the intent to carry
        // extras, and Bundle.getInt gives 0 if the key is missing.
        templateId = getIntent().getIntExtra("templateId", -1);
        Bundle data = getIntent().getExtras();
        max = data.getInt("max");
        data.getString("saveImagePath", null);
        // A new list on each creation replaces any selection from an earlier instance, since the
        // field is static.
        mSelectedImages = new ArrayList<>();
        mSelectedImageEmptyMessage = findViewById(R.id.selected_photos_empty);
        mSelectedImageEmptyIcon = findViewById(R.id.ihj);
        txtCount = findViewById(R.id.txt_count);
        top_bar = findViewById(R.id.top_bar);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        // updateCount runs before the strip exists, but it only needs txtCount and
        // mSelectedImages, both set above.
        updateCount();
        rc_selected_photos = findViewById(R.id.rc_selected_photos);
        setSelectedPhotoRecyclerView();
        galleryFragment = new ROX_GalleryFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, galleryFragment);
        ft.commit();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list shows a message and more than freeCount returns silently;
                // otherwise the Uris go both into the intent extra and into the static
                // ROX_helper.parcelableUri.
                if (mSelectedImages.size() > 0) {
                    if (mSelectedImages.size() > freeCount) {
                        return;
                    }
                    parcelableUri = new ROX_ParcelableUri();
                    parcelableUri.setUris(mSelectedImages);
                    ROX_helper.parcelableUri = new ROX_ParcelableUri();
                    ROX_helper.parcelableUri.setUris(mSelectedImages);
                    // With no template, from_img is set to 0 and the watermark choice screen
                    // opens; with one, the editor opens directly with that templateId and
                    // loadUserFrame false.
                    if (templateId < 0) {
                        ROX_helper.from_img = 0;
                        Intent i = new Intent(mContext, ROX_SelectOrCreateWatermarkActivity.class);
                        i.putExtra("ROX_ParcelableUri", parcelableUri);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(mContext, ROX_AddWaterMarkOnImageActivity.class);
                        i.putExtra("templateId", templateId);
                        i.putExtra("loadUserFrame", false);
                        i.putExtra("ROX_ParcelableUri", parcelableUri);
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(mContext, "Please Select At Least One Image", Toast.LENGTH_SHORT).show();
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


    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // When needRefreshing() returns true, back calls refreshGallery() and the activity stays
        // open; only otherwise does back leave.
        if (galleryFragment.needRefreshing()) {
            galleryFragment.refreshGallery();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the selected photo recycler view.
     */
    private void setSelectedPhotoRecyclerView() {

        //set recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ROX_ImagePickerActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rc_selected_photos.setLayoutManager(linearLayoutManager);
        adapter_selectedPhoto = new ROX_Adapter_SelectedItems(mContext);
        // Removing from the strip goes through removeUri, so the count, the empty state and the
        // gallery grid stay in step.
        adapter_selectedPhoto.setAdapterListener(new ROX_Adapter_SelectedItems.AdapterListener() {
            @Override
            public void removeImage(Uri uri) {
                //remove image
                removeUri(uri);
            }
        });

        adapter_selectedPhoto.updateItems(mSelectedImages);
        rc_selected_photos.setAdapter(adapter_selectedPhoto);
        adapter_selectedPhoto.notifyDataSetChanged();

        if (mSelectedImages.size() >= 1) {
            mSelectedImageEmptyMessage.setVisibility(View.GONE);
            mSelectedImageEmptyIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Adds the uri.
     *
     * @param uri the uri
     */
    @SuppressLint("StringFormatInvalid")
    public void addImage(Uri uri) {
        // Two caps, both checked on the size before adding: reaching max shows a message with the
        // number, e.g. "3 max_count_msg" when max is 3, and reaching freeCount (5) stops silently.
        if (mSelectedImages.size() == max) {
            Toast.makeText(ROX_ImagePickerActivity.this, max + " max_count_msg", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSelectedImages.size() == freeCount) {
            return;
        }
        mSelectedImages.add(uri);
        adapter_selectedPhoto.updateItems(mSelectedImages);

        if (mSelectedImages.size() >= 1) {
            mSelectedImageEmptyMessage.setVisibility(View.GONE);
            mSelectedImageEmptyIcon.setVisibility(View.GONE);
        }

        // Scrolls the strip to the last position, which holds the item just added.
        rc_selected_photos.smoothScrollToPosition(adapter_selectedPhoto.getItemCount() - 1);

        updateCount();

    }

    /**
     * Removes the uri.
     *
     * @param uri the uri
     */
    public void removeUri(Uri uri) {
        // Removes by value; a Uri not in the list leaves it unchanged, but the views and count are
        // still refreshed.
        mSelectedImages.remove(uri);
        adapter_selectedPhoto.updateItems(mSelectedImages);

        if (mSelectedImages.size() == 0) {
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
            mSelectedImageEmptyIcon.setVisibility(View.VISIBLE);

        }
        // Static adapter of the gallery fragment, notified so its grid redraws after a removal.
        ROX_GalleryFragment.mGalleryAdapter.notifyDataSetChanged();
        updateCount();

    }

    /**
     * Contains uri.
     *
     * @param uri the uri
     * @return true, if successful
     */
    public boolean containsImage(Uri uri) {
        // Returns the membership result and, for a duplicate, also shows a toast, so a caller gets
        // both the answer and the user message.
        boolean isExist = mSelectedImages.contains(uri);
        if (isExist) {
            Toast.makeText(ROX_ImagePickerActivity.this, "already_selcted", Toast.LENGTH_SHORT).show();
        }

        return isExist;
    }

    /**
     * Update count.
     */
    private void updateCount() {
        int selectedItems = mSelectedImages.size();
        // Shows selected over limit, e.g. "2/5" with two picks and max 5.
        txtCount.setText(selectedItems + "/" + max);
    }


    /**
     * Creates the file name.
     *
     * @param index the index
     * @return the string
     */
    private String createFileName(int index) {
        // Milliseconds timestamp with the index appended straight after it, e.g. index 3 adds a
        // trailing 3 after the digits of currentTimeMillis.
        return "Photo_" + System.currentTimeMillis() + index;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {

        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops references to views and helpers so they are not held after destruction.
        rc_selected_photos = null;
        adapter_selectedPhoto = null;
        txtCount = null;
        mSelectedImageEmptyMessage = null;
        mSelectedImageEmptyIcon = null;
        galleryFragment = null;
        parcelableUri = null;

        try {
            // Glide's clearDiskCache must run off the main thread, so it runs on a new thread,
            // while clearMemory must run on the main thread and is called here directly.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(mContext).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            Glide.get(this).clearMemory();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

    }

}
