/*
 * Shared static state and helpers used across the screens. A screen must set width and height
 * before w(), h(), setSize or setMargin are called, or those return 0. The other static fields
 * carry a bitmap, uris and paths from one screen to the next. saveBitmap fills
 * ROX_Constants.copy_img_paths with temp PNGs in the cache folder, and CopyWithRename fills
 * fileArrayList with copies in an Images folder on external storage. The rest are thin wrappers
 * for bitmaps, window flags, toasts, logs, intents, assets and a progress dialog.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import rox.bkm.addwatermarkonvideoandphoto.R;

/**
 * Static hand-over fields between the screens, plus sizing, file and small UI helpers. Sizes are
 * scaled from a 1080x1920 reference by w() and h(), using width and height set by the screens.
 */
public class ROX_helper {
    /**
     * Both are 0 until a screen sets them, and w() and h() then return 0.
     */
    public static int width, height;
    public static String Image_Path;
    public static Bitmap mBitmap;
    public static Uri mUri;
    public static String mWaterMarkPath = "";
    public static String selectedVideoPath = "";
    public static Uri selected_video_uri;
    public static ROX_ParcelableUri parcelableUri;
    public static int from_img;
    public static ArrayList<Uri> fileArrayList = new ArrayList<>();

    /**
     * Integer math with the multiply first: with width 720, w(100) = 72000 / 1080 = 66.
     */
    public static int w(int v) {
        return v * width / 1080;
    }

    /**
     * Example: with height 1280, h(300) = 384000 / 1920 = 200.
     */
    public static int h(int v) {
        return v * height / 1920;
    }

    // With isScale the sizes are taken from the 1080 reference, otherwise they are pixels.
    public static void setSize(View view, int width, int height, boolean isScale) {
        // The view must already have layout params, as it does once it is inflated into a parent.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = isScale ? w(width) : width;
        // The height is scaled by w() too, so a scaled view keeps its reference aspect ratio
        // whatever the screen height.
        lp.height = isScale ? w(height) : height;
        view.setLayoutParams(lp);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom, boolean isScale) {
        // The cast needs margin-capable params; horizontal margins scale with width and vertical
        // ones with height.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (isScale) {
            lp.setMargins(w(left), h(top), w(right), h(bottom));
        } else {
            lp.setMargins(left, top, right, bottom);
        }
        view.setLayoutParams(lp);
    }

    // The view must sit in a RelativeLayout.
    public static void setCenter(View view) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp);
    }

    // Gives the view the video's aspect, as large as fits in its parent.
    public static void setLaySize(View view, int videoWidth, int videoHeight) {
        View parent = (View) view.getParent();
        // The parent must already be laid out, or the view gets 0x0. Example: parent 1080x1500 and
        // video 1920x1080 give scale 0.5625 and a 1080x607 view.
        float scale = Math.min((float) parent.getWidth() / videoWidth, (float) parent.getHeight() / videoHeight);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) (videoWidth * scale);
        lp.height = (int) (videoHeight * scale);
        view.setLayoutParams(lp);
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a temp PNG "<name>.png" into the cache folder. name is the image index, and
     * ROX_Constants.copy_img_paths gets the file's path at that index.
     */
    public static void saveBitmap(Context mContext, Bitmap bitmap, String name) {
        // The same name overwrites the earlier file, so each index keeps a single temp file.
        File file = new File(mContext.getCacheDir(), name + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // name must be a decimal integer, or parseInt throws after the file has already been
        // written.
        int index = Integer.parseInt(name);
        // Example: with 2 paths stored, name "1" replaces index 1, while "5" is appended at index
        // 2, so names are meant to arrive in order 0, 1, 2.
        if (index < ROX_Constants.copy_img_paths.size()) {
            ROX_Constants.copy_img_paths.set(index, file.getAbsolutePath());
        } else {
            ROX_Constants.copy_img_paths.add(file.getAbsolutePath());
        }
    }

    // Copies the file into the Images folder under a new name and adds its uri to fileArrayList.
    public static void CopyWithRename(Context mContext, String path) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + mContext.getString(R.string.app_name) + "/Images/");
        dir.mkdirs();
        // The current list size keeps names apart when two copies share the same millisecond.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + fileArrayList.size() + ".png");
        try {
            InputStream in = new FileInputStream(path);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            // Scanning makes the copy visible in the media store; no completion callback is used.
            MediaScannerConnection.scanFile(mContext, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
            // Only a copy that finishes without an IOException is added to the list.
            fileArrayList.add(Uri.fromFile(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void FS(Activity activity) {
        // Passing FLAG_FULLSCREEN as both flag and mask sets that bit and leaves the other window
        // flags alone.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // A tiled drawable of the resource, or of the bitmap when resId is -1.
    public static BitmapDrawable RepeatedBitmap(Context mContext, int resId, Bitmap bitmap) {
        // -1 means "use the given bitmap"; any other id decodes that resource and ignores bitmap.
        if (resId != -1) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        }
        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For angles that are not multiples of 90, the result is larger than the source so the
        // turned corners fit, and filtering smooths the pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static void Toast(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String msg) {
        Log.e("ROX", msg);
    }

    // "HH:MM:SS.mmm", which ffmpeg takes for -ss and -to.
    public static String getDuration(long ms) {
        // Example: 3723004 ms gives 01:02:03.004.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    public static String getFolderPath(Context mContext) {
        // Creates the Videos folder on each call; mkdirs leaves an existing folder as it is.
        String path = getFolderPathForTemp(mContext) + "Videos/";
        new File(path).mkdirs();
        return path;
    }

    public static String getFolderPathForTemp(Context mContext) {
        // Ends with a slash so callers can append names directly.
        return Environment.getExternalStorageDirectory() + File.separator + mContext.getString(R.string.app_name) + "/";
    }

    // The file path of a content uri from the media store's data column, else the uri's own path.
    public static String getPath(Context mContext, Uri uri) {
        // Only content uris are looked up; file and other uris fall through to getPath.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                String path = null;
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
                if (path != null) {
                    return path;
                }
            }
        }
        // Example: a file uri for /storage/x/a.png gives /storage/x/a.png.
        return uri.getPath();
    }

    public static Typeface getTypeface(Context mContext, String path) {
        // createFromAsset throws when no font asset exists at path.
        return Typeface.createFromAsset(mContext.getAssets(), path);
    }

    public static void next(Context mContext, Class<?> cls) {
        mContext.startActivity(new Intent(mContext, cls));
    }

    public static ArrayList<String> getAssetList(Context mContext, String folder) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A failed listing leaves the list empty, and the names are relative to folder.
            list.addAll(Arrays.asList(mContext.getAssets().list(folder)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    // The dialog is only built here; the caller shows it.
    public static ProgressDialog setPD(Context mContext, String msg, boolean cancelable) {
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage(msg);
        pd.setCancelable(cancelable);
        return pd;
    }
}
