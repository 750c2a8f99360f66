/*
 * Turns raw touch events straight into view changes. A one-finger ACTION_MOVE adds the screen
 * delta since the last event to the view's x and y. When rotation is on, a two-finger move adds
 * the change in the finger vector's angle to the view's rotation. lastX, lastY and lastAngle carry
 * state from one event to the next, and the reset flag makes the first move after a finger joins
 * or leaves only record positions, so the view does not jump. The listener, when set, hears down
 * first, then each move after the centre check, then up or cancel.
 */
package rox.bkm.addwatermarkonvideoandphoto.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a sticker through its translation (getX/getY give its position) and, with rotation
 * enabled, turns it with two fingers. After each move it reports whether the sticker's centre
 * lies on the parent's vertical centre line, horizontal one, both or neither.
 */
public class ROX_MultiTouchListener implements View.OnTouchListener {

    private Context mContext;
    private boolean isRotationEnabled = false;
    // Kept for the sticker's setting; touches on transparent parts are still taken.
    private boolean isTransparencyCheck = false;
    private TouchCallbackListener listener = null;
    /**
     * Raw screen coordinates of the last one-finger event, and the last angle in degrees of the
     * vector between the first two fingers.
     */
    private float lastX, lastY, lastAngle;
    /**
     * Set when a finger goes down or up mid-gesture, so the next move only records positions and
     * applies no delta.
     */
    private boolean reset = false;

    public interface TouchCallbackListener {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);

        void onTouchMoveCallback(View view);

        void onCenterPosX(View view);

        void onCenterPosY(View view);

        void onCenterPosXY(View view);

        void onOtherPos(View view);
    }

    public ROX_MultiTouchListener(Context context) {
        this.mContext = context;
    }

    public ROX_MultiTouchListener enableRotation(boolean enable) {
        this.isRotationEnabled = enable;
        return this;
    }

    public ROX_MultiTouchListener enableTransparencyCheck(boolean enable) {
        this.isTransparencyCheck = enable;
        return this;
    }

    public ROX_MultiTouchListener setOnTouchCallbackListener(TouchCallbackListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because getX/getY are relative to the view, which
                // itself moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                reset = false;
                if (listener != null) {
                    listener.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                reset = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first two pointers are read, and with rotation off a two-finger move
                // changes nothing.
                if (event.getPointerCount() > 1) {
                    if (isRotationEnabled) {
                        float[] v = {event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)};
                        // Mapping the vector through the view's matrix measures the angle in the
                        // parent's space, not in the already turned view's.
                        view.getMatrix().mapVectors(v);
                        float angle = (float) Math.toDegrees(Math.atan2(v[1], v[0]));
                        if (!reset) {
                            // Example: lastAngle 30 and a new angle of 45 turn the view 15 degrees
                            // further.
                            view.setRotation(view.getRotation() + angle - lastAngle);
                        }
                        lastAngle = angle;
                    }
                } else {
                    if (!reset) {
                        // Example: a raw x going from 200 to 215 shifts the view 15px right.
                        view.setX(view.getX() + event.getRawX() - lastX);
                        view.setY(view.getY() + event.getRawY() - lastY);
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                // Cleared after every move, so only the first move after a pointer change is
                // skipped.
                reset = false;
                if (listener != null) {
                    // The centre check runs first, so the alignment callback arrives before
                    // onTouchMoveCallback.
                    checkCenter(view);
                    listener.onTouchMoveCallback(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchUpCallback(view);
                }
                break;
        }
        // Returning true consumes the down, so the later moves and the up reach this listener.
        return true;
    }

    /**
     * The centre counts as on a line within 3dp of it.
     */
    private void checkCenter(View view) {
        // A view with no parent gets no centre callback at all.
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Example: at density 3 the tolerance is 9px.
        float gap = 3 * mContext.getResources().getDisplayMetrics().density;
        // Example: view x 100, width 200 and parent width 402 give |200 - 201| = 1, which is on
        // the line.
        boolean onX = Math.abs(view.getX() + view.getWidth() / 2f - parent.getWidth() / 2f) <= gap;
        boolean onY = Math.abs(view.getY() + view.getHeight() / 2f - parent.getHeight() / 2f) <= gap;
        if (onX && onY) {
            listener.onCenterPosXY(view);
        } else if (onX) {
            listener.onCenterPosX(view);
        } else if (onY) {
            listener.onCenterPosY(view);
        } else {
            listener.onOtherPos(view);
        }
    }
}
