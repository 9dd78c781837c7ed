/*
 * Draws a line chart of one air-detector reading type across a fixed row of time slots, coloured
 * by value bands and marked with a dashed average line. setLinearGradient supplies the value range
 * and the band thresholds and colours. setLineData then uses that range and the measured size to
 * place readings into slots, build a smoothed path and compute the average. onDraw renders labels,
 * the average line, the banded path and the current selection. A touch-down selects the nearest
 * filled slot and notifies the listener. Both setters depend on onMeasure having run first,
 * because width and drawHeight feed the x spacing and yPart.
 */
package com.solretro.moduleairdetector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solretro.moduleairdetector.AirUtils;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class LineDrawView extends View {

    private Paint paint;
    private Path path;
    private int width;
    private int height;
    private Context mContext;

    /**
     * Threshold fractions of the value range, matched to colorGroup by index. drawPath reads
     * lineGroup[i - 1] for colour i, so lineGroup needs at least colorGroup.length - 1 entries.
     */
    private float[] lineGroup;
    private int[] colorGroup;
    /**
     * Set only through setLinearGradient. Together with min, it decides whether yPart spans max or
     * max - min.
     */
    private float max;
    private double avg;
    /**
     * Pixel y of the average, computed at the end of setLineData with the same scaling that
     * getYPoint uses.
     */
    private float avgY;
    private float min;
    private float textWidth;
    private int maxCount;
    /**
     * Top margin of the plot area. bottomHeight is set equal to it, and drawHeight is the space
     * left between the two.
     */
    private int startHeight;
    private int drawHeight;
    private int bottomHeight;

    /**
     * Pixels per unit of reading value. Multiplying a value by yPart gives its height above the
     * bottom of the plot area.
     */
    private float yPart;
    private DashPathEffect dashPathEffect;

    /**
     * Holds exactly maxCount beans after setLineData, one per slot, whether filled or not.
     * whoClick hit-tests against them.
     */
    private List<LineDrawBean> list;
    private RectF rectangleRF = null;
    private Path trianglePath;

    //气泡框的宽度
    private int selectRWidth = 40;
    //气泡框的高度
    private int selectRHeight;
    //箭头高度
    private int triangleHeight;
    //圆角半径
    private int cirR;
    //左右宽度的一半
    private int halfWidths;
    /**
     * 0 shows temperature text from getTemp, any other value shows getTempF. The y position always
     * uses getTemp.
     */
    private int unit;
    private String starTime = "";
    private String endTime = "";
    /**
     * When true, the path and the selection use one fixed colour instead of the bands.
     */
    private boolean isCloseWarm;
    /**
     * True while the next filled slot must start a new sub-path rather than continue the curve.
     */
    private boolean isFirst = true;
    /**
     * True while the current sub-path holds a single point. That point gets a short tick if an
     * empty slot follows.
     */
    private boolean isAlonePoint = false;

    public LineDrawView(Context context) {
        this(context, null);
    }

    public LineDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 图表
     */
    public LineDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        paint = new Paint();
        path = new Path();
        paint.setStrokeWidth(1);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(dp2px(15));

        startHeight = dp2px(30);
        bottomHeight = startHeight;

        // Measures a five-character sample that fits an "HH:mm" label. It sets the time label
        // offset and the bubble width.
        textWidth = getTextWidth(paint, "99-99");
        dashPathEffect = new DashPathEffect(new float[]{15, 5}, 0);

        trianglePath = new Path();
        //气泡宽度
        selectRWidth = (int) (textWidth + dp2px(10));
        //气泡高度
        selectRHeight = getTextHeight(paint) + dp2px(5);
        //箭头高度
        triangleHeight = dp2px(10);
        cirR = dp2px(10);
        halfWidths = selectRWidth >> 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the offered spec sizes directly, so width and height follow the parent's
        // constraint. Example: height 600 with startHeight 90 gives drawHeight 420.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        drawHeight = height - startHeight - bottomHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path stays empty until setLineData adds at least one filled slot, and until then
        // nothing at all is drawn, axis included.
        if (path.isEmpty()) {
            return;
        }

        paint.setStrokeWidth(3);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);

        // The label helpers use the gray fill paint set just above. drawPath switches to stroke,
        // and the selection is drawn last so it sits on top of the line.
        timeText(canvas);
        avgText(canvas);
        drawPath(canvas);

        if (isShowBubble) {
            drawSelectBubble(canvas);
        } else {
            drawSelectLine(canvas);
        }
    }

    /**
     * Chooses between drawSelectBubble and drawSelectLine in onDraw. The setter does not
     * invalidate, so the change shows on the next redraw.
     */
    private boolean isShowBubble;

    public void setShowBubble(boolean isShowBubble) {
        this.isShowBubble = isShowBubble;
    }


    /**
     * Clears the previous bubble geometry on every frame. It draws a gray ring with a
     * band-coloured dot, then a rounded box and a triangular pointer, both filled with that band
     * colour, and finally white value text.
     */
    private void drawSelectBubble(Canvas canvas) {
        rectangleRF = null;
        trianglePath.reset();
        paint.setShader(null);
        if (selectedBean == null) {
            return;
        }
        paint.setTextSize(dp2px(15));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.LTGRAY);
        float valueWidth = getTextWidth(paint, selectedBean.getV());
        float textHeight = getTextHeight(paint);
        canvas.drawCircle(selectedBean.getX(), selectedBean.getY(), 20, paint);
        int currentColor = getCurrentColor(selectedBean.getY());
        paint.setColor(currentColor);
        canvas.drawCircle(selectedBean.getX(), selectedBean.getY(), 10, paint);
        paint.setStrokeWidth(1);

        int yText;
        int xText;
        trianglePath.moveTo(selectedBean.getX(), selectedBean.getY());
        // The bubble goes above the point when the point minus one text height still lies below
        // the top margin. Otherwise it flips below the point.
        if (startHeight < selectedBean.getY() - textHeight) {
            yText = (int) (selectedBean.getY() - triangleHeight - 20);
            // If half the bubble would pass the right edge, the box extends leftward from the
            // point. If it would pass the left edge, it extends rightward. Otherwise the box is
            // centred on the point.
            if (selectedBean.getX() + halfWidths > width) {
                rectangleRF = new RectF(selectedBean.getX() - selectRWidth, selectedBean.getY() - triangleHeight - selectRHeight, selectedBean.getX(), selectedBean.getY() - triangleHeight);
                trianglePath.lineTo(selectedBean.getX() - triangleHeight, selectedBean.getY() - triangleHeight);
                trianglePath.lineTo(selectedBean.getX() - (triangleHeight + (triangleHeight >> 1)), selectedBean.getY() - triangleHeight);
                // Centres the text inside a box that spans x - selectRWidth to x. Its middle is x
                // - halfWidths, and half the text width is then subtracted.
                xText = (int) (selectedBean.getX() - halfWidths - valueWidth / 2);
            } else if (selectedBean.getX() - halfWidths < 0) {
                rectangleRF = new RectF(selectedBean.getX(), selectedBean.getY() - triangleHeight - selectRHeight, selectedBean.getX() + selectRWidth, selectedBean.getY() - triangleHeight);
                trianglePath.lineTo(selectedBean.getX() + triangleHeight, selectedBean.getY() - triangleHeight);
                trianglePath.lineTo(selectedBean.getX() + (triangleHeight + (triangleHeight >> 1)), selectedBean.getY() - triangleHeight);
                xText = (int) (selectedBean.getX() + halfWidths - valueWidth / 2);
            } else {
                rectangleRF = new RectF(selectedBean.getX() - halfWidths, selectedBean.getY() - triangleHeight - selectRHeight, selectedBean.getX() + halfWidths, selectedBean.getY() - triangleHeight);
                trianglePath.lineTo(selectedBean.getX() - 20, selectedBean.getY() - triangleHeight);
                trianglePath.lineTo(selectedBean.getX() + 20, selectedBean.getY() - triangleHeight);
                xText = (int) (selectedBean.getX() - valueWidth / 2);
            }
        } else {
            // With the box below the point, the baseline lands 20px above the box's bottom edge.
            yText = (int) (selectedBean.getY() + triangleHeight + selectRHeight - 20);
            if (selectedBean.getX() + halfWidths > width) {
                rectangleRF = new RectF(selectedBean.getX() - selectRWidth, selectedBean.getY() + triangleHeight, selectedBean.getX(), selectedBean.getY() + triangleHeight + selectRHeight);
                trianglePath.lineTo(selectedBean.getX() - triangleHeight, selectedBean.getY() + triangleHeight);
                trianglePath.lineTo(selectedBean.getX() - (triangleHeight + (triangleHeight >> 1)), selectedBean.getY() + triangleHeight);
                xText = (int) (selectedBean.getX() - halfWidths - valueWidth / 2);
            } else if (selectedBean.getX() - halfWidths < 0) {
                rectangleRF = new RectF(selectedBean.getX(), selectedBean.getY() + triangleHeight, selectedBean.getX() + selectRWidth, selectedBean.getY() + triangleHeight + selectRHeight);
                trianglePath.lineTo(selectedBean.getX() + triangleHeight, selectedBean.getY() + triangleHeight);
                trianglePath.lineTo(selectedBean.getX() + (triangleHeight + (triangleHeight >> 1)), selectedBean.getY() + triangleHeight);
                xText = (int) (selectedBean.getX() + halfWidths - valueWidth / 2);
            } else {
                rectangleRF = new RectF(selectedBean.getX() - halfWidths, selectedBean.getY() + triangleHeight, selectedBean.getX() + halfWidths, selectedBean.getY() + triangleHeight + selectRHeight);
                trianglePath.lineTo(selectedBean.getX() - 20, selectedBean.getY() + triangleHeight);
                trianglePath.lineTo(selectedBean.getX() + 20, selectedBean.getY() + triangleHeight);
                xText = (int) (selectedBean.getX() - valueWidth / 2);
            }
        }
        trianglePath.close();

        canvas.drawRoundRect(rectangleRF, cirR, cirR, paint);
        canvas.drawPath(trianglePath, paint);

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(selectedBean.getV(), xText, yText, paint);
    }

    /**
     * Draws a vertical marker from the top of the view to the bottom of the plot area at the
     * selected x, with the same ring-and-dot marker as the bubble mode.
     */
    private void drawSelectLine(Canvas canvas) {
        if (selectedBean == null) {
            return;
        }
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        int currentColor = getCurrentColor(selectedBean.getY());

        paint.setColor(currentColor);
        canvas.drawLine(selectedBean.getX(), 0, selectedBean.getX(), startHeight + drawHeight, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(selectedBean.getX(), selectedBean.getY(), 20, paint);
        paint.setColor(currentColor);
        canvas.drawCircle(selectedBean.getX(), selectedBean.getY(), 10, paint);
    }

    /**
     * Converts each threshold into a pixel y using the same span as yPart: max when min > 0,
     * otherwise max - min. Example: drawHeight 400, startHeight 90, max 100, min 0 gives yPart 4.
     * Threshold 0.35 then lies at 490 - 140 = 350, so a value of 22.5 at y 400 gets colorGroup[0].
     */
    private int getCurrentColor(float y) {
        if (!isCloseWarm) {
            if (colorGroup != null) {
                for (int i = 0; i < lineGroup.length; i++) {
                    if (min > 0) {
                        // Returns the first band whose threshold line lies at or above the point,
                        // so with ascending lineGroup this is the lowest band holding the value. A
                        // point above every threshold falls back to the last colour.
                        if (y >= drawHeight + startHeight - lineGroup[i] * yPart * max) {
                            return colorGroup[i];
                        }
                    } else {
                        if (y >= drawHeight + startHeight - lineGroup[i] * yPart * (max - min)) {
                            return colorGroup[i];
                        }
                    }
                }
            }
            return colorGroup[colorGroup.length - 1];
        }
        // Fixed colour used whenever band colouring is switched off.
        return Color.rgb(0, 199, 155);
    }


    /**
     * The cast truncates toward zero, so fractional pixel results round down.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Draws the same path once per colour. Each pass runs inside a layer clipped from the top of
     * the view down to the threshold below that band. Later layers cover earlier ones, so each
     * stretch of line shows the colour of the highest band it reaches. Example: with a threshold
     * at y 350, colour 0 covers the whole plot and colour 1 repaints everything above y 350.
     */
    private void drawPath(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        int saveCount = canvas.save();
        if (colorGroup != null) {
            //启用多个图层,分别区分颜色,解决遮罩问题
            for (int i = 0, length = colorGroup.length - 1; i <= length; i++) {
                if (i > 0) {
                    if (min > 0) {
                        canvas.saveLayer(0, 0, width, startHeight + drawHeight - lineGroup[i - 1] * max * yPart, paint);
                    } else {
                        canvas.saveLayer(0, 0, width, startHeight + drawHeight - lineGroup[i - 1] * (max - min) * yPart, paint);

                    }
                } else {
                    canvas.saveLayer(0, 0, width, startHeight + drawHeight, paint);
                }
                if (!isCloseWarm) {
                    paint.setColor(colorGroup[i]);
                } else {
                    paint.setColor(Color.rgb(0, 199, 155));
                }
                canvas.drawPath(path, paint);
            }
        }
        // A single restoreToCount pops every layer saved in the loop and composites them in order.
        canvas.restoreToCount(saveCount);

    }

    /**
     * Draws the max label at the top margin and a baseline along the plot bottom. The newest-time
     * label sits at the right edge under slot 0, and the oldest-time label sits under the last
     * slot. A midline is labelled with max / 2.
     */
    private void timeText(Canvas canvas) {

        String maxS = "";
        maxS += (max);

        // Concatenation uses Float.toString, so a max of 100 shows as "100.0".
        canvas.drawText(maxS, 5, startHeight, paint);
        canvas.drawLine(30, height - bottomHeight, width, height - bottomHeight, paint);
        if (list != null && !list.isEmpty()) {
            // setLineData always adds maxCount beans, so after any non-empty load both time labels
            // are drawn.
            if (list.size() >= maxCount) {
                canvas.drawText(endTime, list.get(0).getX() - textWidth, height - bottomHeight + 60, paint);
                canvas.drawText(starTime, list.get(maxCount - 1).getX(), height - bottomHeight + 60, paint);
            }
        }

        String centerS = "";
        centerS += max / 2f;

        float maxSX = getTextWidth(paint, centerS);
        // The midline starts after the label's width, so the line does not run through the text.
        canvas.drawLine(maxSX, startHeight + (drawHeight >> 1), width, startHeight + drawHeight / 2, paint);

        canvas.drawText(centerS, 5, startHeight + (drawHeight >> 1) + 15, paint);
    }

    private void avgText(Canvas canvas) {

        // Shows one decimal, matching the rounding applied to avg in setLineData.
        String avgS = String.format("%.1f", avg);
        float avgTW = getTextWidth(paint, avgS);

        canvas.drawText(avgS, width - avgTW, avgY + 20, paint);
        // The dash effect is cleared right after this line so that later strokes on the shared
        // paint stay solid.
        paint.setPathEffect(dashPathEffect);
        canvas.drawLine(25, avgY, width - avgTW - 10, avgY, paint);
        paint.setPathEffect(null);
    }

    /**
     * Stores the scale and the bands only. It neither recomputes yPart nor invalidates, so call it
     * before setLineData.
     */
    public void setLinearGradient(int[] colorGroup, float[] lineGroup, float max, float min) {
        this.max = max;
        this.min = min;
        this.colorGroup = colorGroup;
        this.lineGroup = lineGroup;
    }

    /**
     * Expects linkedLists ordered newest first. Slot i sits at x = (maxCount - i) * spaceX and
     * covers a time intervalTime earlier than slot i - 1, so slot 0 is the newest at the right
     * edge. Example: maxCount 24 on a 720px view gives spaceX 30, slot 0 at x 720 and slot 23 at x
     * 30.
     */
    public void setLineData(boolean isDay, int maxCount, int type, long intervalTime, List<AirDetector> linkedLists, int unit, boolean isCloseWarm) {

        // An empty list only triggers a redraw and keeps the previous data and path.
        if (linkedLists.isEmpty()) {
            invalidate();
            return;
        }
        this.isCloseWarm = isCloseWarm;
        this.unit = unit;
        if (list == null) {
            list = new ArrayList<>();
        }
        isFirst = true;
        this.maxCount = maxCount;
        path = null;
        path = new Path();
        list.clear();
        avg = 0;
        int j = 0, total = 0;
        float spaceX = width * 1f / maxCount;
        // A negative min or max spans the whole range max - min. Otherwise the scale runs from
        // zero up to max.
        if (this.max < 0) {
            yPart = drawHeight / (this.max - this.min);
        } else {
            if (min < 0) {
                yPart = drawHeight / (this.max - this.min);
            } else {
                yPart = drawHeight / this.max;
            }
        }
        long time;
        if (isDay) {
            // Daily mode starts from the end of the first record's day, which is the parsed date
            // plus one day in milliseconds. Otherwise it starts at the first record's time, and
            // the start label reads two hours earlier.
            time = TimeUtils.strToLong(linkedLists.get(0).getDataDay(), "yyyy-MM-dd") + 86400000;
            starTime = "00:00";
            endTime = "23:59";
        } else {
            time = linkedLists.get(0).getCreateTime();
            starTime = TimeUtils.getTimeMin(time - 7200 * 1000, ":");
            endTime = linkedLists.get(0).getDataHM();
        }
        selectedBean = null;
        float oldX = 0, oldY = 0;
        Path linePath = new Path();
        for (int i = 0; i < maxCount; i++) {
            LineDrawBean bean = new LineDrawBean();
            bean.setX((maxCount - i) * spaceX);
            // "-100" marks a slot with no reading. The path builder and whoClick both skip slots
            // that still hold it.
            bean.setV("-100");
            bean.setDataMin(TimeUtils.getTimeMin(time, ":"));
            bean.setCreateTime(time);
            bean.setType(type);
            // search onward from the last match; if nothing fits, the next slot starts from the same place
            for (int k = j; k < linkedLists.size(); k++) {
                AirDetector model = linkedLists.get(k);
                long residueTime = bean.getCreateTime() - model.getCreateTime();
                // A reading fits when it is strictly older than the slot time, by less than
                // intervalTime minus one second. A reading exactly at the slot time does not match
                // that slot.
                if (residueTime > 0 && residueTime < (intervalTime - 1000 * 1)) {
                    // The bean takes the reading's own time for display. The slot clock in time
                    // still steps from the original slot time.
                    bean.setCreateTime(model.getCreateTime());
                    bean.setDataMin(TimeUtils.getTimeMin(model.getCreateTime(), ":"));
                    bean.setY(getYPoint(type, yPart, drawHeight, startHeight, model));
                    // getValue also adds the reading into avg, so it runs exactly once per matched
                    // slot, as total counts.
                    bean.setV(getValue(type, model));

                    total++;
                    j = k;
                    break;
                }
            }
            list.add(bean);
            // Each run of filled slots becomes its own sub-path, and an empty slot breaks the
            // curve.
            if (!bean.getV().equals("-100")) {
                if (isFirst) {
                    isFirst = false;
                    isAlonePoint = true;
                    linePath.moveTo(bean.getX(), bean.getY());
                } else {
                    isAlonePoint = false;
                    // Control points at the previous point and at the horizontal midpoint at the
                    // new height give a smooth step. Example: from (720,300) to (690,350) the
                    // controls are (720,300) and (705,350).
                    linePath.cubicTo(oldX, oldY, oldX - (oldX - bean.getX()) / 2, bean.getY(), bean.getX(), bean.getY());
                }
                oldX = bean.getX();
                oldY = bean.getY();
            } else {
                isFirst = true;
                if (isAlonePoint) {
                    // A run that ended after one point gets a 5px horizontal tick so that the lone
                    // point stays visible as a stroke.
                    linePath.lineTo(oldX - 5, oldY);
                    isAlonePoint = false;
                }
            }
            time -= intervalTime;
        }

        // Divides the sum by the number of matched slots, then rounds to one decimal. Example:
        // 23.46 becomes 234.6, then 235, then 23.5.
        avg /= total;
        avg = Math.round(avg * 10) / 10f;
        if (min > 0) {
            avgY = (float) ((drawHeight + startHeight) - (avg * yPart));
        } else {
            // When min is not positive, the baseline corresponds to min, so the average is offset
            // by min. This matches the |min| shift that getYPoint applies to temperature.
            avgY = (float) ((drawHeight + startHeight) - ((avg - min) * yPart));
        }
        if (!linePath.isEmpty()) {
            this.path.addPath(linePath);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                whoClick(event.getX());
                postInvalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Checks every slot without stopping at the first hit. Each filled slot within 50px notifies
     * the listener, and the last hit stays selected. A touch that hits nothing keeps the previous
     * selection.
     */
    private void whoClick(float x) {
        if (list == null) {
            return;
        }
        for (int i = 0, length = list.size(); i < length; i++) {
            LineDrawBean bean = list.get(i);
            if (Math.abs(bean.getX() - x) <= 50 && !bean.getV().equals("-100")) {
                selectedBean = bean;
                if (onSelectListener != null) {
                    onSelectListener.onSelectListener(bean);
                }
            }
        }
    }

    /**
     * Maps the type code to a reading field and converts it to a pixel y measured up from the plot
     * bottom. Only type 2 shifts by |min| when min is not positive, placing min at the bottom. An
     * unknown type leaves -100.
     */
    private float getYPoint(int type, float yPart, int drawHeight, int startHeight, AirDetector model) {
        float y = -100;
        switch (type) {
            case 1:
                y = drawHeight + startHeight - (model.getHcho() * yPart);
                break;
            case 2:
                if (min > 0) {
                    y = drawHeight + startHeight - (model.getTemp() * yPart);
                } else {
                    y = drawHeight + startHeight - ((model.getTemp() + Math.abs(min)) * yPart);
                }
                break;
            case 3:
                y = drawHeight + startHeight - (model.getHumidity() * yPart);
                break;
            case 4:
                y = drawHeight + startHeight - (model.getPm25() * yPart);
                break;
            case 5:
                y = drawHeight + startHeight - (model.getPm1() * yPart);
                break;
            case 6:
                y = drawHeight + startHeight - (model.getPm10() * yPart);
                break;
            case 7:
                y = drawHeight + startHeight - (model.getVoc() * yPart);
                break;
            case 8:
                y = drawHeight + startHeight - (model.getCo2() * yPart);
                break;
            case 16:
                y = drawHeight + startHeight - (model.getTvoc() * yPart);
                break;
        }
        return y;
    }

    /**
     * Returns the display text for the field chosen by type, formatted with that field's matching
     * point value. As a side effect it adds the raw value to avg. Unknown types return the
     * empty-slot sentinel.
     */
    private String getValue(int type, AirDetector model) {
        String s = "-100";
        switch (type) {
            case 1:
                avg += model.getHcho();
                s = AirUtils.NumToStrNum(model.getHcho(), model.getHchoPoint());
                break;
            case 2:
                avg += model.getTemp();
                if (unit == 0) {
                    s = AirUtils.NumToStrNum(model.getTemp(), model.getTempPoint());
                } else {
                    s = AirUtils.NumToStrNum(model.getTempF(), model.getTempPoint());
                }
                break;
            case 3:
                avg += model.getHumidity();
                s = AirUtils.NumToStrNum(model.getHumidity(), model.getHumidityPoint());
                break;
            case 4:
                avg += model.getPm25();
                s = AirUtils.NumToStrNum(model.getPm25(), model.getPm25Point());
                break;
            case 5:
                avg += model.getPm1();
                s = AirUtils.NumToStrNum(model.getPm1(), model.getPm1Point());
                break;
            case 6:
                avg += model.getPm10();
                s = AirUtils.NumToStrNum(model.getPm10(), model.getPm10Point());
                break;
            case 7:
                avg += model.getVoc();
                s = AirUtils.NumToStrNum(model.getVoc(), model.getVocPoint());
                break;
            case 8:

                avg += model.getCo2();
                s = AirUtils.NumToStrNum(model.getCo2(), model.getCo2Point());
                break;
            case 16:
                avg += model.getTvoc();
                s = AirUtils.NumToStrNum(model.getTvoc(), model.getTvocPoint());
                break;
        }
        return s;
    }

    /**
     * Set by whoClick and cleared by setLineData, so a reload removes any highlight until the next
     * touch.
     */
    private LineDrawBean selectedBean;

    /**
     * Sums per-character widths, each rounded up, so the total is never below the unrounded sum. A
     * null or empty string gives 0.
     */
    private float getTextWidth(Paint paint, String str) {
        float iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            int temp;
            for (int j = 0; j < len; j++) {
                temp = (int) Math.ceil(widths[j]);
                iRet += temp;
            }
        }
        return iRet;
    }

    /**
     * Ascent is negative, so descent - ascent gives the full line height, truncated to an int.
     */
    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) (fontMetrics.descent - fontMetrics.ascent);
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Called from whoClick during touch handling, once for each filled slot within the hit range.
     */
    public interface OnSelectListener {
        void onSelectListener(LineDrawBean bean);
    }

}
