/*
 * Parcelable holder for a list of Uris. writeToParcel writes the list as a typed list and the
 * Parcel constructor reads it back with Uri.CREATOR, so the two must stay in the same order and
 * format.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The picked image uris, carried to ROX_AddWaterMarkOnImageActivity as one extra.
 */
public class ROX_ParcelableUri implements Parcelable {
    /**
     * Starts empty, and setUris replaces the reference rather than copying the list.
     */
    private ArrayList<Uri> uris = new ArrayList<>();

    public ROX_ParcelableUri() {
    }

    protected ROX_ParcelableUri(Parcel in) {
        uris = in.createTypedArrayList(Uri.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(uris);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ROX_ParcelableUri> CREATOR = new Creator<ROX_ParcelableUri>() {
        @Override
        public ROX_ParcelableUri createFromParcel(Parcel in) {
            return new ROX_ParcelableUri(in);
        }

        @Override
        public ROX_ParcelableUri[] newArray(int size) {
            return new ROX_ParcelableUri[size];
        }
    };

    public ArrayList<Uri> getUris() {
        // Returns the held list itself, so changes made through it change this object.
        return uris;
    }

    public void setUris(ArrayList<Uri> uris) {
        this.uris = uris;
    }
}
