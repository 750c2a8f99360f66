/*
 * A movable, resizable sticker: a RelativeLayout holding one image, a border and corner handles
 * for flip (top right), rotate (bottom left), resize (bottom right) and delete (top left), while
 * dragging the whole sticker is handled by a ROX_MultiTouchListener installed on it. The image
 * comes from one of three sources, tried in the order file path, named drawable (bytes supplied by
 * the host's TouchEventListener) and in-memory bitmap, and is loaded with Glide, passing through
 * ROX_MyTransformation when yRotation is non-zero. setComponentInfo restores a sticker from a
 * ROX_ComponentInfo and getComponentInfo snapshots it back, sharing the fields for colour, hue,
 * opacity, tilt, scale, margins, type and lock status. Handle and drag events are reported to the
 * TouchEventListener when one is set. setMainLayoutWH and setOnTouchCallbackListener should be
 * called before setComponentInfo, which reads the main layout size and may need the listener to
 * load a drawable.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import rox.bkm.addwatermarkonvideoandphoto.Model.ROX_ComponentInfo;
import rox.bkm.addwatermarkonvideoandphoto.R;
import rox.bkm.addwatermarkonvideoandphoto.listener.ROX_MultiTouchListener;

/**
 * Each instance owns one image and five helper views. The handles are children of this layout, so
 * their touch listeners reach the sticker through getParent() and through the enclosing instance.
 * The multitouch listener calls back into the TouchCallbackListener methods further down, which
 * pass the events on to the host's TouchEventListener.
 */
public class ROX_ResizableStickerView  extends RelativeLayout implements ROX_MultiTouchListener.TouchCallbackListener {

    /**
     * Name of the folder under the public DCIM directory where saveBitmapObject writes bitmaps; a
     * leading dot is added to it there.
     */
    private final String DIR_NAME_STICKER = "Add Watermark Stickers";
    /**
     * Converted to pixels in mTouchListener, where half of it is the smallest width and height
     * that listener treats as shrinkable.
     */
    private static final int SELF_SIZE_DP = 30;
    private int iconSizeLarge;
    RelativeLayout mainLay;
    public static final String TAG = "ResizableStickerView";
    /**
     * 0 means the image is shown as loaded; any other value makes the loaders add
     * ROX_MyTransformation. The flip handle toggles it between 0 and 1, and it round-trips through
     * ROX_ComponentInfo as Y_ROTATION.
     */
    public float yRotation = 0;
    /**
     * The string "0" marks a sticker with no resource id; the image then comes from btmp in
     * addStkrBitmap.
     */
    public String drawableId;
    double angle = 0, dAngle = 0;

    private Uri resUri = null;
    private int imgColor = 0;
    private Bitmap btmp = null;

    private int yRotateProg = 0;
    private int xRotateProg = 0;
    private int zRotateProg = 0;
    private int scaleRotateProg = 0;
    /**
     * Margins as "left,top", written when a resize ends and restored unchanged by
     * setComponentInfo.
     */
    public String stickerMargins = "0,0";
    private String field_four = "";
    private boolean isColorFilterEnable = false;

    public boolean isHandleTransparency = true;
    private String colorType = "colored";
    /**
     * Either "LOCKED" or "UNLOCKED"; set by setDefaultTouchListener and applied last in
     * setComponentInfo.
     */
    String lockStatus = "UNLOCKED";

    /**
     * Opacity percentage, 100 by default; setAlphaProg turns it into an alpha of alphaProg / 100.
     */
    private int alphaProg = 100;
    public String stkr_path = "";
    private int field_one = 0;
    public boolean isMultiTouchEnabled = true;
    /**
     * Colour progress read by setHueProg: 0 and 360 are the solid white and black cases.
     */
    private int hueProg = 2;
    private String stickerType = "STICKER";
    /**
     * Written only by opecitySticker and not copied into ROX_ComponentInfo, unlike alphaProg.
     */
    private int imgAlpha = 100;
    private Context context;
    private float rotation;
    boolean ft = true;

    private ImageView rotate_iv;
    /**
     * Replaced in init by 1.5 dp in pixels; the scale handle keeps each side above 2 * extraMargin
     * + margin5dp.
     */
    public int margin5dp = 2;
    private ImageView flip_iv;
    public ImageView main_iv;
    private ImageView border_iv, scale_iv, delete_iv;
    public TouchEventListener listener = null;

    Animation zoomOutScale, zoomInScale;
    private int margin;
    private int iconSize;
    public int stickerWidth, stickerHeight;
    /**
     * Touch point, size and margins captured on ACTION_DOWN of the scale handle. Every ACTION_MOVE
     * measures from them, so the resize does not build up rounding from earlier moves.
     */
    int basex, basey, basew, baseh, margl, margt;
    private boolean isBorderVisible = false;
    Animation scale;

    public int leftMargin = 0, topMargin = 0;
    /**
     * Replaced in init by 10 dp in pixels. setComponentInfo uses it as the inset of the image on
     * every side and adds twice it to the stored width and height.
     */
    public int extraMargin = 15;
    /**
     * Set by optimizeScreen; 300 until then.
     */
    int screenHeight = 300, screenWidth = 300;
    public double centerX, centerY;
    /**
     * Size of the layout the sticker sits in, set by setMainLayoutWH. setComponentInfo compares
     * the sticker size with these, so they should be set first; while they are 0, every positive
     * size counts as too large.
     */
    float heightMain = 0, widthMain = 0;
    private boolean isSticker = true;
    /**
     * Cleared for WATERMARK components; setBorderVisibility then keeps the delete handle hidden
     * when the border is shown.
     */
    private boolean isdeleteEnable = true;

