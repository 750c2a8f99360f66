/*
 * Callback that receives an item position when onCancleClick fires.
 */
package rox.bkm.addwatermarkonvideoandphoto.interfaces;

public interface ROX_Cancle_btn_interface {
    void onCancleClick(int position);
}
