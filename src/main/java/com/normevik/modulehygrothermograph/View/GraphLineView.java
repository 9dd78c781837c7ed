/*
 * Draws a touch-selectable time-series chart with temperature in the upper half and humidity in
 * the lower half, over a dashed grid with time labels underneath. setLineBeans copies the samples,
 * finds each series' min and max, and invalidates the view. onMeasure sizes the drawing bands and
 * onSizeChanged builds gradients from those sizes. onDraw draws the grid, then drawLine maps each
 * sample to pixels as stepped lines with filled areas, red alarm segments and a selection marker.
 * onTouchEvent stores the finger's x in selectX and redraws; drawSelect then marks the nearest
 * sample and reports it through OnSelectItemListener.
 */
package com.normevik.modulehygrothermograph.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GraphLineView extends View {

    private Context mContext;
    private int width;
    private int height;
    private int padding;
    private int warmColor;
    private int selectColor;
    private int selectColorA;
    private int bgColor;

    /**
     * Alarm bounds are strict: a sample is flagged only when its value is above the max or below
     * the min and the matching flag is on. A value equal to a bound is not flagged.
     */
    private float warmMaxT;
    private int warmMaxH;
    private float warmMinT;
    private int warmMinH;
    private boolean warmStatusT;//温度报警功能
    private boolean warmStatusH;//湿度报警功能

    private int selectColorH;
    private int selectColorHA;

    private Path linePath;
    private Path tempPath;
    private Path humitPath;
    private Path warmPath;
    private Path warmHPath;
    private Paint tempPaint;
    private Paint humitPaint;
    /**
     * Finger x in view pixels from the latest touch event; setLineBeans resets it to -1.
     */
    private int selectX = -1;

    /**
     * Starting values only; setLineBeans recomputes all four before any drawing uses them.
     */
    private float maxT = -100, minT = 100;
    private float maxH = 0, minH = 100;
    private int drawWidth;//绘画宽度
    private int drawHeight;//绘画高度
    private int drawTemp;//温度绘画区域
    private int drawHumit;//湿度绘画区域

    private int partWidth;//分割出来的宽度
    private int partHeight;//分割出来的高度
    private Shader shaderTemp;//温度渲染
    private Shader shaderHumit;//湿度渲染
    private Shader shaderSelect;//选中渲染
    private List<GraphLineBean> lineBeans;

    /**
     * Index of the latest sample flagged for a temperature alarm in the current draw, or -1 if
     * there is none. A new flagged sample joins the red path only when this index is the one just
     * before it.
     */
    private int warmPoint = -1;
    private int warmHPoint = -1;

    public GraphLineView(Context context) {
        this(context, null);
    }

    public GraphLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GraphLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        tempPaint = new Paint();
        humitPaint = new Paint();
        humitPaint = new Paint();
        lineBeans = new ArrayList<>();
        warmColor = Color.RED;
        bgColor = Color.rgb(242, 242, 242);
        selectColor = Color.rgb(10, 118, 235);
        selectColorH = Color.rgb(199, 122, 254);
        // Alpha 1 of 255 is almost fully transparent, so area fills fade to nearly nothing at the
        // end of the gradient.
        selectColorA = Color.argb(1, 10, 118, 235);
        selectColorHA = Color.argb(1, 199, 122, 254);
        padding = dp2px(25);
        linePath = new Path();
        tempPath = new Path();
        humitPath = new Path();
        warmPath = new Path();
        warmHPath = new Path();
        tempPaint.setAntiAlias(true);
        humitPaint.setAntiAlias(true);
        tempPaint.setTextSize(dp2px(10));
        // Width of a five-character HH:mm label, measured once at 10dp and used to centre each
        // time label on its x.
        textWidth = getTextWidth(tempPaint,"99:99");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Worked example: height 600px at density 3 gives padding 75 and 20dp = 60, so drawHeight
        // = 600-150-60 = 390, partHeight = 65, and each band is 195px tall. Time labels go below
        // the bottom grid line at 75+390.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        drawWidth = width - padding * 2;
        drawHeight = height - padding * 2 - dp2px(20);
        partHeight = drawHeight / 6;
        drawTemp = partHeight * 3;
        drawHumit = partHeight * 3;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Depends on drawTemp from onMeasure. The gradient spans are in view coordinates without
        // the padding offset. shaderSelect has three identical stops, so it paints one solid
        // colour.
        shaderTemp = new LinearGradient(0, 0, 0, drawTemp, new int[]{Color.argb(15, 10, 118, 235), selectColorA},
                new float[]{0.1f, 1f}, Shader.TileMode.CLAMP);
        shaderHumit = new LinearGradient(0, drawTemp, 0, drawTemp * 2, new int[]{Color.argb(15, 199, 122, 254), selectColorHA},
                new float[]{0.1f, 1f}, Shader.TileMode.CLAMP);
        shaderSelect = new LinearGradient(0, 0, 0, drawHeight, new int[]{selectColor, selectColor, selectColor},
                new float[]{1f, 1f, 1f}, Shader.TileMode.CLAMP);
    }

    /**
     * Dash pattern of 1px on and 2px off, starting 1px into the pattern.
     */
    private DashPathEffect pathEffect = new DashPathEffect(new float[]{1, 2}, 1);
    private int textWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is reset because drawLine and drawSelect leave it in fill or shader state. The
        // five lines at partHeight steps cut the area into six bands, and the third line splits
        // temperature from humidity.
        linePath.reset();
        tempPaint.reset();
        tempPaint.setStrokeWidth(2);
        tempPaint.setPathEffect(pathEffect);
        tempPaint.setColor(selectColor);
        tempPaint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i <= 5; i++) {
            linePath.moveTo(padding, padding + partHeight * i);
            linePath.lineTo(padding + drawWidth, padding + partHeight * i);
        }
        canvas.drawPath(linePath, tempPaint);
        canvas.drawLine(padding, padding + partHeight * 6, padding + drawWidth, padding + partHeight * 6, tempPaint);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        if (lineBeans.size() == 0) {
            return;
        }
        // Integer spacing: 930px with 60 samples gives 15px per sample, and any remainder stays
        // blank at the left.
        partWidth = drawWidth / lineBeans.size();
        //lineBeans 中温度值放大的比例
        float temp = drawTemp / (maxT - minT);
        float humit = drawHumit / (maxH - minH);
        tempPath.reset();
        humitPath.reset();
        warmHPath.reset();
        warmPath.reset();
        warmPoint = -1;
        warmHPoint = -1;
        tempPaint.setColor(Color.BLACK);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setShader(null);
        tempPaint.setPathEffect(null);
        tempPaint.setTextSize(dp2px(10));

        float firstX = 0;
        float lastX = 0;
        float firstHumitY = 0;
        float lastHumitY = 0;
        float firstTempY = 0;
        float lastTempY = 0;

        float selectX = 0;
        float selectTempY = 0;
        float selectHumitY = 0;
        float firstX2 = 0;
        float x = 0;
        GraphLineBean selectBean = null;
        // Sample 0 sits at the right edge and each later sample is partWidth further left. Drawing
        // stops at 60 samples or at the first -100 marker, whichever comes first.
        for (int i = 0; i < 60 && i < lineBeans.size(); i++) {
            GraphLineBean bean = lineBeans.get(i);
            if (bean.getTemp() == -100) {
                break;
            }

            x = padding + drawWidth - (partWidth) * i; //通过x坐标 判断距离最近的点
            float dotT = padding + drawTemp - (bean.getTemp() - minT) * temp; //温度点的y坐标
            float dotH = padding + drawTemp * 2 - (bean.getHumiture() - minH) * humit; //湿度点的y坐标
            // Labels go on the first and last samples and at size/5 multiples; for example, 60
            // samples gives labels at 12, 24, 36 and 48.
            if (i == 0 || i == lineBeans.size() - 1) {
                canvas.drawText(getDateString(bean.getTime()), x - textWidth / 2, (padding + partHeight * 6) + 30, tempPaint);
            } else if (i == lineBeans.size() / 5 * 1 || i == lineBeans.size() / 5 * 2 || i == lineBeans.size() / 5 * 3 || i == lineBeans.size() / 5 * 4) {
                canvas.drawText(getDateString(bean.getTime()), x - textWidth / 2, (padding + partHeight * 6) + 30, tempPaint);
            }

            // Any sample within 30px of the touch qualifies. The loop keeps going, so the last
            // match, which is the leftmost, wins.
            if (this.selectX - 30 <= x && this.selectX + 30 >= x) {
                selectBean = bean;
                selectHumitY = dotH;
                selectX = x;
                selectTempY = dotT;
            }
            // The first sample starts every path, and a red path starts here only if this sample
            // is already out of bounds.
            if (i == 0) {
                tempValueLast = bean.getTemp();
                humidityValueLast = bean.getHumiture();
                tempPath.moveTo(x, dotT);
                humitPath.moveTo(x, dotH);
                if (warmStatusT && (bean.getTemp() > warmMaxT || bean.getTemp() < warmMinT)) {
                    warmPath.moveTo(x, dotT);
                    warmPoint = i;
                }
                if (warmStatusH && (bean.getHumiture() > warmMaxH || bean.getHumiture() < warmMinH)) {
                    warmHPath.moveTo(x, dotH);
                    warmHPoint = i;
                }
                firstHumitY = dotH;
                firstTempY = dotT;
                firstX = x;
                firstX2 = x;
            } else {
                // When the value changes, the line first runs level at the previous y to this x,
                // then jumps vertically to the new y. This draws a step rather than a slope.
                if (tempValueLast != bean.getTemp()) {
                    tempPath.lineTo(x, lastTempY);
                    if (warmStatusT && (bean.getTemp() > warmMaxT || bean.getTemp() < warmMinT)) {
                        if (warmPoint != -1 && (i - warmPoint) < 2) {
                            warmPath.lineTo(x, lastTempY);
                        }
                    }
                }
                if (humidityValueLast != bean.getHumiture()) {
                    humitPath.lineTo(x, lastHumitY);
                    if (warmStatusH && (bean.getHumiture() > warmMaxH || bean.getHumiture() < warmMinH)) {
                        if (warmHPoint != -1 && (i - warmHPoint) < 2) {
                            warmHPath.lineTo(x, lastHumitY);
                        }
                    }
                }
                tempPath.lineTo(x, dotT);
                humitPath.lineTo(x, dotH);
                tempValueLast = bean.getTemp();
                humidityValueLast = bean.getHumiture();
                // A flagged sample extends the red path if the previous sample was also flagged;
                // otherwise it starts a new subpath, so separate alarm runs are never joined.
                if (warmStatusT && (bean.getTemp() > warmMaxT || bean.getTemp() < warmMinT)) {
                    if (warmPoint != -1 && (i - warmPoint) < 2) {
                        warmPath.lineTo(x, dotT);
                    } else {
                        warmPath.moveTo(x, dotT);
                    }
                    warmPoint = i;
                }
                if (warmStatusH && (bean.getHumiture() > warmMaxH || bean.getHumiture() < warmMinH)) {
                    if (warmHPoint != -1 && (i - warmHPoint) < 2) {
                        warmHPath.lineTo(x, dotH);
                    } else {
                        warmHPath.moveTo(x, dotH);
                    }
                    warmHPoint = i;
                }
                // The final sample's level is carried 25px further left.
                if (i == lineBeans.size() - 1) {
                    tempPath.lineTo(x - 25, dotT);
                    humitPath.lineTo(x - 25, dotH);
                }
            }

            // Each drawn sample records its x position on the shared bean object.
            bean.setxPoint(x);
            lastTempY = dotT;
            lastHumitY = dotH;
            lastX = x;
        }
        // The outlines are stroked first; the same paths are then closed and filled below them.
        tempPaint.setShader(null);
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setColor(selectColor);
        canvas.drawPath(tempPath, tempPaint);

        humitPaint.setShader(null);
        humitPaint.setStyle(Paint.Style.STROKE);
        humitPaint.setColor(selectColorH);
        canvas.drawPath(humitPath, humitPaint);

        // Red alarm overlays are drawn last with the stroke paint, so they sit on top of both
        // lines.
        tempPaint.setColor(warmColor);
        canvas.drawPath(warmPath, tempPaint);
        canvas.drawPath(warmHPath, tempPaint);
        // The reset drops the stroke settings. The temperature path is then closed down to the
        // band bottom (padding+drawTemp) and back to the first sample, forming the area under the
        // line.
        tempPaint.reset();


        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setShader(shaderTemp);
        tempPath.lineTo(x - 25, padding + drawTemp);
        tempPath.lineTo(firstX, padding + drawTemp);
        tempPath.lineTo(firstX, firstTempY);
        canvas.drawPath(tempPath, tempPaint);


        // Same closing step for humidity, with the baseline at the bottom of the second band;
        // after the loop, lastX equals x.
        humitPaint.reset();
        humitPaint.setStyle(Paint.Style.FILL);
        humitPaint.setShader(shaderHumit);
        humitPath.lineTo(lastX - 25, padding + drawTemp * 2);
        humitPath.lineTo(firstX2, padding + drawTemp * 2);
        humitPath.lineTo(firstX2, firstHumitY);
        canvas.drawPath(humitPath, humitPaint);

        // The selection is drawn after the fills so that its marker stays on top.
        if (selectBean != null) {
            drawSelect(canvas, selectBean, selectX, selectTempY, selectHumitY);
        }
    }

    /**
     * Draws a vertical line from the top of the view to the bottom grid line, then a 5px dot on
     * each series; a dot turns red when its value is out of bounds. onItem runs on every redraw
     * while a sample is selected.
     */
    private void drawSelect(Canvas canvas, GraphLineBean bean, float x, float T, float H) {
        boolean warnT = false;
        boolean warnH = false;
        tempPaint.setColor(selectColorA);
        tempPaint.setStrokeWidth(3);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setShader(shaderSelect);
        tempPaint.setPathEffect(null);
        tempPaint.setTextSize(dp2px(10));
        canvas.drawLine(x, 0, x, padding + partHeight * 6, tempPaint);

        tempPaint.setShader(null);
        tempPaint.setColor(selectColor);
        if (warmStatusT && (bean.getTemp() > warmMaxT || bean.getTemp() < warmMinT)) {
            tempPaint.setColor(warmColor);
            warnT = true;
        }

        canvas.drawCircle(x, T, 5, tempPaint);
        tempPaint.setColor(selectColorH);
        if (warmStatusH && (bean.getHumiture() > warmMaxH || bean.getHumiture() < warmMinH)) {
            tempPaint.setColor(warmColor);
            warnH = true;
        }
        canvas.drawCircle(x, H, 5, tempPaint);
        if (bean != null) {
            onSelectItemListener.onItem(bean, warnT, warnH);
        }
    }

    /**
     * Stores the thresholds and redraws. The humidity bounds are ints compared against float
     * readings.
     */
    public void setWarmStatus(boolean warmStatusT, boolean warmStatusH, float warmMaxT, float warmMinT, int warmMaxH, int warmMinH) {
        this.warmMaxT = warmMaxT;
        this.warmMaxH = warmMaxH;
        this.warmMinT = warmMinT;
        this.warmMinH = warmMinH;
        this.warmStatusT = warmStatusT;
        this.warmStatusH = warmStatusH;
        invalidate();
    }

    private float tempValueLast;
    private float humidityValueLast;

    /**
     * Copies the list into the view's own list, while the bean objects themselves stay shared. It
     * then clears any selection and rescans the ranges, starting from ±1000 so that the first real
     * sample replaces them.
     */
    public void setLineBeans(List<GraphLineBean> lineBeans) {
        this.lineBeans.clear();
        this.lineBeans.addAll(lineBeans);
        selectX = -1;
        maxT = -1000;
        minT = 1000;
        maxH = 0;
        minH = 100;
        for (GraphLineBean lineBean : lineBeans) {
            // -100 marks an empty padding minute, drawn as nothing.
            if (lineBean.getTemp() == -100) {
                continue;
            }
            if (lineBean.getTemp() < minT) {
                minT = lineBean.getTemp();
            }
            if (lineBean.getTemp() > maxT) {
                maxT = lineBean.getTemp();
            }
            if (lineBean.getHumiture() < minH) {
                minH = lineBean.getHumiture();
            }
            if (lineBean.getHumiture() > maxH) {
                maxH = lineBean.getHumiture();
            }
        }
        // Humidity always gets 0.1 of headroom on each side, so a flat series (all 50 becomes
        // 49.9..50.1) still has a nonzero range. Temperature is widened by 0.3 only when it is
        // flat, for example 22 becomes 21.7..22.3.
        maxH = maxH + 0.1f;
        minH = minH - 0.1f;
        if (maxT == minT) {
            maxT = maxT + 0.3f;
            minT = minT - 0.3f;
        }
        invalidate();
    }

    /**
     * dp 2 px
     *
     * @param dpVal
     */
    private int dp2px(float dpVal) {
        // The result is truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, mContext.getResources().getDisplayMetrics());
    }

    /**
     * @param paint
     * @param str
     * @return 文本宽度
     */
    private int getTextWidth(Paint paint, String str) {
        // Sums the per-character widths, rounding each one up; a null or empty string gives 0.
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

    /**
     * @param paint
     * @param str
     * @return 文本高度
     */
    private int getTextHeight(Paint paint, String str) {
        // Height of the tight glyph bounding box for this string, not the font's line height.
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    private String getDateString(long date) {
        // "HH" is a 24-hour clock, so 13:05 shows as 13:05. The long value is
        // epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Formats in the device's default time zone.
        String dates = simpleDateFormat.format(date);
        return dates;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event records x. DOWN returns true so that MOVE events follow, but only MOVE
        // redraws, so the marker appears once the finger moves. UP notifies onUp and passes the
        // event to the base class.
        selectX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                onSelectItemListener.onUp();
                break;
        }
        return super.onTouchEvent(event);
    }

    private OnSelectItemListener onSelectItemListener;

    /**
     * Callbacks for the selected sample, with its alarm flags, and for the end of a touch.
     */
    public interface OnSelectItemListener {
        void onItem(GraphLineBean bean, boolean warnT, boolean warnH);

        void onUp();

        void onClick();
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }
}
