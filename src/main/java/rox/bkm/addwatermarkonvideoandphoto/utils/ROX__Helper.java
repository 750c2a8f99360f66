/*
 * Reads the media store's images table. getImageBuckets walks every image row and keeps the first
 * row for each bucket id. getImagesByBucket lists one bucket's images as file Uri strings. Both
 * return an empty list when the query yields no cursor.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_BucketModel;

/**
 * Image folders and their images from the media store, newest first.
 */
public class ROX__Helper {

    // One model per bucket id, with the newest image of the bucket as its cover.
    public static ArrayList<ROX_BucketModel> getImageBuckets(Context mContext) {
        ArrayList<ROX_BucketModel> buckets = new ArrayList<>();
        // Runs parallel to buckets, one id per model, and is only used to skip ids already added.
        ArrayList<String> ids = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // Sorting by DATE_ADDED descending is what makes the first row of each bucket its newest
        // image.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // Example: rows for buckets A, B, A give two models, A built from the first row
                // and B from the second.
                if (!ids.contains(id)) {
                    ids.add(id);
                    buckets.add(new ROX_BucketModel(id,
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
                }
            }
            cursor.close();
        }
        return buckets;
    }

    // Each image as a file Uri string, which both Glide and Uri.parse take.
    public static ArrayList<String> getImagesByBucket(Context mContext, String bucketId) {
        ArrayList<String> images = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)))).toString());
            }
            cursor.close();
        }
        return images;
    }
}
