/*
 * Shows the picked images as cards, each with a cancel button that reports its position through
 * ROX_Cancle_btn_interface so the caller can remove it. Sizes are set once, when a holder is
 * built, from both screen width and height. Binding only loads the Uri with Glide and rebinds the
 * cancel handler.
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
import rox.bkm.addwatermarkonvideoandphoto.interfaces.ROX_Cancle_btn_interface;

public class ROX_SelectedImageAdapter extends RecyclerView.Adapter<ROX_SelectedImageAdapter.ViewHolder> {

    Context mContext;
    /**
     * Owned by the caller; the position passed to onCancleClick indexes this list as it was at the
     * last bind.
     */
    ArrayList<Uri> selectedImageShow;
    ROX_Cancle_btn_interface cancleBtnInterface;

    public ROX_SelectedImageAdapter(Context mContext, ArrayList<Uri> selectedImageShow, ROX_Cancle_btn_interface cancleBtnInterface) {
        this.mContext = mContext;
        this.selectedImageShow = selectedImageShow;
        this.cancleBtnInterface = cancleBtnInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.rox_selected_image_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Uri uri = selectedImageShow.get(position);

        // Loaded on every bind, so a recycled holder always shows the current Uri.
        Glide.with(mContext)
                .load(uri)
                .into(holder.images);

     // The handler is replaced each bind, and nothing happens when no callback was given.
     holder.cancleBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (cancleBtnInterface != null) {
                     cancleBtnInterface.onCancleClick(position);
                 }
             }
     });
    }

    @Override
    public int getItemCount() {
        return selectedImageShow.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cancleBtn, images;
        CardView card;
        RelativeLayout card_rel;
        /**
         * Holder is an inner class so it can read the adapter's mContext for the screen size.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            card_rel = itemView.findViewById(R.id.card_rel);
            images = itemView.findViewById(R.id.image);
            cancleBtn = itemView.findViewById(R.id.cancleBtn);
            card = itemView.findViewById(R.id.card);

            int wid = mContext.getResources().getDisplayMetrics().widthPixels;
            int hei = mContext.getResources().getDisplayMetrics().heightPixels;

            // Width scales against 1080 and height against 1920, so cells are square only on that
            // aspect ratio: at 720 x 1280 the frame is 146 x 163 and the card 133 x 133.
            RelativeLayout.LayoutParams cardRelParams = new RelativeLayout.LayoutParams(wid * 220 / 1080,hei * 245/1920);
            card_rel.setLayoutParams(cardRelParams);

            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(wid * 200 / 1080, hei * 200/1920);
            cardParams.addRule(RelativeLayout.CENTER_VERTICAL);
            card.setLayoutParams(cardParams);

            // The image matches the card's size exactly.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(wid * 200 / 1080,hei * 200/1920);
            images.setLayoutParams(imageParams);

            // At 1080 x 1920 the button is 42 x 42, and at 720 x 1280 it is 28 x 28; ALIGN_END
            // lines up its end edge with card_rel's end edge.
            RelativeLayout.LayoutParams cancleBtnParams = new RelativeLayout.LayoutParams(wid * 42 / 1080,hei * 42/1920);
            cancleBtnParams.addRule(RelativeLayout.ALIGN_END,R.id.card_rel);
            cancleBtn.setLayoutParams(cancleBtnParams);


        }
    }
}
