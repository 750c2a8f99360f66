/*
 * Callback receiving the position of a clicked list entry.
 */
package rox.bkm.addwatermarkonvideoandphoto.interfaces;

public interface ROX_list_interface {
    void OnListClick(int position);
}
