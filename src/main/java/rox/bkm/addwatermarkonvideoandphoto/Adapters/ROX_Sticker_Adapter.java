/*
 * Shows sticker thumbnails listed from the app's art asset folder and hands the tapped index to
 * ROX_StickersActivity.setImage. The constructor reads the folder listing once. That array, not
 * the paths list, gives both the item count and each cell's image. The static pos keeps the last
 * tapped index for other code to read.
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
import rox.bkm.addwatermarkonvideoandphoto.ROX_StickersActivity;

public class ROX_Sticker_Adapter extends RecyclerView.Adapter<ROX_Sticker_Adapter.MyViewHolder> {

    /**
     * Static, so it is shared across instances; it is set after setImage returns.
     */
    public static int pos;
    /**
     * Static: the latest constructor call sets the context for all instances.
     */
    static Context mContext;
    ArrayList<String> paths;
    String folder;
    String[] thumbs;

    public ROX_Sticker_Adapter(Context context, ArrayList<String> paths, String folder) {
        mContext = context;
        this.paths = paths;
        this.folder = folder;
        try {
            // The listing order fixes each sticker's index; if listing fails, the stack trace is
            // printed and thumbs stays null.
            thumbs = mContext.getAssets().list("art");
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

        // The border is 318 units and the image 300 units of a 1080-wide design; at 720 px that is
        // 212 and 200 pixels.
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(wid * 318 / 1080, wid * 318 / 1080);
        holder.border.setLayoutParams(borderParams);

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(wid * 300 / 1080, wid * 300 / 1080);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img.setLayoutParams(imgParams);
        // A failed parse or load is printed, and the cell keeps whatever image the recycled view
        // already had.
        try {
            Uri uri = Uri.parse("file:///android_asset/art/" + thumbs[position]);
            Glide.with(mContext).load(uri).into(holder.img);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The context must be a ROX_StickersActivity, or the cast throws on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ROX_StickersActivity) mContext).setImage(position);

                pos = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;
        public ImageView border;

        public MyViewHolder(View view) {
            super(view);


            img = view.findViewById(R.id.image);

            border = view.findViewById(R.id.border);

        }
    }
}
