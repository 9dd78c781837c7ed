/*
 * A horizontally scrollable step chart that plots the values of GraphLineSlideBean items, with
 * index 0 at the right edge of the plot and later items further left. setLineBeans or createXLine
 * fill lineBeans and give some items x-axis labels. Each onDraw keeps only the items that fall
 * near the plot in showList, rescales the y axis to their min and max, and draws the line, warning
 * segments, labels and the selection marker. Touch drags either the selection line or the offset
 * mOffset, and a fling continues through computeScroll. The listener is called without a null
 * check from drawing and touch handling, so setOnSelectItemListener must come before data is shown
 * or touched.
 */
package com.normevik.modulehygrothermograph.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.normevik.modulehygrothermograph.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * description：折线图-温度曲线
 * 1,可以拖拽滑动
 * 2,支持点击，会显示一条竖线和选中的点
 * 3,点的X坐标 会实时跟随 拖拽
 */
public class GraphLineSlideNewView extends View {
    private Context mContext;
    private int width;
    private int height;
    // 分为温度的画布的高度
    private int partHeight;
    /**
     * Readings above warmMax or below warmMin count as warnings, but only while isWarm is true.
     */
    private float warmMax;
    private float warmMin;
    /**
     * drawWidth and drawHeight are the measured size minus padding on both sides.
     */
    private int drawWidth;
    private int drawHeight;
    /**
     * Three quarters of drawHeight, the vertical span that the visible min to max range is
     * stretched over.
     */
    private int drawTemp;
    private Paint tempPaint;
    //折线图柱子
    private List<GraphLineSlideBean> lineBeans;
    /**
     * Horizontal pixels between neighbouring points, so that MaxMun points span the plot width.
     */
    private float partWidth;

    //滑动选中区域的坐标
    private int selectX = -1;
    //手指抬起标记
    private boolean mIsFingerUp = false;
    private int selectColor;
    private int selectColorA;

    private int warmColor;
    private Shader shaderTemp;
    private Shader shaderSelect;
    private DashPathEffect pathEffect;
    private DashPathEffect pathEffectAvg;

    //边距
    private int padding;

    private Path linePath;
    private Path tempPath;
    private int textWidth;
    private VelocityTracker mVelocityTracker;
    private OverScroller mScroller;
    /**
     * Largest allowed mOffset, recomputed on every draw from the item count.
     */
    private float mMaxOffset;
    /**
     * The number of points that fit across the plot. setLineBeans caps it at the list size.
     */
    private int MaxMun = 8;
    private float mCurX;
    private String unitStr;
    /**
     * Pixels added to every point's x. A larger value moves points right and brings higher-index
     * items into view. Touch and fling clamp it to 0..mMaxOffset.
     */
    private float mOffset;
    /**
     * The offset at the start of a fling. The scroller's x position is added to it.
     */
    private float mOldOffset;
    private String maxValue = "--";
    private String minValue = "--";
    private String avgValue = "--";
    /**
     * maxT and minT start at sentinels that any real reading replaces. They are reset on each draw
     * because they describe only the visible points.
     */
    private float maxT = -100;
    private float minT = 100;
    private float avg = 0;

    public interface OnSelectItemListener {
        void onItem(GraphLineSlideBean bean, boolean isWarm);

        void onSection(int type, long startTime, long endTime);

        void onLinkage(float moveX, int selectX);
    }

    private OnSelectItemListener onSelectItemListener;
    private String[] weeks;
    private String[] months;
    /**
     * Visible subset of lineBeans in the same order, rebuilt on every draw. drawOther indexes into
     * it.
     */
    private List<GraphLineSlideBean> showList;
    //预警的点
    private Path warmPath;
    private String lastTimeStr = "";
    private int type;
    private long lastTime;
    private long dayTime;
    //判断是否在点的位置点击
    private boolean isAccurateClick;
    private boolean isClick;
    //预警点是否是我的
    private boolean isMyWarm;
    /**
     * Index in showList of the latest out-of-range point, or -1 when there is none yet.
     */
    private int wramPoint = -1;
    private float mDownX;
    private float mDownY;
    private boolean isEven = true;
    private boolean isWarm;
    /**
     * Value of the previous point while the path is built. A change in value produces a step.
     */
    private float value;

    public GraphLineSlideNewView(Context context) {
        this(context, null);
    }

