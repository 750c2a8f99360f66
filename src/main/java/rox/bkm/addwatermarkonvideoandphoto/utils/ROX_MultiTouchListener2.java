package rox.bkm.addwatermarkonvideoandphoto.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves, scales and turns the video's watermark. One finger drags it through its translation, two
 * fingers scale it by the change of their distance and turn it by the change of their angle.
 * The finger vector is mapped through the view's matrix so scale and rotation stay in the
 * parent's space.
 */
public class ROX_MultiTouchListener2 implements View.OnTouchListener {

    private float lastX, lastY, lastSpan, lastAngle;
    private boolean reset = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                reset = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The finger pair or the dragging finger changes, so the next move starts again.
                reset = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float[] v = {event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)};
                    view.getMatrix().mapVectors(v);
                    float span = (float) Math.hypot(v[0], v[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(v[1], v[0]));
                    if (!reset && lastSpan > 0 && span > 0) {
                        float scale = view.getScaleX() * span / lastSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        view.setRotation(view.getRotation() + angle - lastAngle);
                    }
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    if (!reset) {
                        view.setX(view.getX() + event.getRawX() - lastX);
                        view.setY(view.getY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                reset = false;
                break;
        }
        return true;
    }
}
