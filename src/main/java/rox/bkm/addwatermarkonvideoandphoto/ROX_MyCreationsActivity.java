/*
 * Shows two three-column grids of files: one read from the app's Images folder on external storage
 * and one from the folder ROX_helper.getFolderPath names. Each grid is sorted by modification
 * time. This activity owns both lists and passes them to the adapters once, then clears and
 * refills them in onResume, so the adapters keep seeing the same list objects. A title and its
 * grid hide when their list is empty, and a single message shows when both are empty.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.content.Context;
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

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_Created_w_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_Video_w_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_Created_w_model;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * The saved photos and videos, newest first. A tap opens ROX_Share_Delete on the file.
 */
public class ROX_MyCreationsActivity extends AppCompatActivity {

    Context mContext;
    LinearLayout top_bar;
    Button back;
    TextView no_creations, photos_title, videos_title;
    RecyclerView photo_list, video_list;
    /**
     * The adapters hold these same instances, and setList refills them in place instead of
     * replacing them. That is why notifyDataSetChanged alone is enough.
     */
    ArrayList<ROX_Created_w_model> photos = new ArrayList<>();
    ArrayList<ROX_Created_w_model> videos = new ArrayList<>();
    ROX_Created_w_Adapter photo_adapter;
    ROX_Video_w_Adapter video_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_my_creations);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        init();
        // init runs first, because resize sizes top_bar and back, which init looks up.
        resize();
    }

    private void resize() {
        // Stored in ROX_helper's statics just before the h and w calls below that size the bar and
        // the button.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;
        top_bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ROX_helper.h(150)));
        back.setLayoutParams(new LinearLayout.LayoutParams(ROX_helper.w(220), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void init() {
        top_bar = findViewById(R.id.top_bar);
        back = findViewById(R.id.back);
        no_creations = findViewById(R.id.no_creations);
        photos_title = findViewById(R.id.photos_title);
        videos_title = findViewById(R.id.videos_title);
        photo_list = findViewById(R.id.photo_list);
        video_list = findViewById(R.id.video_list);

        photo_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        photo_adapter = new ROX_Created_w_Adapter(mContext, photos);
        photo_list.setAdapter(photo_adapter);
        video_list.setLayoutManager(new GridLayoutManager(mContext, 3));
        video_adapter = new ROX_Video_w_Adapter(mContext, videos);
        video_list.setAdapter(video_adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The photo adapter opens a file only on the first tap after this reset.
        ROX_Created_w_Adapter.tap_count = 0;
        // Reloaded on every resume, so a file deleted in ROX_Share_Delete is gone on return.
        setList(photos, Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + "/Images/");
        // The photo path above is built inline from the app name, while the video path comes from
        // ROX_helper.
        setList(videos, ROX_helper.getFolderPath(mContext));
        // Both adapters are notified only after both lists are rebuilt, since setList changed the
        // lists in place.
        photo_adapter.notifyDataSetChanged();
        video_adapter.notifyDataSetChanged();

        photos_title.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        photo_list.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
        videos_title.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
        video_list.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
        // Shown only when both lists are empty; an empty list on its own hides just its own title
        // and grid.
        no_creations.setVisibility(photos.isEmpty() && videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setList(ArrayList<ROX_Created_w_model> list, String folder) {
        // Cleared first, so a missing or unreadable folder leaves the list empty rather than
        // holding stale entries.
        list.clear();
        File[] files = new File(folder).listFiles();
        // listFiles returns null when the path is not a readable directory, for example before the
        // folder exists.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // The arguments are swapped to sort newest first. For example, f1 at 3000 and f2
                // at 5000 compare as 1, so f2 comes first.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        for (File f : files) {
            // Subdirectories are skipped, so only plain files are listed.
            if (f.isFile()) {
                // The path and the name come from the same File, so the name is always the path's
                // last segment.
                list.add(new ROX_Created_w_model(f.getAbsolutePath(), f.getName()));
            }
        }
    }
}
