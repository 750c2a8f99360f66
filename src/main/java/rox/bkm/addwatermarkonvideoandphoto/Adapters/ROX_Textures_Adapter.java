/*
 * Shows texture thumbnails listed from the textures asset folder, sized from the screen width, and
 * passes the tapped index to ROX_SetTextureActivity.setImage. The constructor reads the folder
 * listing once. That array sets the item count and supplies the file name for each position, so
 * the index reported on a tap follows its order.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.ROX_SetTextureActivity;

public class ROX_Textures_Adapter extends RecyclerView.Adapter<ROX_Textures_Adapter.MyViewHolder> {

    /**
     * Static, shared by all instances and replaced by each new adapter.
     */
    static Context mContext;
    ArrayList<String> paths;
    String folder;
    String[] thumbs;

    public ROX_Textures_Adapter(Context context, ArrayList<String> paths, String folder) {
        mContext = context;
        this.paths = paths;
        this.folder = folder;
        try {
            // The listing order of the asset folder fixes the index each texture gets; a failure
            // is printed and leaves thumbs null.
            thumbs = mContext.getAssets().list("textures");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rox_textture_items, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        displaymetrics.setTo(mContext.getResources().getDisplayMetrics());
        int wid = displaymetrics.widthPixels;
        int hei = mContext.getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(wid * 318 / 1080, wid * 318 / 1080);
        holder.border.setLayoutParams(borderParams);

        // The image is 300 units inside a 318-unit border, both from a 1080-wide design; a 1440 px
        // screen gives 400 and 424 pixels.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(wid * 300 / 1080, wid * 300 / 1080);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img.setLayoutParams(imgParams);
        try {
            // Exceptions here are printed, leaving the recycled image view unchanged.
            Uri uri = Uri.parse("file:///android_asset/textures/" + thumbs[position]);
            Glide.with(mContext).load(uri).into(holder.img);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A tap casts the context to ROX_SetTextureActivity, which throws if the adapter was built
        // with any other context.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ROX_SetTextureActivity) mContext).setImage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        ImageView border;

        public MyViewHolder(View view) {
            super(view);


            img = view.findViewById(R.id.image);

            border = view.findViewById(R.id.border);

        }
    }
}
