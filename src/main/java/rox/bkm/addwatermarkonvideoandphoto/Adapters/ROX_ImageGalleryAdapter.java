/*
 * Shows a grid of images given as Uris, each cell sized from the screen width and loaded with
 * Glide. Each bind reads one Uri from the caller's list, sizes the cell's mask, image and border
 * views, loads the image and attaches a click handler. A tap goes to the ROX_Image_new_Interface
 * callback with the bound position and Uri, so selection logic stays with the caller. Each holder
 * remembers the Uri it last loaded, so a rebind with the same Uri skips the reload.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_Image_new_Interface;

public class ROX_ImageGalleryAdapter extends RecyclerView.Adapter<ROX_ImageGalleryAdapter.Holder> {

   public List<Uri> list;
    /**
     * May be null, in which case taps do nothing.
     */
    ROX_Image_new_Interface image_new_interface;

    Context context;
    public ROX_ImageGalleryAdapter(Context context, List<Uri> list , ROX_Image_new_Interface imageInterface){

        this.context = context;
        this.list = list;
        image_new_interface = imageInterface;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.rox_picker_grid_item_gallery_thumbnail,parent,false);
        return new Holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        displaymetrics.setTo(context.getResources().getDisplayMetrics());

        int wid = displaymetrics.widthPixels;
        // Sizes scale from a 1080-pixel-wide design with truncating integer division: at 720 px
        // the border is 720*318/1080 = 212, the mask 200 and the image 180, so the image nests
        // inside the mask inside the border.
        int borderwid = wid * 318 / 1080;
        int maskwid = wid * 300 /1080;
        int imgwid = wid * 270 / 1080;

        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(maskwid,maskwid);
        maskParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.mask.setLayoutParams(maskParams);

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(imgwid,imgwid);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.img.setLayoutParams(imgParams);

        // No centring rule here, so the border sits at its wrapper's top-left corner; the wrapper
        // itself is centred just below.
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(borderwid,borderwid);

        holder.border.setLayoutParams(borderParams);

        RelativeLayout.LayoutParams borderLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        borderLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        holder.border_lay.setLayoutParams(borderLayParams);
        final Uri uri = list.get(position);

        // Holders are recycled, so the stored Uri may belong to an earlier item; loading only when
        // it differs stops a rebind of the same item from reloading and flashing the placeholder.
        if (holder.uri == null || !holder.uri.equals(uri)){
            // A one-tenth-size thumbnail shows first, and no_image replaces it if loading fails.
            Glide.with(context).load(uri.toString())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_gallery)
                    .error(R.drawable.no_image)
                    .into(holder.img);

                holder.uri = uri;


        }

        // A new listener replaces the old one on every bind and reports the position and Uri
        // captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (image_new_interface != null){

                    image_new_interface.OnImageClick(position,uri);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView selimg,img,border,mask;
        RelativeLayout main_lay;
        RelativeLayout border_lay,mask_lay;
        /**
         * Uri last loaded into img; null until the first load.
         */
        Uri uri;
        public Holder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image);
            border = itemView.findViewById(R.id.border);
            mask = itemView.findViewById(R.id.mask);
            selimg = itemView.findViewById(R.id.selimg);

            main_lay = itemView.findViewById(R.id.main_lay);
            border_lay = itemView.findViewById(R.id.border_layout);
            mask_lay = itemView.findViewById(R.id.mask_lay);

        }
    }
}
