/*
 * Progress values are plain ints. toX and toProgress convert between progress and pixels, with the
 * track inset by one thumb radius, a quarter of the height, at each end. onDraw draws a gray
 * track, a pink span with circles at both thumbs, and a white vertical line for the playing
 * position while isPlaying is set. On a touch, ACTION_DOWN chooses which thumb is active;
 * ACTION_MOVE and ACTION_UP convert x into progress and pass it to that thumb's setter, which
 * clamps the value and notifies the listener.
 */
package rox.bkm.addwatermarkonvideoandphoto.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim bar with two thumbs over [0, max]. A touch drags the nearer thumb, the left one staying at
 * least progressMinDiff below the right one. Every change, by touch or by a setter, is reported
 * to the listener. A third marker shows the playing position.
 */
public class ROX_CustomSliceSeekBar extends View {

    private int maxValue = 100;
    /**
     * Both thumbs start at 0. setRightProgress clamps against the current maxValue, so setMaxValue
     * must come first: with max still 100, setRightProgress(5000) gives 100.
     */
    private int leftProgress = 0, rightProgress = 0;
    private int progressMinDiff = 0;
    private int playingProgress = 0;
    private boolean isPlaying = false;
    private boolean isLeftSelected = true;
    private SeekBarChangeListener listener = null;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public ROX_CustomSliceSeekBar(Context context) {
        super(context);
    }

    public ROX_CustomSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Existing thumb positions are neither clamped to the new maximum nor reported.
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        // The new gap only takes effect at the next setter call; the current thumbs stay where
        // they are.
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setLeftProgress(int progress) {
        // Right 80, gap 10 and progress 75 give 70. When right is less than the gap (right 5, gap
        // 10), the floor of 0 wins, so left is 0 and the gap is only 5.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        notifyValueChanged();
    }

    public void setRightProgress(int progress) {
        // Left 20, gap 10 and max 100: a progress of 25 becomes 30 and 150 becomes 100. When the
        // two limits clash, maxValue wins.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        notifyValueChanged();
    }

    public void videoPlayingProgress(int progress) {
        playingProgress = progress;
        isPlaying = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        isPlaying = false;
        invalidate();
    }

    private void notifyValueChanged() {
        // This fires on every setter call, even if the value did not change, so a drag reports
        // each ACTION_MOVE.
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float toX(int progress) {
        float r = radius();
        // A maxValue of 0 or less would divide by zero, so every progress maps to the left end.
        // For a bar 1000×80 with max 100, r is 20 and progress 50 lands at 20 + 960*50/100 = 500.
        return maxValue <= 0 ? r : r + (getWidth() - 2 * r) * progress / maxValue;
    }

    private int toProgress(float x) {
        float r = radius();
        float w = getWidth() - 2 * r;
        // This is the inverse of toX: x = 500 gives 480/960*100 = 50. A touch beyond either end
        // gives a value outside [0, max], which the setters then clamp.
        return w <= 0 ? 0 : Math.round((x - r) / w * maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float r = radius();
        float lx = toX(leftProgress), rx = toX(rightProgress);
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(Color.parseColor("#FF4081"));
        canvas.drawLine(lx, cy, rx, cy, paint);
        canvas.drawCircle(lx, cy, r, paint);
        canvas.drawCircle(rx, cy, r, paint);
        if (isPlaying) {
            float px = toX(playingProgress);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 3);
            // The marker runs from cy-2r to cy+2r, which is the bar's full height because r is a
            // quarter of it.
            canvas.drawLine(px, cy - 2 * r, px, cy + 2 * r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - toX(leftProgress)), dr = Math.abs(x - toX(rightProgress));
                // With both thumbs on one spot, the side of the touch decides.
                isLeftSelected = dl < dr || (dl == dr && x < toX(leftProgress));
                break;
            case MotionEvent.ACTION_MOVE:
            // ACTION_UP also applies the final position, so the value where the finger lifts is
            // kept.
            case MotionEvent.ACTION_UP:
                if (isLeftSelected) {
                    setLeftProgress(toProgress(x));
                } else {
                    setRightProgress(toProgress(x));
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }
}
