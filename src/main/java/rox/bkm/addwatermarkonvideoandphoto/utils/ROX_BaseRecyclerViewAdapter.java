package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that keeps the item list. Subclasses create the holders and bind through
 * onBindView.
 */
public abstract class ROX_BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Context mContext;
    private List<T> items = new ArrayList<>();

    public ROX_BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract void onBindView(VH holder, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindView(holder, position);
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    // The list is kept as given (the picker passes its own live list), not copied.
    public void updateItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
