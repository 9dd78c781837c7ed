/*
 * Draws a horizontal range selector: a track between a minimum and a maximum label, with two
 * thumbs whose positions stand for minSelectValue and maxSelectValue. onMeasure fixes where the
 * track starts, how long it is and how many pixels one unit takes (partValue), and setX turns the
 * selected values into thumb x positions. Both setters rerun setX, so the thumbs follow any
 * change. onTouchEvent grabs the thumb under the press, moves it, converts its x back to a whole
 * value and reports to OnSelectListener on release. isClickMin and isClickMax are true only during
 * a drag, so an enclosing scroll view can read them.
 */
package com.normevik.modulehygrothermograph.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SelectSeekBar extends View {
    private int width;
    private int height;
    /**
     * textWidth and textHeight are measured from "999" in the constructor and reserve room for a
     * three-digit end label.
     */
    private int bgHeight, cirRadius,textWidth,textHeight;
    private int startDrawWidth, drawWidth;//画条的View的宽度,开始的宽度,
    private int bgColor, enablebgColor, textColor,selectColor;
    private float min=0, max=99;//范围值
    private float minSelectValue=0, maxSelectValue=99;//范围值
    private int padding;//间距
    float minX=0, maxX=0;//点击设置的宽度
    /**
     * Set on ACTION_DOWN when the press lands near a thumb, and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean isClickMax;
    private boolean isClickMin;
    private boolean isEnable;
    /**
     * Pixels per unit of range: with drawWidth 500, min -20 and max 80 it is 5. It stays 0 until
     * onMeasure or setSelectRangValue computes it.
     */
    private float partValue;
    private int middleHeight;

    public boolean isClickMin() {
        return isClickMin;
    }

    public boolean isClickMax() {
        return isClickMax;
    }

    /**
     * onClick fires when a press lands on a thumb, onSelect once on release after a thumb drag,
     * and onUp on every release.
     */
    public interface OnSelectListener {
        void onSelect(float minValue, float maxValue);

        void onClick();
        void onUp();
    }

    private OnSelectListener onSelectListener;

    private Paint paint;

    public SelectSeekBar(Context context) {
        this(context, null);
    }

    public SelectSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public SelectSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        paint = new Paint();
        paint.setTextSize(dp2px(16));
        //点半径
        cirRadius = dp2px(5);
        //条的高度
        bgHeight = dp2px(3);
        bgColor = Color.rgb(242, 242, 242);
        enablebgColor = Color.rgb(255, 108, 108);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(bgHeight);
        //左右的间距
        padding = dp2px(15);
        textWidth = getTextWidth(paint, "999");
        textHeight = getTextHeight(paint, "999");
        textColor = Color.rgb(187, 187, 187);//范围值的颜色
        selectColor = Color.rgb(10, 118, 235);//选中范围值的颜色
        setOnTouchListener(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The left margin is padding plus 1.25 label widths. The right margin is padding plus 1.5
        // label widths, where the max label sits 5 dp past the track end. Example: width 1080,
        // padding 45 and textWidth 40 give start 95 and drawWidth 1080-95-45-60 = 880.
        startDrawWidth = padding + (textWidth + (textWidth >> 2));
        drawWidth = width - startDrawWidth - padding - textWidth - (textWidth >> 1);
        middleHeight = height >> 1;
        // max must exceed min; equal bounds divide by zero and make partValue infinite.
        partValue = 1f * drawWidth / (max - min);
        setX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Because this is set to true before each draw, the selected segment and its labels are
        // always drawn.
        isEnable=true;
        //画背景线
        if (!isEnabled()) {
            paint.setColor(bgColor);
        } else {
            paint.setColor(enablebgColor);
        }
        // The track uses the round caps and the bgHeight stroke width set in the constructor.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawLine(startDrawWidth, middleHeight, startDrawWidth + drawWidth, middleHeight, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        // When min is 0 its label moves right by half a label width, since one digit is narrower
        // than "999". Adding a third of the text height to the baseline centres the digits on the
        // track.
        canvas.drawText("" + (int) min, min == 0 ? padding + (textWidth >> 1) : padding, middleHeight + textHeight / 3, paint);
        canvas.drawText("" + (int) max, drawWidth + startDrawWidth + dp2px(5), middleHeight + textHeight / 3, paint);
        if (!isEnable) {
            paint.setColor(bgColor);
        } else {
            //画颜色线
            if (!isEnabled()) {
                paint.setColor(bgColor);
            } else {
                paint.setColor(selectColor);
            }
            canvas.drawLine(minX, middleHeight, maxX, middleHeight, paint);
            // Each selected value is centred over its thumb, two thumb radii above the track.
            canvas.drawText("" + (int) minSelectValue, minX - (getTextWidth(paint, "" + (int) minSelectValue) / 2), middleHeight - cirRadius * 2, paint);
            canvas.drawText("" + (int) maxSelectValue, maxX - (getTextWidth(paint, "" + (int) maxSelectValue) / 2), middleHeight - cirRadius * 2, paint);
        }
        //画圆点
        canvas.drawCircle(minX, middleHeight, cirRadius, paint);
        canvas.drawCircle(maxX, middleHeight, cirRadius, paint);
    }

    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Adds up the rounded-up advance of each character; null or empty text gives 0.
     */
    private int getTextWidth(Paint paint, String str) {
        int math;
        {
            int iRet = 0;
            if (str != null && str.length() > 0) {
                int len = str.length();
                float[] widths = new float[len];
                paint.getTextWidths(str, widths);
                for (int j = 0; j < len; j++) {
                    iRet += (int) Math.ceil(widths[j]);
                }
            }
            math = iRet;
        }

        return math;
    }

    /**
     * Returns the height of the tight glyph bounds, not of the full font line.
     */
    private int getTextHeight(Paint paint, String text) {
        Rect rect = new Rect(); // 文字的范围用Rect框起来
        paint.getTextBounds(text, 0, text.length(), rect);
        int h = rect.height();
        return h;
    }

    /**
     * partValue must be recomputed before setX, because the thumb positions are scaled by it.
     */
    public void setSelectRangValue(int min, int max) {
        this.min = min;
        this.max = max;
        partValue = 1f * drawWidth / (max - min);
        setX();
        invalidate();
    }

    /**
     * The values are not clamped to min and max, so a value outside the range puts its thumb
     * beyond the track.
     */
    public void setSelectValue(float min, float max) {
        this.minSelectValue = min;
        this.maxSelectValue = max;
        setX();
        invalidate();
    }

    /**
     * Converts the selected values to thumb x positions. The added constant equals startDrawWidth.
     * Values are shifted by -min so that min lands at the track start.
     */
    private void setX() {
        if (min < 0) {
            maxX = ((maxSelectValue - min) * partValue)+textWidth+padding+(textWidth>>2);
            minX = ((minSelectValue - min) * partValue) + textWidth+padding+(textWidth>>2);//设置最小值
        } else {
            maxX = ((maxSelectValue - min) * partValue)+textWidth+padding+(textWidth>>2);
            minX = ((minSelectValue - min) * partValue)+textWidth+padding+(textWidth>>2);//设置最小值
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float curX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press within 100 px of the min thumb grabs it. Min is checked first, so it
                // wins when both thumbs are that close. Returning true for every press keeps the
                // following MOVE and UP events coming to this view.
                if (curX <= (minX + 100) && curX >= (minX - 100)) {
                    isClickMin = true;
                } else if (curX <= (maxX + 100) && curX >= (maxX - 100)) {
                    isClickMax = true;
                }
                if (onSelectListener != null&&(isClickMax||isClickMin)) {
                    onSelectListener.onClick();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.e("dev_user", "Move");
                // Clearing the other flag keeps a drag to a single thumb.
                if (isClickMin) {
                    isClickMax = false;
                    // Past either end of the track the value snaps to min or max, and the thumb x
                    // snaps to that end.
                    if (curX <= startDrawWidth) {
                        minSelectValue = min;
                        minX = startDrawWidth;
                    } else if (curX >= startDrawWidth + drawWidth) {
                        minSelectValue = max;
                        minX = startDrawWidth + drawWidth;
                    } else {
                        // The thumb follows the finger exactly, while the value is cut down to a
                        // whole unit. Example: startDrawWidth 95, partValue 5, min -20 and curX
                        // 218 give 123/5 = 24.6, cut to 24, so the value is 4.
                        minX = curX;
                        if (min < 0) {
                            minSelectValue = (int) ((curX - (padding+(textWidth+(textWidth>>2)))) / partValue) + min;
                        } else {
                            minSelectValue = (int) ((curX - (padding+(textWidth+(textWidth>>2)))) / partValue) + min;
                        }
                    }
                } else if (isClickMax) {
                    isClickMin = false;
                    if (curX <= startDrawWidth) {
                        maxSelectValue = min;
                        maxX = startDrawWidth;
                    } else if (curX >= drawWidth + startDrawWidth) {
                        maxSelectValue = max;
                        maxX = drawWidth + startDrawWidth;
                    } else {
                        maxX = curX;
                        if (min < 0) {
                            maxSelectValue = (int) ((curX - (padding+(textWidth+(textWidth>>2)))) / partValue) + min;
                        } else {
                            maxSelectValue = (int) ((curX - (padding+(textWidth+(textWidth>>2)))) / partValue) + min;
                        }
                    }
                }
                postInvalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The thumbs may cross, so the larger value is always passed first and the smaller
                // second. A min of 60 and a max of 30 give onSelect(60, 30); 20 and 50 give
                // onSelect(50, 20).
                if (onSelectListener != null) {
                    if (isClickMax || isClickMin) {
                        if (minSelectValue>maxSelectValue){
                            onSelectListener.onSelect(minSelectValue, maxSelectValue);
                        }else {
                            onSelectListener.onSelect(maxSelectValue, minSelectValue);
                        }
                    }
                }
                // Clearing the flags here lets an enclosing VerticalScrollView intercept moves
                // again.
                isClickMin = false;
                isClickMax = false;
                if (onSelectListener != null) {
                    onSelectListener.onUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isClickMin = false;
                isClickMax = false;
                break;
            default:
                break;
        }

        return false;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }
}
