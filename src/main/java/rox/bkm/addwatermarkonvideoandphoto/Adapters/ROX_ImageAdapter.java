/*
 * Shows image paths as tiles and frames the ones present in ROX_GalleryActivity.selectedImageShow.
 * A tap passes the path as a Uri, along with its position, to ROX_image_interface. The adapter
 * never changes the selection itself, so the receiver must update selectedImageShow and rebind the
 * item for the frame to change. Tile sizes are set once per holder from the screen width and
 * height.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.ROX_GalleryActivity;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_image_interface;

public class ROX_ImageAdapter extends RecyclerView.Adapter<ROX_ImageAdapter.ViewHolder> {

    Context mContext;
    ArrayList<String> stringArrayList;
    private ROX_image_interface image_interface;

    public ROX_ImageAdapter(Context mContext, ArrayList<String> stringArrayList, ROX_image_interface image_interface) {
        this.mContext = mContext;
        this.stringArrayList = stringArrayList;
        this.image_interface = image_interface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rox_image_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String image = stringArrayList.get(position);

        // Matched as the Uri a tap reports (Uri.parse of the path), since the selection holds Uris.
        // The else branch clears frames left on recycled holders.
        if (ROX_GalleryActivity.selectedImageShow.contains(Uri.parse(image))) {
            holder.overlay.setBackground(mContext.getResources().getDrawable(R.drawable.selected_image));
        } else {
            holder.overlay.setBackground(null);
        }

        // Glide is given the path string as is, the same value that is parsed into a Uri for the
        // selection check.
        Glide.with(mContext).load(image).into(holder.images);

        holder.images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no interface supplied, taps do nothing.
                if (image_interface != null) {
                    image_interface.onImageClick(Uri.parse(image), position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView images;
        RelativeLayout overlay;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            images = itemView.findViewById(R.id.image);
            overlay = itemView.findViewById(R.id.linear);
            cardView = itemView.findViewById(R.id.card);

            // Sizing runs in the constructor, once per holder, because it does not depend on the
            // item.
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int height =mContext.getResources().getDisplayMetrics().heightPixels;



            // A tile is 330 of 1080 in width and 330 of 1920 in height, so 720x1280 gives a 220 px
            // square. A screen taller than 16:9 gives tiles taller than they are wide.
            LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(width*330/1080,height*330/1920);
            images.setLayoutParams(lp_image);

            RelativeLayout.LayoutParams lp_overlay = new RelativeLayout.LayoutParams(width*330/1080,height*330/1920);
            overlay.setLayoutParams(lp_overlay);


            RelativeLayout.LayoutParams lp_main_card = new RelativeLayout.LayoutParams(width*330/1080,height*330/1920);
            cardView.setLayoutParams(lp_main_card);

        }
    }


}
