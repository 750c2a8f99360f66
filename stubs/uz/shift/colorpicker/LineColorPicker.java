/*
 * Stand-in for the LineColorPicker library's view: draws its colours as equal segments across
 * its width, the selected one full height and the others inset. Lifting a touch selects the
 * segment under it and tells the listener; setSelectedColor() selects without telling it (a
 * colour that is not in the list selects none).
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private final Paint mPaint = new Paint();
    private int[] mColors = new int[0];
    private int mSelected = -1;
    private OnColorChangedListener mListener;

    public LineColorPicker(Context context) {
        super(context);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        mColors = colors;
        mSelected = -1;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelected = -1;
        for (int i = 0; i < mColors.length; i++) {
            if (mColors[i] == color) {
                mSelected = i;
                break;
            }
        }
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float seg = (float) getWidth() / Math.max(1, mColors.length);
        float inset = getHeight() / 6f;
        for (int i = 0; i < mColors.length; i++) {
            mPaint.setColor(mColors[i]);
            float d = i == mSelected ? 0 : inset;
            canvas.drawRect(i * seg, d, (i + 1) * seg, getHeight() - d, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mColors.length > 0 && getWidth() > 0) {
            int i = (int) (event.getX() * mColors.length / getWidth());
            mSelected = Math.max(0, Math.min(mColors.length - 1, i));
            invalidate();
            if (mListener != null) {
                mListener.onColorChanged(mColors[mSelected]);
            }
        }
        return true;
    }
}
