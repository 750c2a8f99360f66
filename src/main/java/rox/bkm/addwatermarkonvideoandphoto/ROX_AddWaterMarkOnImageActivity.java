/*
 * Lets the user place one watermark over a list of images and save every result. The image at
 * currentIndex is decoded into imageBitmap and shown in image, and the mark takes one of two
 * forms. In FREESTYLE it is a draggable ROX_ResizableStickerView in txt_stkr_rel. In TILE it is a
 * bitmap from getTiledBitmap, and in CROSS one from createcrossBitmaponCanvas or
 * createPlusBitmaponCanvas, both shown in wm_image. Seek bars, palettes and color dialogs change
 * the shared tile_* and cross_* fields and redraw. After CreateInfoList, wmInfoList holds one
 * ROX_WatermarkInfo per image and each edit also updates the entry at currentIndex. Navigation
 * reloads an entry, and saving walks every index and snapshots main_rel.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalsarix.watermark.main.JniUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_ComponentInfo;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ColorFilterGenerator;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_Constants;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_GuidelineImageView;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ImageUtils;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ParcelableUri;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_ResizableStickerView;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_WatermarkInfo;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements the sticker's TouchEventListener, so the sticker reports its touches and its center
 * alignment here. onTouchDown and onTouchUp show the guideline during a drag. After Apply,
 * onTouchUp also stores the sticker's new placement for the image on screen.
 */
public class ROX_AddWaterMarkOnImageActivity extends AppCompatActivity implements View.OnClickListener, ROX_ResizableStickerView.TouchEventListener {
    /**
     * Request code for a color picker started for a result. onActivityResult acts only on this
     * code together with RESULT_OK, and reads "visiPosition" to choose the free, tile or cross
     * mark.
     */
    private static final int PICKCOLOR_ACTIVITY = 889;

    ImageView apply_btn;

    ImageView back_btn;

    public ImageView btn_next;
    public ImageView btn_prev;
    public LinearLayout cross_layout;
    ImageView cross_img;
    private ImageView cross_style;
    ImageView freestyle_img;
    ImageView gif_view;
    ImageView imgSize;
    ImageView imghue;
    ImageView img_hue;
    ImageView img_opacity;
    ImageView imgtile_hue;
    ImageView imgtile_rotation;
    ImageView imgtile_opacity;
    ImageView imgtile_spacing;
    ImageView imgtile_size;
    InterstitialAd interstitialAd;
    public ImageView image;
    Context mContext;
    public LinearLayout lay_cross;
    public LinearLayout lay_freestyle;
    public LinearLayout lay_tile;
    public LinearLayout tile_layout;
    ImageView tiles_img;
    LinearLayout top_bar;
    ImageView save_btn;
    private Button control_btn_stkr;
    public SeekBar cross_hue_seekbar, seek_hue, seek_opacity;
    public RelativeLayout txt_stkr_rel;

    public RelativeLayout main_rel;
    public LineColorPicker horizontalPickerColor;

    Animation shake;
    private ImageView plus_style;
    /**
     * Spacing for TILE. getTiledBitmap divides it by 10 to scale the mark inside its tile cell, so
     * 5 gives 0.5: a mark half the cell's size, with the rest of the cell left empty.
     */
    public float tile_margin_prog = 5.0f;
    /**
     * Rotation progress for TILE. getTiledBitmap turns it into canvas degrees through
     * JniUtils.getRealRotationJni rather than using it directly.
     */
    public float tile_rotation_prog = 135.0f;
    /**
     * Tile size as a percent of the image's shorter side, so 50 on a 600 x 800 image asks for 300
     * px tiles.
     */
    public float tile_size_prog = 50.0f;
    /**
     * Tile opacity as a 0 to 1 fraction. It is applied as the alpha of wm_image, not drawn into
     * the tile bitmap, so changing it needs no redraw.
     */
    public float tile_transparency_prog = 0.5f;
    private LineColorPicker horizontalPickerColor_cross;
    /**
     * Index into both uriArrayList and wmInfoList for the image on screen. Every write made while
     * isWmApplied is true goes to the entry at this index.
     */
    public int currentIndex = 0;

    /**
     * Path of the file the free-style sticker is built from. When the Intent carries a template
     * Uri, LoadImageUriWithWatermark replaces it with that Uri's real path.
     */
    public String watermarkPath;
    // IMAGE_URI arraylist
    public ArrayList<Uri> uriArrayList;
    /**
     * One settings entry per image in uriArrayList, in the same order. It is null until
     * CreateInfoList runs, and later onTouchUp and updateWatermarkInfo replace single entries in
     * it.
     */
    public ArrayList<ROX_WatermarkInfo> wmInfoList;
    /**
     * Index of the image the save chain in saveFinalPic is working on. It counts up from 0, and
     * the chain stops once it reaches uriArrayList.size().
     */
    public int saveIndex = 0;
    private RelativeLayout parent_rel;
    /**
     * False until CreateInfoList finishes. While false, edits change only the preview and the
     * fields. Once true, each edit is also written to wmInfoList at currentIndex.
     */
    public boolean isWmApplied = false;
    /**
     * Current mode: "FREESTYLE", "TILE" or "CROSS". It is stored in each ROX_WatermarkInfo and
     * decides how a reloaded image is rebuilt.
     */
    public String wmModeName = "FREESTYLE";
    /**
     * Read from the default shared preferences only in init. A change made through the instruction
     * dialog's check box therefore takes effect the next time this screen is created.
     */
    boolean showIntructionDialog = true;
    private RelativeLayout wm_control_lay;
    LinearLayout free_layout, save_view;
    public ImageView wm_image;
    ImageView imgRoation, imgTrans;
    /**
     * Starts at screenWidth in init. Each OutOfMemoryError retry in LoadImageUriWithWatermark cuts
     * it by 20 percent.
     */
    public float saveImageSize = 512.0f;
    private ROX_GuidelineImageView guideline;
    TextView process_txt;
    Dialog videoProcessdialog;
    private LoadImageUriWithWatermark imageAsync = null;
    /**
     * The current image, after decoding and resizing to the screen box. Its size is the coordinate
     * space for sticker positions, grid values and every drawn overlay, and the mode switches read
     * it.
     */
    public Bitmap imageBitmap = null;
    /**
     * Set when the control button hides the control panel. While it is true, sticker touches no
     * longer show or hide the panel.
     */
    boolean isControlLayLocked = false;
    /**
     * Watermark decoded once in init from ROX_helper.mWaterMarkPath. The tile and cross drawings
     * use this bitmap, while the sticker is built from watermarkPath.
     */
    Bitmap watermark_bit;
    ROX_WatermarkInfo watermarkInfo;

    //Cross Item
    public String crossModeName = "CROSS";
    /**
     * Rotation progress for the cross and plus styles. Before the mark is rotated, it goes through
     * JniUtils.getRealRotationJni.
     */
    public float cross_rotation_prog = 180.0f;
    private SeekBar cross_rotation_seekbar;
    /**
     * Mark size for CROSS as a percent of the image's shorter side. The size listener keeps it at
     * 1 or above.
     */
    public float cross_size_prog = 50.0f;
    private SeekBar cross_size_seekbar;
    /**
     * Opacity of the CROSS mark as a 0 to 1 fraction. It is drawn into the bitmap as paint alpha,
     * so 0.5 becomes alpha 127.
     */
    public float cross_transparency_prog = 0.5f;
    private SeekBar cross_transparency_seekbar;
    /**
     * Solid colors picked for the cross and tile marks. A value of 0 means no solid color, and the
     * filter then comes from the hue value alone.
     */
    public int cross_color = 0, tile_color = 0;
    /**
     * Hue seek bar value for the cross mark. 1 is the reset value, and with color type "colored"
     * it draws the mark without a filter.
     */
    public int cross_hue = 1;
    public int tile_hue = 1;
    /**
     * Either "colored", where the hue value picks the filter, or "white", where a nonzero solid
     * color replaces the mark's RGB.
     */
    public String cross_colorType = "colored";
    public String tile_colorType = "colored";
    /**
     * Template id from the starting Intent. It is passed unchanged into every ROX_WatermarkInfo
     * built on this screen.
     */
    public int templateId = 0;
    /**
     * The box every image is fitted into: the display width, and the display height minus 100 dp.
     * Both are set in init.
     */
    public float screenHeight = 0, screenWidth = 0;
    /**
     * Counts OutOfMemoryError retries in LoadImageUriWithWatermark. Only that retry path changes
     * it, so every load on this screen shares the limit of four retries.
     */
    public int countSize = 0;
    //Tile Item
    private LineColorPicker horizontalPickerColor_tile;
    public SeekBar tile_hue_seekbar;
    private SeekBar tile_rotation_seekbar, tile_size_seekbar, tile_margin_seekbar, tile_transparency_seekbar;

    /**
     * Optional template Uri taken from Intent.getData(). When present, its real path replaces
     * watermarkPath on load and is stored in each entry.
     */
    public Uri templatePath = null;
    SharedPreferences remove_ad_pref;
    /**
     * stkrColorSet is the last solid color chosen for the sticker and seeds the color dialogs.
     * imageCount is the number of images at start.
     */
    int stkrColorSet = 0, imageCount;
    SharedPreferences preferences;

    /**
     * Makes the previous button shake only the first time a move forward reveals it.
     */
    boolean isLeftAnimDone = false;

    FrameLayout nativeFrameLayout;

