package rox.bkm.addwatermarkonvideoandphoto.utils;

import java.util.ArrayList;

/**
 * Static hand-over values. copy_img_paths holds, at index i, the temp PNG that
 * ROX_helper.saveBitmap wrote under the name i. from, selected_file_path and img_vid ("image" or
 * "video") tell ROX_Share_Delete which file to show.
 */
public class ROX_Constants {
    public static ArrayList<String> copy_img_paths = new ArrayList<>();
    public static int from;
    public static String img_vid;
    public static String selected_file_path;

    public static void freeMemory() {
        Runtime.getRuntime().gc();
        System.gc();
    }
}
