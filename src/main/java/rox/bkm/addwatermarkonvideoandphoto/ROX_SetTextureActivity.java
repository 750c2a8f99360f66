/*
 * init reads the file names under the "textures" asset folder into texture_arr, and gives that
 * list and the folder name to ROX_Textures_Adapter for a grid. setImage takes a position into the
 * same list. It opens "textures/<name>" from assets, decodes it into ROX_helper.mBitmap, and only
 * on success sets RESULT_OK and finishes. setImage is public so that it can be called from outside
 * this class.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_Textures_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Three-column grid of the "textures" assets. Picking one decodes it into ROX_helper.mBitmap and
 * returns RESULT_OK.
 */
public class ROX_SetTextureActivity extends AppCompatActivity {
    Context mContext;
    RecyclerView texture_list;
    /**
     * Positions given to setImage index into this list, so its order must match the order the grid
     * shows.
     */
    ArrayList<String> texture_arr;
    ROX_Textures_Adapter texture_adapter;

    TextView title;
    Button back;
    LinearLayout top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_set_texture);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = ROX_SetTextureActivity.this;

        init();
        resize();
    }

    private void resize() {
        int sh = getResources().getDisplayMetrics().heightPixels;
        // The top bar takes 150/1920 of the screen height. With 2340 pixels, 2340*150/1920 is 182
        // after integer division; multiplying first keeps the fraction from truncating to 0.
        top_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sh * 150 / 1920));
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

        texture_list = findViewById(R.id.texture_list);

        texture_arr = ROX_helper.getAssetList(mContext, "textures");
        texture_adapter = new ROX_Textures_Adapter(mContext, texture_arr, "textures");
        texture_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        texture_list.setAdapter(texture_adapter);
    }

    /**
     * The caller tiles ROX_helper.mBitmap over the shape (request 222). A texture that fails to
     * load leaves the screen open.
     */
    public void setImage(int position) {
        try {
            // The asset path is the folder name plus the listed file name, such as
            // "textures/wood.jpg".
            InputStream ims = getAssets().open("textures/" + texture_arr.get(position));
            // decodeStream gives null for data it cannot decode, and that null is what gets
            // stored.
            ROX_helper.mBitmap = BitmapFactory.decodeStream(ims);
            ims.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only when the open and the decode threw nothing.
        setResult(RESULT_OK);
        finish();
    }
}
