/*
 * Lists saved watermark entries, showing each entry's stored file with Glide. Each bind sizes the
 * cell's mask, image and border views from the screen width, loads the path read from the
 * ROX_CreatedMarks_model at that position, and sets a click handler. Taps are reported only as a
 * position through ROX_list_interface, so the caller maps the index back to its own list.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_CreatedMarks_model;
import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_list_interface;

public class ROX_ImagesAdapter extends RecyclerView.Adapter<ROX_ImagesAdapter.ViewHolder> {

     private Context mContext;
     /**
      * The caller's own list; its size drives getItemCount, so the caller must notify the adapter
      * after changing it.
      */
     private ArrayList<ROX_CreatedMarks_model> marks;
     ROX_list_interface listInterface;

    public ROX_ImagesAdapter(Context mContext, ArrayList<ROX_CreatedMarks_model> marks, ROX_list_interface listInterface) {
        this.mContext = mContext;
        this.marks = marks;
        this.listInterface = listInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rox_gallery_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

         DisplayMetrics displaymetrics = new DisplayMetrics();
         displaymetrics.setTo(mContext.getResources().getDisplayMetrics());

         int wid = displaymetrics.widthPixels;
         // Scaled from a 1080-pixel-wide design with truncating division: on a 1440 px screen the
         // border is 1440*318/1080 = 424, the mask 400 and the image 360.
         int borderwid = wid * 318 / 1080;
         int maskwid = wid * 300 /1080;
         int imgwid = wid * 270 / 1080;

         RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(maskwid,maskwid);
         maskParams.addRule(RelativeLayout.CENTER_IN_PARENT);

         holder.mask.setLayoutParams(maskParams);

         RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgwid,imgwid);
         imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

         holder.img.setLayoutParams(imgParams);

         // Unlike the mask and image, the border gets no centring rule; its wrapper layout is
         // centred instead.
         RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(borderwid,borderwid);

         holder.border.setLayoutParams(borderParams);

         RelativeLayout.LayoutParams borderLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
         borderLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

         holder.border_lay.setLayoutParams(borderLayParams);


         final String filePath = marks.get(position).getFile_path();

         // Loaded on every bind with no cache check, so a recycled holder always gets the current
         // item's image.
         Glide.with(mContext)
                 .load(filePath)
                 .into(holder.img);

         // The listener is replaced on each bind and captures the bound position; with a null
         // listInterface, taps do nothing.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 if (listInterface != null){

                     listInterface.OnListClick(position);
                 }

             }
         });

    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout main_lay;
        RelativeLayout border_lay,mask_lay;
        ImageView img,border,mask;

        /**
         * View lookups run once per holder, while sizes are applied again at every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

           img = itemView.findViewById(R.id.image);
            border = itemView.findViewById(R.id.border);
            mask = itemView.findViewById(R.id.mask);

            main_lay = itemView.findViewById(R.id.main_lay);
            border_lay = itemView.findViewById(R.id.border_layout);
            mask_lay = itemView.findViewById(R.id.mask_lay);

        }
    }
}
