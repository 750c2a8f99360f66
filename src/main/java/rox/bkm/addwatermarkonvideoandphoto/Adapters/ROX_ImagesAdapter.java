package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.annotation.SuppressLint;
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

/**
 * Grid of created marks. Each cell loads its model's file path, and a tap reports only the
 * position.
 */
public class ROX_ImagesAdapter extends RecyclerView.Adapter<ROX_ImagesAdapter.ViewHolder> {

     private Context mContext;
     private ArrayList<ROX_CreatedMarks_model> image;
     ROX_list_interface anInterface;

    @SuppressLint("WrongConstant")
    public ROX_ImagesAdapter(Context mContext, ArrayList<ROX_CreatedMarks_model> image, ROX_list_interface anInterface) {
        this.mContext = mContext;
        this.image = image;
        this.anInterface = anInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rox_gallery_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

         // The cell sizes scale with screen width. At 720 px: border 212, mask 200, image 180, all
         // in pixels.
         DisplayMetrics displaymetrics = new DisplayMetrics();
         displaymetrics.setTo(mContext.getResources().getDisplayMetrics());

         int wid = displaymetrics.widthPixels;
         int hei = wid * 318 / 1080;
         int imgwid = wid * 300 /1080;
         int borderwid = wid * 270 / 1080;

         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgwid,imgwid);
         layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

         holder.mask.setLayoutParams(layoutParams);

         RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(borderwid,borderwid);
         layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

         holder.img.setLayoutParams(layoutParams2);

         // Border has no centering rule, unlike mask, img and border_lay.
         RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(hei,hei);

         holder.border.setLayoutParams(layoutParams3);

         RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
         layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT);

         holder.border_lay.setLayoutParams(layoutParams4);


         // The path string is passed to Glide as is.
         final String pest = image.get(position).getFile_path();

         // Loads on every bind, with no placeholder or error image. Glide's into() replaces any
         // request still pending on a recycled view.
         Glide.with(mContext)
                 .load(pest)
                 .into(holder.img);

         // Captures the position at bind time. With a null interface the tap does nothing.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

                 if (anInterface != null){

                     anInterface.OnListClick(position);
                 }

             }
         });

    }

    @Override
    public int getItemCount() {
        return image.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout main_lay;
        RelativeLayout border_lay,mask_lay;
        ImageView img,border,mask;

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
