/*
 * Builds a square watermark image from three stacked layers: a shape layer filled with a picture,
 * texture, solid colour or gradient, an effect overlay masked by the same shape, and any number of
 * stickers (stickers, text images, photos) that can be dragged, resized, rotated, flipped, tilted,
 * tinted and faded. Other screens hand their results back through static fields of ROX_helper
 * (mBitmap, Image_Path, mUri), and onActivityResult routes them by request code. Sticker settings
 * live in the static views list, kept parallel to the children of sticker_lay, and getCurrent maps
 * a sticker image to its index there. Setup must run in order: onCrea stores the screen size in
 * ROX_helper, finds every view and wires listeners before resize reads them. Pressing done
 * captures savelay to a PNG, records its path in ROX_helper.mWaterMarkPath and finishes, going on
 * to video making when a video was already chosen.
 */
package rox.bkm.addwatermarkonvideoandphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_MagicEffect_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.Adapters.ROX_Shape_Adapter;
import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_ColorModel;
import rox.bkm.addwatermarkonvideoandphoto.customs.ROX_CustomFrameLayout;
import rox.bkm.addwatermarkonvideoandphoto.utils.ROX_helper;

/**
 * Every public static field is rebound by init each time the activity is created, so it points at
 * the views of the most recent instance.
 */
public class ROX_MakeWatermarkActivity extends AppCompatActivity {


    /**
     * Set in onCrea and read by the done handler, which creates the folder on demand.
     */
    String folder_path;
    Context mContext;
    ImageView back, done;
    LinearLayout top_bar;
    TextView title;
    ImageView bg_img, art_img, text_img, effect_img, image_img;
    LinearLayout bg_lay, stic_lay, magic_lay, image_lay, text_lay;

    ImageView ic_3dx, ic_3dy, ic_3dz, ic_color, ic_opacity;

    InterstitialAd interstitialAd;
    /**
     * The request codes below are the only thing that tells onActivityResult which result arrived.
     * Some are shared: CROP_IMAGE answers the crop, the gradient screen and the camera in
     * background mode, and every one of them shows ROX_helper.mBitmap in the shape layer.
     * SEL_IMAGE answers the text screen, the camera and the crop in sticker mode, and every one of
     * them adds ROX_helper.mBitmap as a new sticker.
     */
    int CROP_IMAGE = 333;
    int Gallery_Image = 121;
    int SEL_STICKER = 444;
    int SEL_IMAGE = 555;
    int SHAPE_TEXTURE = 222;
    int SHAPE_BACKIMAGE = 111;
    /**
     * The last colour confirmed in color_dialog, starting at red. It seeds the picker so the
     * dialog reopens on the previous choice.
     */
    int pick_color = Color.RED;
    public static RelativeLayout sticker_lay;
    ROX_CustomFrameLayout mask_lay, magic_mask_lay;
    public static LinearLayout bg_edit_lay, stick_control;
    /**
     * Selects where a gallery or camera image goes. True (set by shape_gallery) sends it to the
     * shape fill through CROP_IMAGE. False (set by image_lay) adds it as a sticker through
     * SEL_IMAGE.
     */
    public static boolean bgImg = false;
    public static RelativeLayout main, savelay;
    RecyclerView shape_list;

    ImageView shape_image;


    ImageView shape_bg, shape_texture, shape_gallery, shape_color, shape_gradient;

    ImageView magic_image;


    ImageView background;

    ROX_Shape_Adapter shape_adapter;
    ROX_MagicEffect_Adapter magic_adapter;

    ArrayList<String> shape_arr, magic_arr;

    public static SeekBar shape_opacity, stick_opacity, stick_3dx, stick_3dy, stick_3dz, stick_color;


    public static RecyclerView filter_list;


