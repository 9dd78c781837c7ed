/*
 * Draws a two-thumb range slider: a red track from min to max with labels, a green segment between
 * the two selected values, and a thumb at each end of that segment. Values map to x by x = padding
 * + partValue * (value - min). onMeasure and setSelectRangValue recompute partValue, and setX
 * turns minSelectValue and maxSelectValue into minX and maxX, which onDraw and onTouchEvent share.
 * A drag moves whichever thumb the press landed on and rewrites its value from the finger x. On
 * release the listener gets both values, larger first.
 */
package com.solretro.moduleairdetector.widget;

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

    private Paint paint;
    private int height;
    private int width;
    private int middleHeight;

    /**
     * The defaults give a 0..99 range with the whole range selected until callers change it.
     */
    private float max = 99;
    private float min = 0;
    private float minSelectValue = 0;//最小选择值
    private float maxSelectValue = 99;//最大选择值
    /**
     * Pixels per value unit, drawWidth / (max - min).
     */
    private float partValue;
    /**
     * Thumb radius in raw pixels, not dp; it also sets how far above the track the value labels
     * sit.
     */
    private int cirRadius;

    private int padding;//左右的距离
    private int bgHeight;//背景的高度
    private int drawWidth;//实际绘制的宽度 去除左右各padding的总和
    private int warmColor;//暖色系
    private int textWidth;
    private int textHeight;
    private int textColor;
    private int selectColor;//绿色
    private Context mContext;

    public SelectSeekBar(Context context) {
        this(context, null);
    }

    public SelectSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        paint = new Paint();
        paint.setTextSize(dp2px(16));//16dp
        cirRadius = 25; //圆的半径
        bgHeight = dp2px(3);//背景勾好到大小
        warmColor = Color.rgb(0xfe, 0x00, 0x00);
        padding = dp2px(15);
        // The text size must be set before these measurements; textHeight of "999" sets how far
        // below the track the min and max labels go.
        textWidth = getTextWidth(paint, "999");
        textHeight = getTextHeight(paint, "999");
        textColor = Color.rgb(0xbb, 0xbb, 0xbb);
        selectColor = Color.rgb(0x00, 0xc7, 0x9b);
        // With any touch listener cleared, touches are handled by onTouchEvent.
        setOnTouchListener(null);
    }


    private OnSelectListener onSelectListener;


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        drawWidth = width - padding * 2;
        middleHeight = height >> 1;
        // E.g. width 1000 and padding 45 give drawWidth 910; over 0..99 that is about 9.19 px per
        // unit.
        partValue = (drawWidth * 1f / (max - min)); //每1单位移动多少距离
        // Thumb positions depend on the new scale, so they are refreshed here before the first
        // draw.
        setX();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paint state carries across passes, so the stroke width of 20 set below replaces the 2
        // left by the previous pass's thumb outlines.
        super.onDraw(canvas);
        //画底部线条
        paint.setStrokeWidth(20); // 点的大小
        paint.setStyle(Paint.Style.FILL_AND_STROKE);//设置填满
        paint.setColor(warmColor);
        canvas.drawLine(padding, middleHeight, padding + drawWidth, middleHeight, paint);

        //画底部数字
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        // Range labels sit textHeight + 30 px below the track; min starts at the left padding and
        // max starts at x = drawWidth.
        canvas.drawText("" + (int) min, padding, middleHeight + textHeight + 30, paint);
        canvas.drawText("" + (int) max, drawWidth, middleHeight + textHeight + 30, paint);
        //上方数字
        canvas.drawText("" + (int) minSelectValue, minX - getTextWidth(paint, "" + (int) minSelectValue) / 2, middleHeight - cirRadius * 2, paint);
        // Like the min label above it, this label is centred over its thumb by subtracting half
        // its text width, and raised two thumb radii above the track.
        canvas.drawText("" + (int) maxSelectValue, maxX - getTextWidth(paint, "" + (int) maxSelectValue) / 2, middleHeight - cirRadius * 2, paint);

        paint.setColor(selectColor); // 颜色换成选中的颜色
        // Drawn after the red track so the selected span covers it, still at stroke width 20.
        canvas.drawLine(minX, middleHeight, maxX, middleHeight, paint);//画选中的区域线

        //画圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // White fill first, then a 2 px gray ring on top, for each thumb.
        canvas.drawCircle(minX, middleHeight, cirRadius, paint);
        canvas.drawCircle(maxX, middleHeight, cirRadius, paint);

        paint.setStyle(Paint.Style.STROKE);//设置中空的样式
        paint.setStrokeWidth(2);
        paint.setColor(Color.GRAY);

        canvas.drawCircle(minX, middleHeight, cirRadius, paint);
        canvas.drawCircle(maxX, middleHeight, cirRadius, paint);

    }

    private int dp2px(float f) {

        // applyDimension returns a float, and the cast truncates it.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, f, mContext.getResources().getDisplayMetrics());
    }

    /*
 获取文本的宽度
*/
    private int getTextWidth(Paint paint, String str) {
        // Sums each glyph's advance rounded up, so the result can slightly exceed the string's
        // true width; null or empty gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /*
     * 获取字体的高度
     */
    private int getTextHeight(Paint paint, String text) {
        // The height of this text's glyph bounds, not of the font's full line.
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * The bounds arrive as ints and are stored as floats. Before the view is measured drawWidth is
     * 0, so partValue is 0 until onMeasure recomputes it. Equal bounds make max - min zero, and
     * the float division then gives infinity or NaN rather than throwing.
     */
    public void setSelectRangValue(int minRangValue, int maxRangValue) {
        min = minRangValue;
        max = maxRangValue;
        partValue = (drawWidth * 1f / (max - min)); //每1单位移动多少距离
        // Thumb x positions are recomputed for the new scale.
        setX();
        postInvalidate();

    }

    /**
     * 设置选中的范围
     */
    public void setSelectValue(float min, float max) {
        // The values are stored as given, without clamping to the range or checking their order.
        minSelectValue = min;
        maxSelectValue = max;
        setX();
        invalidate();
    }

    private void setX() {
        if (min < 0) {
            // E.g. min -10, value 20, partValue 10 and padding 45 give x = 345.
            maxX = partValue * (maxSelectValue - min) + padding;
            minX = partValue * (minSelectValue - min) + padding;
        } else {
            maxX = partValue * (maxSelectValue - min) + padding;
            minX = partValue * (minSelectValue - min) + padding;
        }
    }

    /**
     * Pixel centres of the two thumbs, written by setX and by dragging.
     */
    float minX = 0; //最小X值
    float maxX = 0; //最大X值
    private boolean isClickMax = false; //是否点击到大圆
    private boolean isClickMin = false; //是否点击到小圆

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches.
        if (!this.isEnabled()) {
            return false;
        }
        float currentX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指触碰
                double relativeX = Math.abs(event.getX() - minX);
                double relativeY = Math.abs(event.getY() - middleHeight);
                double maxRelX = Math.abs(event.getX() - maxX);
                // The min thumb is tested first, so when both thumbs are within 50 px of the
                // press, the min thumb is the one grabbed.
                if (relativeX <= 50 && relativeY <= 50) {
                    isClickMin = true;
                } else if (maxRelX <= 50 && relativeY <= 50) {
                    isClickMax = true;
                }
                if (isClickMax || isClickMin) {
                    //说明点击到了
                    if (null != onSelectListener) {
                        onSelectListener.onDown();
                    }
                }
                // Returning true keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.e("tester", "Move");
                // Only the thumb grabbed on down moves, and it can be dragged past the other
                // thumb, because neither value is checked against the other.
                if (isClickMin) {
                    isClickMax = false;
                    // At or beyond either end the value is clamped to min or max, and the thumb x
                    // snaps to that end.
                    if (currentX <= padding) {
                        minSelectValue = min;
                        minX = padding;
                    } else if (currentX >= padding + drawWidth) {
                        minSelectValue = max;
                        minX = padding + drawWidth;
                    } else {
                        minX = currentX;
                        // 假设-3摄氏度
                        if (min < 0) {
                            // Only the pixel offset is cast to int, so the value keeps a fraction:
                            // with padding 45 and partValue 9.19, x 100.7 gives 55 / 9.19 ≈ 5.98.
                            minSelectValue = (int) (currentX - padding) / partValue + min;
                        } else {
                            minSelectValue = (int) (currentX - padding) / partValue + min;
                        }
                    }

                } else if (isClickMax) {
                    isClickMin = false;
                    if (currentX <= padding) {
                        maxSelectValue = min;
                        maxX = padding;
                    } else if (currentX >= padding + drawWidth) {
                        maxSelectValue = max;
                        maxX = padding + drawWidth;
                    } else {
                        maxX = currentX;
                        // 假设-3摄氏度
                        if (min < 0) {
                            // The same mapping as for the min thumb.
                            maxSelectValue = (int) (currentX - padding) / partValue + min;
                        } else {
                            maxSelectValue = (int) (currentX - padding) / partValue + min;
                        }
                    }
                }
                postInvalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (null != onSelectListener && (isClickMax || isClickMin)) {
                    // onUp receives the larger value first, whichever thumb holds it: if the min
                    // thumb was dragged to 70 past a max of 40, the call is (tag, 70, 40). getTag
                    // must be a String or null.
                    if (minSelectValue > maxSelectValue) {
                        onSelectListener.onUp((String) getTag(), minSelectValue, maxSelectValue);
                    } else {
                        onSelectListener.onUp((String) getTag(), maxSelectValue, minSelectValue);
                    }

                }
                // The flags are cleared on up and on cancel, so a drag ends here.
                isClickMin = false;
                isClickMax = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isClickMin = false;
                isClickMax = false;
                break;
            default:
                break;
        }

        // Up, cancel and all other events return false.
        return false;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onDown();

        /**
         * The first value is the larger of the two.
         */
        void onUp(String tag, float max, float min);
    }


}