    /**
     * Host callbacks. The sticker passes itself as the view for handle events and forwards the
     * view it receives for drag events. getResBytes is the only source of image bytes for a named
     * drawable: without a listener, addStkrBitmap loads nothing for such an id.
     */
    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onRotateDown(View view);


        void onRotateMove(View view);

        void onDelete();

        void onCenterY(View view);

        void onCenterX(View view);

        void onCenterXY(View view);

        void onOtherXY(View view);

        void onEdit(View view, Uri resUri);

        void onRotateUp(View view);

        void onScaleUp(View view);

        byte[] getResBytes(Context context, String drawableId);
    }


    /**
     * Each constructor ends in init, which builds the children, so any constructor yields a
     * complete sticker.
     */
    public ROX_ResizableStickerView(Context context) {
        super(context);
        init(context);
    }

    public ROX_ResizableStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ROX_ResizableStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void optimize(float widthScreen, float heightScreen) {

    }

    /**
     * Returns this so calls can be chained. The listener may be null; every call to it in this
     * class checks for that first.
     */
    public ROX_ResizableStickerView setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the child views, sizes and handle placement, then wires the handles and finally
     * installs the drag listener. The addView order sets the drawing order: border at the bottom,
     * then the image, then the handles above it.
     */
    public void init(final Context context) {
        this.context = context;
        this.main_iv = new ImageView(this.context);
        this.scale_iv = new ImageView(this.context);
        this.border_iv = new ImageView(this.context);
        this.flip_iv = new ImageView(this.context);
        this.rotate_iv = new ImageView(this.context);
        this.delete_iv = new ImageView(this.context);
        // dpToPx rounds to whole pixels; at density 2.0, extraMargin is 20, margin5dp is
        // round(3.0) = 3, iconSize is 50 and the default sticker is 400 x 400.
        this.extraMargin = (int) dpToPx(this.context, 10.0f);
        this.margin5dp = (int) dpToPx(this.context, 1.5f);
        this.margin = (int) dpToPx(this.context, 1.0f);
        this.iconSize = (int) dpToPx(this.context, 25.0f);
        this.iconSizeLarge = (int) dpToPx(this.context, 55.0f);
        this.stickerWidth = (int) dpToPx(this.context, 200.0f);
        this.stickerHeight = (int) dpToPx(this.context, 200.0f);
        this.scale_iv.setImageResource(R.drawable.scale_state_pressed);
        this.border_iv.setImageResource(R.drawable.sticker_border_gray);
        this.flip_iv.setImageResource(R.drawable.stic_flip_state_pressed);
        this.rotate_iv.setImageResource(R.drawable.stic_rotate_state_pressed);
        // The sticker starts as a 200 dp square; setComponentInfo and the scale handle later
        // change the width and height of these same params.
        RelativeLayout.LayoutParams lp_mainImg = new RelativeLayout.LayoutParams(this.stickerWidth, this.stickerHeight);
        // The image fills the sticker minus one icon size on every side, so the handles sit
        // outside the image area.
        RelativeLayout.LayoutParams lp_mainImg_inside = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp_mainImg_inside.setMargins(this.iconSize, this.iconSize, this.iconSize, this.iconSize);
        lp_mainImg_inside.addRule(RelativeLayout.END_OF);
        LayoutParams lpScale = new LayoutParams(this.iconSize, this.iconSize);
        // This handle sits in the bottom-right corner.
        lpScale.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpScale.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpScale.setMargins(this.margin, this.margin, this.margin, this.margin);


        LayoutParams lpFlip = new LayoutParams(this.iconSize, this.iconSize);
        lpFlip.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpFlip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpFlip.setMargins(this.margin, this.margin, this.margin, this.margin);
        LayoutParams lpRotate = new LayoutParams(this.iconSize, this.iconSize);
        lpRotate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpRotate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpRotate.setMargins(this.margin, this.margin, this.margin, this.margin);


        LayoutParams lpDelete = new LayoutParams(this.iconSize, this.iconSize);
        lpDelete.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpDelete.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpDelete.setMargins(this.margin, this.margin, this.margin, this.margin);

        LayoutParams lp_border = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The border inset is 20 pixels, not converted from dp.
        lp_border.setMargins(20, 20, 20, 20);
        setLayoutParams(lp_mainImg);
        addView(this.border_iv);
        this.border_iv.setLayoutParams(lp_border);
        this.border_iv.setTag("border_iv");
        addView(this.main_iv);
        this.main_iv.setLayoutParams(lp_mainImg_inside);

        addView(this.flip_iv);
        this.flip_iv.setLayoutParams(lpFlip);

        // Flipping toggles yRotation and reloads the image from the same source setComponentInfo
        // would pick: a non-empty stkr_path first, then a drawable id other than "0", then btmp.
        // The false argument skips the zoom animation, and onTouchUp lets the host record the new
        // state.
        this.flip_iv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (ROX_ResizableStickerView.this.yRotation == 0.0f) {
                    ROX_ResizableStickerView.this.yRotation = 1.0f;
                } else {
                    ROX_ResizableStickerView.this.yRotation = 0.0f;
                }


                if (!ROX_ResizableStickerView.this.stkr_path.equals("")) {
                    ROX_ResizableStickerView.this.setStrPath(ROX_ResizableStickerView.this.stkr_path, false);
                } else if (!ROX_ResizableStickerView.this.drawableId.equals("0")) {
                    ROX_ResizableStickerView.this.setBgDrawable(ROX_ResizableStickerView.this.drawableId, false);

                } else {
                    ROX_ResizableStickerView.this.addStkrBitmap(false);
                }
                if (ROX_ResizableStickerView.this.listener != null) {
                    listener.onTouchUp(ROX_ResizableStickerView.this);
                }

            }
        });
        addView(this.rotate_iv);
        this.rotate_iv.setLayoutParams(lpRotate);
        this.rotate_iv.setOnTouchListener(this.rTouchListener);

        addView(this.delete_iv);
        this.delete_iv.setLayoutParams(lpDelete);

        this.delete_iv.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The parent is captured at the click, because the removal runs later in the
                // animation callback.
                final ViewGroup viewGroup = (ViewGroup) getParent();
                ROX_ResizableStickerView.this.zoomInScale.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        // Removal waits for the zoom animation to end so the animation is seen;
                        // the handles are hidden and onDelete runs right away, while the view is
                        // still attached.
                        viewGroup.removeView(ROX_ResizableStickerView.this);
                    }
                });
                ROX_ResizableStickerView.this.main_iv.startAnimation(ROX_ResizableStickerView.this.zoomInScale);
                ROX_ResizableStickerView.this.setBorderVisibility(false);
                if (ROX_ResizableStickerView.this.listener != null) {
                    ROX_ResizableStickerView.this.listener.onDelete();
                }
            }
        });

        addView(this.scale_iv);
        this.scale_iv.setLayoutParams(lpScale);


        this.scale_iv.setOnTouchListener(this.scaleTouchListener);

        this.scale_iv.setTag("scale_iv");



        // Holds the view's rotation at creation; setComponentInfo overwrites it with the stored
        // one.
        rotation = getRotation();
        this.scale = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_anim);
        this.zoomInScale = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_zoom_in);
        this.zoomOutScale = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_zoom_out);
        // Installed last, once every child exists; the result is recorded so callers can see
        // whether dragging is on.
        isMultiTouchEnabled = setDefaultTouchListener(true);

    }

    /**
     * A fresh ROX_MultiTouchListener is built on each call and reads isHandleTransparency at that
     * moment, so a change to that flag takes effect only at the next call with true. Passing false
     * removes dragging and marks the sticker locked; the return value equals the argument.
     */
    public boolean setDefaultTouchListener(boolean isMultiTouch) {
        if (isMultiTouch) {
            lockStatus = "UNLOCKED";
            setOnTouchListener(new ROX_MultiTouchListener(context)
                    .enableRotation(true)
                    .enableTransparencyCheck(isHandleTransparency)
                    .setOnTouchCallbackListener(this));
            return true;
        } else {
            lockStatus = "LOCKED";
            setOnTouchListener(null);
            return false;
        }
    }

    public void setBorderVisibility(boolean visibility) {
        this.isBorderVisible = visibility;
        // Hiding clears the background and, when the colour filter is enabled, puts a fixed filter
        // on the image.
        if (!visibility) {
            this.border_iv.setVisibility(View.GONE);
            this.scale_iv.setVisibility(View.GONE);
            this.flip_iv.setVisibility(View.GONE);
            this.rotate_iv.setVisibility(View.GONE);
            this.delete_iv.setVisibility(View.GONE);

            setBackgroundResource(0);
            if (isColorFilterEnable)
                main_iv.setColorFilter(Color.parseColor("#303828"));

        } else if (this.border_iv.getVisibility() != View.VISIBLE) {

            // Showing acts only when the border is not already visible, so repeated calls do not
            // restart the scale animation or reapply the colour.
            this.border_iv.setVisibility(View.VISIBLE);
            this.scale_iv.setVisibility(View.VISIBLE);
            this.flip_iv.setVisibility(View.VISIBLE);
            this.rotate_iv.setVisibility(View.VISIBLE);


            if (this.isdeleteEnable) {
                this.delete_iv.setVisibility(View.VISIBLE);
            }
            // The dark filter of the hidden state gives way to the sticker's own colour again.
            if (isColorFilterEnable) {
                if (this.colorType.equals("white")) {
                    setColor(this.imgColor);
                } else {
                    setHueProg(this.hueProg);
                }
            }
            this.main_iv.startAnimation(this.scale);

        }

    }

    public boolean getBorderVisbilty() {
        return this.isBorderVisible;
    }

    public void opecitySticker(int imgProg) {
        try {
            // imgProg is a percentage: 50 gives alpha 0.5. imgAlpha is stored only when setAlpha
            // did not throw.
            this.main_iv.setAlpha(imgProg / 100.0f);
            this.imgAlpha = imgProg;
        } catch (Exception e) {
        }
    }

    public int getHueProg() {
        return this.hueProg;
    }

    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        // 0 gives a solid white filter and 360 gives solid black. Values from 1 to 5 use a
        // transparent filter color. Any other value is passed to the hue generator.
        if (this.hueProg == 0) {
            this.main_iv.setColorFilter(Color.WHITE);
        } else if (this.hueProg == 360) {
            this.main_iv.setColorFilter(Color.BLACK);
        } else if (hueProg < 1 || hueProg > 5) {
            this.main_iv.setColorFilter(ROX_ColorFilterGenerator.adjustHue(hueProg, "watermark"));
        } else {
            this.main_iv.setColorFilter(Color.TRANSPARENT);
        }
    }

    /**
     * Same as setHueProg, except that values 1 to 5 also go to adjustHue instead of the
     * transparent filter.
     */
    public void setHueProgW(int hueProg) {
        this.hueProg = hueProg;
        if (this.hueProg == 0) {
            this.main_iv.setColorFilter(Color.WHITE);
        } else if (this.hueProg == 360) {
            this.main_iv.setColorFilter(Color.BLACK);
        } else {
            this.main_iv.setColorFilter(ROX_ColorFilterGenerator.adjustHue(hueProg, "watermark"));
        }
    }

    public int getXRotateProg() {
        return this.xRotateProg;
    }

    public int getYRotateProg() {
        return this.yRotateProg;
    }

    public int getZRotateProg() {
        return this.zRotateProg;
    }

    public int geScaleProg() {
        return this.scaleRotateProg;
    }

    /**
     * The three progress values are stored for getComponentInfo, while the trans angles are
     * applied as given; setComponentInfo derives the applied angles from the stored values.
     */
    public void setStickerRotateProg(int transX, int transY, int transZ, int xRotateProg, int yRotateProg, int zRotateProg) {
        this.yRotateProg = yRotateProg;
        this.xRotateProg = xRotateProg;
        this.zRotateProg = zRotateProg;
        applyTransformation(transX, transY, transZ);
    }

    /**
     * The progress is a tenfold scale of the image only, not of the sticker frame: 10 gives 1.0,
     * 15 gives 1.5, and 0 gives a scale of 0.
     */
    public void setScaleViewProg(int scaleRotateProg) {
        this.scaleRotateProg = scaleRotateProg;
        float scale = scaleRotateProg / 10.0f;
        this.main_iv.setScaleX(scale);
        this.main_iv.setScaleY(scale);
    }

    public String getColorType() {
        return this.colorType;
    }

    public void setColorType(String cType) {
        this.colorType = cType;
    }

    public int getAlphaProg() {
        return this.alphaProg;
    }

    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        this.main_iv.setAlpha(alphaProg / 100.0f);
    }

    public int getColor() {
        return this.imgColor;
    }

    /**
     * Puts a solid colour filter on the image; imgColor is updated only if that call did not
     * throw.
     */
    public void setColor(int color) {
        try {
            this.main_iv.setColorFilter(color);
            this.imgColor = color;
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the resource id before addStkrBitmap, which reads it.
     */
    public void setBgDrawable(String strdrawableId, boolean isMirror) {
        this.drawableId = strdrawableId;
        addStkrBitmap(isMirror);
    }

    /**
     * Loads the image at the path into a 300 dp square with the disk and memory caches turned off,
     * so each call reads the file again. A non-zero yRotation adds ROX_MyTransformation. isMirror
     * is not read here, so no zoom animation runs. stkr_path is stored after the load starts, and
     * flip and getComponentInfo read that value.
     */
    public void setStrPath(String path , boolean isMirror) {
        Uri imageUri = Uri.parse(path);
        if (this.yRotation != 0.0f) {
            Glide.with(this.context).load(imageUri.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().override((int) dpToPx(this.context, 300.0f), (int) dpToPx(this.context, 300.0f)).transform(new BitmapTransformation[]{new ROX_MyTransformation(this.context, true)}).placeholder(R.drawable.loading2).error(R.drawable.error2).into(this.main_iv);
        } else {
            Glide.with(this.context).load(imageUri.toString()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().override((int) dpToPx(this.context, 300.0f), (int) dpToPx(this.context, 300.0f)).placeholder(R.drawable.loading2).error(R.drawable.error2).into(this.main_iv);
        }
        this.stkr_path = path;
    }

    /**
     * transX and transY tilt the image about its horizontal and vertical axes, and transZ rotates
     * it in the plane. The sticker and the image are then made visible, and both are re-laid out
     * and redrawn.
     */
    public void applyTransformation(int transX, int transY, int transZ) {
        this.main_iv.setRotationX(transX);
        this.main_iv.setRotationY(transY);
        this.main_iv.setRotation(transZ);


        this.setVisibility(View.VISIBLE);

        this.main_iv.setVisibility(View.VISIBLE);
        this.main_iv.requestLayout();
        this.main_iv.postInvalidate();

        this.requestLayout();
        this.postInvalidate();
    }

    /**
     * Restores a saved component. Fields are copied first, then the image source, colour,
     * rotation, scale and opacity are applied, then position and size, type and lock. The casts
     * below need the view's layout params to be RelativeLayout.LayoutParams, as init sets them.
     */
    public void setComponentInfo(ROX_ComponentInfo componentInfo) {
        // The image is inset by extraMargin here instead of the icon size used in init, and the
        // stored size excludes the inset: WIDTH 300 with a 20 px inset gives a stickerWidth of
        // 340.
        int paddingSize = this.extraMargin;
        LayoutParams lp_mainImg_inside = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp_mainImg_inside.setMargins(paddingSize, paddingSize, paddingSize, paddingSize);
        lp_mainImg_inside.addRule(RelativeLayout.END_OF);
        this.main_iv.setLayoutParams(lp_mainImg_inside);
        this.stickerWidth = componentInfo.getWIDTH() + (paddingSize * 2);
        this.stickerHeight = componentInfo.getHEIGHT() + (paddingSize * 2);
        this.drawableId = componentInfo.getRES_ID();
        this.resUri = componentInfo.getRES_URI();
        this.btmp = componentInfo.getBITMAP();
        this.rotation = componentInfo.getROTATION();
        this.imgColor = componentInfo.getSTC_COLOR();
        this.yRotation = componentInfo.getY_ROTATION();
        this.alphaProg = componentInfo.getSTC_OPACITY();
        this.stkr_path = componentInfo.getSTKR_PATH();
        this.colorType = componentInfo.getCOLORTYPE();
        this.hueProg = componentInfo.getSTC_HUE();
        this.lockStatus = componentInfo.getLOCK_STATUS();
        this.stickerMargins = componentInfo.getMARGINS();
        this.xRotateProg = componentInfo.getXRotateProg();
        this.yRotateProg = componentInfo.getYRotateProg();
        this.zRotateProg = componentInfo.getZRotateProg();
        this.scaleRotateProg = componentInfo.getScaleProg();
        // The stored progress values are offsets: X and Y of 45 and Z of 180 give no tilt and no
        // rotation, while an X of 30 gives a tilt of 15 degrees.
        applyTransformation(45 - this.xRotateProg, 45 - this.yRotateProg, 180 - this.zRotateProg);
        // Same source order as the flip handle; true requests the zoom-out animation, which only
        // addStkrBitmap plays.
        if ("".equals(this.stkr_path)) {
            if (this.drawableId.equals("0")) {
                addStkrBitmap(true);
            } else {
                setBgDrawable(this.drawableId, true);
            }
        } else {
            setStrPath(this.stkr_path , true);
        }
        // A "white" colour type uses the stored solid colour; every other type uses the hue
        // progress.
        if (this.colorType.equals("white")) {
            setColor(this.imgColor);
        } else {
            setHueProg(this.hueProg);
        }
        setRotation(this.rotation);
        setScaleViewProg(this.scaleRotateProg);
        setAlphaProg(this.alphaProg);
        // POS_X was saved as the image's left edge, so subtracting the inset gives the sticker's
        // left edge. A sticker wider than the main layout gets a negative left margin equal to the
        // excess and is moved right by the same amount: widthMain 1000, stickerWidth 1100, POS_X
        // 120 and inset 20 give leftMargin -100 and X 100 + 100 = 200.
        if (this.stickerWidth > this.widthMain) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = (int) (this.widthMain - this.stickerWidth);
            setX((componentInfo.getPOS_X() - paddingSize) + ((this.widthMain - this.stickerWidth) * -1.0f));
        } else {
            setX(componentInfo.getPOS_X() - paddingSize);
        }
        // Same rule on the vertical axis, with heightMain and POS_Y.
        if (this.stickerHeight > this.heightMain) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = (int) (this.heightMain - this.stickerHeight);
            setY((componentInfo.getPOS_Y() - paddingSize) + ((this.heightMain - this.stickerHeight) * -1.0f));
        } else {
            setY(componentInfo.getPOS_Y() - paddingSize);
        }
        // The size goes straight into the current params object rather than through
        // setLayoutParams.
        getLayoutParams().width = this.stickerWidth;
        getLayoutParams().height = this.stickerHeight;
        this.stickerType = componentInfo.getTYPE();
        // The type decides the handles: SHAPE hides flip, STICKER shows it, and WATERMARK shows
        // flip, hides delete for good and turns off the transparency check. Other types leave the
        // handles as they were.
        if ("SHAPE".equals(componentInfo.getTYPE())) {
            this.flip_iv.setVisibility(View.GONE);
            this.isSticker = false;
        }
        if ("STICKER".equals(componentInfo.getTYPE())) {
            this.flip_iv.setVisibility(View.VISIBLE);
            this.isSticker = true;
        }
        if ("WATERMARK".equals(componentInfo.getTYPE())) {
            this.flip_iv.setVisibility(View.VISIBLE);
            this.delete_iv.setVisibility(View.GONE);
            this.isSticker = true;
            this.isdeleteEnable = false;
            this.isHandleTransparency = false;
        }
        // Runs after the type checks, so the transparency flag a WATERMARK clears is the one the
        // new touch listener reads.
        if (this.lockStatus.equals("LOCKED")) {

            this.isMultiTouchEnabled = setDefaultTouchListener(false);
        } else {
            this.isMultiTouchEnabled = setDefaultTouchListener(true);
        }
    }

    /**
     * Loads a named drawable through the host's getResBytes, or, when drawableId is "0", btmp
     * encoded as PNG. Both go into a 300 dp square, with ROX_MyTransformation added when yRotation
     * is non-zero. With isMirror true the image plays the zoom-out animation, even when nothing
     * was loaded.
     */
    public void addStkrBitmap(boolean isMirror) {
        if (!this.drawableId.equals("0")) {
            getResources().getIdentifier(this.drawableId, "drawable", this.context.getPackageName());
            if (this.listener != null) {

                byte[] bytes = this.listener.getResBytes(this.context, this.drawableId);

                if (this.yRotation != 0.0f) {
                    Glide.with(this.context).load(bytes).dontAnimate().override((int) dpToPx(this.context, 300.0f), (int) dpToPx(this.context, 300.0f)).transform(new BitmapTransformation[]{new ROX_MyTransformation(this.context, true)}).placeholder(R.drawable.loading2).error(R.drawable.error2).into(this.main_iv);
                } else {
                    Glide.with(this.context).load(bytes).dontAnimate().override((int) dpToPx(this.context, 300.0f), (int) dpToPx(this.context, 300.0f)).placeholder(R.drawable.loading2).error(R.drawable.error2).into(this.main_iv);
                }
            }

        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 does not change the bytes; btmp must be
            // non-null on this path.
            this.btmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            if (this.yRotation != 0.0f) {
                Glide.with(this.context).load(stream.toByteArray()).asBitmap().override(((int) dpToPx(this.context, 300.0f)), ((int) dpToPx(this.context, 300.0f))).placeholder(R.drawable.loading2).error(R.drawable.error2).transform(new BitmapTransformation[]{new ROX_MyTransformation(this.context, true)}).into(this.main_iv);
            } else {
                Glide.with(this.context).load(stream.toByteArray()).asBitmap().override(((int) dpToPx(this.context, 300.0f)), ((int) dpToPx(this.context, 300.0f))).placeholder(R.drawable.loading2).error(R.drawable.error2).into(this.main_iv);
            }

        }
        if (isMirror) {
            this.main_iv.startAnimation(this.zoomOutScale);
        }
    }

    /**
     * Stores the screen size as whole pixels, dropping fractions.
     */
    public void optimizeScreen(float width, float height) {
        this.screenHeight = (int) height;
        this.screenWidth = (int) width;
    }

    /**
     * Size of the host layout; setComponentInfo uses it to keep oversized stickers in place.
     */
    public void setMainLayoutWH(float width, float height) {
        this.widthMain = width;
        this.heightMain = height;
    }

    public float getMainWidth() {
        return this.widthMain;
    }

    public float getMainHeight() {
        return this.heightMain;
    }



    /**
     * Each nudge moves the sticker by one pixel through setX or setY.
     */
    public void incrX() {
        setX(getX() + 1.0f);
    }

    public void decX() {
        setX(getX() - 1.0f);
    }

    public void incrY() {
        setY(getY() + 1.0f);
    }

    public void decY() {
        setY(getY() - 1.0f);
    }

    /**
     * Snapshot of the current state for saving. If a bitmap is held, it is written to a new
     * timestamped file on every call and stkr_path becomes that file's path, or "" if writing
     * failed; a later setComponentInfo then loads from that path instead of the bitmap.
     */
    public ROX_ComponentInfo getComponentInfo() {
        if (this.btmp != null) {
            this.stkr_path = saveBitmapObject(this.btmp);
        }
        ROX_ComponentInfo componentInfo = new ROX_ComponentInfo();
        // Position and size are those of the image inside the frame, matching how setComponentInfo
        // subtracts the inset. Width and height are measured values, so they are 0 before the
        // first layout.
        componentInfo.setPOS_X(getX() + this.main_iv.getX());
        componentInfo.setPOS_Y(getY() + this.main_iv.getY());
        componentInfo.setWIDTH(this.main_iv.getWidth());
        componentInfo.setHEIGHT(this.main_iv.getHeight());
        componentInfo.setRES_ID(this.drawableId);
        componentInfo.setSTC_COLOR(this.imgColor);
        componentInfo.setRES_URI(this.resUri);
        componentInfo.setSTC_OPACITY(this.alphaProg);
        componentInfo.setCOLORTYPE(this.colorType);
        componentInfo.setBITMAP(this.btmp);
        // The live view rotation is saved, so changes made by the rotate handle are included.
        componentInfo.setROTATION(getRotation());
        componentInfo.setY_ROTATION(this.yRotation);
        componentInfo.setXRotateProg(this.xRotateProg);
        componentInfo.setYRotateProg(this.yRotateProg);
        componentInfo.setZRotateProg(this.zRotateProg);
        componentInfo.setScaleProg(this.scaleRotateProg);
        componentInfo.setSTKR_PATH(this.stkr_path);
        componentInfo.setSTC_HUE(this.hueProg);
        componentInfo.setFIELD_ONE(this.field_one);
        componentInfo.setMARGINS(this.stickerMargins);
        // The lock status is "LOCKED" or "UNLOCKED".
        componentInfo.setLOCK_STATUS(this.lockStatus);
        componentInfo.setFIELD_FOUR(this.field_four);
        componentInfo.setTYPE(this.stickerType);
        return componentInfo;
    }



    public void enableColorFilter(boolean isEnable) {
        this.isColorFilterEnable = isEnable;
    }

    /**
     * The callbacks from here down are called by ROX_MultiTouchListener and pass the view on to
     * the host listener when one is set.
     */
    @Override
    public void onTouchCallback(View view) {
        if (listener != null) {
            listener.onTouchDown(view);
        }
    }

    @Override
    public void onTouchUpCallback(View view) {
        if (listener != null) {
            listener.onTouchUp(view);
        }
    }

    @Override
    public void onTouchMoveCallback(View view) {
        if (listener != null) {
            listener.onTouchMove(view);
        }
    }

    /**
     * The centre callbacks keep their axis: X goes to onCenterX, Y to onCenterY, both to
     * onCenterXY and any other position to onOtherXY.
     */
    @Override
    public void onCenterPosX(View view) {
        if (listener != null) {
            listener.onCenterX(view);
        }
    }

    @Override
    public void onCenterPosY(View view) {
        if (listener != null) {
            listener.onCenterY(view);
        }
    }

    @Override
    public void onCenterPosXY(View view) {
        if (listener != null) {
            listener.onCenterXY(view);
        }
    }

    @Override
    public void onOtherPos(View view) {
        if (listener != null) {
            listener.onOtherXY(view);
        }
    }

    /**
     * Writes the bitmap as PNG to DCIM/.Add Watermark Stickers/category1/raw1-<milliseconds>.png
     * and returns its absolute path, or "" if opening or writing throws. The millisecond timestamp
     * gives each call its own file name.
     */
    private String saveBitmapObject(Bitmap bitmapObject) {
        File folderDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "." + DIR_NAME_STICKER + "/category1");
        folderDir.mkdirs();

        long timeStamp = System.currentTimeMillis();
        File photoImg = new File(folderDir, "raw1-" + timeStamp + ".png");
        String IMG_PATH = photoImg.getAbsolutePath();

        // check if file exists or not
        if (photoImg.exists()) {
            photoImg.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(photoImg);
            bitmapObject.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.close();

        } catch (Exception e) {
            e.printStackTrace();

            Log.i("testing", "Exception" + e.getMessage());
            return "";
        }

        return IMG_PATH;
    }

    /**
     * Uses the system display density and rounds to a whole pixel: 1.5 dp at density 3.0 gives
     * 4.5, which rounds to 5.
     */
    public float dpToPx(final Context context, final float dp) {
        context.getResources();
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Euclidean distance: from (0, 0) to (3, 4) it returns 5.
     */
    public double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0) + Math.pow(x2 - x1, 2.0));
    }

    /**
     * Rotate handle state: the pivot and angles from ACTION_DOWN, reused by each ACTION_MOVE.
     */
    double tAngle = 0, vAngle = 0;
    float rotateCenterX = 0, rotateCenterY = 0;
    /**
     * Start point and size of a drag in mTouchListener; scale_orgX and scale_orgY move to the
     * latest event on each ACTION_MOVE.
     */
    public float scale_orgX = -1, scale_orgY = -1;
    public double scale_orgWidth = -1, scale_orgHeight = -1;


    /**
     * Resize handle. The sticker grows or shrinks symmetrically about its centre, with each side
     * moving by the drag's component along the sticker's own axes. It always returns true, so the
     * handle receives the whole gesture.
     */
    private View.OnTouchListener scaleTouchListener = new View.OnTouchListener(){

        @SuppressLint("NewApi")
        public boolean onTouch(View view, final MotionEvent event) {
            // The handle's parent is this sticker; asking it not to be intercepted keeps ancestors
            // from taking the gesture mid-resize.
            final ROX_ResizableStickerView resizableComponent = (ROX_ResizableStickerView) view.getParent();
            int eventType = event.getAction();


            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();

            // These are the sticker's own params, so changing them resizes the frame, not the
            // handle.
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) getLayoutParams();

            switch (eventType) {
                case MotionEvent.ACTION_DOWN:
                    if (resizableComponent != null) {
                        resizableComponent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onScaleDown(ROX_ResizableStickerView.this);
                    }
                    invalidate();
                    basex = X;
                    basey = Y;
                    basew = getWidth();
                    baseh = getHeight();
                    int screenLocation[] = new int[2];
                    getLocationOnScreen(screenLocation);
                    margl = lParams.leftMargin;
                    margt = lParams.topMargin;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (resizableComponent != null) {
                        resizableComponent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onScaleMove(ROX_ResizableStickerView.this);
                    }
                    // The on-screen drag angle is brought into 0 to 360, then the sticker's
                    // rotation is subtracted so the cosine and sine give the drag along the
                    // sticker's width and height axes.
                    float angle = (float) Math.toDegrees(Math.atan2(Y - basey, X - basex));
                    if (angle < 0) {
                        angle += 360;
                    }
                    int    offsetX = X - basex;
                    int offsetY = Y - basey;
                    // Example at rotation 0: a drag of (30, 40) has length 50 and angle 53.13,
                    // giving widthOnAngle and heightOnAngle of about 30 and 40 after truncation
                    // toward zero. At rotation 90, the same drag gives about 40 and -30.
                    int diagonalOfTouch = (offsetY*offsetY) + (offsetX*offsetX);
                    int widthOnAngle = (int) (Math.sqrt(diagonalOfTouch) * Math.cos(Math.toRadians(angle - getRotation())));
                    int heightOnAngle = (int) (Math.sqrt(diagonalOfTouch) * Math.sin(Math.toRadians(angle - getRotation())));
                    // Both sides move, so the size changes by twice the projection and the margin
                    // by one projection: basew 400 with widthOnAngle 30 gives width 460 and
                    // leftMargin margl - 30. Each axis is applied only while it stays above 2 *
                    // extraMargin + margin5dp, which is 43 px at density 2.0.
                    int finalW = basew + (2 * widthOnAngle);
                    int finalH = baseh + (2 * heightOnAngle);
                    if(finalW>(extraMargin*2)+(margin5dp)){
                        lParams.width=finalW;
                        lParams.leftMargin=margl-widthOnAngle;
                    }
                    if(finalH>((extraMargin*2)+(margin5dp))){
                        lParams.height=finalH;
                        lParams.topMargin=margt-heightOnAngle;
                    }
                    setLayoutParams(lParams);
                    // A long click is reported on every move of the handle.
                    performLongClick();
                    break;

                case MotionEvent.ACTION_UP:
                    // The size and margins are saved only on release. stickerMargins stores the
                    // margins as "left,top", for example "-30,0".
                    stickerWidth = getLayoutParams().width;
                    stickerHeight = getLayoutParams().height;

                    leftMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
                    topMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
                    stickerMargins = String.valueOf(leftMargin) + "," + String.valueOf(topMargin);
                    if (listener != null) {
                        listener.onTouchUp(ROX_ResizableStickerView.this);
                    }

                    break;
            }
            return true;
        }
    };

    double onTouchAngle = 0;
    /**
     * Rotate handle: turns the whole sticker around the centre of its visible area, following the
     * finger's angle around that centre.
     */
    private OnTouchListener rTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final ROX_ResizableStickerView resizableStickerView = (ROX_ResizableStickerView) view.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (resizableStickerView != null) {
                        resizableStickerView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onRotateDown(ROX_ResizableStickerView.this);
                    }
                    // The centre of the sticker's visible box is the point the finger's angle is
                    // measured around.
                    Rect globalViewRect = new Rect();
                    ((View) view.getParent()).getGlobalVisibleRect(globalViewRect);
                    rotateCenterX = globalViewRect.exactCenterX();
                    rotateCenterY = globalViewRect.exactCenterY();
                    vAngle = ((View) view.getParent()).getRotation();
                    tAngle = (Math.atan2(rotateCenterY - event.getRawY(), rotateCenterX - event.getRawX()) * 180) / Math.PI;
                    // dAngle is the offset between the current rotation and the finger's angle, so
                    // the first move keeps the sticker where it is and later moves add the
                    // finger's change. Example: rotation 30 and finger angle 135 give dAngle -105;
                    // when the finger reaches 150, the rotation becomes 45.
                    dAngle = vAngle-tAngle;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (resizableStickerView != null) {
                        resizableStickerView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (listener != null) {
                        listener.onRotateMove(ROX_ResizableStickerView.this);
                    }
                    angle = (Math.atan2(rotateCenterY - event.getRawY(), rotateCenterX - event.getRawX()) * 180) / Math.PI;
                    // newRotation is not wrapped, so values past ±180 such as 200 can occur; those
                    // snap only when their absolute value is within 5 degrees of a target.
                    float newRotation = (float) (angle + dAngle);
                    ((View) view.getParent()).setRotation(newRotation);
                    ((View) view.getParent()).invalidate();
                    ((View) view.getParent()).requestLayout();
                    // snap to 0, 90 or 180 degrees when within 5 degrees of them
                    if (Math.abs(90.0f - Math.abs(newRotation)) <= 5.0f) {
                        // The snap bands around 90, 0 and 180 degrees do not overlap, so at most
                        // one of them changes newRotation. The sign of the angle is kept, so 87
                        // becomes 90 and -177 becomes -180.
                        if (newRotation > 0.0f) {
                            newRotation = 90.0f;
                        } else {
                            newRotation = -90.0f;
                        }
                    }
                    // Positive values within 5 of 0 snap to 0.0f and the rest to -0.0f, which
                    // gives the same rotation.
                    if (Math.abs(0.0f - Math.abs(newRotation)) <= 5.0f) {
                        if (newRotation > 0.0f) {
                            newRotation = 0.0f;
                        } else {
                            newRotation = -0.0f;
                        }
                    }
                    if (Math.abs(180.0f - Math.abs(newRotation)) <= 5.0f) {
                        if (newRotation > 0.0f) {
                            newRotation = 180.0f;
                        } else {
                            newRotation = -180.0f;
                        }
                    }
                    ((View) view.getParent()).setRotation(newRotation);
                    break;

                // Release only notifies the host.
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onTouchUp(ROX_ResizableStickerView.this);
                    }
                    break;

            }
            return true;
        }
    };

    public float this_orgX = -1, this_orgY = -1;

    /**
     * A second touch handler that measures drags against the sticker's centre, keeping its own
     * start point in this_orgX, this_orgY and the scale_org fields.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {


        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this_orgX = getX();
                    this_orgY = getY();

                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();
                    scale_orgWidth = getLayoutParams().width;
                    scale_orgHeight = getLayoutParams().height;
                    // The centre adds the parent's offset to the sticker's position, and centerY
                    // also adds the status bar height, so the centre can be compared with raw
                    // screen touch coordinates.
                    centerX = getX() + ((View) getParent()).getX() + getWidth() / 2.0f;
                    int statusBarHeight = 0;
                    // The status bar height comes from the platform's own dimension resource; if
                    // it is not found, the height stays 0.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    }
                    centerY = (double) (getY() + ((View) getParent()).getY()) + statusBarHeight + getHeight() / 2.0f;

                    break;
                case MotionEvent.ACTION_MOVE:

                    // angle_diff is the angle in degrees between the drag step and the line from
                    // the centre to the previous touch point; near 0 or 180 means the finger moves
                    // along that line.
                    double angle_rotate = Math.atan2(event.getRawY() - scale_orgY, event.getRawX() - scale_orgX);

                    double angle_initial = Math.atan2(scale_orgY - centerY, scale_orgX - centerX);

                    double angle_diff = Math.abs(angle_rotate - angle_initial) * 180 / Math.PI;
                    Log.v(TAG, "angle_diff: " + angle_diff);

                    // Comparing the two distances from the centre tells whether the step moves
                    // away from it or toward it.
                    double scale_len1 = getLength(centerX, centerY, scale_orgX, scale_orgY);
                    double scale_len2 = getLength(centerX, centerY, event.getRawX(), event.getRawY());

                    // With SELF_SIZE_DP at 30, minSizePx is 30 px at density 2.0 (60 / 2).
                    int selfSizePx = (int) dpToPx(getContext(), SELF_SIZE_DP);
                    int minSizePx = selfSizePx / 2;


                    if (scale_len2 > scale_len1 && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
                        int dx, dy;
                        dx = (int) Math.abs(event.getRawX() - scale_orgX);
                        dy = (int) Math.abs(event.getRawY() - scale_orgY);
                        int maxOffset = Math.round(Math.max(dx, dy));
                        int width = getLayoutParams().width;
                        int height = getLayoutParams().height;


                    } else if (scale_len2 < scale_len1 && (angle_diff < 25 || Math.abs(angle_diff - 180) < 25)) {
                        if (getLayoutParams().width > minSizePx && getLayoutParams().height > minSizePx) {
                            int dx = (int) Math.abs(event.getRawX() - scale_orgX);
                            int dy = (int) Math.abs(event.getRawY() - scale_orgY);
                            int maxOffset = Math.round(Math.max(dx, dy));
                            int width = getLayoutParams().width;
                            int height = getLayoutParams().height;

                        }
                    }


                    // The start point moves to this event, so the next move is measured step by
                    // step rather than from ACTION_DOWN.
                    scale_orgX = event.getRawX();
                    scale_orgY = event.getRawY();
                    postInvalidate();
                    requestLayout();


                    break;
                case MotionEvent.ACTION_UP:
                    // On release, the current size is kept as the sticker's size.
                    stickerWidth = getLayoutParams().width;
                    stickerHeight = getLayoutParams().height;
                    break;
            }
            return true;
        }

    };

}
