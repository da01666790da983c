/*
 * A custom View that keeps its on/off state in one boolean and draws from it. performClick flips
 * the state, redraws and notifies the listener, and onDraw paints the track and thumb from the
 * current size. There is no setter for the state, so only clicks change it.
 */
package ctlf.mediafirst.ro.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn on/off toggle: a rounded track with a round thumb at the left (off) or right (on).
 * A click flips it and tells the listener. It starts off.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so a tap reaches performClick even when no click listener is set.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener sees the new value.
        checked = !checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    /**
     * wrap_content gives 52 x 32 dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the layout and caps the default at an AT_MOST
        // limit.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        track.set(0, 0, getWidth(), height);
        paint.setColor(checked ? Color.rgb(76, 175, 80) : Color.LTGRAY);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits one radius in from the chosen end. For example, at 156 x 96 px the
        // radius is 48, so the thumb is at x 48 or 108, and radius minus 3 leaves a 3 px band of
        // track colour around it.
        float cx = checked ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 3, paint);
    }
}
