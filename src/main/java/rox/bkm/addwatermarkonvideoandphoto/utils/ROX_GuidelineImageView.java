/*
 * ImageView that can draw dashed guide lines over its own content. setCenterValues stores which
 * lines are wanted and invalidates the view, and onDraw then paints them after the image. The
 * Paint is built once per instance in init, so drawing allocates no new Paint.
 */
package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the vertical (centerX) and/or horizontal (centerY) centre line that the dragged sticker
 * sits on, as dashed 2dp lines across the whole view.
 */
public class ROX_GuidelineImageView extends ImageView {

    /**
     * Both start false, so a new view shows no lines until setCenterValues is called.
     */
    private boolean centerX = false, centerY = false;
    private Paint paint;

    public ROX_GuidelineImageView(Context context) {
        super(context);
        init(context);
    }

    public ROX_GuidelineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        float dp = mContext.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF4081"));
        paint.setStrokeWidth(2 * dp);
        // Dashes and gaps scale with density, for example 24px on and 12px off at density 3.
        paint.setPathEffect(new DashPathEffect(new float[]{8 * dp, 4 * dp}, 0));
    }

    public void setCenterValues(boolean centerX, boolean centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image draws first, so the lines lie on top of it.
        super.onDraw(canvas);
        if (centerX) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (centerY) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
