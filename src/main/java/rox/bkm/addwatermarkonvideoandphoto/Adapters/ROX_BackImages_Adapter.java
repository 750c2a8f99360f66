package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.ROX_BackImagesActivity;

public class ROX_BackImages_Adapter extends RecyclerView.Adapter<ROX_BackImages_Adapter.MyViewHolder> {


    Context mContext;
    ArrayList<String> paths;
    String folder;

    public ROX_BackImages_Adapter(Context mContext, ArrayList<String> imageList, String select_folder) {
        this.mContext = mContext;
        paths = imageList;
        this.folder = select_folder;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rox_textture_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        int width =mContext.getResources().getDisplayMetrics ().widthPixels;
        int height =mContext.getResources().getDisplayMetrics ().heightPixels;

        // The border is 318 and the image 300 at the 1080 reference width, leaving 9 px around a
        // centred image. On a 720 screen they are 212 and 200 px.
        RelativeLayout.LayoutParams lp_border=new RelativeLayout.LayoutParams(width*318/1080,width*318/1080);
        holder.border.setLayoutParams(lp_border);


        RelativeLayout.LayoutParams lp_img=new RelativeLayout.LayoutParams(width*300/1080,width*300/1080);
        lp_img.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.img.setLayoutParams(lp_img);



        Glide.with(mContext).load(Uri.parse("file:///android_asset/" +folder+"/"+ paths.get(position))).into(holder.img);

        // The position captured at bind time is what the activity receives, not the file name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ROX_BackImagesActivity) mContext).setImage(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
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