    public GraphLineSlideNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static final int Type_day = 0;
    public static final int Type_week = 1;
    public static final int Type_month = 2;
    public static final int Type_year = 3;

    /**
     * Sets up the paint, colours, dash patterns and a 28 dp margin. textWidth is the width of a
     * five-character time sample at 10 dp and is used to centre x labels. The weekday and month
     * arrays are indexed by getWeek and getMonth.
     */
    public GraphLineSlideNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        tempPaint = new Paint();
        lineBeans = new ArrayList<>();
        selectColor = Color.rgb(10, 118, 235);
        selectColorA = Color.argb(79, 10, 118, 235);
        warmColor = Color.RED;
        //虚线
        pathEffect = new DashPathEffect(new float[]{1, 2}, 1);
        pathEffectAvg = new DashPathEffect(new float[]{4, 4}, 4);
        //底部x距离
        padding = dp2px(28);
        linePath = new Path();
        tempPath = new Path();
        tempPaint.setAntiAlias(true);
        tempPaint.setTextSize(dp2px(10));
        textWidth = getTextWidth(tempPaint, "99:99");
        mScroller = new OverScroller(mContext);
        weeks = mContext.getResources().getStringArray(R.array.humiture_week);
        months = mContext.getResources().getStringArray(R.array.humiture_month);
        showList = new ArrayList<>();
        warmPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽度和高度的尺寸
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        //以实际宽高作为绘制范围
        drawWidth = width - padding * 2;
        drawHeight = height - padding * 2;
        //分为4等份
        partHeight = drawHeight / 4;
        drawTemp = partHeight * 3;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShaders();
    }

    /**
     * The gradients are fixed to canvas y from 0 to drawHeight and capture the colours when
     * created, so they are rebuilt after a size or colour change.
     */
    private void createShaders() {
        //渐变渲染
        shaderTemp = new LinearGradient(0, 0, 0,
                drawHeight, new int[]{
                selectColorA, Color.TRANSPARENT}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        shaderSelect = new LinearGradient(0, 0, 0,
                drawHeight, new int[]{
                selectColor, selectColor, selectColor}, new float[]{1, 1, 1}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onTouchEvent feeds this tracker on every event, so the view must be attached before
        // touches arrive.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Order matters. The grid is drawn first, then the chart, and last the white rectangles over
     * the left and right margins. Those rectangles hide points, path segments and labels that
     * extend past the plot edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePath.reset();
        tempPaint.reset();

        tempPaint.setStrokeWidth(2);
        //X点
        tempPaint.setPathEffect(pathEffect);
        tempPaint.setColor(Color.GRAY);
        tempPaint.setStyle(Paint.Style.STROKE);
        //画虚线
        for (int i = 1; i <= 3; i++) {
            linePath.moveTo(padding, partHeight * i);
            linePath.lineTo(padding + drawWidth, partHeight * i);
        }
        canvas.drawPath(linePath, tempPaint);
        //画实线，底部时间分割线
        tempPaint.setPathEffect(null);
        canvas.drawLine(padding, drawHeight, padding + drawWidth, drawHeight, tempPaint);

        drawLine(canvas);

        tempPaint.setShader(null);
        tempPaint.setColor(Color.WHITE);
        tempPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, padding, drawHeight + 5, tempPaint);
        canvas.drawRect(padding + drawWidth, 0, width, drawHeight + 5, tempPaint);
    }

    private void drawLine(Canvas canvas) {
        if (lineBeans.isEmpty()) {
            return;
        }
        // Example: drawWidth 900 and MaxMun 8 give a partWidth of 112.5.
        partWidth = drawWidth * 1.0f / MaxMun;//一份的宽度
        showList.clear();

        //最大可移动距离
        mMaxOffset = Math.abs(drawWidth - lineBeans.size() * partWidth);
        tempPath.reset();
        warmPath.reset();

        maxT = -100;
        minT = 100;
        avg = 0;
        wramPoint = -1;

        for (int index = 0; index < lineBeans.size(); index++) {
            GraphLineSlideBean item = lineBeans.get(index);
            //位置包括手指滑动的位移,获取当天的 坐标 X
            float pointX = padding + drawWidth - (index) * partWidth + mOffset;
            //在给定范围内
            if (pointX < padding - 30 || pointX > padding + drawWidth + 30) {
                continue;
            }

            item.setPointX(pointX);
            showList.add(item);

            avg = avg + item.getValue();
            if (item.getValue() < minT) {
                minT = item.getValue();
            }
            if (item.getValue() > maxT) {
                maxT = item.getValue();
            }
        }
        // Reports the time range in view: the rightmost visible item first, the leftmost last.
        if (showList.size() >= 1) {
            onSelectItemListener.onSection(type, showList.get(0).getTime(), showList.get(showList.size() - 1).getTime());
        }
        // Avoids dividing by zero when nothing is visible.
        float size = showList.size() == 0 ? 1 : showList.size();
        // Rounds to one decimal. For example, 23.46 becomes 234.6, rounds to 235, and gives 23.5.
        avg = Math.round(((avg) / size) * 10) / 10f;
        minT = Math.round(minT * 10) / 10f;
        maxT = Math.round(maxT * 10) / 10f;
        // With flat data the range would be zero. Widening it, for example 20.0 to 19..21, keeps
        // partTemp finite and centres the line.
        if (maxT == minT) {
            maxT = maxT + 1;
            minT = minT - 1;
        }
        //换算每度温度的占比高度
        float partTemp = drawTemp / (maxT - minT);
        drawMaxMinAvgLine(canvas, partTemp);

        float startX = 0;
        float startY = 0;
        float endY = 0;
        float endX = 0;
        for (int index = 0; index < showList.size(); index++) {
            GraphLineSlideBean itemsCur = showList.get(index);
            // minT maps to padding + drawTemp and maxT maps to padding, so the visible range fills
            // the drawTemp band.
            float tempCur = padding + drawTemp - (itemsCur.getValue() - minT) * partTemp;
            //绘制X轴时间
            drawXText(canvas, itemsCur.getShowTime(), itemsCur.getPointX());
            // drawOther draws only when this point lies within half a partWidth of selectX.
            drawOther(canvas, itemsCur.getPointX(), tempCur, index);

            //画线
            if (index == 0) {
                startX = itemsCur.getPointX();
                value = itemsCur.getValue();
                tempPath.moveTo(itemsCur.getPointX(), tempCur);
                startY = tempCur;
                if (isWarm) {
                    if (value > warmMax || value < warmMin) {
                        warmPath.moveTo(startX, tempCur);
                        wramPoint = index;
                    }
                }
            } else {
                // On a value change, a horizontal segment at the previous y runs to this x, and
                // the lineTo below adds the vertical riser. This makes a step line. Equal values
                // give only a horizontal segment.
                if (value != itemsCur.getValue()) {
                    tempPath.lineTo(itemsCur.getPointX(), endY);
                    //如果2个点之中有预警点，需要画线
                    if (isWarm) {
                        if (value > warmMax || value < warmMin) {
                            //上一个点在范围之上或者之下
                            if (wramPoint != -1 && index - wramPoint < 2) {
                                warmPath.lineTo(itemsCur.getPointX(), endY);
                            }
                        }
                    }
                }
                tempPath.lineTo(itemsCur.getPointX(), tempCur);

                value = itemsCur.getValue();

                // An out-of-range point continues the warning subpath if the previous point was
                // also out of range. Otherwise it starts a new one.
                if (isWarm) {
                    if (value > warmMax || value < warmMin) {
                        //前一个点如果在预警点内，需要画线
                        if (wramPoint != -1 && index - wramPoint < 2) {
                            warmPath.lineTo(itemsCur.getPointX(), tempCur);
                        } else {
                            warmPath.moveTo(itemsCur.getPointX(), tempCur);
                        }
                        wramPoint = index;
                    }
                }
            }
            // When the final item of the whole list is visible, the line gets a 25 px tail to its
            // left so that the last step has width. The check compares object references.
            if (itemsCur == lineBeans.get(lineBeans.size() - 1)) {
                //在最后
                tempPath.lineTo(itemsCur.getPointX() - 25, tempCur);
            }

            // Kept for the next step's horizontal segment and for closing the fill.
            endY = tempCur;
            endX = itemsCur.getPointX();
        }
        //画折现区域背景
        drawLineShader(canvas, startX, startY, endX);
    }

    /**
     * The outline and the warning path are stroked before tempPath is closed down to the baseline.
     * Closing edits tempPath in place, so stroking afterwards would also draw the closing edges.
     * The fill's bottom-left corner sits 25 px left of endX to match the tail.
     */
    private void drawLineShader(Canvas canvas, float startX, float startY, float endX) {
        tempPaint.setPathEffect(null);
        tempPaint.setShader(null);
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setColor(selectColor);
        canvas.drawPath(tempPath, tempPaint);
        //画预警点
        tempPaint.setColor(warmColor);
        canvas.drawPath(warmPath, tempPaint);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setShader(shaderTemp);
        tempPath.lineTo(endX - 25, drawHeight);
        tempPath.lineTo(startX, drawHeight);
        tempPath.lineTo(startX, startY);
        canvas.drawPath(tempPath, tempPaint);

    }

    /**
     * 绘制X轴时间
     *
     * @param canvas
     * @param text
     * @param centerX
     */
    private void drawXText(Canvas canvas, String text, float centerX) {
        // A null label means this point has no x-axis text.
        if (text == null) {
            return;
        }
        tempPaint.setColor(Color.BLACK);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setShader(null);
        tempPaint.setPathEffect(null);
        tempPaint.setTextSize(dp2px(10));
        // Centring uses the sample width in textWidth rather than each label's own width. The text
        // baseline is 30 px below the chart baseline.
        canvas.drawText(text, (float) (centerX - textWidth / 2), (float) (drawHeight + 30), tempPaint);
    }

    /**
     * 绘制平均线，最大最小值线
     *
     * @param canvas
     * @param partTemp
     */
    private void drawMaxMinAvgLine(Canvas canvas, float partTemp) {
        // When no point is visible, maxT and minT keep their sentinels, and the labels show 100
        // and −100 instead.
        maxValue = mContext.getString(R.string.humiture_max_value) + (maxT == -100 ? 100 : maxT) + unitStr;
        minValue = mContext.getString(R.string.humiture_min_value) + (minT == 100 ? -100 : minT) + unitStr;
        avgValue = mContext.getString(R.string.humiture_avg_value) + avg + unitStr;
        tempPaint.setShader(null);
        tempPaint.setColor(Color.GRAY);
        tempPaint.setStrokeWidth(3);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setTextSize(dp2px(12));

        // Uses the same value-to-y mapping as the points, so the dashed average line lines up with
        // the data.
        int avgY = (int) (padding + drawTemp - (avg - minT) * partTemp);
        canvas.drawText(maxValue, padding, padding - 50, tempPaint);
        canvas.drawText(minValue, padding, drawHeight - 25, tempPaint);
        canvas.drawText(avgValue, padding, avgY - 10, tempPaint);
        tempPaint.setPathEffect(pathEffectAvg);
        canvas.drawLine(padding, avgY, padding + drawWidth, avgY, tempPaint);
    }

    /**
     * 画选中位置的垂直长线和点
     *
     * @param canvas
     * @param pointX
     * @param selectXClick
     */
    private void drawOther(Canvas canvas, float pointX, float selectXClick, int index) {
        // Example: with partWidth 112.5 and selectX 500, points at x from 443.75 to 556.25 match.
        if (selectX - (partWidth / 2) <= pointX && selectX + (partWidth / 2) >= pointX) {
            GraphLineSlideBean bean = null;
            if (index != -1) {
                bean = showList.get(index);
            }
            if (bean == null) {
                return;
            }
            // Reset on each match, so the red dot and the isWarm flag sent to onItem reflect only
            // this bean.
            isMyWarm = false;
            tempPaint.setColor(selectColor);
            tempPaint.setStrokeWidth(3);
            tempPaint.setStyle(Paint.Style.FILL);
            tempPaint.setTextSize(dp2px(12));
            tempPaint.setPathEffect(null);
            tempPaint.setShader(shaderSelect);
            canvas.drawLine(pointX, 0, pointX, drawHeight, tempPaint);
            tempPaint.setShader(null);
            //画点
            if (isWarm) {
                if (bean.getValue() > warmMax || bean.getValue() < warmMin) {
                    tempPaint.setColor(warmColor);
                    isMyWarm = true;
                }
            }
            canvas.drawCircle(pointX, selectXClick, 8, tempPaint);
            // Called on every frame that draws the marker, not only when the selection changes.
            onSelectItemListener.onItem(bean, isMyWarm);
        }
    }

    /**
     * Changing the thresholds triggers a redraw, which recolours the warning path and the selected
     * dot.
     */
    public void setWarmMaxMin(boolean isWarm, float warmMax, float warmMin) {
        this.isWarm = isWarm;
        this.warmMax = warmMax;
        this.warmMin = warmMin;
        invalidate();
    }

    /**
     * 展示的折线
     *
     * @param lineBeans
     */
    public void setLineBeans(int type, List<GraphLineSlideBean> lineBeans, int downMaxMun, String unitStr) {
        maxT = -100;
        minT = 100;
        avg = 0;
        mOffset = 0;
        this.unitStr = unitStr;
        this.type = type;
        if (lineBeans == null || lineBeans.isEmpty()) {
            this.lineBeans.clear();
            invalidate();
            return;
        }
        this.lineBeans.clear();
        this.lineBeans.addAll(lineBeans);
        selectX = -1;
        this.MaxMun = downMaxMun;
        // Keeps partWidth wide enough that a short list still spans the plot.
        if (downMaxMun > this.lineBeans.size()) {
            this.MaxMun = this.lineBeans.size();
        }
        maxValue = mContext.getString(R.string.humiture_max_value) + "--" + unitStr;
        minValue = mContext.getString(R.string.humiture_min_value) + "--" + unitStr;
        avgValue = mContext.getString(R.string.humiture_avg_value) + "--" + unitStr;

        lastTime = this.lineBeans.get(this.lineBeans.size() - 1).getTime();
        //给坐标时间赋值
        switch (type) {
            case Type_day:
                lastTimeStr = getHourString(lastTime);
                dayTime = 8 * 3600000;
                break;
            case Type_week:
                // 每周是天
                dayTime = 24 * 3600000;
                lastTimeStr = weeks[getWeek(lastTime)];
                break;
            case Type_month:
                //每月是天
                dayTime = 7 * 24 * 3600000;
                lastTimeStr = getMonthDayString(lastTime);
                break;
            case Type_year:
                //每年是月
                dayTime = -1702967296;
                lastTimeStr = months[getMonth(lastTime)];
                break;
        }
        String dayCur;
        for (int index = this.lineBeans.size() - 1; index >= 0; index--) {
            GraphLineSlideBean item = this.lineBeans.get(index);
            //设置X轴显示的时间
            switch (type) {
                case Type_day:
                    dayCur = getHourString(item.getTime());
                    //与上一次记录的时间相差不足8小时，就不添加
                    if (item.getTime() - lastTime >= dayTime && !Objects.equals(lastTimeStr, dayCur)) {
                        lastTime = item.getTime();
                        lastTimeStr = dayCur;
                        dayCur = getDateString(this.lineBeans.get(index).getTime());
                        this.lineBeans.get(index).setShowTime(dayCur);
                    }
                    if (index == this.lineBeans.size() - 1) {
                        //最后一个必须时间显示
                        dayCur = getDateString(item.getTime());
                        item.setShowTime(dayCur);
                    }

                    break;
                case Type_week:
                    dayCur = weeks[getWeek(item.getTime())];
                    // A label goes on the first item of each new weekday name.
                    if (!Objects.equals(lastTimeStr, dayCur)) {
                        lastTimeStr = dayCur;
                        dayCur = weeks[getWeek(this.lineBeans.get(index).getTime())];
                        this.lineBeans.get(index).setShowTime(dayCur);
                    }
                    if (index == this.lineBeans.size() - 1) {
                        //最后一个必须时间显示
                        dayCur = weeks[getWeek(item.getTime())];
                        item.setShowTime(dayCur);
                    }
                    break;
                case Type_month:
                    dayCur = getMonthDayString(item.getTime());
                    if (item.getTime() - lastTime >= dayTime && !Objects.equals(lastTimeStr, dayCur)) {
                        lastTimeStr = dayCur;
                        lastTime = item.getTime();
                        dayCur = getMonthDayString(this.lineBeans.get(index).getTime());
                        this.lineBeans.get(index).setShowTime(dayCur);
                    }
                    if (index == this.lineBeans.size() - 1) {
                        //最后一个必须时间显示
                        dayCur = getMonthDayString(item.getTime());
                        item.setShowTime(dayCur);
                    }
                    break;
                case Type_year:
                    dayCur = months[getMonth(item.getTime())];
                    if (!Objects.equals(lastTimeStr, dayCur)) {
                        lastTimeStr = dayCur;
                        dayCur = months[getMonth(this.lineBeans.get(index).getTime())];
                        this.lineBeans.get(index).setShowTime(dayCur);
                    }
                    if (index == this.lineBeans.size() - 1) {
                        //最后一个必须时间显示
                        dayCur = months[getMonth(item.getTime())];
                        item.setShowTime(dayCur);
                    }
                    break;
            }
        }
        invalidate();
    }

    /**
     * Removes every point, e.g. after the records were deleted.
     */
    public void clearAll() {
        // Offset and selection keep their values.
        lineBeans.clear();
        invalidate();
    }

    public void setSelectColor(int selectColor, int selectColorA) {
        this.selectColor = selectColor;
        this.selectColorA = selectColorA;
        // The shaders hold the old colours until they are rebuilt.
        createShaders();
        invalidate();
    }

    private int dp2px(float dpValue) {
        // The cast truncates any fractional pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }


    /**
     * Sums the per-character widths, each rounded up, so the result is at least the measured
     * width. Null or empty text gives 0.
     */
    private int getTextWidth(Paint paint, String str) {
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

    private static String getDateString(long mills) {
        // Formats in the device's default time zone. Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        return format.format(mills);
    }

    private static String getMonthDayString(long mills) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.US);
        return format.format(mills);
    }

    private static String getHourString(long mills) {
        SimpleDateFormat format = new SimpleDateFormat("HH", Locale.US);
        return format.format(mills);
    }

    /**
     * Maps the day of the week to 0 for Sunday through 6 for Saturday, so weeks needs at least
     * seven entries.
     */
    private static int getWeek(long time) {
        Calendar c = Calendar.getInstance();
        Date d = new Date(time);
        c.setTime(d);
        int day = c.get(Calendar.DAY_OF_WEEK);
        int weeks = 0;
        switch (day) {
            case Calendar.SUNDAY:
                weeks = 0;
                break;
            case Calendar.MONDAY:
                weeks = 1;
                break;
            case Calendar.TUESDAY:
                weeks = 2;
                break;
            case Calendar.WEDNESDAY:
                weeks = 3;
                break;
            case Calendar.THURSDAY:
                weeks = 4;
                break;
            case Calendar.FRIDAY:
                weeks = 5;
                break;
            case Calendar.SATURDAY:
                weeks = 6;
                break;
        }
        return weeks;
    }

    private static int getMonth(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM", Locale.US);
        String s = format.format(time);
        // Gives 0 to 11, so months needs twelve entries.
        return Integer.parseInt(s) - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops an enclosing scroll container from taking over horizontal drags.
        getParent().requestDisallowInterceptTouchEvent(true);

        float mX = event.getX();
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurX = mX;
                //按下的点x
                mDownX = event.getX();
                mDownY = event.getY();
                mIsFingerUp = false;
                // Touching down stops any running fling.
                mScroller.forceFinished(true);
                isClick = true;

                // A press within 75 px of the current selection line makes the following moves
                // drag that line instead of scrolling the chart.
                if (selectX <= mDownX + 75 && selectX >= mDownX - 75) {
                    isClick = true;
                    isAccurateClick = true;
                } else {
                    isClick = false;
                    isAccurateClick = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isClick && isAccurateClick) {
                    selectX = (int) event.getX();
                    onSelectItemListener.onLinkage(mOffset, selectX);
                } else {
                    isClick = false;
                    // Example: offset 100 and a finger move of +30 give 130, clamped to mMaxOffset
                    // if that is smaller.
                    float dx = mX - mCurX;
                    mOffset += dx;
                    mCurX = mX;
                    if (mOffset < 0) {
                        mOffset = 0;
                    } else if (mOffset > mMaxOffset) {
                        mOffset = mMaxOffset;
                    }
                }
                onSelectItemListener.onLinkage(mOffset, selectX);
                invalidate();
                return true;
            // ACTION_UP falls through into the cancel handling.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                // A tap while nothing is selected selects the finger's x.
                if (!isClick && selectX == -1) {
                    //判断是否在触屏阈值内
                    if (!isAccurateClick) {
                        selectX = (int) event.getX();
                    }
                }
                isClick = false;
                // A release at least 5 dp from the press starts a fling at the finger's velocity
                // in px/s. Its position is measured from 0 and added to mOldOffset in
                // computeScroll.
                if (Math.abs(event.getX() - mDownX) >= dp2px(5)) {
                    //说明有一个滑动效果，需要使得其松手后继续滑动一段距离
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // 获取x轴方向上的速度
                    int vX = (int) mVelocityTracker.getXVelocity();
                    mVelocityTracker.clear();
                    mOldOffset = mOffset;
                    mScroller.fling(0, 0, vX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
                            Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
                mIsFingerUp = true;
                onSelectItemListener.onLinkage(mOffset, selectX);
                // A selection outside the plot's horizontal bounds is dropped.
                if (selectX < padding || selectX > padding + drawWidth) {
                    selectX = -1;
                }
                invalidate();
                return false;

            default:
                break;

        }
        return super.onTouchEvent(event);


    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // Each step moves to the start offset plus the scroller's travel. Reaching either bound
        // clamps the offset and ends the fling.
        if (mScroller.computeScrollOffset()) {

            mOffset = mOldOffset + mScroller.getCurrX();

            if (mOffset < 0) {
                mOffset = 0;
                mScroller.forceFinished(true);
                invalidate();
                return;
            } else if (mOffset > mMaxOffset) {
                mOffset = mMaxOffset;
                mScroller.forceFinished(true);
                invalidate();
                return;
            }
            onSelectItemListener.onLinkage(mOffset, selectX);
            invalidate();
        } else if (mIsFingerUp) { // 在手指松开的时候更新mOldOffset的值，其他时候都不更新
            mOldOffset = mOffset;
            mIsFingerUp = false;
        }


    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    /**
     * 设置视图的联动
     */
    public void setLinkage(float mOffset, int selectX) {
        this.mOffset = mOffset;
        this.selectX = selectX;
        invalidate();
    }

    /**
     * 创建数据，X时间轴,时间是倒序下来的
     *
     * @param items 这类数据已经重新排过序，
     */
    public void createXLine(int type, int downMaxMun, List<GraphLineSlideBean> items) {
        lineBeans.clear();
        if (items.size() <= 0) {
            invalidate();
            return;
        }
        this.MaxMun = downMaxMun;
        long timeM = items.get(0).getTime();
        long timeY = items.get(items.size() - 1).getTime();
        //明天0点的时间
        long time = getTomorrowTime(timeM);
        //判断分钟数的奇偶，奇数时顺延1小时
        isEven = getTodayMinParity(timeM);
        if (!isEven) {
            time = time + 3600000;
        }
        if (type == Type_day) {
            dayTime = 8 * 3600000;
            long lastTime = time;
            for (int index = 0; index < 24 * 60 * 60; index++) {
                GraphLineSlideBean bean = new GraphLineSlideBean();
                bean.setTime(time - 60000 * index);
                bean.setValue(-100);
                //每间隔8小时
                if (lastTime - bean.getTime() >= dayTime) {
                    lastTime = bean.getTime();
                    bean.setShowTime(getHourString(bean.getTime()));
                }
                //第一个是明天0点
                if (bean.getTime() >= timeY) {
                    lineBeans.add(bean);
                } else if (bean.getTime() < time - 24 * 60 * 60 * 1000) {
                    //24小时退出循环
                    break;
                }
            }
        }
        for (int index1 = 0; index1 < lineBeans.size(); index1++) {
            GraphLineSlideBean bean = lineBeans.get(index1);
            for (GraphLineSlideBean bean1 : items) {
                if (bean.getTime() == bean1.getTime()) {
                    bean.setValue(bean1.getValue());
                    // The break straight after the remove ends the iteration over the changed
                    // list.
                    items.remove(bean1);
                    break;
                }
            }
        }
    }

    /**
     * Formatting to a date string and parsing it back gives local midnight of that day. One day is
     * then added. If parsing fails, the input time is returned unchanged.
     */
    private long getTomorrowTime(long time) {
        Date d = new Date(time);
        //当天格式化
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        //当天日期
        String da = sf.format(d.getTime());
        //明天的时间
        long tomorrowTime = time;
        try {
            tomorrowTime = sf.parse(da).getTime() + 24 * 60 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tomorrowTime;
    }

    /**
     * Uses the minute within the hour. A parse failure leaves 0, which counts as even.
     */
    private boolean getTodayMinParity(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("mm");
        String da = sf.format(time);
        int myNum = 0;
        try {
            myNum = Integer.parseInt(da);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return myNum % 2 == 0;
    }
}
