/*
 * Callback receiving a bucket id string and its list index.
 */
package rox.bkm.addwatermarkonvideoandphoto.interfaces;

public interface ROX_bucket_interface {
    void onBucketClick(String BucketId, int index);
}
