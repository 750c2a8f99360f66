/*
 * Lists created videos as thumbnails and opens the share and delete screen for the one tapped.
 * Each bind sizes the image and border from the screen width and loads the model's file path with
 * Glide. A tap writes the choice into static fields of ROX_Constants and starts ROX_Share_Delete
 * with a bare Intent. The selection therefore travels through that shared state rather than
 * through Intent extras.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.annotation.SuppressLint;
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

public class ROX_Video_w_Adapter extends RecyclerView.Adapter<ROX_Video_w_Adapter.ViewHolder> {

    Context mContext;
    ArrayList<ROX_Created_w_model> created_w_models;
    public static int tap_count;

    public ROX_Video_w_Adapter(Context mContext, ArrayList<ROX_Created_w_model> created_w_models) {
        this.mContext = mContext;
        this.created_w_models = created_w_models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rox_video_creations_items, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The lint warning about a captured final position is suppressed; the click handler uses the
     * model fetched at bind time rather than looking up the position later.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        int wid = mContext.getResources().getDisplayMetrics().widthPixels;
        int hei = mContext.getResources().getDisplayMetrics().heightPixels;

        // The image is 300 units and the border 318 units of a 1080-wide design, both centred; at
        // 720 px they are 200 and 212 pixels.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(wid * 300 / 1080, wid * 300 / 1080);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.imageView.setLayoutParams(imgParams);

        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(wid * 318 / 1080, wid * 318 / 1080);
        borderParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.border.setLayoutParams(borderParams);

        final ROX_Created_w_model model = created_w_models.get(position);

        final String filePath = model.getFile_path();
        final String FileName = model.getFile_name();

        // Reloaded on every bind, so a recycled holder shows the current item.
        Glide.with(mContext)
                .load(filePath)
                .into(holder.imageView);

        // Only the image view takes clicks here, not the whole item.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These static fields are written before startActivity, so they already hold this
                // item when the next screen starts; from and img_vid get fixed values for this
                // list.
                ROX_Constants.from = 1;
                ROX_Constants.selected_file_path = model.getFile_path();
                ROX_Constants.img_vid = "video";
                Intent intent = new Intent(mContext, ROX_Share_Delete.class);
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return created_w_models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView,border;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img);
            border = itemView.findViewById(R.id.border);
        }
    }
}
