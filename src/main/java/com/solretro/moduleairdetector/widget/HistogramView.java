/*
 * Plots one vertical range bar per day for a week or a month of readings. setLineGroup must run
 * first, supplying the threshold fractions, band colors, value range and day labels.
 * setWeekBeanList then builds one HistogramBean per day, walking backwards from the last day of
 * the period, matching readings by calendar day and turning each day's min and max into pixel y
 * values. onDraw paints a baseline, then each bar in colored bands split at the thresholds, a
 * white overlay line and a label. A tap within 50 pixels of a bar selects it and reports it to the
 * listener.
 */
package com.solretro.moduleairdetector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solretro.moduleairdetector.model.bean.WeekBean;
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {
    /**
     * Index into histogramBeans of the tapped bar, or -1 when none is selected; each new list
     * resets it.
     */
    private int selectedPoint = -1;
    private int width;
    private int height;
    private Paint paint = new Paint();
    private float[] lineGroup;
    private int[] colorGroup;
    private List<HistogramBean> histogramBeans;
    private float xPart;
    private float yPart;
    /**
     * Number of day slots: 7 for a week, or the number of days in the month.
     */
    private int maxNum;
    private float max;
    private int startHeight;
    private int bottomHeight;
    private int drawHeight;
    private int defaultColor;
    private OnSelectListener onSelectListener;
    private float textWidth;
    private boolean isCloseWarm;
    private float min;
    private String[] dayString;
    // Places the last list handed in again once the view has its size.
    private Runnable place;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(30);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(dp2px(8));
        histogramBeans = new ArrayList<>();
        startHeight = dp2px(30);
        bottomHeight = startHeight;
        defaultColor = Color.rgb(0, 199, 155);
    }



    private int dp2px(float pxVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxVal, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The plot area sits between top and bottom margins of 30dp each, with 60 pixels more
        // taken off; for example, height 600 with 90-pixel margins gives 600 - 90 - 90 - 60 = 360.
        drawHeight = height - startHeight - bottomHeight - 60;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setWeekBeanList turns values into pixels using width and drawHeight, which are 0 before
        // the first layout, so the last call is run again once the size is known.
        if (place != null) {
            place.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(30, height - bottomHeight, width, height - bottomHeight, paint);
        paint.setStrokeWidth(20);
        if (!histogramBeans.isEmpty()) {
            HistogramBean bean;
            float y;
            for (int i = 0; i < histogramBeans.size(); i++) {
                bean = histogramBeans.get(i);
                if (bean.getValue() != null) {
                    // Walks the thresholds from highest to lowest. Each pass draws from the bar's
                    // bottom up to that threshold, clamped to the bar's top, in that band's color,
                    // and each lower pass paints over the lower part, so every stretch keeps the
                    // color of the band it falls in.
                    for (int j = lineGroup.length - 1; j >= 0; j--) {
                        paint.setColor(isCloseWarm ? defaultColor : colorGroup[j]);
                        // In both branches the product equals lineGroup[j] * drawHeight, because
                        // yPart was derived from the same range, so the entries are fractions of
                        // the plot height; 0.5 with drawHeight 360 and startHeight 90 gives y = 90
                        // + 360 - 180 = 270.
                        if (min < 0) {
                            y = startHeight + drawHeight - lineGroup[j] * (max - min) * yPart;
                        } else {
                            y = startHeight + drawHeight - lineGroup[j] * max * yPart;
                        }

                        if (y < bean.getyEnd()) {
                            y = bean.getyEnd();
                        }
                        // The bar's bottom is at or above this threshold, so no lower band reaches
                        // the bar; only a dot is drawn, in the color of the band above, and the
                        // loop stops.
                        if (bean.getyStart() <= y) {
                            if (j < lineGroup.length - 1) {
                                paint.setColor(isCloseWarm ? defaultColor : colorGroup[j + 1]);
                            }
                            canvas.drawCircle(bean.getxPoint(), bean.getyStart(), 10, paint);
                            break;
                        } else {
                            canvas.drawLine(bean.getxPoint(), bean.getyStart(), bean.getxPoint(), y, paint);
                            if (j == lineGroup.length - 1) {
                                canvas.drawCircle(bean.getxPoint(), y, 10, paint);
                            } else if (j == 0) {
                                canvas.drawCircle(bean.getxPoint(), bean.getyStart(), 10, paint);
                            }
                        }
                    }
                    paint.setColor(Color.WHITE);
                    // Every bar except the selected one gets a half-transparent white stroke over
                    // its full height, which dims it; the selected bar gets alpha 0 and keeps its
                    // full colors.
                    if (selectedPoint == i) {
                        paint.setAlpha(0);
                        canvas.drawLine(bean.getxPoint(), 0, bean.getxPoint(), startHeight + drawHeight + 15, paint);
                    } else {
                        paint.setAlpha(125);
                        canvas.drawLine(bean.getxPoint(), 0, bean.getxPoint(), startHeight + drawHeight + 15, paint);
                    }

                }
                paint.setAlpha(255);
                paint.setColor(Color.BLACK);
                // Labels are drawn for every slot, including days without a reading, and are
                // centered using the width of dayString[0] for all of them.
                canvas.drawText(bean.getTimeString(), bean.getxPoint() - textWidth / 2, height - bottomHeight + 50, paint);
            }
        }
    }

    /**
     * Must be called before setWeekBeanList and before the first draw, because these arrays are
     * used without null checks. colorGroup needs at least lineGroup.length entries, and dayString
     * is indexed by week number or by day of month minus one.
     */
    public void setLineGroup(float[] lineGroup, int[] colorGroup, float max, float min, String[] dayString) {
        this.lineGroup = lineGroup;
        this.colorGroup = colorGroup;
        this.max = max;
        this.min = min;
        this.dayString = dayString;
    }

    public void setWeekBeanList(List<WeekBean> list, boolean isWeek, int type, boolean closeWarm) {
        // Saved before the null check so that a later size change repeats exactly this call.
        place = () -> setWeekBeanList(list, isWeek, type, closeWarm);
        selectedPoint = -1;
        histogramBeans.clear();
        if (list == null) {
            invalidate();
            return;
        }
        isCloseWarm = closeWarm;
        HistogramBean bean;
        // index in list where the search for the next matching day starts
        int lastIndex = 0;
        long currentTime, startTime;
        Log.e("jdoe", JsonHelper.toJsonString(list));
        // The first reading fixes the period, so the list must not be empty. Because matching
        // resumes at lastIndex, readings must run from newest to oldest to line up with the slots.
        currentTime = list.get(0).getCreatedTime();
        if (isWeek) {
            int week = TimeUtils.getWeekOfDate(list.get(0).getCreatedTime());
            // Moves from midnight of the first reading's day forward by (7 - week) days to the
            // last slot of the week; a week value of 3 adds 4 days.
            startTime = TimeUtils.strToLong(TimeUtils.getTimeDayAll(currentTime), "yyyy-MM-dd") + (7 - week) * 86400000l;
            maxNum = 7;
            paint.setTextSize(dp2px(12));
        } else {
            String[] dateString = TimeUtils.getTimeDayAll(list.get(0).getCreatedTime(), "-").split("-");
            int year = Integer.parseInt(dateString[0]);
            int month = Integer.parseInt(dateString[1]);
            int day = Integer.parseInt(dateString[2]);
            int dayNum = TimeUtils.calDays(year, month);
            // Days left in the month; day 12 of a 30-day month gives 18, so startTime lands on the
            // 30th.
            int compare = dayNum - day;
            startTime = TimeUtils.strToLong(TimeUtils.getTimeDayAll(currentTime), "yyyy-MM-dd") + (compare) * 86400000l;
            maxNum = dayNum;
            paint.setTextSize(dp2px(8));
        }
        // Integer division, so each column is a whole number of pixels: 1080 / 7 gives 154.
        xPart = width / maxNum;
        // Pixels per unit of value. When min is negative or max is not above 0 the scale spans max
        // - min; otherwise it spans 0 to max, so 360 pixels over max 500 gives 0.72.
        if (max <= 0) {
            yPart = drawHeight / (max - min);
        } else {
            if (min < 0) {
                yPart = drawHeight / (max - min);
            } else {
                yPart = drawHeight / max;
            }
        }
        for (int i = 0; i < maxNum; i++) {
            bean = new HistogramBean();
            bean.setCreateTime(startTime);
            bean.setType(type);
            // Slot 0 is centered in the rightmost column at width - xPart / 2, so the newest day
            // is on the right and older days move left.
            bean.setxPoint(width - xPart * (i + 1) + xPart / 2);
            if (isWeek) {
                int week = TimeUtils.getWeekOfDate(startTime);
                bean.setTimeString(dayString[week]);
            } else {
                int index = Integer.parseInt(TimeUtils.longtoDay(startTime));
                bean.setTimeString(dayString[index - 1]);
            }
            currentTime = startTime;
            for (int j = lastIndex; j < list.size(); j++) {
                WeekBean weekBean = list.get(j);
                // Readings are matched to the slot by their formatted calendar day, not by exact
                // time.
                if (!TimeUtils.getTimeDayAll(weekBean.getCreatedTime()).equals(TimeUtils.getTimeDayAll(currentTime))) {
                    continue;
                }
                // With a positive min, values are plotted up from zero; otherwise they are shifted
                // up by |min| so that min sits at the bottom of the plot area.
                if (this.min > 0) {
                    bean.setyStart(startHeight + drawHeight - yPart * weekBean.getMin());
                    bean.setyEnd(startHeight + drawHeight - yPart * weekBean.getMax());
                } else {
                    bean.setyStart(startHeight + drawHeight - yPart * (weekBean.getMin() + Math.abs(min)));
                    bean.setyEnd(startHeight + drawHeight - yPart * (weekBean.getMax() + Math.abs(min)));
                }
                bean.setValue(weekBean.getMax() + "-" + weekBean.getMin());
                // When a nonzero unit is set, the text from getMaxF and getMinF replaces the plain
                // max-min text.
                if (weekBean.getUnit() != null && weekBean.getUnit() != 0) {
                    bean.setValue(weekBean.getMaxF() + "-" + weekBean.getMinF());
                }
                bean.setMax(weekBean.getMax());
                // The next, older slot resumes its search at this reading, so earlier entries are
                // not scanned again.
                lastIndex = j;
                break;
            }
            histogramBeans.add(bean);
            // Steps back one day, 86,400,000 ms, for the next slot.
            startTime -= 86400000l;
        }

        // Measured after the text size was set above for week or month mode.
        textWidth = getTextWidth(paint, dayString[0]);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            whoClick(event.getX());
        }

        return super.onTouchEvent(event);
    }

    private void whoClick(float eventX) {
        HistogramBean bean;
        if (histogramBeans == null) {
            return;
        }
        for (int i = 0; i < histogramBeans.size(); i++) {
            bean = histogramBeans.get(i);
            // The first slot in list order within 50 pixels that has a reading wins; slots without
            // data cannot be selected.
            if (Math.abs(bean.getxPoint() - eventX) <= 50 && bean.getValue() != null) {
                selectedPoint = i;
                OnSelectListener listener = onSelectListener;
                if (listener != null) {
                    listener.onSelectListener(bean);
                }
                postInvalidate();
                return;
            }

        }

    }

    private float getTextWidth(Paint paint, String str) {
        float iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each character's width is rounded up before it is summed, so the total can be
                // slightly wider than the drawn text.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelectListener(HistogramBean histogramBean);
    }
}