    /**
     * Each cross listener redraws the whole cross or plus bitmap on every user move, which also
     * removes any sticker from txt_stkr_rel. It writes to wmInfoList only when the finger lifts.
     * Moving this hue bar drops any solid color and goes back to "colored".
     */
    private SeekBar.OnSeekBarChangeListener cross_hueListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            // Only the value at lift is stored, so a drag causes one write to the entry rather
            // than one write per step.
            if (isWmApplied) {

                wmInfoList.get(currentIndex).setCross_hue(cross_hue);
                wmInfoList.get(currentIndex).setCross_colorType(cross_colorType);
                wmInfoList.get(currentIndex).setCross_color(cross_color);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            // setProgress called from code also reaches this method, with fromUser false. The
            // check stops the reset and reload paths, which do their own redraw, from causing a
            // second one.
            if (fromUser) {
                cross_hue = progress;
                cross_colorType = "colored";
                cross_color = 0;

                // crossModeName picks the shape: "CROSS" joins the mark to the image corners, and
                // any other value joins it to the edge centers.
                if ("CROSS".equals(crossModeName)) {
                    Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (cross != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(cross);
                    }
                } else {
                    Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (plus != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(plus);
                    }
                }
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener cross_rotationListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {
                wmInfoList.get(currentIndex).setCross_rotation_prog(cross_rotation_prog);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                cross_rotation_prog = progress;

                if ("CROSS".equals(crossModeName)) {
                    Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (cross != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(cross);
                    }
                } else {
                    Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (plus != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(plus);
                    }
                }
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener cross_sizeListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {

                wmInfoList.get(currentIndex).setCross_size_prog(cross_size_prog);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                cross_size_prog = progress;

                // A size of 0 would give a scale of 0 and an invisible mark. Forcing 1 keeps the
                // mark at 1 percent of the shorter side.
                if (cross_size_prog <= 0.0f) {
                    cross_size_prog = 1f;
                }

                if ("CROSS".equals(crossModeName)) {
                    Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (cross != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(cross);
                    }
                } else {
                    Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (plus != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(plus);
                    }
                }
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener cross_transListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {

                wmInfoList.get(currentIndex).setCross_transparency_prog(cross_transparency_prog);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                // Progress 0 to 100 becomes a 0 to 1 fraction, so 40 gives 0.4 and a paint alpha
                // of 102.
                cross_transparency_prog = progress / 100.0f;

                if ("CROSS".equals(crossModeName)) {
                    Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (cross != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(cross);
                    }
                } else {
                    Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (plus != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(plus);
                    }
                }
            }
        }
    };
    /**
     * The free-style listeners act on the sticker at child 0 of txt_stkr_rel, and expect one to be
     * there. The view is updated live, while the stored ROX_ComponentInfo is rebuilt only when the
     * finger lifts.
     */
    private SeekBar.OnSeekBarChangeListener free_hueListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {

                // Builds a new ROX_ComponentInfo from the stored one and stores that, so the hue,
                // a color of 0 and "colored" reach the entry together.
                ROX_ComponentInfo component_info = new ROX_ComponentInfo(wmInfoList.get(currentIndex).getComponentInfo());

                component_info.setCOLORTYPE("colored");

                stkrColorSet = 0;

                component_info.setSTC_COLOR(0);

                // Clears the palette selection, so it no longer shows a solid color that the hue
                // has replaced.
                horizontalPickerColor.setSelectedColor(0);

                component_info.setSTC_HUE(seek.getProgress());

                wmInfoList.get(currentIndex).setComponentInfo(component_info);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColor(0);

                ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColorType("colored");

                ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setHueProg(progress);

                horizontalPickerColor.setSelectedColor(0);
            }
        }
    };
    /**
     * The sticker takes opacity as the raw 0 to 100 progress, unlike the tile and cross marks,
     * which use fractions.
     */
    private SeekBar.OnSeekBarChangeListener free_transListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {
                ROX_ComponentInfo component_info = new ROX_ComponentInfo(wmInfoList.get(currentIndex).getComponentInfo());

                component_info.setSTC_OPACITY(seek.getProgress());

                wmInfoList.get(currentIndex).setComponentInfo(component_info);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setAlphaProg(progress);
            }
        }
    };
    /**
     * The tile listeners redraw the overlay through getTiledBitmap. The tiles sit in wm_image on
     * top of image, so the source image itself is not redrawn.
     */
    private SeekBar.OnSeekBarChangeListener tile_hueListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {
                wmInfoList.get(currentIndex).setTile_hue(tile_hue);
                wmInfoList.get(currentIndex).setTile_colorType("colored");
                wmInfoList.get(currentIndex).setTile_color(0);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                tile_colorType = "colored";
                tile_color = 0;
                tile_hue = progress;

                wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener tile_marginListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {

                wmInfoList.get(currentIndex).setTile_margin_prog(tile_margin_prog);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                tile_margin_prog = progress;

                // A spacing of 0 would scale the mark to nothing inside its cell. 0.5 keeps a
                // scale of 0.05.
                if (tile_margin_prog <= 0.0f) {
                    tile_margin_prog = 0.5f;
                }

                wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener tile_rotationListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {

                wmInfoList.get(currentIndex).setTile_rotation_prog(tile_rotation_prog);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                tile_rotation_prog = progress;

                wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener tile_sizeListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {

                wmInfoList.get(currentIndex).setTile_size_prog(tile_size_prog);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                tile_size_prog = progress;

                // A zero size would ask resizeBitmap and Bitmap.createBitmap for a 0 px tile. With
                // 1 percent, a 600 px shorter side gives a 6 px tile.
                if (tile_size_prog <= 0.0f) {
                    tile_size_prog = 1;
                }

                wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener tile_transListner = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seek) {
            if (isWmApplied) {
                wmInfoList.get(currentIndex).setTile_transparency_prog(tile_transparency_prog);
            }
        }

        public void onStartTrackingTouch(SeekBar seek) {
        }

        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            if (fromUser) {
                // Only the alpha of wm_image changes, so dragging opacity costs no redraw.
                // Progress 30 gives alpha 0.3.
                tile_transparency_prog = progress / 100.0f;
                wm_image.setAlpha(tile_transparency_prog);
            }
        }
    };
    /**
     * Thirty hex colors shared by the three LineColorPicker palettes. init parses them to ints.
     */
    String[] pallete = new String[]{"#ffffff", "#cccccc", "#999999", "#666666", "#333333",
            "#000000", "#ffee90", "#ffd700", "#daa520", "#b8860b", "#b8860b", "#ccff66",
            "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc",
            "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999",
            "#ff6666", "#ff3333", "#ff0033", "#cc0033"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before resize, because resize sets layout params on views that init looks
        // up. The ad load comes last.
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.rox_activity_add_water_mark_on_image);
        mContext = this;
        init();
        resize();

        loadInterstitial();
    }

    /**
     * Scales fixed views from a 1080 x 1920 design to this display. On a 720 x 1280 screen, a
     * width of 301 becomes 301 * 720 / 1080 = 200 px and a height of 102 becomes 68 px. Integer
     * math truncates each value.
     */
    private void resize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Hides the save progress panel until btn_save shows it.
        save_view.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParamsLayout = new LinearLayout.LayoutParams(301 * width / 1080, 102 * height / 1920);
        freestyle_img.setLayoutParams(layoutParamsLayout);
        tiles_img.setLayoutParams(layoutParamsLayout);
        cross_img.setLayoutParams(layoutParamsLayout);
        cross_style.setLayoutParams(layoutParamsLayout);
        plus_style.setLayoutParams(layoutParamsLayout);
        // Square icons use the width ratio for both sides so they stay square: 90 becomes 60 px on
        // a 720 px wide display.
        RelativeLayout.LayoutParams paramsImg2 = new RelativeLayout.LayoutParams(90 * width / 1080, 90 * width / 1080);
        paramsImg2.addRule(RelativeLayout.CENTER_VERTICAL);
        imgSize.setLayoutParams(paramsImg2);
        imgRoation.setLayoutParams(paramsImg2);
        imgTrans.setLayoutParams(paramsImg2);
        imghue.setLayoutParams(paramsImg2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(640 * width / 1080, 480 * height / 1920);
        gif_view.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(90 * width / 1080, 90 * width / 1080);
        apply_btn.setLayoutParams(paramsImg);
        save_btn.setLayoutParams(paramsImg);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(90 * width / 1080, 90 * width / 1080);
        back_btn.setLayoutParams(backParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The top bar takes 150 of 1920 design units of height, which is 100 px on a 1280 px tall
        // display.
        layoutParams1.height = height * 150 / 1920;
        top_bar.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams imgBtnLayout = new RelativeLayout.LayoutParams(74 * width / 1080, 74 * width / 1080);
        imgBtnLayout.setMargins(30 * width / 1080, 30 * height / 1920, 30 * width / 1080, 30 * height / 1920);
        imgBtnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgBtnLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        btn_next.setLayoutParams(imgBtnLayout);

        RelativeLayout.LayoutParams imgBtnLayout2 = new RelativeLayout.LayoutParams(74 * width / 1080, 74 * width / 1080);
        imgBtnLayout2.setMargins(30 * width / 1080, 30 * height / 1920, 30 * width / 1080, 30 * height / 1920);
        imgBtnLayout2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgBtnLayout2.addRule(RelativeLayout.CENTER_VERTICAL);
        btn_prev.setLayoutParams(imgBtnLayout2);

        RelativeLayout.LayoutParams imgIconLayout = new RelativeLayout.LayoutParams(90 * width / 1080, 90 * width / 1080);
        img_hue.setLayoutParams(imgIconLayout);
        img_opacity.setLayoutParams(imgIconLayout);

        RelativeLayout.LayoutParams imgIconLayout2 = new RelativeLayout.LayoutParams(90 * width / 1080, 90 * width / 1080);
        imgIconLayout2.addRule(RelativeLayout.CENTER_VERTICAL);
        imgtile_size.setLayoutParams(imgIconLayout2);
        imgtile_rotation.setLayoutParams(imgIconLayout2);
        imgtile_spacing.setLayoutParams(imgIconLayout2);
        imgtile_opacity.setLayoutParams(imgIconLayout2);
        imgtile_hue.setLayoutParams(imgIconLayout2);

    }

    /**
     * Reads the watermark, the display size, the preferences and the Intent extras, then finds the
     * views and attaches every listener and palette. Only after all that does it start
     * LoadImageUriWithWatermark, whose onPostExecute uses those views and fields.
     */
    private void init() {
        watermarkPath = ROX_helper.mWaterMarkPath;
        // BitmapFactory.decodeFile returns null for a missing or undecodable file. The tile and
        // cross drawings read this bitmap's size.
        watermark_bit = getBitmapFromPath(watermarkPath);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // 100 dp is kept out of the height box, so tall images are fitted into less than the full
        // display height.
        screenHeight = metrics.heightPixels - ROX_ImageUtils.dpToPx(this, 100);
        saveImageSize = screenWidth;
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        showIntructionDialog = preferences.getBoolean("showIntructionDialog", true);

        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

        // Extras from the caller: the template id, an optional template Uri in the Intent data,
        // and the image list as a ROX_ParcelableUri.
        templateId = getIntent().getIntExtra("templateId", 0);
        templatePath = getIntent().getData();
        ROX_ParcelableUri parcelableUri = getIntent().getParcelableExtra("ROX_ParcelableUri");

        imgSize = findViewById(R.id.dfd);
        imgRoation = findViewById(R.id.imgRoation);
        imgTrans = findViewById(R.id.imgTrans);
        imghue = findViewById(R.id.imghue);
        imgtile_size = findViewById(R.id.imgtile_seekbar);
        imgtile_hue = findViewById(R.id.imghue_rodds);
        imgtile_opacity = findViewById(R.id.imgtile_rodds);
        imgtile_spacing = findViewById(R.id.imgtile_ros);
        imgtile_rotation = findViewById(R.id.imgtile_ro);

        freestyle_img = findViewById(R.id.freestyle_img);
        tiles_img = findViewById(R.id.tiles_img);
        cross_img = findViewById(R.id.cross_img);
        img_hue = findViewById(R.id.img_hue);
        img_opacity = findViewById(R.id.img_opacity);
        save_view = findViewById(R.id.save_view);
        gif_view = findViewById(R.id.gif_view);

        apply_btn = findViewById(R.id.btn_apply);
        save_btn = findViewById(R.id.btn_save);
        top_bar = findViewById(R.id.top_bar);
        back_btn = findViewById(R.id.btn_bck);

        // Falls back to ROX_helper.parcelableUri when the Intent carries no list. The list needs
        // at least one Uri, because loading starts at index 0.
        if (parcelableUri != null) {
            uriArrayList = parcelableUri.getUris();
        } else {
            uriArrayList = ROX_helper.parcelableUri.getUris();
        }
        imageCount = uriArrayList.size();

        parent_rel = findViewById(R.id.parent_rel);
        main_rel = findViewById(R.id.main_rel);
        txt_stkr_rel = findViewById(R.id.txt_stkr_rel);
        wm_control_lay = findViewById(R.id.wm_control_lay);
        image = findViewById(R.id.image);
        wm_image = findViewById(R.id.wm_image);
        btn_next = findViewById(R.id.btn_next);
        btn_prev = findViewById(R.id.btn_prev);
        control_btn_stkr = findViewById(R.id.control_btn_stkr);
        cross_style = findViewById(R.id.cross_style);
        plus_style = findViewById(R.id.plus_style);
        seek_hue = findViewById(R.id.seek_hue);
        seek_opacity = findViewById(R.id.seek_opacity);
        free_layout = findViewById(R.id.free_layout);
        cross_layout = findViewById(R.id.cross_layout);
        tile_layout = findViewById(R.id.tile_layout);
        lay_freestyle = findViewById(R.id.lay_freestyle);
        lay_tile = findViewById(R.id.lay_tile);
        lay_cross = findViewById(R.id.lay_cross);
        guideline = findViewById(R.id.guidelines);

        seek_hue.setOnSeekBarChangeListener(free_hueListner);
        seek_opacity.setOnSeekBarChangeListener(free_transListner);

        tile_size_seekbar = findViewById(R.id.tile_seekbar);
        tile_rotation_seekbar = findViewById(R.id.tile_rotation_seekbar);
        tile_margin_seekbar = findViewById(R.id.tile_spacing_seekbar);
        tile_transparency_seekbar = findViewById(R.id.tile_transparency_seekbar);
        tile_hue_seekbar = findViewById(R.id.tile_hue_seekbar);
        cross_size_seekbar = findViewById(R.id.cross_size_seekbar);
        cross_rotation_seekbar = findViewById(R.id.cross_rotation_seekbar);
        cross_transparency_seekbar = findViewById(R.id.cross_transparency_seekbar);
        cross_hue_seekbar = findViewById(R.id.cross_hue_seekbar);

        tile_size_seekbar.setOnSeekBarChangeListener(tile_sizeListner);
        tile_rotation_seekbar.setOnSeekBarChangeListener(tile_rotationListner);
        tile_margin_seekbar.setOnSeekBarChangeListener(tile_marginListner);
        tile_transparency_seekbar.setOnSeekBarChangeListener(tile_transListner);
        tile_hue_seekbar.setOnSeekBarChangeListener(tile_hueListner);
        cross_size_seekbar.setOnSeekBarChangeListener(cross_sizeListner);
        cross_rotation_seekbar.setOnSeekBarChangeListener(cross_rotationListner);
        cross_transparency_seekbar.setOnSeekBarChangeListener(cross_transListner);
        cross_hue_seekbar.setOnSeekBarChangeListener(cross_hueListner);

        horizontalPickerColor = findViewById(R.id.picker1);
        horizontalPickerColor_tile = findViewById(R.id.picker1_tile);
        horizontalPickerColor_cross = findViewById(R.id.picker1_cross);

        // Convert the hex color strings to an int array
        int[] paletteColors = new int[pallete.length];
        // Color.parseColor throws IllegalArgumentException on a malformed entry, so every palette
        // entry must be a valid hex color.
        for (int i = 0; i < paletteColors.length; i++) {
            paletteColors[i] = Color.parseColor(pallete[i]);
        }

        horizontalPickerColor.setColors(paletteColors);
        horizontalPickerColor_tile.setColors(paletteColors);
        horizontalPickerColor_cross.setColors(paletteColors);

        // A palette pick on the free tab forces hue 1 and type "white" with the picked color on
        // the sticker. After Apply it does the same on the stored ROX_ComponentInfo.
        OnColorChangedListener listener_free = new OnColorChangedListener() {
            public void onColorChanged(int color) {
                View view = txt_stkr_rel.getChildAt(0);
                // The instanceof check means a pick with no sticker on screen leaves the view
                // alone. The stored entry is still updated after Apply.
                if (view instanceof ROX_ResizableStickerView) {
                    ROX_ResizableStickerView sticker = (ROX_ResizableStickerView) view;
                    sticker.setHueProg(1);
                    seek_hue.setProgress(1);
                    sticker.setColorType("white");
                    stkrColorSet = color;
                    sticker.setColor(color);
                }
                if (isWmApplied) {

                    ROX_ComponentInfo component_info = new ROX_ComponentInfo(wmInfoList.get(currentIndex).getComponentInfo());

                    component_info.setSTC_HUE(1);
                    component_info.setCOLORTYPE("white");

                    stkrColorSet = color;

                    component_info.setSTC_COLOR(color);

                    wmInfoList.get(currentIndex).setComponentInfo(component_info);
                }
            }
        };
        // A tile palette pick sets hue 1, the picked color and type "white" before the redraw, so
        // getTiledBitmap paints the mark in that solid color.
        OnColorChangedListener listener_tile = new OnColorChangedListener() {
            public void onColorChanged(int color) {
                tile_hue = 1;
                tile_color = color;
                tile_colorType = "white";

                wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));

                if (isWmApplied) {

                    wmInfoList.get(currentIndex).setTile_color(tile_color);
                    wmInfoList.get(currentIndex).setTile_colorType(tile_colorType);
                    wmInfoList.get(currentIndex).setTile_hue(tile_hue);
                }

                // Moves the hue bar to 1 from code. fromUser is false, so the hue listener neither
                // redraws nor clears the color just set.
                tile_hue_seekbar.setProgress(1);
            }
        };
        // A cross palette pick sets the color first, then redraws the current style, updates the
        // entry after Apply, and moves the hue bar to 1.
        OnColorChangedListener listener_cross = new OnColorChangedListener() {
            public void onColorChanged(int color) {
                cross_hue = 1;
                cross_colorType = "white";
                cross_color = color;

                if ("CROSS".equals(crossModeName)) {
                    Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (cross != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(cross);
                    }
                } else {
                    Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (plus != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(plus);
                    }
                }
                if (isWmApplied) {

                    wmInfoList.get(currentIndex).setCross_hue(cross_hue);
                    wmInfoList.get(currentIndex).setCross_colorType(cross_colorType);
                    wmInfoList.get(currentIndex).setCross_color(cross_color);
                }

                // cross_hue is 1 here, so the bar shows the reset hue.
                cross_hue_seekbar.setProgress(cross_hue);
            }
        };
        horizontalPickerColor.setOnColorChangedListener(listener_free);
        horizontalPickerColor_tile.setOnColorChangedListener(listener_tile);
        horizontalPickerColor_cross.setOnColorChangedListener(listener_cross);
        findViewById(R.id.btn_apply).setOnClickListener(this);

        // A tap on the background hides the sticker border and the controls. Returning true keeps
        // the rest of the gesture here.
        parent_rel.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && txt_stkr_rel.getChildCount() > 0) {
                    ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setBorderVisibility(false);
                    showControlLayout(false);
                }
                return true;
            }
        });

        // Loads the image at index 0 and places the sticker on it. switchToFreeMode reruns the
        // same task later for the current index.
        imageAsync = new LoadImageUriWithWatermark();
        imageAsync.execute("");


    }

    /**
     * Returns null when BitmapFactory cannot decode the file.
     */
    public Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Required by the sticker listener interface. It returns an empty array.
     */
    @Override
    public byte[] getResBytes(Context context, String path) {
        return new byte[0];
    }

    /**
     * Guideline callbacks from the sticker. The two flags passed to setCenterValues follow the
     * center line the sticker reports: X, Y, both or neither.
     */
    @Override
    public void onCenterX(View view) {
        guideline.setCenterValues(true, false);
    }

    @Override
    public void onCenterY(View view) {
        guideline.setCenterValues(false, true);
    }

    @Override
    public void onCenterXY(View view) {
        guideline.setCenterValues(true, true);
    }

    @Override
    public void onOtherXY(View view) {
        guideline.setCenterValues(false, false);
    }

    /**
     * While a sticker is dragged, the control panel is hidden unless it is locked, and the
     * guideline is shown.
     */
    @Override
    public void onTouchDown(View view) {
        if (view instanceof ROX_ResizableStickerView) {
            if (!isControlLayLocked) {
                showControlLayout(false);
            }
            guideline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the panel again and hides the guideline. After Apply, it also replaces the entry at
     * currentIndex with the current sticker placement and every other setting on screen.
     */
    @Override
    public void onTouchUp(View view) {
        boolean isStickerView = view instanceof ROX_ResizableStickerView;

        if (isStickerView) {
            if (!isControlLayLocked) {
                showControlLayout(true);
            }
            guideline.setVisibility(View.GONE);
        }

        // wmInfoList is non-null only after CreateInfoList, so before Apply a touch changes the
        // view alone.
        if (isStickerView && wmInfoList != null) {
            int w = imageBitmap.getWidth();
            int h = imageBitmap.getHeight();
            ROX_ComponentInfo compInfo = ((ROX_ResizableStickerView) view).getComponentInfo();
            // The grid value is whatever JniUtils.getCurrentGridJni returns for the sticker center
            // and the image size. With POS_X 330 and WIDTH 420, the x passed is 330 + 210 = 540.
            int currentGrid = JniUtils.getCurrentGridJni((int) (compInfo.getPOS_X() + compInfo.getWIDTH() / 2), (int) (compInfo.getPOS_Y() + compInfo.getHEIGHT() / 2), w, h);

            String templatePathS = null;

            // The template Uri is resolved to a real path on each touch, and that path is stored
            // in the entry.
            if (templatePath != null) {
                templatePathS = ROX_ImageUtils.getRealPathFromURI(templatePath, ROX_AddWaterMarkOnImageActivity.this);
            }

            // A new entry is built rather than the old one being edited. It records the current
            // image size w and h with the placement and with all tile and cross fields.
            wmInfoList.set(currentIndex, new ROX_WatermarkInfo(
                    templateId, w, h,
                    currentGrid,
                    uriArrayList.get(currentIndex),
                    templatePathS,
                    compInfo,
                    wmModeName,
                    crossModeName,
                    tile_size_prog,
                    tile_rotation_prog,
                    tile_margin_prog,
                    tile_transparency_prog,
                    tile_hue,
                    cross_size_prog,
                    cross_rotation_prog,
                    cross_transparency_prog,
                    cross_hue, tile_color, cross_color, tile_colorType, cross_colorType));
        }
    }

    /**
     * The remaining TouchEventListener callbacks exist for the interface and do nothing on this
     * screen.
     */
    @Override
    public void onEdit(View view, Uri uri) {
    }

    @Override
    public void onDelete() {
    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    /**
     * Adds a centered sticker only when txt_stkr_rel is empty, so a second call never stacks
     * marks. The side is 140 dp, capped at the image height. If dpToPx gives 420 px on a 1080 x
     * 1350 image, the sticker starts at x 540 - 210 = 330 and y 675 - 210 = 465.
     */
    public void addSticker(String path) {
        if (txt_stkr_rel.getChildCount() == 0) {
            ROX_ComponentInfo component_info = new ROX_ComponentInfo();
            int stickerSize = ROX_ImageUtils.dpToPx(this, 140);
            if (stickerSize > imageBitmap.getHeight()) {
                stickerSize = imageBitmap.getHeight();
            }
            int leftMargin = (imageBitmap.getWidth() / 2) - (stickerSize / 2);
            int topMargin = (imageBitmap.getHeight() / 2) - (stickerSize / 2);

            component_info.setPOS_X(leftMargin);
            component_info.setPOS_Y(topMargin);
            component_info.setWIDTH(stickerSize);
            component_info.setHEIGHT(stickerSize);
            component_info.setROTATION(0.0f);
            component_info.setRES_ID(path);
            component_info.setTYPE("WATERMARK");
            component_info.setCOLORTYPE("colored");
            component_info.setSTC_OPACITY(100);
            component_info.setSTC_COLOR(0);
            // Starts from the current hue bar rather than a fixed hue, so a hue chosen before a
            // reload carries over to the new sticker.
            component_info.setSTC_HUE(seek_hue.getProgress());
            component_info.setMARGINS("0,0");

            component_info.setXRotateProg(45);
            component_info.setYRotateProg(45);
            component_info.setZRotateProg(180);
            component_info.setScaleProg(10);
            component_info.setSTKR_PATH(watermarkPath);

            ROX_ResizableStickerView sticker = new ROX_ResizableStickerView(this);
            sticker.setMainLayoutWH(imageBitmap.getWidth(), imageBitmap.getHeight());
            sticker.setComponentInfo(component_info);
            sticker.setBorderVisibility(true);
            showControlLayout(true);

            txt_stkr_rel.addView(sticker);
            sticker.setOnTouchCallbackListener(this);
        }

        // After Apply, onTouchUp is posted rather than called, so it runs after layout and after
        // LoadImageUriWithWatermark sets wmModeName. It then stores the new sticker in the entry.
        if (isWmApplied) {
            txt_stkr_rel.post(new Runnable() {
                public void run() {
                    View view = txt_stkr_rel.getChildAt(0);
                    if (view != null) {
                        onTouchUp(view);
                    }
                }
            });
        }
    }

    /**
     * Splits a w x h image into a 3 x 3 grid and returns 1 to 9 row by row. Outer cells reach
     * 10000 px past the edges, so points slightly outside land in the nearest edge cell.
     * RectF.contains includes left and top edges but not right and bottom. On 900 x 600, x 300 is
     * in the middle column and (450, 100) gives 2. A point matching no cell returns 1.
     */
    private int getCurrentGrid(int x, int y, int w, int h) {
        float cellWidth = w / 3.0f;
        float cellHeight = h / 3.0f;
        if (new RectF(-10000.0f, -10000.0f, cellWidth, cellHeight).contains(x, y)) {
            return 1;
        }
        if (new RectF(cellWidth, -10000.0f, cellWidth * 2.0f, cellHeight).contains(x, y)) {
            return 2;
        }
        if (new RectF(cellWidth * 2.0f, -10000.0f, (cellWidth * 3.0f) + 10000.0f, cellHeight).contains(x, y)) {
            return 3;
        }
        if (new RectF(-10000.0f, cellHeight, cellWidth, cellHeight * 2.0f).contains(x, y)) {
            return 4;
        }
        if (new RectF(cellWidth, cellHeight, cellWidth * 2.0f, cellHeight * 2.0f).contains(x, y)) {
            return 5;
        }
        if (new RectF(cellWidth * 2.0f, cellHeight, (cellWidth * 3.0f) + 10000.0f, cellHeight * 2.0f).contains(x, y)) {
            return 6;
        }
        if (new RectF(-10000.0f, cellHeight * 2.0f, cellWidth, (cellHeight * 3.0f) + 10000.0f).contains(x, y)) {
            return 7;
        }
        if (new RectF(cellWidth, cellHeight * 2.0f, cellWidth * 2.0f, (cellHeight * 3.0f) + 10000.0f).contains(x, y)) {
            return 8;
        }
        if (new RectF(cellWidth * 2.0f, cellHeight * 2.0f, (cellWidth * 3.0f) + 10000.0f, (cellHeight * 3.0f) + 10000.0f).contains(x, y)) {
            return 9;
        }
        return 1;
    }

    /**
     * A non-cancelable dialog whose OK button closes this screen.
     */
    public void showErrorDialog() {

        Dialog mDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        mDialog.setContentView(R.layout.rox_error_uploading);
        mDialog.setCancelable(false);
        mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * Shown on Apply only with more than one image and while the preference is on. Both buttons
     * dismiss it and run CreateInfoList. The check box also flips the stored
     * "showIntructionDialog" flag.
     */
    private void showInstructionDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rox_instruct_dialog);

        final LinearLayout popup_box_layout = dialog.findViewById(R.id.popup_box);
        final ImageView okButton = dialog.findViewById(R.id.btn_ok);
        final ImageView checkBox = dialog.findViewById(R.id.checkbox);

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        // The box is a square of 900/1080 of the display width, so 900 px on a 1080 px wide
        // display.
        LinearLayout.LayoutParams layoutParamsLayout = new LinearLayout.LayoutParams(width * 900 / 1080, width * 900 / 1080);
        popup_box_layout.setLayoutParams(layoutParamsLayout);

        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(width * 600 / 1080, height * 100 / 1920);
        okButton.setLayoutParams(layoutParamsImage);
        checkBox.setLayoutParams(layoutParamsImage);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new CreateInfoList().execute("");
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // commit writes synchronously before CreateInfoList starts. Both branches end the
                // same way and differ only in the value stored.
                if (preferences.getBoolean("showIntructionDialog", true)) {
                    preferences.edit().putBoolean("showIntructionDialog", false).commit();
                    dialog.dismiss();
                    new CreateInfoList().execute("");
                } else {
                    preferences.edit().putBoolean("showIntructionDialog", true).commit();
                    dialog.dismiss();
                    new CreateInfoList().execute("");
                }
            }
        });

        dialog.show();
    }

    /**
     * Writes bitmap as PNG to DCIM/Add Watermark/.temp/video_watermark.png, replacing an old file,
     * points watermarkPath at it and asks the media scanner to index it. Returns the compress
     * result, or false if the folder or the write fails.
     */
    public boolean saveImage(Activity act, Bitmap bitmap) {
        FileOutputStream outStream;
        try {
            // The folder sits under the public DCIM directory. If mkdirs fails, the method shows a
            // toast and returns false.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Add Watermark/.temp");
            if (!folder.exists()) {
                if (!folder.mkdirs()) {
                    Toast.makeText(act, "create_dir_err", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            File filepath = new File(folder.getPath() + File.separator + "video_watermark.png");
            // watermarkPath moves to the new file before the write, so it points there even if
            // compress later fails.
            watermarkPath = filepath.getPath();
            // Any old file is deleted first, so the stream writes a fresh file.
            if (filepath.exists()) {
                filepath.delete();
            }
            try {
                outStream = new FileOutputStream(filepath);
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                // The broadcast asks the media scanner to index the new PNG.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(filepath);
                mediaScanIntent.setData(contentUri);
                act.sendBroadcast(mediaScanIntent);
                return compressed;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {


            e.printStackTrace();


            Log.i("testing", "Exception" + e.getMessage());
            return false;

        }
    }

    /**
     * The three color-picker button ids do nothing here. Other ids pass through two switches. The
     * outer one handles the mode tabs, the cross styles and the clear buttons. Its default hands
     * the rest to the inner one, which handles apply, navigation, save, the control toggle and the
     * color dialogs.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_piclColorS && id != R.id.btn_piclColorS_cross && id != R.id.btn_piclColorS_tile) {
            switch (id) {
                case R.id.btn_bck:
                    finish();
                    return;
                // The cross style resets the wm_image alpha that TILE uses for opacity, because
                // the cross bitmap carries its own alpha.
                case R.id.cross_style:
                    crossModeName = "CROSS";
                    Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (cross != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(cross);
                        wm_image.setAlpha((1.0f));

                        plus_style.setImageResource(R.drawable.style2_unpress);
                        cross_style.setImageResource(R.drawable.style1_unpress);

                        if (isWmApplied) {
                            wmInfoList.get(currentIndex).setCrossModeName(crossModeName);
                        }
                    }
                    return;
                case R.id.lay_cross:
                case R.id.lay_freestyle:
                case R.id.lay_tile:
                    setFooterTabSelected(view.getId());
                    return;
                case R.id.plus_style:
                    crossModeName = "PLUS";
                    Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (plus != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(plus);
                        wm_image.setAlpha((1.0f));

                        cross_style.setImageResource(R.drawable.style1_press);
                        plus_style.setImageResource(R.drawable.style_2_press);

                        if (isWmApplied) {
                            wmInfoList.get(currentIndex).setCrossModeName(crossModeName);
                        }
                    }
                    return;
                // The reset sets the fields and the bars first. setProgress from code reaches
                // neither the fromUser branches nor onStopTrackingTouch, so the redraw and the
                // entry update are done here instead.
                case R.id.ss_clear_cross:
                    cross_hue = 1;
                    cross_transparency_prog = 1.0f;
                    cross_colorType = "colored";
                    cross_color = 0;

                    cross_hue_seekbar.setProgress(1);
                    cross_transparency_seekbar.setProgress(100);

                    if ("CROSS".equals(crossModeName)) {
                        Bitmap cross2 = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                        if (cross2 != null) {
                            txt_stkr_rel.removeAllViews();
                            wm_image.setImageBitmap(cross2);
                        }
                    } else {
                        Bitmap plus2 = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                        if (plus2 != null) {
                            txt_stkr_rel.removeAllViews();
                            wm_image.setImageBitmap(plus2);
                        }
                    }
                    if (isWmApplied) {

                        wmInfoList.get(currentIndex).setCross_hue(cross_hue);
                        wmInfoList.get(currentIndex).setCross_colorType(cross_colorType);
                        wmInfoList.get(currentIndex).setCross_color(cross_color);
                        wmInfoList.get(currentIndex).setCross_transparency_prog(cross_transparency_prog);
                    }
                    return;
                // Resets the sticker's color, hue and opacity. This needs a sticker at child 0 of
                // txt_stkr_rel.
                case R.id.ss_clear_free:
                    ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColor(0);
                    ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setColorType("colored");
                    ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).setHueProg(1);
                    ((ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0)).opecitySticker(100);
                    horizontalPickerColor.setSelectedColor(0);

                    seek_hue.setProgress(1);
                    seek_opacity.setProgress(100);

                    if (isWmApplied) {

                        ROX_ComponentInfo component_info = new ROX_ComponentInfo(wmInfoList.get(currentIndex).getComponentInfo());

                        component_info.setCOLORTYPE("colored");

                        stkrColorSet = 0;

                        component_info.setSTC_COLOR(0);
                        component_info.setSTC_HUE(1);
                        component_info.setSTC_OPACITY(100);

                        wmInfoList.get(currentIndex).setComponentInfo(component_info);
                    }
                    return;
                // The tile reset redraws the tiles and restores full view alpha, since tile
                // opacity lives only in wm_image.
                case R.id.ss_clear_tile:
                    tile_colorType = "colored";
                    tile_color = 0;
                    tile_hue = 1;
                    tile_transparency_prog = 1.0f;

                    tile_hue_seekbar.setProgress(1);
                    tile_transparency_seekbar.setProgress(100);

                    wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));
                    wm_image.setAlpha(tile_transparency_prog);

                    if (isWmApplied) {
                        wmInfoList.get(currentIndex).setTile_hue(tile_hue);
                        wmInfoList.get(currentIndex).setTile_colorType("colored");
                        wmInfoList.get(currentIndex).setTile_color(0);
                        wmInfoList.get(currentIndex).setTile_transparency_prog(tile_transparency_prog);
                    }
                    return;
                default:
                    switch (id) {
                        case R.id.btn_apply:
                            // With more than one image and the instruction preference on, the
                            // dialog runs CreateInfoList once it closes. Otherwise CreateInfoList
                            // runs at once.
                            if (showIntructionDialog) {
                                if (uriArrayList.size() > 1) {
                                    showInstructionDialog();
                                } else {
                                    new CreateInfoList().execute("");
                                }
                            } else {
                                new CreateInfoList().execute("");
                            }
                            return;
                        // Moves forward only when another image exists, and hides the next button
                        // on the last index. With 3 images, moving from index 1 to 2 hides it.
                        case R.id.btn_next:
                            if (currentIndex + 1 < uriArrayList.size()) {

                                currentIndex++;
                                btn_prev.setVisibility(View.VISIBLE);
                                btn_next.setVisibility(View.VISIBLE);

                                if (currentIndex + 1 >= uriArrayList.size()) {
                                    btn_next.setVisibility(View.GONE);
                                }

                                if (!isLeftAnimDone) {
                                    btn_prev.startAnimation(shake);
                                    isLeftAnimDone = true;
                                }

                                // Reloads the image and its stored settings. This needs
                                // wmInfoList, which exists once Apply has run.
                                new RefreshImageWithWatermark().execute("");
                                return;
                            }
                            return;
                        case R.id.btn_prev:
                            if (currentIndex > 0) {
                                currentIndex--;
                                btn_prev.setVisibility(View.VISIBLE);
                                btn_next.setVisibility(View.VISIBLE);

                                // The previous button hides again at index 0.
                                if (currentIndex <= 0) {
                                    btn_prev.setVisibility(View.GONE);
                                }

                                new RefreshImageWithWatermark().execute("");
                                return;
                            }
                            return;
                        // Hands the list to ROX_WatermarkInfo.setWmInfoList, shows the animated
                        // save panel through Glide, hides the control button and starts the save
                        // chain at index 0.
                        case R.id.btn_save:
                            new ROX_WatermarkInfo().setWmInfoList(wmInfoList);
                            saveIndex = 0;
                            save_view.setVisibility(View.VISIBLE);
                            Glide.with(this).load(R.drawable.gif).into(gif_view);
                            control_btn_stkr.setVisibility(View.INVISIBLE);
                            saveFinalPic();

                            return;
                        // Showing the panel through this button unlocks it. Hiding it here locks
                        // it, so sticker touches stop toggling it.
                        case R.id.control_btn_stkr:
                            if (wm_control_lay.getVisibility() != View.VISIBLE) {
                                showControlLayout(true);
                                isControlLayLocked = false;
                                return;
                            }
                            showControlLayout(false);
                            isControlLayLocked = true;
                            return;
                        default:
                            return;

                        // AmbilWarnaDialog opens on stkrColorSet. The sticker view is recolored
                        // only while its border is visible, but after Apply the stored entry takes
                        // the color either way.
                        case R.id.btn_txtColor1:
                            new AmbilWarnaDialog(this, stkrColorSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                                public void onCancel(AmbilWarnaDialog dialog) {
                                }

                                public void onOk(AmbilWarnaDialog dialog, int color) {
                                    View view = txt_stkr_rel.getChildAt(0);
                                    if (view instanceof ROX_ResizableStickerView) {
                                        ROX_ResizableStickerView sticker = (ROX_ResizableStickerView) view;
                                        int borderVisibility = sticker.getBorderVisbilty() ? View.VISIBLE : View.GONE;
                                        if (borderVisibility == View.VISIBLE) {
                                            sticker.setHueProg(1);
                                            seek_hue.setProgress(1);
                                            sticker.setColorType("white");
                                            stkrColorSet = color;
                                            sticker.setColor(color);
                                        }
                                    }
                                    if (isWmApplied) {
                                        ROX_ComponentInfo component_info = new ROX_ComponentInfo(wmInfoList.get(currentIndex).getComponentInfo());

                                        component_info.setSTC_HUE(1);
                                        component_info.setCOLORTYPE("white");

                                        stkrColorSet = color;

                                        component_info.setSTC_COLOR(color);

                                        wmInfoList.get(currentIndex).setComponentInfo(component_info);
                                    }


                                }
                            }).show();
                            return;
                        // The tile dialog follows the tile palette path: hue 1, the solid color
                        // and type "white", then a redraw and the entry update.
                        case R.id.btn_txtColor1_tile:

                            new AmbilWarnaDialog(this, stkrColorSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                                public void onCancel(AmbilWarnaDialog dialog) {
                                }

                                public void onOk(AmbilWarnaDialog dialog, int color) {


                                    tile_hue = 1;
                                    tile_color = color;
                                    tile_colorType = "white";

                                    wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));

                                    if (isWmApplied) {

                                        wmInfoList.get(currentIndex).setTile_color(tile_color);
                                        wmInfoList.get(currentIndex).setTile_colorType(tile_colorType);
                                        wmInfoList.get(currentIndex).setTile_hue(tile_hue);
                                    }

                                    tile_hue_seekbar.setProgress(1);


                                }
                            }).show();

                            return;
                        // The cross dialog redraws whichever style crossModeName names, with hue 1
                        // and the chosen color.
                        case R.id.btn_txtColor1_cross:
                            new AmbilWarnaDialog(this, stkrColorSet, new AmbilWarnaDialog.OnAmbilWarnaListener() {


                                public void onCancel(AmbilWarnaDialog dialog) {
                                }

                                public void onOk(AmbilWarnaDialog dialog, int color) {


                                    cross_hue = 1;
                                    cross_colorType = "white";
                                    cross_color = color;

                                    if ("CROSS".equals(crossModeName)) {
                                        Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                                        if (cross != null) {
                                            txt_stkr_rel.removeAllViews();
                                            wm_image.setImageBitmap(cross);
                                        }
                                    } else {
                                        Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                                        if (plus != null) {
                                            txt_stkr_rel.removeAllViews();
                                            wm_image.setImageBitmap(plus);
                                        }
                                    }
                                    if (isWmApplied) {

                                        wmInfoList.get(currentIndex).setCross_hue(cross_hue);
                                        wmInfoList.get(currentIndex).setCross_colorType(cross_colorType);
                                        wmInfoList.get(currentIndex).setCross_color(cross_color);
                                    }

                                    cross_hue_seekbar.setProgress(cross_hue);

                                }

                            }).show();

                            return;
                    }
            }
        }
    }

    /**
     * Saves one image per call, then calls itself from the delayed Runnable until saveIndex
     * reaches uriArrayList.size(). Each step starts CopyRefreshImageWithWatermark. After 2000 ms
     * it hides the sticker border, snapshots main_rel and saves the result under the name
     * saveIndex. With 3 images the snapshots fall about 2, 4 and 6 seconds after Save. That fixed
     * delay is the only wait for the load and layout.
     */
    public void saveFinalPic() {
        if (saveIndex + 1 <= uriArrayList.size()) {
            // The mode switches of the load write the entry at currentIndex: it follows the save.
            currentIndex = saveIndex;
            btn_prev.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);

            // On the last image the next button is hidden, as manual navigation would do.
            if (saveIndex + 1 >= uriArrayList.size()) {
                btn_next.setVisibility(View.GONE);
            }

            if (!isLeftAnimDone) {
                btn_prev.startAnimation(shake);
                isLeftAnimDone = true;
            }

            new CopyRefreshImageWithWatermark(saveIndex).execute("");
            // new Handler() binds to the calling thread's looper. saveFinalPic runs on the main
            // thread, so the snapshot and the next step run there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The border is hidden so it does not appear in the snapshot.
                    View view = txt_stkr_rel.getChildAt(0);
                    if (view != null) {
                        ((ROX_ResizableStickerView) view).setBorderVisibility(false);
                    }

                    Bitmap bitmap = ROX_helper.getBitmapFromView(main_rel);
                    Log.e("AAA", "");
                    ROX_helper.saveBitmap(mContext, bitmap, String.valueOf(saveIndex));
                    saveIndex++;
                    if ((saveIndex + 1 <= uriArrayList.size())) {
                        saveFinalPic();
                    } else {

                        // The shared file list is cleared before CopyWithRename runs once per
                        // image, and that list is what the preview screen receives.
                        // ROX_Constants.copy_img_paths must hold at least uriArrayList.size()
                        // paths.
                        ROX_helper.fileArrayList.clear();
                        for (int i = 0; i < uriArrayList.size(); i++) {

                            ROX_helper.CopyWithRename(mContext, ROX_Constants.copy_img_paths.get(i));

                        }
                        Toast.makeText(mContext, "Images Saved Successfully", Toast.LENGTH_SHORT).show();
                        // If an ad has loaded, the preview opens when the ad closes and a new ad
                        // is requested. Otherwise the preview opens at once.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {

                                    Intent intent = new Intent(mContext, ROX_Image_PreviewActivity.class);
                                    intent.putParcelableArrayListExtra("uriArrayList", ROX_helper.fileArrayList);
                                    Log.e("TAG", "Data" + intent);

                                    startActivity(intent);
                                    loadInterstitial();
                                }
                            });
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(mContext, ROX_Image_PreviewActivity.class);
                            intent.putParcelableArrayListExtra("uriArrayList", ROX_helper.fileArrayList);
                            Log.e("TAG", "Data" + intent);
                            startActivity(intent);
                        }
                    }

                }
            }, 2000);
        }
    }

    /**
     * Handles the color picker result. "visiPosition" 0, the default when the extra is absent,
     * colors the sticker, 1 colors the tiles and 2 the cross mark. The color comes from the
     * "color" extra and defaults to 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICKCOLOR_ACTIVITY) {
            if (data.getIntExtra("visiPosition", 0) == 0) {
                View view = txt_stkr_rel.getChildAt(0);
                if (view instanceof ROX_ResizableStickerView) {
                    ROX_ResizableStickerView sticker = (ROX_ResizableStickerView) view;

                    // The sticker is selected and the panel shown before it is recolored.
                    sticker.setBorderVisibility(true);
                    showControlLayout(true);

                    sticker.setHueProg(1);
                    seek_hue.setProgress(1);
                    sticker.setColorType("white");
                    stkrColorSet = data.getIntExtra("color", 0);
                    sticker.setColor(stkrColorSet);
                }
                if (isWmApplied) {
                    ROX_ComponentInfo component_info = new ROX_ComponentInfo(wmInfoList.get(currentIndex).getComponentInfo());

                    component_info.setSTC_HUE(1);
                    component_info.setCOLORTYPE("white");

                    stkrColorSet = data.getIntExtra("color", 0);

                    component_info.setSTC_COLOR(stkrColorSet);

                    wmInfoList.get(currentIndex).setComponentInfo(component_info);
                }


            } else if (data.getIntExtra("visiPosition", 0) == 1) {
                tile_hue = 1;
                tile_color = data.getIntExtra("color", 0);
                tile_colorType = "white";

                wm_image.setImageBitmap(getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType));

                if (isWmApplied) {

                    wmInfoList.get(currentIndex).setTile_color(tile_color);
                    wmInfoList.get(currentIndex).setTile_colorType(tile_colorType);
                    wmInfoList.get(currentIndex).setTile_hue(tile_hue);
                }

                tile_hue_seekbar.setProgress(1);


            } else if (data.getIntExtra("visiPosition", 0) == 2) {

                cross_hue = 1;
                cross_colorType = "white";
                cross_color = data.getIntExtra("color", 0);

                if ("CROSS".equals(crossModeName)) {
                    Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (cross != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(cross);
                    }
                } else {
                    Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);
                    if (plus != null) {
                        txt_stkr_rel.removeAllViews();
                        wm_image.setImageBitmap(plus);
                    }
                }
                if (isWmApplied) {

                    wmInfoList.get(currentIndex).setCross_hue(cross_hue);
                    wmInfoList.get(currentIndex).setCross_colorType(cross_colorType);
                    wmInfoList.get(currentIndex).setCross_color(cross_color);
                }

                cross_hue_seekbar.setProgress(cross_hue);


            }
        }
    }

    public void showControlLayout(boolean show) {
        if (show) {
            wm_control_lay.setVisibility(View.VISIBLE);
        } else {
            wm_control_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new ARGB bitmap: the source, the watermark centered on it, and four white 5 dp
     * lines from the image corners to the watermark box corners. sizePercent is the size percent,
     * rotationProg the rotation progress, transparency a 0..1 fraction.
     */
    public Bitmap createcrossBitmaponCanvas(Bitmap sourceBitmap, Bitmap watermarkBitmap, float sizePercent, float rotationProg, float transparency, int hue, int currentcolor, String colortype) {
        int min;
        if (sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
            min = sourceBitmap.getWidth();
        } else {
            min = sourceBitmap.getHeight();
        }
        // The mark is resized by ROX_ImageUtils.resizeBitmap with the shorter image side as both
        // limits, so sizePercent is measured against that side.
        watermarkBitmap = ROX_ImageUtils.resizeBitmap(watermarkBitmap, min, min);

        Matrix matrix = new Matrix();
        int src_width = sourceBitmap.getWidth();
        int src_height = sourceBitmap.getHeight();

        int screen_center_x = src_width / 2;
        int screen_center_y = src_height / 2;

        int o_wm_center_x = watermarkBitmap.getWidth() / 2;
        int o_wm_center_y = watermarkBitmap.getHeight() / 2;

        float wm_scale = sizePercent / 100f;

        // Rotation and scale both pivot on the mark's center, and the translation then moves that
        // center onto the image center. For a 600 x 800 image, a 600 x 600 mark and size 50: scale
        // 0.5 about (300, 300), then a shift by (0, 100), giving a 300 px mark centered at (300,
        // 400).
        matrix.preRotate(JniUtils.getRealRotationJni((int) rotationProg), o_wm_center_x, o_wm_center_y);
        matrix.postScale(wm_scale, wm_scale, o_wm_center_x, o_wm_center_y);
        matrix.postTranslate((float) screen_center_x - o_wm_center_x, (float) screen_center_y - o_wm_center_y);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(ROX_ImageUtils.dpToPx(getApplicationContext(), 5));
        paint.setAntiAlias(true);

        Paint stikerpait = new Paint();
        // A transparency of 0.5 gives alpha 127 after the cast.
        stikerpait.setAlpha((int) (255f * transparency));
        stikerpait.setFilterBitmap(true);

        setColorFilterInPaint(stikerpait, colortype, currentcolor, hue);

        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The source is drawn into the result, so the returned bitmap holds the whole image and
        // not only the mark.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(watermarkBitmap, matrix, stikerpait);

        //Cross Part: lines from the image corners to the watermark corners
        float wmw = watermarkBitmap.getWidth() * wm_scale;
        float wmh = watermarkBitmap.getHeight() * wm_scale;

        // The box comes from the unrotated size, so the lines end at the box corners whatever the
        // rotation. In the worked case wmw 300 gives corners (150, 250) and (450, 550), and the
        // first line runs from (0, 0) to (150, 250).
        float wm1x = screen_center_x - wmw / 2;
        float wm1y = screen_center_y - wmh / 2;
        float wm2x = wm1x + wmw;
        float wm2y = wm1y + wmh;

        canvas.drawLine(0, 0, wm1x, wm1y, paint);
        canvas.drawLine(src_width, 0, wm2x, wm1y, paint);
        canvas.drawLine(src_width, src_height, wm2x, wm2y, paint);
        canvas.drawLine(0, src_height, wm1x, wm2y, paint);

        return result;
    }

    /**
     * Hides all three control layouts and clears the tab backgrounds, then shows the chosen one
     * and runs that mode's switch.
     */
    private void setFooterTabSelected(int tabId) {
        free_layout.setVisibility(View.GONE);
        tile_layout.setVisibility(View.GONE);
        cross_layout.setVisibility(View.GONE);

        lay_freestyle.setBackgroundColor(Color.TRANSPARENT);
        lay_tile.setBackgroundColor(Color.TRANSPARENT);
        lay_cross.setBackgroundColor(Color.TRANSPARENT);
        if (tabId == R.id.lay_freestyle) {

            free_layout.setVisibility(View.VISIBLE);

            freestyle_img.setImageResource(R.drawable.freestyle_press);
            tiles_img.setImageResource(R.drawable.tiles_unpress);
            cross_img.setImageResource(R.drawable.cross_unpress);

            // The free tab reloads the image from its Uri and places a sticker at the default
            // spot.
            switchToFreeMode();

        } else if (tabId == R.id.lay_tile) {

            tile_layout.setVisibility(View.VISIBLE);

            freestyle_img.setImageResource(R.drawable.freestyle_unpress);
            tiles_img.setImageResource(R.drawable.tiles_press);
            cross_img.setImageResource(R.drawable.cross_unpress);

            switchToTileMode();

            showControlLayout(true);

        } else if (tabId == R.id.lay_cross) {

            switchToCrossMode();
            cross_layout.setVisibility(View.VISIBLE);

            freestyle_img.setImageResource(R.drawable.freestyle_unpress);
            tiles_img.setImageResource(R.drawable.tiles_unpress);
            cross_img.setImageResource(R.drawable.cross_press);

            showControlLayout(true);
        }
    }

    /**
     * Reruns the first load for the current index, with a new task object each time, because an
     * AsyncTask runs only once.
     */
    private void switchToFreeMode() {
        imageAsync = new LoadImageUriWithWatermark();
        imageAsync.execute("");
    }

    /**
     * Builds a transparent bitmap the size of srcImage, filled with repeated copies of the mark.
     * The source pixels are not drawn into it, and opacity is left to the wm_image alpha set by
     * the callers.
     */
    public Bitmap getTiledBitmap(Bitmap srcImage, Bitmap tileImage, float tPrecent, float tSpacing, float angle, float transparent, int hue, int color, String colorType) {
        int min;
        if (srcImage.getWidth() < srcImage.getHeight()) {
            min = srcImage.getWidth();
        } else {
            min = srcImage.getHeight();
        }

        Matrix mat = new Matrix();


        // The fill rect is a square the size of the image diagonal, centered on the image, so the
        // rotated tiling still reaches every corner. For 600 x 800 the diagonal is 1000 and the
        // rect is (-200, -100, 800, 900).
        int diagonal = (int) Math.sqrt((srcImage.getWidth() * srcImage.getWidth() + srcImage.getHeight() * srcImage.getHeight()));
        Rect rect = new Rect(-(diagonal - srcImage.getWidth()) / 2, -(diagonal - srcImage.getHeight()) / 2, srcImage.getWidth() + (diagonal - srcImage.getWidth()) / 2, srcImage.getHeight() + (diagonal - srcImage.getHeight()) / 2);

        Paint paint = new Paint();

        Paint stikerpait = new Paint();
        stikerpait.setFilterBitmap(true);

        setColorFilterInPaint(stikerpait, colorType, color, hue);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        // Tile side is a percent of the shorter side: 50 on a 600 px side gives 300.
        int tile_side = (int) ((tPrecent / 100) * min);
        tileImage = ROX_ImageUtils.resizeBitmap(tileImage, tile_side, tile_side);
        // master is one tile cell, sized to the resized mark. If resizeBitmap returns 300 x 300,
        // so is the cell.
        Bitmap master = Bitmap.createBitmap(tileImage.getWidth(), tileImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasmaster = new Canvas(master);

        Log.d("tile", " make bitmap   " + tSpacing);

        // Spacing scales the mark inside its cell about the cell center. With 5 the scale is 0.5,
        // so a 300 px mark covers 75 to 225 and leaves a 75 px empty border on each side. With 10
        // the mark fills the cell.
        float space = tSpacing / 10f;

        mat.postScale(space, space, master.getWidth() / 2, master.getHeight() / 2);
        canvasmaster.drawBitmap(tileImage, mat, stikerpait);
        // REPEAT in both directions tiles the cell across the whole rect.
        paint.setShader(new BitmapShader(master, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        paint.setFilterBitmap(true);
        Bitmap dest = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Rotating the canvas about the image center before drawing tilts the whole tiling by the
        // angle from getRealRotationJni.
        canvas.rotate(JniUtils.getRealRotationJni((int) angle), srcImage.getWidth() / 2, srcImage.getHeight() / 2);
        canvas.drawRect(rect, paint);

        return dest;
    }

    /**
     * Works like createcrossBitmaponCanvas up to the mark. The four lines then run from each image
     * edge center to the matching edge center of the unrotated mark box, forming a plus.
     */
    public Bitmap createPlusBitmaponCanvas(Bitmap sourceBitmap, Bitmap watermarkBitmap, float sizePercent, float rotationProg, float transparency, int hue, int currentcolor, String colortype) {
        int min;
        if (sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
            min = sourceBitmap.getWidth();
        } else {
            min = sourceBitmap.getHeight();
        }

        watermarkBitmap = ROX_ImageUtils.resizeBitmap(watermarkBitmap, min, min);

        Matrix matrix = new Matrix();
        int src_width = sourceBitmap.getWidth();
        int src_height = sourceBitmap.getHeight();

        int screen_center_x = src_width / 2;
        int screen_center_y = src_height / 2;

        int o_wm_center_x = watermarkBitmap.getWidth() / 2;
        int o_wm_center_y = watermarkBitmap.getHeight() / 2;

        float wm_scale = sizePercent / 100f;

        matrix.preRotate(JniUtils.getRealRotationJni((int) rotationProg), o_wm_center_x, o_wm_center_y);
        matrix.postScale(wm_scale, wm_scale, o_wm_center_x, o_wm_center_y);
        matrix.postTranslate((float) screen_center_x - o_wm_center_x, (float) screen_center_y - o_wm_center_y);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(ROX_ImageUtils.dpToPx(getApplicationContext(), 5));
        paint.setAntiAlias(true);

        Paint stikerpait = new Paint();
        stikerpait.setAlpha((int) (255f * transparency));
        stikerpait.setFilterBitmap(true);

        setColorFilterInPaint(stikerpait, colortype, currentcolor, hue);

        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(watermarkBitmap, matrix, stikerpait);

        //Plus Part: lines from the image edge centers to the watermark edge centers
        float wmw = watermarkBitmap.getWidth() * wm_scale;
        float wmh = watermarkBitmap.getHeight() * wm_scale;

        float wm1x = screen_center_x - wmw / 2;
        float wm1y = screen_center_y - wmh / 2;
        // wm2x and wm2y are the box center. On a 600 x 800 image with a 300 px mark they are (300,
        // 400), so the top line runs from (300, 0) to (300, 250) and the left one from (0, 400) to
        // (150, 400).
        float wm2x = wm1x + wmw / 2;
        float wm2y = wm1y + wmh / 2;

        canvas.drawLine(screen_center_x, 0, wm2x, wm1y, paint);
        canvas.drawLine(src_width, screen_center_y, wm1x + wmw, wm2y, paint);
        canvas.drawLine(screen_center_x, src_height, wm2x, wm1y + wmh, paint);
        canvas.drawLine(0, screen_center_y, wm1x, wm2y, paint);

        return result;
    }

    /**
     * LightingColorFilter(0, c) multiplies each RGB channel by zero and adds c, so every pixel
     * takes that color and keeps its alpha. With "white" and a nonzero color the mark becomes
     * solid. With color 0 no filter is set. Under "colored", hue 90 uses
     * ROX_ColorFilterGenerator.adjustHue and hue 3 sets nothing.
     */
    private void setColorFilterInPaint(Paint stikerpait, String colorType, int currentcolor, int hue) {
        ColorFilter filter = null;
        // colorType must not be null, since equals is called on it.
        if (colorType.equals("white")) {
            //Do solid stroke
            if (currentcolor != 0) {
                filter = new LightingColorFilter(0, currentcolor);
            }
        } else {
            // Hue 0 gives an all-white and hue 360 an all-black mark. Hue 1 is the reset value used
            // across this screen, so it has to stay inside the 1 to 5 no-filter band.
            if (hue == 0) {
                //Do white stroke
                filter = new LightingColorFilter(0, Color.WHITE);

            } else if (hue == 360) {
                //Do black stroke
                filter = new LightingColorFilter(0, Color.BLACK);

            } else if (hue < 1 || hue > 5) {
                filter = ROX_ColorFilterGenerator.adjustHue(hue, "watermark");
            }
        }
        if (filter != null) {
            stikerpait.setColorFilter(filter);
        }
    }

    /**
     * Builds wmInfoList from the settings on screen, giving the same values to every image, then
     * puts the screen into applied mode.
     */
    private class CreateInfoList extends AsyncTask<String, String, Boolean> {
        private ProgressDialog progressDialog;
        ROX_ResizableStickerView sticker = null;

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The sticker is read here on the main thread, before doInBackground runs off it.
            if (txt_stkr_rel.getChildCount() != 0) {
                sticker = (ROX_ResizableStickerView) txt_stkr_rel.getChildAt(0);
            }
        }

        public Boolean doInBackground(String... params) {

            int width = imageBitmap.getWidth();
            int height = imageBitmap.getHeight();

            ROX_ComponentInfo componentInfo = null;
            // Grid 1 is used when there is no sticker or when the JNI call throws.
            int currentGrid = 1;

            if (sticker != null) {
                componentInfo = sticker.getComponentInfo();
                try {
                    currentGrid = JniUtils.getCurrentGridJni((int) (componentInfo.getPOS_X() + (componentInfo.getWIDTH() / 2)), (int) (componentInfo.getPOS_Y() + (componentInfo.getHEIGHT() / 2)), width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String templatePathS = null;

            if (templatePath != null) {
                templatePathS = ROX_ImageUtils.getRealPathFromURI(templatePath, mContext);
            }

            // A new list replaces any old one. Each entry gets the same grid, settings and
            // ROX_ComponentInfo reference; only the Uri differs.
            wmInfoList = new ArrayList<>();
            for (int i = 0; i < uriArrayList.size(); i++) {
                wmInfoList.add(new ROX_WatermarkInfo(
                                templateId,
                                width,
                                height,
                                currentGrid,
                                uriArrayList.get(i),
                                templatePathS,
                                componentInfo,
                                wmModeName,
                                crossModeName,
                                tile_size_prog,
                                tile_rotation_prog,
                                tile_margin_prog,
                                tile_transparency_prog,
                                tile_hue,
                                cross_size_prog,
                                cross_rotation_prog,
                                cross_transparency_prog,
                                cross_hue, tile_color, cross_color, tile_colorType, cross_colorType)
                );

            }

            return false;
        }

        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            ROX_Constants.freeMemory();
            findViewById(R.id.btn_apply).setVisibility(View.GONE);
            findViewById(R.id.btn_save).setVisibility(View.VISIBLE);

            // Navigation appears only with more than one image: previous hidden at index 0, next
            // shown and shaken.
            if (wmInfoList.size() > 1) {
                btn_prev.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);
                btn_next.startAnimation(shake);
            }

            // Set only after the list is filled, so edits start writing entries only once every
            // entry exists.
            isWmApplied = true;

        }
    }

    /**
     * Loads the image at index and its saved settings for the save chain. Like
     * RefreshImageWithWatermark, but with a fixed index and no progress dialog.
     */
    private class CopyRefreshImageWithWatermark extends AsyncTask<String, String, Boolean> {
        /**
         * The index is fixed at construction, so the load targets the image saveFinalPic asked
         * for.
         */
        int index;
        private ROX_WatermarkInfo watermarkInfo;

        public CopyRefreshImageWithWatermark(int index) {
            this.index = index;
        }

        public void onPreExecute() {
            super.onPreExecute();
            // The entry is read on the main thread, before the background work starts.
            watermarkInfo = wmInfoList.get(index);
        }

        public Boolean doInBackground(String... params) {
            boolean result = false;
            try {

                // Decodes within the screen box, then resizeBitmap fits the image to the same box.
                // A null decode ends with false, and no view changes.
                imageBitmap = ROX_ImageUtils.getBitmapFromUri(mContext, uriArrayList.get(index), screenWidth, screenHeight);

                if (imageBitmap == null) {
                    result = false;
                    return result;
                } else {
                    imageBitmap = ROX_ImageUtils.resizeBitmap(imageBitmap, (int) screenWidth, (int) screenHeight);
                    result = true;
                }

                // Copies every stored setting into the shared fields. The mode switches in
                // onPostExecute draw from these fields.
                wmModeName = watermarkInfo.getWmModeName();
                crossModeName = watermarkInfo.getCrossModeName();

                tile_size_prog = watermarkInfo.getTile_size_prog();
                tile_rotation_prog = watermarkInfo.getTile_rotation_prog();
                tile_margin_prog = watermarkInfo.getTile_margin_prog();
                tile_transparency_prog = watermarkInfo.getTile_transparency_prog();
                tile_hue = watermarkInfo.getTile_hue();
                tile_color = watermarkInfo.getTile_color();
                tile_colorType = watermarkInfo.getTile_colorType();

                cross_size_prog = watermarkInfo.getCross_size_prog();
                cross_rotation_prog = watermarkInfo.getCross_rotation_prog();
                cross_transparency_prog = watermarkInfo.getCross_transparency_prog();
                cross_hue = watermarkInfo.getCross_hue();
                cross_color = watermarkInfo.getCross_color();
                cross_colorType = watermarkInfo.getCross_colorType();


            } catch (OutOfMemoryError e) {
                result = false;
                e.printStackTrace();
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
            return result;
        }

        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ROX_Constants.freeMemory();
            if (result) {
                image.setImageBitmap(imageBitmap);

                // main_rel takes the image size, so the later snapshot of it matches the image
                // area.
                main_rel.getLayoutParams().width = imageBitmap.getWidth();
                main_rel.getLayoutParams().height = imageBitmap.getHeight();
                main_rel.postInvalidate();
                main_rel.requestLayout();

                // Old overlays are cleared before the stored mode is rebuilt.
                wm_image.setImageBitmap(null);
                txt_stkr_rel.removeAllViews();

                free_layout.setVisibility(View.GONE);
                tile_layout.setVisibility(View.GONE);
                cross_layout.setVisibility(View.GONE);

                showControlLayout(false);

                lay_freestyle.setBackgroundColor(Color.TRANSPARENT);
                lay_tile.setBackgroundColor(Color.TRANSPARENT);
                lay_cross.setBackgroundColor(Color.TRANSPARENT);
                // Scales the stored sticker by newWH over the stored reference size. If
                // getResizeDimensJni returns 540 x 675 for a 1080 x 1350 reference, rw and rh are
                // 0.5. A 420 px sticker then becomes 210, and its position (330, 465) reaches
                // getNewXYJni as (165, 232).
                if ("FREESTYLE".equals(wmModeName)) {

                    int pw = imageBitmap.getWidth();
                    int ph = imageBitmap.getHeight();

                    int rpw = wmInfoList.get(index).getRefWidth();
                    int rph = wmInfoList.get(index).getRefHeight();

                    ROX_ComponentInfo component_info = new ROX_ComponentInfo(watermarkInfo.getComponentInfo());

                    int[] newWH = JniUtils.getResizeDimensJni(rpw, rph, pw, ph);
                    float rw = ((float) newWH[0]) / ((float) rpw);
                    float rh = ((float) newWH[1]) / ((float) rph);

                    int wr = (int) (component_info.getWIDTH() * rw);
                    int hr = (int) (component_info.getHEIGHT() * rh);

                    txt_stkr_rel.removeAllViews();

                    int[] newXY = JniUtils.getNewXYJni(watermarkInfo.getCurrentGrid(), new int[]{(int) (component_info.getPOS_X() * rw), (int) (component_info.getPOS_Y() * rh)}, new int[]{pw, ph}, newWH);

                    component_info.setPOS_X(newXY[0]);
                    component_info.setPOS_Y(newXY[1]);
                    component_info.setWIDTH(wr);
                    component_info.setHEIGHT(hr);

                    // The view is added before setComponentInfo applies the placement. It is laid
                    // out again after 1000 ms.
                    final ROX_ResizableStickerView resizableStickerView = new ROX_ResizableStickerView(mContext);
                    resizableStickerView.setMainLayoutWH(pw, ph);
                    resizableStickerView.setOnTouchCallbackListener(ROX_AddWaterMarkOnImageActivity.this);
                    resizableStickerView.setId(View.generateViewId());
                    txt_stkr_rel.addView(resizableStickerView);
                    resizableStickerView.setComponentInfo(component_info);
                    resizableStickerView.setBorderVisibility(false);

                    main_rel.postDelayed(new Runnable() {
                        public void run() {
                            resizableStickerView.requestLayout();
                            resizableStickerView.postInvalidate();
                        }
                    }, 1000);
                    // Setting the bars from code leaves the fromUser branches idle, so nothing is
                    // redrawn or written.
                    seek_hue.setProgress(component_info.getSTC_HUE());
                    seek_opacity.setProgress(component_info.getSTC_OPACITY());

                    free_layout.setVisibility(View.VISIBLE);
                }

                // switchToTileMode and switchToCrossMode also call updateWatermarkInfo. That
                // rewrites the entry at currentIndex with grid 1 and no ROX_ComponentInfo.
                if ("TILE".equals(wmModeName)) {
                    switchToTileMode();
                    tile_layout.setVisibility(View.VISIBLE);
                }

                if ("CROSS".equals(wmModeName)) {
                    switchToCrossMode();
                    cross_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Loads the image at currentIndex and rebuilds its stored mode behind a non-cancelable
     * progress dialog. The next and previous buttons use it, and it mirrors
     * CopyRefreshImageWithWatermark.
     */
    private class RefreshImageWithWatermark extends AsyncTask<String, String, Boolean> {
        private ProgressDialog progressDialog;
        private ROX_WatermarkInfo watermarkInfo;

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The entry is picked on the main thread from the currentIndex the button has just
            // changed.
            watermarkInfo = wmInfoList.get(currentIndex);
        }

        public Boolean doInBackground(String... params) {
            boolean result = false;
            try {

                imageBitmap = ROX_ImageUtils.getBitmapFromUri(mContext, uriArrayList.get(currentIndex), screenWidth, screenHeight);

                if (imageBitmap == null) {
                    result = false;
                    return result;
                } else {
                    imageBitmap = ROX_ImageUtils.resizeBitmap(imageBitmap, (int) screenWidth, (int) screenHeight);
                    result = true;
                }

                wmModeName = watermarkInfo.getWmModeName();
                crossModeName = watermarkInfo.getCrossModeName();

                tile_size_prog = watermarkInfo.getTile_size_prog();
                tile_rotation_prog = watermarkInfo.getTile_rotation_prog();
                tile_margin_prog = watermarkInfo.getTile_margin_prog();
                tile_transparency_prog = watermarkInfo.getTile_transparency_prog();
                tile_hue = watermarkInfo.getTile_hue();
                tile_color = watermarkInfo.getTile_color();
                tile_colorType = watermarkInfo.getTile_colorType();

                cross_size_prog = watermarkInfo.getCross_size_prog();
                cross_rotation_prog = watermarkInfo.getCross_rotation_prog();
                cross_transparency_prog = watermarkInfo.getCross_transparency_prog();
                cross_hue = watermarkInfo.getCross_hue();
                cross_color = watermarkInfo.getCross_color();
                cross_colorType = watermarkInfo.getCross_colorType();

            } catch (OutOfMemoryError e) {
                result = false;
                e.printStackTrace();
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
            return result;
        }

        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            ROX_Constants.freeMemory();
            if (result) {
                image.setImageBitmap(imageBitmap);

                main_rel.getLayoutParams().width = imageBitmap.getWidth();
                main_rel.getLayoutParams().height = imageBitmap.getHeight();
                main_rel.postInvalidate();
                main_rel.requestLayout();

                wm_image.setImageBitmap(null);
                txt_stkr_rel.removeAllViews();

                free_layout.setVisibility(View.GONE);
                tile_layout.setVisibility(View.GONE);
                cross_layout.setVisibility(View.GONE);

                showControlLayout(false);

                lay_freestyle.setBackgroundColor(Color.TRANSPARENT);
                lay_tile.setBackgroundColor(Color.TRANSPARENT);
                lay_cross.setBackgroundColor(Color.TRANSPARENT);
                // The free-style rebuild scales the stored sticker the same way as in
                // CopyRefreshImageWithWatermark.
                if ("FREESTYLE".equals(wmModeName)) {

                    int pw = imageBitmap.getWidth();
                    int ph = imageBitmap.getHeight();

                    int rpw = wmInfoList.get(currentIndex).getRefWidth();
                    int rph = wmInfoList.get(currentIndex).getRefHeight();

                    ROX_ComponentInfo component_info = new ROX_ComponentInfo(watermarkInfo.getComponentInfo());

                    int[] newWH = JniUtils.getResizeDimensJni(rpw, rph, pw, ph);
                    float rw = ((float) newWH[0]) / ((float) rpw);
                    float rh = ((float) newWH[1]) / ((float) rph);

                    int wr = (int) (component_info.getWIDTH() * rw);
                    int hr = (int) (component_info.getHEIGHT() * rh);

                    txt_stkr_rel.removeAllViews();

                    int[] newXY = JniUtils.getNewXYJni(watermarkInfo.getCurrentGrid(), new int[]{(int) (component_info.getPOS_X() * rw), (int) (component_info.getPOS_Y() * rh)}, new int[]{pw, ph}, newWH);

                    component_info.setPOS_X(newXY[0]);
                    component_info.setPOS_Y(newXY[1]);
                    component_info.setWIDTH(wr);
                    component_info.setHEIGHT(hr);

                    final ROX_ResizableStickerView resizableStickerView = new ROX_ResizableStickerView(mContext);
                    resizableStickerView.setMainLayoutWH(pw, ph);
                    resizableStickerView.setOnTouchCallbackListener(ROX_AddWaterMarkOnImageActivity.this);
                    resizableStickerView.setId(View.generateViewId());
                    txt_stkr_rel.addView(resizableStickerView);
                    resizableStickerView.setComponentInfo(component_info);
                    resizableStickerView.setBorderVisibility(false);

                    main_rel.postDelayed(new Runnable() {
                        public void run() {
                            resizableStickerView.requestLayout();
                            resizableStickerView.postInvalidate();
                        }
                    }, 1000);
                    seek_hue.setProgress(component_info.getSTC_HUE());
                    seek_opacity.setProgress(component_info.getSTC_OPACITY());

                    free_layout.setVisibility(View.VISIBLE);
                }

                if ("TILE".equals(wmModeName)) {
                    switchToTileMode();
                    tile_layout.setVisibility(View.VISIBLE);
                }

                if ("CROSS".equals(wmModeName)) {
                    switchToCrossMode();
                    cross_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Creates a new InterstitialAd and starts loading it with the request from
     * ConsentSDK.getAdRequest. saveFinalPic shows it only if isLoaded is true by then.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_add_water_mark_on_image_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Loads the image at currentIndex and adds a free-style sticker from watermarkPath. It reads
     * no stored entry, so the sticker starts at addSticker's default placement.
     */
    private class LoadImageUriWithWatermark extends AsyncTask<String, String, Boolean> {
        private ProgressDialog progressDialog;

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public Boolean doInBackground(String... params) {
            boolean result = false;
            // Loops only to retry after OutOfMemoryError, cutting saveImageSize by 20 percent each
            // time, up to four times: 1080, 864, 691.2, 552.96, 442.368. A loaded image, a null
            // result, any other exception or a fifth error ends it.
            while (true) {
                try {

                    // A template Uri replaces watermarkPath. A null path or a null image ends with
                    // false.
                    if (templatePath != null) {
                        watermarkPath = ROX_ImageUtils.getRealPathFromURI(templatePath, mContext);
                    }
                    imageBitmap = ROX_ImageUtils.getBitmapFromUri(mContext, uriArrayList.get(currentIndex), screenWidth, screenHeight);
                    if (imageBitmap == null || watermarkPath == null) {
                        result = false;
                        return result;
                    } else {
                        imageBitmap = ROX_ImageUtils.resizeBitmap(imageBitmap, (int) screenWidth, (int) screenHeight);
                        result = true;
                        return result;
                    }
                } catch (OutOfMemoryError e) {
                    result = false;
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // Retry with a smaller save size, at most four times
                    if (countSize < 4) {
                        countSize++;
                        saveImageSize = (80f * saveImageSize) / 100f;
                    } else {
                        return result;
                    }

                } catch (Exception e) {
                    result = false;
                    e.printStackTrace();
                    progressDialog.dismiss();
                    return result;
                }
            }
        }

        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            ROX_Constants.freeMemory();
            if (result) {

                // Clears any tile or cross overlay before showing the plain image.
                wm_image.setImageBitmap(null);
                image.setImageBitmap(imageBitmap);

                main_rel.getLayoutParams().width = imageBitmap.getWidth();
                main_rel.getLayoutParams().height = imageBitmap.getHeight();
                main_rel.postInvalidate();
                main_rel.requestLayout();

                // addSticker runs before wmModeName is set. Its posted onTouchUp reads the mode
                // later, so the entry gets "FREESTYLE".
                addSticker(watermarkPath);
                wmModeName = "FREESTYLE";
            }
        }
    }

    /**
     * Draws the tiling into wm_image, removes any sticker, sets the mode, applies opacity as view
     * alpha and moves the tile bars to the field values, then stores the state. A fraction of 0.5
     * shows on the bar as 50.
     */
    public void switchToTileMode() {
        Bitmap tile = getTiledBitmap(imageBitmap, watermark_bit, tile_size_prog, tile_margin_prog, tile_rotation_prog, tile_transparency_prog, tile_hue, tile_color, tile_colorType);

        if (tile != null) {
            txt_stkr_rel.removeAllViews();
            wm_image.setImageBitmap(tile);

            wmModeName = "TILE";

            wm_image.setAlpha(tile_transparency_prog);

            // Casting to int drops fractions, so a margin of 0.5 shows on the bar as 0.
            tile_size_seekbar.setProgress((int) tile_size_prog);
            tile_rotation_seekbar.setProgress((int) tile_rotation_prog);
            tile_margin_seekbar.setProgress((int) tile_margin_prog);
            tile_transparency_seekbar.setProgress((int) (tile_transparency_prog * 100));
        }

        updateWatermarkInfo();

    }

    /**
     * Draws whichever style crossModeName names, resets the view alpha, sets the style images and
     * bars, then stores the state with mode "CROSS".
     */
    public void switchToCrossMode() {

        if ("CROSS".equals(crossModeName)) {
            Bitmap cross = createcrossBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);

            if (cross != null) {
                txt_stkr_rel.removeAllViews();
                wm_image.setImageBitmap(cross);
                wm_image.setAlpha((1.0f));
                cross_style.setImageResource(R.drawable.style1_unpress);
                plus_style.setImageResource(R.drawable.style2_unpress);

                cross_size_seekbar.setProgress((int) cross_size_prog);
                cross_transparency_seekbar.setProgress((int) (cross_transparency_prog * 100));
                cross_rotation_seekbar.setProgress((int) cross_rotation_prog);
            }

        } else {
            Bitmap plus = createPlusBitmaponCanvas(imageBitmap, watermark_bit, cross_size_prog, cross_rotation_prog, cross_transparency_prog, cross_hue, cross_color, cross_colorType);

            if (plus != null) {
                txt_stkr_rel.removeAllViews();
                wm_image.setImageBitmap(plus);
                wm_image.setAlpha((1.0f));

                cross_style.setImageResource(R.drawable.style1_press);
                plus_style.setImageResource(R.drawable.style_2_press);

                cross_size_seekbar.setProgress((int) cross_size_prog);
                cross_transparency_seekbar.setProgress((int) (cross_transparency_prog * 100));
                cross_rotation_seekbar.setProgress((int) cross_rotation_prog);
            }
        }

        // The mode becomes "CROSS" even if neither style drew.
        wmModeName = "CROSS";

        updateWatermarkInfo();

    }

    /**
     * After Apply, replaces the entry at currentIndex with the current tile and cross settings,
     * grid 1 and a null ROX_ComponentInfo. Before Apply it does nothing.
     */
    private void updateWatermarkInfo() {
        if (isWmApplied) {

            int w = imageBitmap.getWidth();
            int h = imageBitmap.getHeight();

            String templatePathS = null;

            if (templatePath != null) {
                templatePathS = ROX_ImageUtils.getRealPathFromURI(templatePath, ROX_AddWaterMarkOnImageActivity.this);
            }

            wmInfoList.set(currentIndex, new ROX_WatermarkInfo(
                    templateId,
                    w, h,
                    1,
                    uriArrayList.get(currentIndex),
                    templatePathS,
                    null,
                    wmModeName,
                    crossModeName,
                    tile_size_prog,
                    tile_rotation_prog,
                    tile_margin_prog,
                    tile_transparency_prog,
                    tile_hue,
                    cross_size_prog,
                    cross_rotation_prog,
                    cross_transparency_prog,
                    cross_hue, tile_color, cross_color, tile_colorType, cross_colorType));
        }
    }

    /**
     * Glide requires clearDiskCache to run off the main thread, so it gets its own thread.
     * clearMemory runs here on the main thread. Errors and exceptions are only printed, so
     * teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(mContext).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }).start();
            Glide.get(ROX_AddWaterMarkOnImageActivity.this).clearMemory();
        } catch (Error | Exception e) {
            e.printStackTrace();
        }
    }

}
