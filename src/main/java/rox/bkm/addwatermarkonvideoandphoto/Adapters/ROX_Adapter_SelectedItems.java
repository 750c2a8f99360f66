/*
 * Shows each selected Uri as a square thumbnail inside a larger square border, sized from the
 * screen width, and reports a tap on a row to the AdapterListener as removeImage for that row's
 * Uri. The Uri list and getItem come from ROX_BaseRecyclerViewAdapter. onBindView sets the sizes,
 * loads the image with Glide and stores the Uri as the row's tag, and the holder's click listener
 * reads that tag back. setAdapterListener must run before the first tap, because the click handler
 * calls the listener directly.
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

import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_BaseRecyclerViewAdapter;

public class ROX_Adapter_SelectedItems extends ROX_BaseRecyclerViewAdapter<Uri, ROX_Adapter_SelectedItems.SelectedPhotoHolder> {
    /**
     * Stays null until setAdapterListener is called.
     */
    AdapterListener listener;
    Context imagePickerActivity;

    public ROX_Adapter_SelectedItems(Context context) {
        super(context);
        imagePickerActivity = context;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    public void onBindView(SelectedPhotoHolder selectedPhotoHolder, int position) {

        // Sizes scale a 1080-pixel reference width to this screen. On a 720-pixel screen the photo
        // is 720*200/1080 = 133 px, and multiplying before dividing keeps the integer result from
        // truncating early.
        int width =imagePickerActivity.getResources().getDisplayMetrics ().widthPixels;


        RelativeLayout.LayoutParams lp_lay=new RelativeLayout.LayoutParams(width*200/1080,width*200/1080);
        lp_lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectedPhotoHolder.selected_photo.setLayoutParams(lp_lay);

        // The border is 270 and the photo 200, both centred, so the border shows 35 px on each
        // side at 1080 wide, or 180 px against 133 px on a 720 screen.
        lp_lay=new RelativeLayout.LayoutParams(width*270/1080,width*270/1080);
        lp_lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectedPhotoHolder.border.setLayoutParams(lp_lay);


        lp_lay=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_lay.addRule(RelativeLayout.CENTER_IN_PARENT);
        selectedPhotoHolder.border_lay.setLayoutParams(lp_lay);

        lp_lay=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // At 720 px wide the left margin is 12 px and the top margin 33 px, after integer
        // truncation.
        lp_lay.setMargins(width*18/1080,width*50/1080,0,0);
        selectedPhotoHolder.main_lay.setLayoutParams(lp_lay);


        Uri item = getItem(position);
        Glide.with(imagePickerActivity).load(item.toString()).centerCrop().into(selectedPhotoHolder.selected_photo);
        // The tag is how the click listener finds the Uri, and it is rewritten on every bind so a
        // recycled holder reports its current item.
        selectedPhotoHolder.itemView.setTag(item);
    }

    public SelectedPhotoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SelectedPhotoHolder(LayoutInflater.from(getContext()).inflate(R.layout.rox_picker_list_item_selected_thumbnail, viewGroup, false));
    }

    public interface AdapterListener {
        void removeImage(Uri uri);
    }

    class SelectedPhotoHolder extends RecyclerView.ViewHolder {
        ImageView selected_photo;
        ImageView border;
        RelativeLayout main_lay;
        RelativeLayout border_lay;
        RelativeLayout mask_lay;


        public SelectedPhotoHolder(View view) {
            super(view);
            this.selected_photo = view.findViewById(R.id.image);
            this.border = itemView.findViewById(R.id.border);
            this.main_lay = itemView.findViewById(R.id.main_lay);
            this.border_lay = itemView.findViewById(R.id.border_layout);
            this.mask_lay = itemView.findViewById(R.id.mask_lay);

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Reads the Uri that onBindView stored as the tag, so it is the item most
                    // recently bound to this row.
                    listener.removeImage((Uri) view.getTag());
                }
            });
        }
    }
}
