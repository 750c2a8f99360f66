/*
 * Shows one tile per ROX_BucketModel with its cover image, name and image count in parentheses,
 * and passes taps to ROX_bucket_interface with the bucket id and position. The framed tile is the
 * one whose index equals the static selected_position. Changing that value only moves the frame
 * once the affected items are bound again. Tile sizes are fixed once per holder from the screen
 * metrics, while the count is fetched from ROX__Helper.getImagesByBucket on each bind.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_BucketModel;
import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_bucket_interface;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX__Helper;

public class ROX_BucketAdapter extends RecyclerView.Adapter<ROX_BucketAdapter.ViewHolder> {

    /**
     * Static, so every instance shares it and it keeps its value when a new adapter is created.
     * The default of 0 frames the first bucket.
     */
    public static int selected_position = 0;
    Context mContext;
    ArrayList<ROX_BucketModel> bucketModels;
    ArrayList<String> bucketImages;
    private ROX_bucket_interface bucketInterface;

    public ROX_BucketAdapter(Context mContext, ArrayList<ROX_BucketModel> bucketModels, ROX_bucket_interface bucketInterface) {
        this.mContext = mContext;
        this.bucketModels = bucketModels;
        this.bucketInterface = bucketInterface;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rox_bucket_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        if (selected_position == position) {
            // The else branch clears the frame because holders are recycled, and a reused tile
            // would otherwise keep the highlight of its previous position.
            holder.overlay.setBackground(mContext.getResources().getDrawable(R.drawable.bucket_frame));
        } else {
            holder.overlay.setBackground(null);

        }

        final ROX_BucketModel model = bucketModels.get(position);
        String path = model.getPath();
        String bucket_name = model.getName();
        String bucket_id = model.getId();
        // The count is queried again on every bind, and the result also replaces the bucketImages
        // field.
        bucketImages = ROX__Helper.getImagesByBucket(mContext, bucket_id);
        String count = String.valueOf(bucketImages.size());
        Glide.with(mContext).load(path).into(holder.bucket_image);
        holder.bucket_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id from the list at the position captured when this row was bound.
                String bucket_id = bucketModels.get(position).getId();

                // With no interface supplied, taps do nothing.
                if (bucketInterface != null) {
                    bucketInterface.onBucketClick(bucket_id, position);
                }
            }
        });
        holder.name.setText(bucket_name);
        // A bucket with 12 images shows "(12)".
        holder.size.setText("(" + count + ")");

    }

    @Override
    public int getItemCount() {
        return bucketModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bucket_image;
        RelativeLayout overlay;
        CardView card;
        TextView name, size;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            bucket_image = itemView.findViewById(R.id.bucket_image);
            overlay = itemView.findViewById(R.id.linear);
            card = itemView.findViewById(R.id.card);
            name = itemView.findViewById(R.id.name);
            size = itemView.findViewById(R.id.size);

            // Runs once per holder rather than per bind, since the size does not depend on the
            // item.
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int height =mContext.getResources().getDisplayMetrics().heightPixels;


            // Width scales against 1080 and height against 1920, so tiles are square only on 9:16
            // screens. That gives 140x140 at 720x1280 but 210x255 at 1080x2340.
            LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(width *210/1080,height*210/1920);
            bucket_image.setLayoutParams(lp_image);

            RelativeLayout.LayoutParams lp_overlay = new RelativeLayout.LayoutParams(width*210/1080,height*210/1920);
            overlay.setLayoutParams(lp_overlay);


            RelativeLayout.LayoutParams lp_main_card = new RelativeLayout.LayoutParams(width*210/1080,height*210/1920);
            card.setLayoutParams(lp_main_card);


        }
    }
}
