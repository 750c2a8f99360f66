package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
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

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_Sticker_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Three-column grid of the "art" assets. Picking one sets ROX_helper.Image_Path and returns
 * RESULT_OK.
 */
public class ROX_StickersActivity extends AppCompatActivity {
    Context mContext;
    RecyclerView sticker_list;
    ArrayList<String> sticker_arr;
    ROX_Sticker_Adapter sticker_adapter;

    TextView title;
    Button back;
    LinearLayout top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_stickers);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = ROX_StickersActivity.this;

        init();
        resize();
    }

    private void resize() {
        int sh = getResources().getDisplayMetrics().heightPixels;
        // The top bar is 150/1920 of the screen height; 1920 pixels gives 150, and 2340 gives 182
        // after integer division.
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

        sticker_list = findViewById(R.id.sticker_list);

        // The adapter lists assets/art itself; the list here gives the names for setImage.
        sticker_arr = ROX_helper.getAssetList(mContext, "art");
        // The adapter's positions index into sticker_arr, so both must list the folder in the same
        // order.
        sticker_adapter = new ROX_Sticker_Adapter(mContext, sticker_arr, "art");
        sticker_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        sticker_list.setAdapter(sticker_adapter);
    }

    /**
     * The result carries no extras: the caller reads ROX_helper.Image_Path (request 444).
     */
    public void setImage(int position) {
        ROX_helper.Image_Path = "file:///android_asset/art/" + sticker_arr.get(position);
        // The result is set before finish so that onActivityResult sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
