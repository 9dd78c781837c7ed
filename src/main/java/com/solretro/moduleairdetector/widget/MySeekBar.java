/*
 * Draws a horizontal single-thumb slider whose track is made of coloured segments, and lets the
 * user drag the thumb to pick a value between min and max. Callers set the segments with
 * setLinePart, the range with setMaxAndMin and the position with setCurrentValue. onMeasure and
 * setMaxAndMin both derive part, the pixels per value unit, and onDraw maps currentValue through
 * it to the thumb x. A drag that starts on the thumb reports values through OnSelectListener,
 * along with the view's String tag.
 */
package com.solretro.moduleairdetector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MySeekBar extends View {


    private Paint paint;
    private int height;
    private int heightHalf;
    private int width;
    private float currentX;
    private float max;
    private float min;
    /**
     * Pixels per value unit, drawWidth / (max - min).
     */
    private float part;
    private int allPart = 0;
    private int drawWidth;
    private int padding;
    private float currentValue;
    /**
     * Set only when a down lands near the thumb while a listener is attached; move events are
     * ignored unless it is true.
     */
    private boolean isSelect = false;

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private int[] color;
    private float[] lines;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        padding = dp2px(15);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(getMeasuredWidth());
        height = MeasureSpec.getSize(getMeasuredHeight());
        drawWidth = width - padding * 2;
        heightHalf = height >> 1;
        part = drawWidth / (max - min);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setStrokeWidth(20); // 点的大小
        // Every segment starts at the left padding and runs to its own end, painted from the last
        // entry to the first so earlier entries lie on top. setLinePart must have run before the
        // first draw, because lines and color are read here. An entry ends at padding + part *
        // lines[k] * max, e.g. part 9, max 100 and 0.5 end 450 px past padding.
        for (int i = 0; i < lines.length; i++) {
            paint.setColor(color[allPart - 1 - i]);//此处的顺序为反向的
            canvas.drawLine(padding, heightHalf, part * (lines[allPart - 1 - i] * max) + padding, heightHalf, paint);
        }

        // Value to x: with padding 45, part 9 and min 0, a value of 50 sits at 495.
        currentX = padding + part * (currentValue - min);

        paint.setColor(Color.WHITE);

        paint.setAlpha(125);
        // Half-transparent white covers the track right of the thumb, dimming the part not yet
        // reached.
        canvas.drawLine(currentX, heightHalf, padding + drawWidth, heightHalf, paint);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);//设置填满
        // The thumb is a filled white circle of radius padding/2 with a 2 px gray ring drawn over
        // it.
        canvas.drawCircle(currentX, heightHalf, (padding >> 1), paint);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);//设置中空的样式
        paint.setColor(Color.GRAY);
        canvas.drawCircle(currentX, heightHalf, (padding >> 1), paint);
    }

    public void setLinePart(float[] lines, int[] color) {
        this.color = color;
        this.lines = lines;
        this.allPart = lines.length;
    }

    public void setMaxAndMin(float max, float min) {
        this.max = max;
        this.min = min;
        // Before the first measure drawWidth is 0, so part stays 0 until onMeasure recomputes it.
        part = drawWidth / (max - min);
        invalidate();
    }

    /**
     * 设置当前位置
     *
     * @param currentValue
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    private int dp2px(float f) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (scale * f + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // A press grabs the thumb only within 50 px sideways and 100 px vertically, and
                // only when a listener is attached.
                if (Math.abs(currentX - x) <= 50 && Math.abs(heightHalf - y) <= 100) {
                    if (onSelectListener != null) {
                        isSelect = true;
                        onSelectListener.onDown();
                    }
                }
                // Returning true for the down keeps the following move and up events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the track are dropped, which keeps the value within min..max; this
                // is the inverse of the draw mapping, so x 495 with padding 45 and part 9 gives
                // 50.
                if (isSelect && event.getX() >= padding && event.getX() <= padding + drawWidth) {
                    currentX = event.getX();
                    currentValue = (currentX - padding) / part + min;
                    if (onSelectListener != null) {
                        // getTag must hold a String or null, otherwise the cast throws.
                        onSelectListener.onSelect((String) getTag(), currentValue);
                    }
                    postInvalidate();
                }
                break;
            default:
                // Every other action, up and cancel included, clears the selection and calls onUp,
                // even when no drag started.
                isSelect = false;
                if (onSelectListener != null) {
                    onSelectListener.onUp((String) getTag(), currentValue);
                }
                break;

        }


        return super.onTouchEvent(event);
    }

    public interface OnSelectListener {
        void onDown();

        void onUp(String tag, float current);

        void onSelect(String tag, float current);
    }


}
