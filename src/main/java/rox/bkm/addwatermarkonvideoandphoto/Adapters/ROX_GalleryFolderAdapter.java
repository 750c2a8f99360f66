/*
 * Presents a map from folder name to image Uris as a list ordered by name, each row showing the
 * name, the number of Uris in that folder and a divider. The keys are copied and sorted once in
 * the constructor, so keys added to the map later are not listed. Counts are looked up in the map
 * on each getView, and getItem returns the folder's Uri list.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rox.bkm.addwatermarkonvideoandphoto.R;

public class ROX_GalleryFolderAdapter extends BaseAdapter {

    private Context mContext;

    List<String> foldersName = null;


    HashMap<String, List<Uri>> hashMap = null;


    public ROX_GalleryFolderAdapter(Context context, HashMap<String, List<Uri>> hMap) {
        mContext = context;
        hashMap = hMap;
        // A copy of the key set, giving positions a fixed order independent of HashMap iteration.
        foldersName = new ArrayList<String>(hashMap.keySet());
        // Natural String order is case-sensitive, so "Zoo" sorts before "apple".
        Collections.sort(foldersName);
    }

    public int getCount() {
        return foldersName.size();
    }

    public Object getItem(int position) {
        return hashMap.get(foldersName.get(position));
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row gets its views looked up once and stored as the tag. A recycled row reuses
        // them through getTag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.rox_folder_grid_item,
                    parent, false);
            holder = new ViewHolder();

            holder.txtView = convertView.findViewById(R.id.grid_text);
            holder.txtCount = convertView.findViewById(R.id.grid_text_count);
            holder.div_view=convertView.findViewById(R.id.div_view);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int width =mContext.getResources().getDisplayMetrics ().widthPixels;
        int height =mContext.getResources().getDisplayMetrics ().heightPixels;

        // The count box is 170x80 and the divider full width by 4 at the 1080 reference width. On
        // a 720 screen they become 113x53 and 720x2 px.
        LinearLayout.LayoutParams lp_count=new LinearLayout.LayoutParams(width*170/1080,width*80/1080);
        holder.txtCount.setLayoutParams(lp_count);


        LinearLayout.LayoutParams lp_div=new LinearLayout.LayoutParams(width*1080/1080,width*4/1080);
        holder.div_view.setLayoutParams(lp_div);


        String folderName = foldersName.get(position);
        holder.txtView.setText(folderName);
        // The count is the size of that folder's Uri list, so an empty list shows 0.
        holder.txtCount.setText(String.valueOf(hashMap.get(folderName).size()));

        // Hide the divider below the last folder
        if(position==foldersName.size() - 1)
        {
            holder.div_view.setVisibility(View.INVISIBLE);
        }

        else {
            // Recycled rows may come from the last position, so visibility must be restored here.
            holder.div_view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        TextView txtView;
        TextView txtCount;
        View div_view;

    }

}
