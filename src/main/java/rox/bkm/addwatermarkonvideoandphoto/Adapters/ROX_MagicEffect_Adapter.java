/*
 * Shows a row of effect thumbnails read from an asset folder and marks the chosen one. Each bind
 * sizes the border and image from the screen width. It then draws the selected_effect drawable
 * when the position equals the static select_eff, or else loads the asset named by the list entry.
 * A tap hands the position to ROX_MakeWatermarkActivity.setEffect, so the context given to the
 * constructor must be that activity.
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
import rox.bkm.addwatermarkonvideoandphoto.ROX_MakeWatermarkActivity;

public class ROX_MagicEffect_Adapter extends RecyclerView.Adapter<ROX_MagicEffect_Adapter.MyViewHolder> {

    /**
     * Static, so every instance shares one selected index; it starts at 0, so the first item shows
     * as selected until the value is changed.
     */
    public static int select_eff;
    /**
     * Also static: each new adapter overwrites the context used by all instances.
     */
    static Context mContext;
    ArrayList<String> list;
    String folder;

    public ROX_MagicEffect_Adapter(Context context, ArrayList<String> list, String folder) {
        mContext = context;
        this.list = list;
        this.folder = folder;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rox_magiceffect_items, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        displaymetrics.setTo(mContext.getResources().getDisplayMetrics());
        int wid = displaymetrics.widthPixels;
        int hei = mContext.getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(wid * 192 / 1080, wid * 192 / 1080);
        holder.border.setLayoutParams(borderParams);

        // The first item fills the full 192-unit border, while the rest use 174 units: at 1080 px
        // that is 192 versus 174 pixels, and at 720 px it is 128 versus 116.
        if (position == 0) {
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(wid * 192 / 1080, wid * 192 / 1080);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img.setLayoutParams(imgParams);
        } else {
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(wid * 174 / 1080, wid * 174 / 1080);
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img.setLayoutParams(imgParams);
        }

        if (select_eff == position) {
            holder.img.setImageResource(R.drawable.selected_effect);
        } else {
            Glide.with(mContext)
                    .load(Uri.parse("file:///android_asset/" + folder + "/" + list.get(position)))
                    .into(holder.img);
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ROX_MakeWatermarkActivity) mContext).setEffect(position);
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
