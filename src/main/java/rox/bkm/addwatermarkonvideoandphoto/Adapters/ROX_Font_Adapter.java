/*
 * Builds list rows that each show sample text in one font from the list, loading the typeface from
 * fonts/<name> through ROX_helper.getTypeface. Rows are reused through convertView, so each call
 * sets the row's size, margins and typeface again rather than trusting the recycled state.
 */
package rox.bkm.addwatermarkonvideoandphoto.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

public class ROX_Font_Adapter extends BaseAdapter {

    LayoutInflater inflater = null;
    Typeface custom_font;
    private Context mContext;
    private ArrayList<String> list;

    public ROX_Font_Adapter(Context context, ArrayList<String> list) {
        mContext = context;
        this.list = list;
        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the font name, so callers that need the name must read
        // it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated with a null parent, so the layout's root size attributes are ignored, and
            // main_lay's params are set explicitly below.
            row = inflater.inflate(R.layout.rox_text_adapter, null);
        }
        LinearLayout main_lay=row.findViewById(R.id.main_lay);

        RelativeLayout.LayoutParams lp_main=new RelativeLayout.LayoutParams(ROX_helper.w(1024),ROX_helper.w(136));
        lp_main.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int value_10=ROX_helper.w(10);

        // Every row gets a top gap of w(10). Only the last row also gets an equal bottom gap, so
        // the list ends with spacing.
        if (position == list.size() - 1)
        {
            lp_main.setMargins(0,value_10,0,value_10);

        }

        else {
            lp_main.setMargins(0,value_10,0,0);
        }

        main_lay.setLayoutParams(lp_main);


        TextView font_text = row.findViewById(R.id.t);


        // Called on every getView, including for recycled rows, so any cost of loading the
        // typeface repeats as the list scrolls.
        custom_font = ROX_helper.getTypeface(mContext, "fonts/" + list.get(position));

        font_text.setTypeface(custom_font);


        return row;
    }


}
