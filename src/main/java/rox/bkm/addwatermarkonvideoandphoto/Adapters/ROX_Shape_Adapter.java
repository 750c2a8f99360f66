/*
 * Binds asset file names to square thumbnails in a RecyclerView, each loaded by Glide from the
 * asset subfolder given at construction. Every bind sizes the border and image from the current
 * screen width. A tap hands only the row's position, not its name, to the host activity's
 * setShape.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.ROX_MakeWatermarkActivity;

/**
 * Shape thumbnails read from the assets folder given as folder. A tap sets that shape as the mask
 * of the watermark's layers.
 */
public class ROX_Shape_Adapter extends RecyclerView.Adapter<ROX_Shape_Adapter.MyViewHolder> {

    /**
     * The click cast needs it to be a ROX_MakeWatermarkActivity.
     */
    Context mContext;
    /**
     * Asset file names inside folder; their order is the order of the positions passed to
     * setShape.
     */
    ArrayList<String> list;
    String folder;

    public ROX_Shape_Adapter(Context context, ArrayList<String> list, String folder) {
        mContext = context;
        this.list = list;
        this.folder = folder;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The inflated layout must hold ImageViews with the ids image and border, which the holder
        // looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rox_magiceffect_items, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Read again on every bind. Multiplying before dividing truncates only once, so at 720 px
        // the border is 720*192/1080 = 128 px and the image is 116 px.
        int wid = mContext.getResources().getDisplayMetrics().widthPixels;

        // Same sizes as the effect list: border 192/1080 and image 174/1080 of screen width.
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(wid * 192 / 1080, wid * 192 / 1080);
        holder.border.setLayoutParams(borderParams);

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(wid * 174 / 1080, wid * 174 / 1080);
        // Centring splits the size difference evenly, which at width 1080 is 9 px on each side.
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img.setLayoutParams(imgParams);

        Glide.with(mContext)
                .load(Uri.parse("file:///android_asset/" + folder + "/" + list.get(position)))
                .into(holder.img);

        // position is the value captured at this bind, and a new listener replaces the one left
        // from the row's earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ROX_MakeWatermarkActivity) mContext).setShape(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        ImageView border;

        public MyViewHolder(View view) {
            super(view);

            img = view.findViewById(R.id.image);

            border = view.findViewById(R.id.border);

        }
    }
}