    /**
     * One model per sticker, in the same order as the children of sticker_lay: addLay appends both
     * together and close removes both at the same index. Indexes returned by getCurrent are used
     * directly into this list, so the two must never drift apart.
     */
    public static ArrayList<ROX_ColorModel> views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rox_activity_create_watermark);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        ROX_SplashActivity.checkAds=0;

        mContext = this;

        // loadInterstitial and onCrea must both come before resize. resize reads views found in
        // onCrea and init, and reads the ROX_helper.width that onCrea stores.
        loadInterstitial();
        onCrea();

        //resize
        resize();
    }

    /**
     * Scales every control from a 1080 x 1920 reference layout to the real screen in pixels, using
     * integer division. On a 720 x 1280 screen the top bar is 150 * 1280 / 1920 = 100 px high and
     * the back and done buttons are 90 * 720 / 1080 = 60 px square.
     */
    private void resize() {

        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 150 / 1920);
        top_bar.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(w * 90 / 1080, w * 90 / 1080);
        back.setLayoutParams(layoutParams2);
        done.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(w * 200 / 1080, h * 150 / 1920);
        bg_img.setLayoutParams(layoutParams3);
        art_img.setLayoutParams(layoutParams3);
        text_img.setLayoutParams(layoutParams3);
        effect_img.setLayoutParams(layoutParams3);
        image_img.setLayoutParams(layoutParams3);

        // The canvas is square, with each side equal to the screen width that onCrea stored in
        // ROX_helper.width, and it sits 30 reference pixels below the top bar.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ROX_helper.width, ROX_helper.width);
        layoutParams4.setMargins(0, h * 30 / 1920, 0, 0);
        main.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(w * 203 / 1080, h * 84 / 1920);
        layoutParams5.setMargins(ROX_helper.w(15), ROX_helper.h(30), 0, 0);
        shape_gradient.setLayoutParams(layoutParams5);

        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(w * 259 / 1080, h * 84 / 1920);
        layoutParams6.setMargins(ROX_helper.w(15), ROX_helper.h(30), 0, 0);
        shape_bg.setLayoutParams(layoutParams6);

        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(w * 192 / 1080, h * 84 / 1920);
        layoutParams7.setMargins(ROX_helper.w(15), ROX_helper.h(30), 0, 0);
        shape_texture.setLayoutParams(layoutParams7);

        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(w * 170 / 1080, h * 84 / 1920);
        layoutParams8.setMargins(ROX_helper.w(15), ROX_helper.h(30), 0, 0);
        shape_gallery.setLayoutParams(layoutParams8);

        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(w * 158 / 1080, h * 84 / 1920);
        layoutParams9.setMargins(ROX_helper.w(15), ROX_helper.h(30), 0, 0);
        shape_color.setLayoutParams(layoutParams9);

        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 541 / 1920);

        // The sticker control panel is pinned directly above bottom_lay, with a height of 541
        // reference pixels.
        layoutParams10.addRule(RelativeLayout.ABOVE, R.id.bottom_lay);

        stick_control.setLayoutParams(layoutParams10);

        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(w * 100 / 1080, w * 100 / 1080);

        ic_3dx.setLayoutParams(l1);
        ic_3dy.setLayoutParams(l1);
        ic_3dz.setLayoutParams(l1);
        ic_color.setLayoutParams(l1);
        ic_opacity.setLayoutParams(l1);


    }

    /**
     * Finds the editing views, sets the sticker slider ranges and the default positions that mean
     * no transform, and fills the two horizontal lists from the assets folders "shapes" and
     * "effect". The defaults 45, 45, 180 and 2 equal the values addLay stores in each new sticker
     * model. They also make applyTransformation produce angles of 0 (45 - 45 and 180 - 180).
     */
    public void init() {
        bg_img = findViewById(R.id.bg_img);
        art_img = findViewById(R.id.art_img);
        text_img = findViewById(R.id.text_img);
        effect_img = findViewById(R.id.effect_img);
        image_img = findViewById(R.id.image_img);
        ic_3dx = findViewById(R.id.ic_3dx);
        ic_3dy = findViewById(R.id.ic_3dy);
        ic_3dz = findViewById(R.id.ic_3dz);
        ic_color = findViewById(R.id.ic_color);
        ic_opacity = findViewById(R.id.ic_opacity);
        // Resets the effect selection to entry 0, which setEffect treats as "no overlay".
        ROX_MagicEffect_Adapter.select_eff = 0;
        main = findViewById(R.id.main);
        savelay = findViewById(R.id.savelay);
        sticker_lay = findViewById(R.id.sticker_lay);
        bg_lay = findViewById(R.id.bg_lay);
        bg_edit_lay = findViewById(R.id.bg_edit_lay);
        stic_lay = findViewById(R.id.art_lay);
        magic_lay = findViewById(R.id.effect_lay);
        stick_control = findViewById(R.id.stick_control);
        image_lay = findViewById(R.id.image_lay);
        text_lay = findViewById(R.id.text_lay);
        mask_lay = findViewById(R.id.mask_lay);
        magic_mask_lay = findViewById(R.id.effect_mask_lay);
        shape_image = findViewById(R.id.shape_image);
        shape_bg = findViewById(R.id.shape_bg);
        shape_texture = findViewById(R.id.shape_texture);
        shape_gallery = findViewById(R.id.shape_gallery);
        shape_opacity = findViewById(R.id.shape_opacity);
        shape_opacity.setMax(100);
        shape_opacity.setProgress(100);
        shape_color = findViewById(R.id.shape_color);
        shape_gradient = findViewById(R.id.shape_gradient);
        stick_opacity = findViewById(R.id.stick_opacity);
        stick_opacity.setMax(100);
        stick_opacity.setProgress(100);
        stick_3dx = findViewById(R.id.stick_3dx);
        stick_3dx.setMax(90);
        stick_3dx.setProgress(45);
        stick_3dy = findViewById(R.id.stick_3dy);
        stick_3dy.setMax(90);
        stick_3dy.setProgress(45);
        stick_3dz = findViewById(R.id.stick_3dz);
        stick_3dz.setMax(360);
        stick_3dz.setProgress(180);
        stick_color = findViewById(R.id.stick_color);
        stick_color.setMax(360);
        stick_color.setProgress(2);
        magic_image = findViewById(R.id.effect_image);

        background = findViewById(R.id.background);
        // The tiled backdrop behind the canvas. The done handler sets it to GONE before the
        // capture so it does not end up in the PNG.
        background.setBackground(ROX_helper.RepeatedBitmap(mContext, R.drawable.tbg, null));

        shape_list = findViewById(R.id.shape_list);
        // Asset file names. setShape and setEffect index these lists with the adapter position
        // they receive.
        shape_arr = ROX_helper.getAssetList(mContext, "shapes");
        shape_adapter = new ROX_Shape_Adapter(mContext, shape_arr, "shapes");
        shape_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        shape_list.setAdapter(shape_adapter);

        filter_list = findViewById(R.id.effect_list);
        magic_arr = ROX_helper.getAssetList(mContext, "effect");
        magic_adapter = new ROX_MagicEffect_Adapter(mContext, magic_arr, "effect");
        filter_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        filter_list.setAdapter(magic_adapter);
    }

    /**
     * Wires the top bar, resets the shared state, then calls init and setClick. It loads the first
     * shape as the mask but leaves the shape layer hidden, so the canvas starts empty.
     */
    private void onCrea() {
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        top_bar = findViewById(R.id.top_bar);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving needs something to save: either a visible shape layer (checkShape shows
                // it once any fill is chosen) or at least one sticker. Otherwise the user only
                // gets a toast.
                if (shape_image.getVisibility() == View.VISIBLE || sticker_lay.getChildCount() != 0) {
                    // Blocks a second tap while the save runs. Only the failure path in SaveImage
                    // enables the button again; success finishes the activity.
                    done.setEnabled(false);
                    // Runs the canvas click handler first, which hides the border and handles of
                    // every sticker, so that they do not appear in the captured bitmap.
                    main.performClick();
                    background.setVisibility(View.GONE);
                    File folder = new File(folder_path);
                    // The result of mkdirs is not checked. If the folder cannot be created,
                    // opening the file in SaveImage throws and the failure path runs.
                    folder.mkdirs();
                    Bitmap bitmap = ROX_helper.getBitmapFromView(savelay);
                    long time = System.currentTimeMillis();

                    // The timestamp makes names unique per millisecond, for example
                    // wm_1700000000000.png.
                    File file = new File(folder.getAbsolutePath(), "wm_" + time + ".png");

                    SaveImage(bitmap, file);
                } else {
                    Toast.makeText(mContext, "Please Make WaterMark First", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The folder is <external storage root>/<app_name>/Created WaterMarks.
        folder_path = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + "/Created WaterMarks";


        // views is static, so it outlives earlier instances of this screen. The new sticker_lay
        // has no children yet, so the list is emptied to keep the two parallel.
        views.clear();

        // The screen size is stored before init and resize, because resize reads ROX_helper.width
        // for the square canvas.
        ROX_helper.width = getResources().getDisplayMetrics().widthPixels;
        ROX_helper.height = getResources().getDisplayMetrics().heightPixels;

        init();

        setClick();

        // setShape calls checkShape, which makes the shape layer visible. The next line hides it
        // again, so the mask is ready but nothing is drawn until a fill is chosen.
        setShape(0);

        shape_image.setVisibility(View.GONE);

    }


    /**
     * Routes each returned result by its request code. Most screens pass their output through
     * ROX_helper fields, not Intent extras; only the gallery pick and the video pick read
     * data.getData().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == SHAPE_BACKIMAGE) {
            if (resultCode == RESULT_OK) {
                // The layer is made visible first, so the first fill the user picks actually
                // shows.
                checkShape();
                // ROX_helper.Image_Path is parsed as a URI, and centerCrop fills the whole square
                // before the mask is applied.
                Glide.with(mContext).load(Uri.parse(ROX_helper.Image_Path)).centerCrop().into(shape_image);
            }
        } else if (requestCode == SHAPE_TEXTURE) {
            if (resultCode == RESULT_OK) {
                checkShape();
                // The image drawable is cleared so the tiled texture, which is set as the
                // background, is not hidden under an earlier picture.
                shape_image.setImageDrawable(null);
                // Passing -1 as the resource together with a bitmap tiles ROX_helper.mBitmap. The
                // backdrop in init makes the opposite call, with a resource and a null bitmap.
                shape_image.setBackground(ROX_helper.RepeatedBitmap(mContext, -1, ROX_helper.mBitmap));
            }
        } else if (requestCode == Gallery_Image) {
            // A cancelled pick, or one with no data or no URI, does nothing.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                // The picked URI goes to the crop screen through the shared ROX_helper.mUri field;
                // the crop Intent itself carries no extras.
                ROX_helper.mUri = data.getData();

                // The crop is started with the request code that matches its destination, so its
                // result lands either in the CROP_IMAGE branch (shape fill) or in the SEL_IMAGE
                // branch (new sticker).
                if (bgImg) {
                    Intent intent = new Intent(mContext, ROX_CropActivity.class);
                    startActivityForResult(intent, CROP_IMAGE);
                } else {
                    Intent intent = new Intent(mContext, ROX_CropActivity.class);
                    startActivityForResult(intent, SEL_IMAGE);
                }
            }
        } else if (requestCode == CROP_IMAGE) {
            // The crop, the gradient screen and the camera in background mode all place
            // ROX_helper.mBitmap as a plain image in the shape layer.
            if (resultCode == RESULT_OK) {
                checkShape();
                shape_image.setImageBitmap(ROX_helper.mBitmap);
            }
        } else if (requestCode == SEL_STICKER) {
            if (resultCode == RESULT_OK) {
                // Stickers come back as a path and are loaded by Glide inside addLay. The control
                // panel opens so the new sticker can be adjusted right away.
                addLay(ROX_helper.Image_Path, null);
                stick_control.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == SEL_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Text images, cropped photos and camera shots come back as a bitmap. Passing an
                // empty path with a non-null bitmap makes addLay use the bitmap.
                addLay("", ROX_helper.mBitmap);
                stick_control.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == RESULT_OK && requestCode == 10) {

            ROX_helper.selected_video_uri = data.getData();

            try {

                // Any exception from resolving the path is printed and leaves this screen open.
                ROX_helper.selectedVideoPath = ROX_helper.getPath(mContext, data.getData());

                if (ROX_helper.selectedVideoPath != null) {
                    if (ROX_helper.mWaterMarkPath.equals("")) {
                        startActivity(new Intent(mContext, ROX_SelectOrCreateWatermarkActivity.class));
                    } else {
                        startActivity(new Intent(mContext, ROX_VideoMakingActivity.class));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads assets/shapes/<name at index pos> and uses the same drawable as the mask for both the
     * shape layer and the effect layer. Any failure, including an index out of range, is logged
     * and leaves the current masks in place. The shape layer is made visible even then.
     */
    public void setShape(int pos) {
        checkShape();

        try {
            InputStream ims = getAssets().open("shapes/" + shape_arr.get(pos));
            Drawable mask = Drawable.createFromStream(ims, null);
            ims.close();
            mask_lay.setMask(mask);
            magic_mask_lay.setMask(mask);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry 0 clears the overlay image. Any other position loads assets/effect/<name> into the
     * masked overlay. In both cases the adapter's selected index is updated and the list is
     * refreshed so it highlights the new choice.
     */
    public void setEffect(int pos) {

        if (pos == 0) {
            ROX_MagicEffect_Adapter.select_eff = pos;
            magic_adapter.notifyDataSetChanged();
            magic_image.setImageDrawable(null);
        } else {
            ROX_MagicEffect_Adapter.select_eff = pos;
            Glide.with(mContext).load(Uri.parse("file:///android_asset/effect/" + magic_arr.get(pos))).into(magic_image);
            magic_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only ever turns the shape layer on, and does nothing if it is already visible. Every fill
     * path calls it before changing the image.
     */
    public void checkShape() {
        if (shape_image.getVisibility() == View.GONE) {
            shape_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one sticker frame, appends it to sticker_lay, sizes and centres it, wires its
     * close, flip, move, resize and rotate handles, and finally appends the matching model. The
     * canvas click handler and getCurrent reach into this frame by child index. They expect the
     * sticker image at index 0 of the inner RelativeLayout and the border and the four handles at
     * 1 to 5, so the layout's child order must stay as it is.
     */
    @SuppressLint("ClickableViewAccessibility")
    void addLay(final String img, final Bitmap bitmap) {
        // Deselects every existing sticker before the new one appears.
        main.performClick();
        final View rel_main = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rox_stic_lay, null, false);

        final RelativeLayout mainLay = rel_main.findViewById(R.id.mainLay);
        final ImageView sticker = rel_main.findViewById(R.id.sticker);
        final ImageView close = rel_main.findViewById(R.id.close);
        final ImageView flip = rel_main.findViewById(R.id.flip);
        final ImageView resize = rel_main.findViewById(R.id.resize);
        final ImageView rotate = rel_main.findViewById(R.id.rotate);
        final ImageView border = rel_main.findViewById(R.id.border);

        // Added as the last child, so its index is getChildCount() - 1. That matches the model
        // appended to views at the end of this method.
        sticker_lay.addView(rel_main);


        ROX_helper.setSize(mainLay, ROX_helper.w(720), ROX_helper.w(720), false);
        ROX_helper.setCenter(rel_main);
        ROX_helper.setMargin(sticker, 100, 100, 100, 100, false);
        ROX_helper.w(20);
        ROX_helper.setMargin(border, 45, 45, 45, 45, false);
        ROX_helper.setSize(close, 100, 100, false);
        ROX_helper.setSize(flip, 100, 100, false);
        ROX_helper.setSize(resize, 100, 100, false);
        ROX_helper.setSize(rotate, 100, 100, false);


        // The new sticker becomes the target of the opacity, tilt, rotation and colour sliders.
        currentImageView = sticker;

        if (bitmap != null) {
            sticker.setImageBitmap(bitmap);
        } else {
            Glide.with(mContext).load(img).into(sticker);
        }

        // getCurrent runs before removeView, while the frame is still a child. Removing the model
        // at that same index keeps views parallel to sticker_lay.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main.performClick();
                int index = getCurrent(sticker);
                views.remove(index);
                sticker_lay.removeView(rel_main);
                stick_control.setVisibility(View.GONE);
            }
        });

        // Mirrors only the image, not the handles. A scale of exactly 1 becomes -1; any other
        // value becomes 1.
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sticker.getScaleX() == 1) {
                    sticker.setScaleX(-1f);
                } else {
                    sticker.setScaleX(1f);
                }
            }
        });

        // Installed on the border, this listener moves the whole sticker frame and also selects
        // the sticker on every event it receives.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            float dX, dY;
            private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    return super.onDoubleTap(event);
                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // The canvas click hides the handles of all stickers first. The lines that follow
                // then show them again for this sticker alone.
                main.performClick();
                border.setBackgroundResource(R.drawable.sticker_border);
                close.setVisibility(View.VISIBLE);
                flip.setVisibility(View.VISIBLE);
                resize.setVisibility(View.VISIBLE);
                rotate.setVisibility(View.VISIBLE);

                stick_control.setVisibility(View.VISIBLE);
                bg_edit_lay.setVisibility(View.GONE);

                currentImageView = sticker;
                int index = getCurrent(currentImageView);

                // The sliders are restored from this sticker's model. Because these calls come
                // from code, fromUser is false, so the slider listeners do not rewrite the model
                // or re-apply a transform.
                stick_3dx.setProgress((int) views.get(index).getRotationX());
                stick_3dy.setProgress((int) views.get(index).getRotationY());
                stick_3dz.setProgress((int) views.get(index).getRotationZ());
                stick_color.setProgress((int) views.get(index).getColor());


                // Only down and move are consumed. Any other action returns false once the
                // selection above has been done.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the offset between the frame and the finger. For example, a frame
                        // at x = 100 touched at rawX = 250 gives dX = -150, so moving the finger
                        // to 300 puts the frame at 150.
                        dX = rel_main.getX() - event.getRawX();
                        dY = rel_main.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zero-duration animation moves the frame at once on every move event.
                        rel_main.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        };
        border.setOnTouchListener(onTouchListener);

        // Resizes the inner frame by dragging the handle, measured against the size and finger
        // position recorded on ACTION_DOWN.
        resize.setOnTouchListener(new View.OnTouchListener() {
            int orgX, orgY;
            int offsetX, offsetY;
            int baseW, baseH;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int x = (int) event.getRawX();
                final int y = (int) event.getRawY();
                RelativeLayout.LayoutParams params;
                params = (RelativeLayout.LayoutParams) mainLay.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mainLay.invalidate();

                        // The size and finger position at touch-down are the base values. Every
                        // move is measured from them, not from the previous move.
                        orgX = x;
                        orgY = y;
                        baseW = mainLay.getWidth();
                        baseH = mainLay.getHeight();

                        int[] loc = new int[2];
                        mainLay.getLocationOnScreen(loc);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The drag direction in degrees, mapped into 0 to 360. A straight upward
                        // drag gives atan2(-10, 0) = -90, which becomes 270.
                        float dragAngle = (float) Math.toDegrees(Math.atan2(y - orgY, x - orgX));


                        if (dragAngle < 0) {
                            dragAngle = 360 + dragAngle;
                        }

                        offsetX = x - orgX;
                        offsetY = y - orgY;

                        // cX projects the drag length onto the frame's own x axis, using the
                        // cosine of the drag direction minus the frame rotation. cY multiplies
                        // sqrt(cX² + offsetY²) by the sine of that same angle.
                        int cX = (int) (Math.sqrt((offsetX * offsetX) + (offsetY * offsetY)) * Math.cos(Math.toRadians(dragAngle - mainLay.getRotation())));
                        int cY = (int) (Math.sqrt((cX * cX) + (offsetY * offsetY)) * Math.sin(Math.toRadians(dragAngle - mainLay.getRotation())));


                        // Each size grows by twice the projected drag. For example, with no
                        // rotation, a 30 px drag to the right gives dragAngle = 0, cX = 30 and
                        // cY = 0, so newW = baseW + 60 and the height is unchanged.
                        int newW = baseW + (cX * 2);
                        int newH = baseH + (cY * 2);

                        // Each side changes only while the new value is above ROX_helper.w(250).
                        // Below that, the side keeps its last larger value.
                        if (newW > ROX_helper.w(250)) {
                            params.width = newW;
                        }
                        if (newH > ROX_helper.w(250)) {
                            params.height = newH;
                        }

                        mainLay.setLayoutParams(params);
                        mainLay.performLongClick();


                        break;

                }

                // Every event is consumed, so the handle keeps receiving the move events of the
                // gesture.
                return true;
            }
        });

        // Turns the outer sticker frame (the parent of mainLay) so that it follows the finger's
        // angle around the frame's centre.
        rotate.setOnTouchListener(new View.OnTouchListener() {
            float cX = 0;
            float cY = 0;
            double vAngle = 0;//view init angle
            double tAngle = 0;//touch init angle
            double dAngle = 0; //diff between touch and view angle
            double angle = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The centre comes from the frame's visible rectangle on screen. dAngle
                        // holds the difference between the frame's angle and the finger's angle,
                        // so the frame does not jump when touched. For example, a frame at 30
                        // degrees touched at a finger angle of 120 gives dAngle = -90; moving the
                        // finger to 150 then gives 60.
                        Rect r = new Rect();
                        ((View) mainLay.getParent()).getGlobalVisibleRect(r);
                        cX = r.exactCenterX();
                        cY = r.exactCenterY();
                        vAngle = ((View) mainLay.getParent()).getRotation();
                        // atan2 of centre minus finger, converted to degrees, falls in -180 to
                        // 180. That is the direction from the finger to the centre.
                        tAngle = Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180 / Math.PI;
                        dAngle = vAngle - tAngle; //view real angle - t in pure geometry
                        break;

                    case MotionEvent.ACTION_MOVE:
                        angle = Math.atan2(cY - event.getRawY(), cX - event.getRawX()) * 180 / Math.PI;
                        float rot = (float) (angle + dAngle);
                        ((View) mainLay.getParent()).setRotation(rot);
                        ((View) mainLay.getParent()).invalidate();
                        ((View) mainLay.getParent()).requestLayout();

                        // The angle snaps to 90, 0 or 180 (with its sign) when within 5 degrees of
                        // one of them. For example, 87 becomes 90, -176 becomes -180 and 3 becomes
                        // 0. The snapped value is then applied over the raw one set above.
                        if ((Math.abs(90 - Math.abs(rot))) <= 5) {

                            if (rot > 0) {
                                rot = 90;
                            } else {
                                rot = -90;
                            }
                        }

                        if ((Math.abs(0 - Math.abs(rot))) <= 5) {
                            if (rot > 0) {
                                rot = 0;
                            } else {
                                rot = -0;
                            }
                        }

                        if ((Math.abs(180 - Math.abs(rot))) <= 5) {
                            if (rot > 0) {
                                rot = 180;
                            } else {
                                rot = -180;
                            }
                        }

                        ((View) mainLay.getParent()).setRotation(rot);

                        break;
                }

                return true;
            }
        });


        // The starting tilt 45, 45, rotation 180 and colour 2 match the slider defaults set in
        // init.
        views.add(new ROX_ColorModel(rel_main, 45, 45, 180, 2));
    }


    /**
     * Tilts the current sticker image on X and Y and turns it in the screen plane, without
     * touching the frame. The slider listeners turn positions into angles: 45 - progress maps
     * 0..90 to 45..-45 degrees, and 180 - progress maps 0..360 to 180..-180.
     */
    public void applyTransformation(int rotX, int rotY, int rotZ) {

        currentImageView.setRotationX(rotX);
        currentImageView.setRotationY(rotY);
        currentImageView.setRotation(rotZ);

    }

    /**
     * Walks sticker_lay and returns the index of the frame whose inner image is target, or -1 when
     * no frame matches. Callers use the result directly as an index into views. The casts require
     * every child to have the frame structure that addLay inflates.
     */
    public static int getCurrent(View target) {
        int current = -1;

        ImageView stickerImage = null;
        for (int i = 0; i < sticker_lay.getChildCount(); i++) {
            stickerImage = (ImageView) ((RelativeLayout) ((RelativeLayout) sticker_lay
                    .getChildAt(i)).getChildAt(0)).getChildAt(0);
            if (target == stickerImage) {
                current = i;
            }
        }
        return current;
    }

    /**
     * The sticker that the sliders act on. addLay sets it and each touch on a border sets it
     * again; it is null until the first sticker is added.
     */
    public static ImageView currentImageView;

    /**
     * Progress 0 paints the image white and 360 paints it black. ImageView.setColorFilter(int)
     * uses SRC_ATOP, so a transparent colour (the 1 to 5 band) leaves the pixels unchanged. Every
     * other value rotates the hue by that many degrees; for example, 90 rotates the hue by a
     * quarter turn.
     */
    public void setHueProg(int progress) {
        if (progress == 0) {
            currentImageView.setColorFilter(Color.WHITE);
        } else if (progress == 360) {
            currentImageView.setColorFilter(Color.BLACK);
        } else if (progress >= 1 && progress <= 5) {
            currentImageView.setColorFilter(Color.TRANSPARENT);
        } else {
            currentImageView.setColorFilter(adjustHue(progress, "watermark"));
        }

    }

    /**
     * Builds the hue matrix in a fresh ColorMatrix, which starts as the identity, and wraps it as
     * a filter.
     */
    public ColorFilter adjustHue(float value, String from) {
        ColorMatrix cm = new ColorMatrix();
        adjustHue(cm, value, from);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Converts degrees to radians after clamping. The "normal" mode clamps to ±180; every other
     * mode clamps to ±360, so 90 becomes π/2. A zero angle returns early and leaves cm unchanged.
     * Otherwise a hue-rotation matrix built on the luminance weights 0.213, 0.715 and 0.072 is
     * applied after whatever cm already holds. Greys stay grey and alpha is unchanged.
     */
    public void adjustHue(ColorMatrix cm, float value, String from) {
        if (from.equals("normal")) {
            value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        } else {
            value = cleanValue(value, 360f) / 180f * (float) Math.PI;
        }
        if (value == 0) {
            return;
        }
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[]
                {
                        lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                        lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                        0f, 0f, 0f, 1f, 0f,
                        0f, 0f, 0f, 0f, 1f};
        cm.postConcat(new ColorMatrix(mat));
    }

    /**
     * Clamps into the range from -limit to limit. For example, cleanValue(400, 360) gives 360 and
     * cleanValue(-500, 360) gives -360.
     */
    public float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }



    /**
     * Overwrites any file at that path with a lossless PNG; the quality value of 100 has no effect
     * for PNG. The stream is closed even when compress or flush throws. Any failure, including in
     * the steps after writing, goes to the catch block.
     */
    public void SaveImage(Bitmap bitmap, File file) {
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            } finally {
                out.close();
            }

            // Asks the media scanner to index the new file, with no completion callback.
            MediaScannerConnection.scanFile(ROX_MakeWatermarkActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
            // Later screens read the watermark path from here. Once it is set, a later video pick
            // in onActivityResult goes straight to video making.
            ROX_helper.mWaterMarkPath = file.getAbsolutePath();


            // If a video was chosen before the watermark was made, the flow continues to the video
            // making screen.
            if (!ROX_helper.selectedVideoPath.equals("")) {
                ROX_helper.next(mContext, ROX_VideoMakingActivity.class);
            }

            Toast.makeText(mContext, "WaterMark Created Successfully", Toast.LENGTH_SHORT).show();
            finish();

        } catch (Exception e) {
            done.setEnabled(true);
            // The tiled background hidden for the capture comes back.
            background.setVisibility(View.VISIBLE);
            ROX_helper.showLog("Save Image Failed");
            ROX_helper.Toast(this, "Saved Failed");
        }

    }


    /**
     * Wires the bottom bar and the editing controls. The panels bg_edit_lay, filter_list and
     * stick_control are kept mostly exclusive: each tab hides the others and swaps the pressed and
     * unpressed icons.
     */
    public void setClick() {
        // A second tap on the background tab closes its panel and resets its icon.
        bg_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_img.setImageResource(R.drawable.background_press);
                effect_img.setImageResource(R.drawable.effect_unpress);
                filter_list.setVisibility(View.GONE);
                stick_control.setVisibility(View.GONE);
                if (bg_edit_lay.getVisibility() == View.GONE) {
                    bg_edit_lay.setVisibility(View.VISIBLE);
                } else {
                    bg_edit_lay.setVisibility(View.GONE);
                    bg_img.setImageResource(R.drawable.background_unpress);
                }
            }
        });

        // Opens the sticker picker; the chosen sticker comes back under SEL_STICKER.
        stic_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_img.setImageResource(R.drawable.background_unpress);
                effect_img.setImageResource(R.drawable.effect_unpress);
                filter_list.setVisibility(View.GONE);
                bg_edit_lay.setVisibility(View.GONE);
                startActivityForResult(new Intent(mContext, ROX_StickersActivity.class), SEL_STICKER);
            }
        });

        // A second tap on the effect tab closes the effect list and resets its icon.
        magic_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_img.setImageResource(R.drawable.background_unpress);
                effect_img.setImageResource(R.drawable.effect_press);
                bg_edit_lay.setVisibility(View.GONE);
                stick_control.setVisibility(View.GONE);

                if (filter_list.getVisibility() == View.GONE) {
                    filter_list.setVisibility(View.VISIBLE);
                } else {
                    filter_list.setVisibility(View.GONE);
                    effect_img.setImageResource(R.drawable.effect_unpress);
                }
            }
        });

        // bgImg is cleared so that the photo picked in the dialog becomes a sticker, not the shape
        // fill.
        image_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_img.setImageResource(R.drawable.background_unpress);
                effect_img.setImageResource(R.drawable.effect_unpress);
                filter_list.setVisibility(View.GONE);
                bg_edit_lay.setVisibility(View.GONE);
                stick_control.setVisibility(View.GONE);
                bgImg = false;
                gallery_dialog();
            }
        });

        // The text screen uses SEL_IMAGE, so its output is read from ROX_helper.mBitmap and added
        // as a sticker like a photo.
        text_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_img.setImageResource(R.drawable.background_unpress);
                effect_img.setImageResource(R.drawable.effect_unpress);
                bg_edit_lay.setVisibility(View.GONE);
                filter_list.setVisibility(View.GONE);
                startActivityForResult(new Intent(mContext, ROX_MakeTextActivity.class), SEL_IMAGE);
            }
        });

        // Shape fill from the bundled background pictures, returned through ROX_helper.Image_Path.
        shape_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ROX_BackImagesActivity.class), SHAPE_BACKIMAGE);
            }
        });

        // Shape fill from a texture, returned as ROX_helper.mBitmap and tiled across the layer.
        shape_texture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ROX_SetTextureActivity.class), SHAPE_TEXTURE);
            }
        });

        shape_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgImg = true;
                gallery_dialog();
            }
        });


        // Maps 0..100 to alpha 0..1; for example, 40 gives 0.4 for the whole shape layer.
        shape_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shape_image.setAlpha(progress / (float) 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Fades only the current sticker's image. The value is not stored in views, so selecting
        // another sticker leaves this slider where it was.
        stick_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentImageView.setAlpha(progress / (float) 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        stick_3dx.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags are handled. The setProgress(45) snap below re-enters this
                    // listener with fromUser false, so it does not recurse. The model keeps the
                    // progress as dragged.
                    views.get(getCurrent(currentImageView)).setRotationX(progress);
                    // Positions from 42 to 48 snap to 45, which means no X tilt. For example, 44
                    // snaps to 45 and gives rotationX 0, while 60 gives -15.
                    if (progress >= 42 && progress <= 48) {
                        stick_3dx.setProgress(45);
                        applyTransformation(0, 45 - stick_3dy.getProgress(), 180 - stick_3dz.getProgress());
                    } else {
                        applyTransformation(45 - progress, 45 - stick_3dy.getProgress(), 180 - stick_3dz.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        stick_3dy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same scheme as the X slider: the dragged value is saved to the model, and
                    // positions 42 to 48 snap to 45 (no Y tilt). For example, 20 gives rotationY
                    // 25.
                    views.get(getCurrent(currentImageView)).setRotationY(progress);
                    if (progress >= 42 && progress <= 48) {
                        stick_3dy.setProgress(45);
                        applyTransformation(45 - stick_3dx.getProgress(), 0, 180 - stick_3dz.getProgress());
                    } else {
                        applyTransformation(45 - stick_3dx.getProgress(), 45 - progress, 180 - stick_3dz.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        stick_3dz.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    views.get(getCurrent(currentImageView)).setRotationZ(progress);
                    // Positions 175 to 185 snap to 180, meaning no rotation. For example, 270
                    // gives -90 degrees.
                    if (progress >= 175 && progress <= 185) {
                        stick_3dz.setProgress(180);
                        applyTransformation(45 - stick_3dx.getProgress(), 45 - stick_3dy.getProgress(), 0);
                    } else {
                        applyTransformation(45 - stick_3dx.getProgress(), 45 - stick_3dy.getProgress(), 180 - progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        stick_color.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only 3 to 354 are applied and saved. So the white, black and pass-through
                    // branches of setHueProg are reached from here only for 3 to 5, where the
                    // filter is transparent and the image is unchanged.
                    if (progress > 2 && progress < 355) {
                        views.get(getCurrent(currentImageView)).setColor(progress);
                        setHueProg(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Opens the colour picker, which fills the shape layer with a solid colour.
        shape_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                color_dialog();
            }
        });

        shape_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gradient screen shares CROP_IMAGE, so its bitmap is shown in the shape layer
                // the same way as a cropped photo.
                startActivityForResult(new Intent(mContext, ROX_SetGradientActivity.class), CROP_IMAGE);
            }
        });


        // Deselects every sticker by clearing the frame and border backgrounds and hiding the four
        // handle children, then closes the sticker controls. The code also calls this through
        // performClick before saving, before adding, on close and on every border touch.
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < sticker_lay.getChildCount(); i++) {
                    // Relies on the frame structure from addLay: child 0 of each sticker_lay child
                    // is the inner frame, and its children 1 to 5 are the border and the handles.
                    RelativeLayout stickerMainLay = (RelativeLayout) ((RelativeLayout) sticker_lay.getChildAt(i)).getChildAt(0);
                    stickerMainLay.setBackgroundColor(Color.TRANSPARENT);
                    stickerMainLay.getChildAt(1).setBackgroundColor(Color.TRANSPARENT);
                    stickerMainLay.getChildAt(2).setVisibility(View.GONE);
                    stickerMainLay.getChildAt(3).setVisibility(View.GONE);
                    stickerMainLay.getChildAt(4).setVisibility(View.GONE);
                    stickerMainLay.getChildAt(5).setVisibility(View.GONE);
                }
                stick_control.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A small chooser between the system image picker and the built-in camera. Its sizes are
     * scaled from the 1080 x 1920 reference, as in resize.
     */
    public void gallery_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rox_gallery_pop);

        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        LinearLayout mainLay = dialog.findViewById(R.id.mainLay);
        ImageView camera = dialog.findViewById(R.id.camera);
        ImageView gallery = dialog.findViewById(R.id.gallery);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w * 900 / 1080, h * 720 / 1920);
        mainLay.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(w * 150 / 1080, h * 210 / 1920);
        camera.setLayoutParams(layoutParams1);
        gallery.setLayoutParams(layoutParams1);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from external images; the result returns as Gallery_Image and goes through
                // the crop screen.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, Gallery_Image);
                dialog.dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera skips the crop step and returns directly under the code for the
                // current destination.
                if (bgImg) {
                    startActivityForResult(new Intent(mContext, ROX_CustomCameraActivity.class), CROP_IMAGE);
                } else {
                    startActivityForResult(new Intent(mContext, ROX_CustomCameraActivity.class), SEL_IMAGE);
                }


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a colour wheel linked to saturation/value and opacity bars. It starts on pick_color,
     * and OK stores the choice and fills the shape layer with it, including its alpha.
     */
    public void color_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rox_pop_color);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ROX_helper.w(900), ROX_helper.w(1006));
        View mainLay = dialog.findViewById(R.id.mainLay);
        mainLay.setLayoutParams(layoutParams);

        ImageView cancel = dialog.findViewById(R.id.cancel);
        ImageView ok = dialog.findViewById(R.id.ok);

        final ColorPicker picker = dialog.findViewById(R.id.picker);
        final SVBar svBar = dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialog.findViewById(R.id.opacitybar);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ROX_helper.w(269), ROX_helper.w(91));
        cancel.setLayoutParams(layoutParams1);
        ok.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ROX_helper.w(580), ROX_helper.w(580));
        layoutParams2.gravity = Gravity.CENTER;
        picker.setLayoutParams(layoutParams2);

        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        // The old centre colour shows the previous choice next to the new one.
        picker.setOldCenterColor(pick_color);
        picker.setColor(pick_color);

        svBar.setColor(pick_color);
        opacityBar.setColor(pick_color);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pick_color = picker.getColor();
                checkShape();
                // The image drawable is cleared so the solid background colour is what shows
                // inside the mask.
                shape_image.setImageDrawable(null);
                shape_image.setBackgroundColor(pick_color);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds the interstitial and starts loading it, with an AdRequest from ConsentSDK that
     * reflects the user's consent choice.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_new_watermark_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
