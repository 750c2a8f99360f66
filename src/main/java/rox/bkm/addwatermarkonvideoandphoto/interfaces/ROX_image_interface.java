/*
 * Callback receiving an image Uri and its index on click.
 */
package rox.bkm.addwatermarkonvideoandphoto.interfaces;

import android.net.Uri;

public interface ROX_image_interface {
    void onImageClick(Uri uri, int index);
}
