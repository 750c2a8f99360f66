/*
 * Lists created images from ROX_Created_w_model entries as thumbnails, each with a border and a
 * mask sized from the screen width, and opens ROX_Share_Delete when one is tapped. Before the
 * screen starts, the tap writes the file path, from=1 and img_vid="image" into static fields of
 * ROX_Constants. Those fields are how the choice reaches the next screen. The static tap_count
 * lets a single tap through and is never reset here, so it must be set back to 0 before another
 * tap can open the screen.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_Created_w_model;
import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.ROX_Share_Delete;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_Constants;

public class ROX_Created_w_Adapter extends RecyclerView.Adapter<ROX_Created_w_Adapter.ViewHolder> {

    Context mContext;
    /**
     * Static and shared by all instances, so a tap in any list of this type counts toward the same
     * limit.
     */
    public static int tap_count=0;
    ArrayList<ROX_Created_w_model> created_w_models;

    public ROX_Created_w_Adapter(Context mContext, ArrayList<ROX_Created_w_model> created_w_models) {
        this.mContext = mContext;
        this.created_w_models = created_w_models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rox_creations_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        int width =mContext.getResources().getDisplayMetrics ().widthPixels;
        int height =mContext.getResources().getDisplayMetrics ().heightPixels;

        // The image, border and mask are 270, 318 and 300 at the 1080 reference width. On a 720
        // screen that gives 180, 212 and 200 px.
        RelativeLayout.LayoutParams lp_im=new RelativeLayout.LayoutParams(width*270/1080,width*270/1080);
        holder.imageView.setLayoutParams(lp_im);


        RelativeLayout.LayoutParams lp_border=new RelativeLayout.LayoutParams(width*318/1080,width*318/1080);
        holder.border.setLayoutParams(lp_border);


        RelativeLayout.LayoutParams lp_mask=new RelativeLayout.LayoutParams(width*300/1080,width*300/1080);
        holder.mask.setLayoutParams(lp_mask);


        // Captured as final so the click handler opens the file bound to this row.
        final ROX_Created_w_model model = created_w_models.get(position);
        String file_path = model.getFile_path();
        String file_name = model.getFile_name();
        Glide.with(mContext).load(file_path).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the tap that brings tap_count to exactly 1 starts the activity. Any later
                // tap is ignored while the count stays above 1.
                tap_count +=1;
                if(tap_count==1) {
                    ROX_Constants.from=1;
                    // ROX_Share_Delete reads these static fields, so all three are set before
                    // startActivity.
                    ROX_Constants.selected_file_path = model.getFile_path();
                    ROX_Constants.img_vid = "image";
                    Intent intent = new Intent(mContext, ROX_Share_Delete.class);
                    // Starting an activity from a non-Activity Context requires
                    // FLAG_ACTIVITY_NEW_TASK, so mContext should be an Activity.
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return created_w_models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView,border,mask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            imageView = itemView.findViewById(R.id.img);
            border = itemView.findViewById(R.id.border);
            mask = itemView.findViewById(R.id.mask);
        }
    }
}
