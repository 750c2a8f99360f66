/*
 * Shows the image Uris from the launching intent in a three-column grid and opens the full-screen
 * viewer on a tap. The grid reuses the gallery adapter, which reports taps back through
 * OnImageClick. OnImageClick forwards the same Uri under the "Image" extra. The bar and button
 * sizes come from ROX_helper, scaled to this screen in resize after init has found the views.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_ImageGalleryAdapter;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_Image_new_Interface;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Grid of the photos just saved (the "uriArrayList" extra). A tap shows one full screen.
 */
public class ROX_Image_PreviewActivity extends AppCompatActivity implements ROX_Image_new_Interface {

    Context mContext;
    LinearLayout top_bar;
    Button back;
    RecyclerView image_list;
    ArrayList<Uri> uriArrayList;
    ROX_ImageGalleryAdapter adapter;

    /**
     * dp to pixels at the display's density: 50 dp at density 2.75 gives 137.5 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_image_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        // init must run before resize, because resize sets layout params on top_bar and back,
        // which stay null until init looks them up.
        init();
        resize();
    }

    private void resize() {
        // Stored in ROX_helper's static width and height just before the h and w calls that size
        // the bar and the button.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;
        top_bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ROX_helper.h(150)));
        back.setLayoutParams(new LinearLayout.LayoutParams(ROX_helper.w(220), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void init() {
        top_bar = findViewById(R.id.top_bar);
        back = findViewById(R.id.back);
        image_list = findViewById(R.id.image_list);

        // A missing extra becomes an empty list, so the adapter still gets a non-null list and the
        // grid simply shows nothing.
        uriArrayList = getIntent().getParcelableArrayListExtra("uriArrayList");
        if (uriArrayList == null) {
            uriArrayList = new ArrayList<>();
        }
        image_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        // This activity is also the click listener, so grid taps arrive at OnImageClick below.
        adapter = new ROX_ImageGalleryAdapter(mContext, uriArrayList, this);
        image_list.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void OnImageClick(int position, Uri uri) {
        // Each tap starts a new viewer, and the Parcelable Uri is put into the intent as is.
        Intent intent = new Intent(mContext, ROX_FullscreenImageActivity.class);
        intent.putExtra("Image", uri);
        startActivity(intent);
    }
}
