/*
 * Callback receiving a clicked position together with its image Uri.
 */
package rox.bkm.addwatermarkonvideoandphoto.interfaces;

import android.net.Uri;

public interface ROX_Image_new_Interface {
    void OnImageClick(int position, Uri uri);
}
