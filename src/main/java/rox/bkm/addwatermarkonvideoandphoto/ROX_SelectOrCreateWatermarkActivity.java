/*
 * Each onResume clears marks and refills it from the .png files in the app's "Created WaterMarks"
 * folder on external storage, ordered by last-modified time, then shows either the grid or the
 * no_watermark text. The adapter reports taps through ROX_list_interface.OnListClick. That method
 * stores the chosen file's path in ROX_helper.mWaterMarkPath and branches on ROX_helper.from_img,
 * which the screen that opened this one sets. For a photo, the ROX_ParcelableUri extra this screen
 * was started with is passed on unchanged to the image editor.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_ImagesAdapter;
import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_CreatedMarks_model;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_list_interface;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ParcelableUri;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Lists the watermarks saved by ROX_MakeWatermarkActivity, newest first. A tap chooses one and
 * goes on to the photo editor (from_img 0) or the video editor (from_img 1).
 */
public class ROX_SelectOrCreateWatermarkActivity extends AppCompatActivity implements ROX_list_interface {

    /**
     * Set while this screen exists; ROX_VideoMakingActivity checks it when it finishes.
     */
    public static Activity mActivity;

    Context mContext;
    LinearLayout top_bar;
    Button back, create;
    TextView no_watermark;
    RecyclerView mark_list;
    /**
     * The adapter is given this list in init, and the list is never reassigned afterwards:
     * onResume only clears and refills it.
     */
    ArrayList<ROX_CreatedMarks_model> marks = new ArrayList<>();
    ROX_ImagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_select_or_create);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        mActivity = this;
        // init must run first, since resize sets layout params on the views that init looks up.
        init();
        resize();
    }

    private void resize() {
        // The screen size goes into the shared ROX_helper fields before the h and w calls below.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;
        top_bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ROX_helper.h(150)));
        back.setLayoutParams(new LinearLayout.LayoutParams(ROX_helper.w(220), LinearLayout.LayoutParams.MATCH_PARENT));
        create.setLayoutParams(new LinearLayout.LayoutParams(ROX_helper.w(280), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void init() {
        top_bar = findViewById(R.id.top_bar);
        back = findViewById(R.id.back);
        create = findViewById(R.id.create);
        no_watermark = findViewById(R.id.no_watermark);
        mark_list = findViewById(R.id.mark_list);
        // Three columns, so the marks fill the grid row by row, three per row.
        mark_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Passing this as the ROX_list_interface brings taps back to OnListClick with a position
        // into marks.
        adapter = new ROX_ImagesAdapter(mContext, marks, this);
        mark_list.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ROX_MakeWatermarkActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a watermark just made shows at the top.
        marks.clear();
        // listFiles gives null when the folder is missing or unreadable; then marks stays empty
        // and no_watermark is shown.
        File[] files = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + "/Created WaterMarks").listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // The arguments are reversed, so newer files come first: f1 at 1000 and f2 at
                    // 2000 give 1, which puts f1 after f2.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File f : files) {
                // The name is lower-cased first, so "mark.PNG" counts; folders and other
                // extensions are skipped.
                if (f.isFile() && f.getName().toLowerCase().endsWith(".png")) {
                    marks.add(new ROX_CreatedMarks_model(f.getAbsolutePath()));
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The list and the placeholder are never both visible.
        no_watermark.setVisibility(marks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void OnListClick(int position) {
        // The path is stored before the branch, so it is set even when from_img is neither 0 nor 1
        // and no screen starts.
        ROX_helper.mWaterMarkPath = marks.get(position).getFile_path();
        if (ROX_helper.from_img == 0) {
            // If this screen was started without that extra, null is passed on.
            ROX_ParcelableUri parcelableUri = getIntent().getParcelableExtra("ROX_ParcelableUri");
            Intent intent = new Intent(mContext, ROX_AddWaterMarkOnImageActivity.class);
            intent.putExtra("ROX_ParcelableUri", parcelableUri);
            startActivity(intent);
        } else if (ROX_helper.from_img == 1) {
            startActivity(new Intent(mContext, ROX_VideoMakingActivity.class));
        }
    }
}
