/*
 * A scrolling line chart that lays points out at fixed horizontal steps and plots their signed
 * values around a zero line in the middle. Points are added one at a time or as a whole list, and
 * each gets its X from the width measured at that moment. Drawing runs in this order: axes,
 * smoothed path, highlighted point, then margin covers and Y labels. The drawing, tap hit testing
 * and scrolling all share the horizontal offset move. Drags and flings drive a Scroller, and
 * computeScroll copies its clamped position into move.
 */
package com.solretro.modulevictory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图一
 */
public class ClampMeterLinerChartView extends View {

    /**
     * Kept for dp2px, which reads display metrics from its resources.
     */
    private Context mContext;
    private Paint axisPaint;
    private Paint textPaint;
    private Paint linepaint;
    /**
     * X of the previous touch event, refreshed on every event so drag offsets are per-event
     * deltas.
     */
    private int mLastX;
    /**
     * 上部分padding
     */
    private float toppading = 50;
    /**
     * 下部分的padding
     */
    private float bottompading = 50;
    /**
     * 左部分padding
     */
    private float leftpading = 120;
    /**
     * 右部分padding
     */
    private float rightpading = 120;


    /**
     * 有效区的宽度和高度
     */
    private float mValidWidth;
    /**
     * Plot area height; values from -mMaxValue to mMaxValue map onto toppading to toppading +
     * mValidHeight.
     */
    private float mValidHeight;
    /**
     * 文字颜色，坐标轴颜色
     */
    //背景色
    private int bgcolor = Color.GRAY;
    //文字颜色
    private int textcolor = Color.GRAY;
    //线条颜色
    private int linecolor = Color.BLUE;
    //大圆颜色
    private int bigpointcolor = Color.BLUE;
    //预警颜色
    private int warmcolor;
    //辅助颜色
    private int assistColor = Color.GRAY;

    /**
     * Y轴最大值
     */
    private float mMaxValue = 400f;

    /**
     * Y轴中间值
     */
    private int mMiddle = 0;


    /**
     * 中间线高度
     */
    private float middleline;


    /**
     * Number of horizontal steps across the valid width (partWidth = mValidWidth / maxPoint), also
     * the count at which scrolling starts to apply.
     */
    private int maxPoint = 10;


    /**
     * Extra pixels the X axis and dashed guide lines run past the valid width.
     */
    private int outVailWidth = 50;



    /**
     * Enables the warning color on the highlighted point, only outside click mode.
     */
    private boolean openwarm = false;

    float drawoffset = 0;

    /**
     * Slack in pixels added to getMinMove so the last point can scroll a little inside the right
     * edge.
     */
    private int maxOverMove = 30;


    private DashPathEffect mDashPathEffect;


    /**
     * Setting a whole list keeps the caller's list itself, so later changes to it show up on the
     * next draw.
     */
    private List<LineChartBean> lineChartBeans;

    /**
     * Width of "-99999" at 8dp text size, used to place left labels and center scale labels under
     * points.
     */
    private int textwidth;

    private Scroller mScroller;

    private int dataLength;

    private GestureDetectorCompat gestureDetector;
    /**
     * X at ACTION_DOWN; movement under 30 px from here counts as a tap, over 30 px as a drag.
     */
    private int downPosition;
    private LineChartBean clicklinechartBean;
    /**
     * Click mode: hides per-point scale labels, labels only the highlighted point, disables the
     * warning color and keeps the parent from intercepting moves.
     */
    private boolean isclick;
    private boolean isSlide;


    /**
     * Upper bound for move. It is computed in the constructor, where mValidWidth is still 0, so it
     * equals 120 + 0 + 100 = 220.
     */
    private int startMarginX;

    /**
     * Added to every point's stored X when drawing and hit testing; negative values shift the
     * chart left.
     */
    private int move;//滑动距离




    /**
     * 初始化
     */
    public ClampMeterLinerChartView(Context context) {
        this(context, null);
    }

    public ClampMeterLinerChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClampMeterLinerChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        axisPaint = new Paint();
        textPaint = new Paint();
        linepaint = new Paint();
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 初始化
        mDashPathEffect = new DashPathEffect(new float[]{dp2px(8), dp2px(2)}, 0);
        // The text size is set before measuring textwidth because glyph widths depend on it.
        textPaint.setTextSize(dp2px(8));
        textwidth = getTextWidth(textPaint, "-99999");

        linepaint.setStrokeWidth(dp2px(1));

        mScroller = new Scroller(getContext());

        gestureDetector = new GestureDetectorCompat(context, new SimpleGestureListener());


        startMarginX = (int) (leftpading + mValidWidth) + 100;

    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The plot size is recomputed in onMeasure, onLayout and onSizeChanged alike; middleline
        // is the Y offset of value 0.
        mValidWidth = getWidth() - leftpading - rightpading;
        mValidHeight = getHeight() - toppading - bottompading;
        middleline = mValidHeight / 2.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mValidWidth = getMeasuredWidth() - leftpading - rightpading;
        mValidHeight = getMeasuredHeight() - toppading - bottompading;
        middleline = mValidHeight / 2.0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mValidWidth = w - leftpading - rightpading;
        mValidHeight = h - toppading - bottompading;
        middleline = mValidHeight / 2.0f;
    }

    /**
     * 坐标系绘制
     */
    private void drawCoordinateAxis(Canvas canvas) {
        //纵坐标
        axisPaint.setColor(assistColor);//坐标轴颜色
        // axisPaint still carries the dash effect from the previous frame, so it is cleared here
        // to keep the axes solid.
        axisPaint.setPathEffect(null);//直线
        axisPaint.setStrokeWidth(dp2px(1));//宽线
        canvas.drawLine(leftpading, toppading, leftpading, toppading + mValidHeight, axisPaint);
        // 横坐标
        canvas.drawLine(leftpading, toppading + mValidHeight, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight, axisPaint);
        //虚线
        axisPaint.setStrokeWidth(dp2px(0.5f));//细线
        axisPaint.setPathEffect(mDashPathEffect);//虚线

        // Dashed guides at half, quarter and three-quarter height, matching values 0, +mMaxValue/2
        // and -mMaxValue/2.
        canvas.drawLine(leftpading, toppading + middleline, leftpading + mValidWidth + outVailWidth, toppading + middleline, axisPaint);
        canvas.drawLine(leftpading, toppading + middleline / 2, leftpading + mValidWidth + outVailWidth, toppading + middleline / 2, axisPaint);
        canvas.drawLine(leftpading, toppading + middleline + middleline / 2, leftpading + mValidWidth + outVailWidth, toppading + middleline + middleline / 2, axisPaint);

    }

    /**
     * 绘制y轴刻度和文字
     */
    private void drawScaleinterval(Canvas canvas) {
        //左边
        textPaint.setColor(bgcolor);
        // Fills the margins with bgcolor so line segments scrolled outside the plot are covered;
        // this only works because draw calls it last.
        canvas.drawRect(0, 0, leftpading, toppading + mValidHeight, textPaint);
        //右边
        canvas.drawRect(leftpading + mValidWidth + outVailWidth + 20, 0, leftpading + mValidWidth + rightpading, toppading + mValidHeight + bottompading, textPaint);

        //y轴文字
        textPaint.setTextSize(dp2px(10));
        textPaint.setColor(textcolor);
        // Labels +max at the top, 0 at the middle and -max at the bottom; the bottom one moves 20
        // px further left to fit the minus sign.
        canvas.drawText(mMaxValue + "", leftpading - textwidth, toppading, textPaint);
        canvas.drawText("   0", leftpading - textwidth, toppading + middleline, textPaint);
        canvas.drawText((0 - mMaxValue) + "", leftpading - textwidth - 20, toppading + mValidHeight, textPaint);
    }

    /**
     * 绘制折线
     */
    private void drawLine(Canvas canvas, int move) {
        Path path = new Path();
        textPaint.setColor(textcolor);
        textPaint.setTextSize(dp2px(7));
        // Pixels per value unit. For example, middleline 150 with max 400 gives 0.375, so value
        // 200 lands 75 px above the zero line.
        float bainmaxheight = middleline / mMaxValue;
        float x = 0;
        float y = 0;
        float lastX = Float.NaN;
        float lastY = Float.NaN;
        float cx = 0;
        for (int i = 0; i < dataLength; i++) {
            LineChartBean lineChartBean = lineChartBeans.get(i);
            x = lineChartBean.getX() + move;
            // All three branches reduce to toppading + middleline - bainmaxheight * value.
            if (lineChartBean.getValue() > 0) {
                y = toppading + middleline - bainmaxheight * lineChartBean.getValue();
            } else if (lineChartBean.getValue() < 0) {
                y = toppading + middleline + bainmaxheight * Math.abs(lineChartBean.getValue());
            } else {
                y = toppading + middleline;
            }
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                // Both control points sit at the X midpoint, one at the previous Y and one at the
                // new Y, giving an S-shaped segment with flat ends at each point.
                cx = x + (lastX - x) / 2;
                path.cubicTo(cx, lastY, cx, y, x, y);
            }
            if(!isclick){
                canvas.drawText(lineChartBean.getScale(), x - textwidth / 2, toppading + mValidHeight + 30, textPaint);
            }
            // Draws a 10 px tick up from the X axis at each point, using textPaint.
            canvas.drawLine(x, toppading + mValidHeight, x, toppading + mValidHeight - 10, textPaint);
            // Stores the on-screen Y in the bean; drawPoint and whoClick read it, so they see
            // positions from the last drawLine.
            lineChartBean.setY(y);
            lastX = x;
            lastY = y;
        }
        linepaint.setStyle(Paint.Style.STROKE);
        linepaint.setColor(linecolor);
        canvas.drawPath(path, linepaint);
    }

    /**
     * 绘制点和文字
     */
    private void drawPoint(Canvas canvas, float pointhx, float pointhy, String text, float value) {
        // axisPaint still has the dash effect and thin stroke set by drawCoordinateAxis, so this
        // vertical guide is drawn dashed.
        axisPaint.setColor(linecolor);
        canvas.drawLine(pointhx, toppading, pointhx, toppading + mValidHeight, axisPaint);
        linepaint.setStyle(Paint.Style.FILL);
        linepaint.setColor(bigpointcolor);
        canvas.drawCircle(pointhx, pointhy, 15, linepaint);
        // Limits are inclusive. The inner 10 px dot gets warmcolor only when openwarm is set and
        // click mode is off.
        if ((value >= maxlimit) || (value <= minlimit)) {
            if(!isclick&&openwarm){
                linepaint.setColor(warmcolor);
            }else{
                linepaint.setColor(linecolor);
            }
        } else {
            linepaint.setColor(linecolor);
        }
        canvas.drawCircle(pointhx, pointhy, 10, linepaint);
        textPaint.setTextSize(dp2px(8));
        textPaint.setColor(textcolor);
        canvas.drawText(text, pointhx + 3, pointhy - 20, textPaint);
    }

    /**
     * Inclusive warning thresholds compared in drawPoint; both start at 0.
     */
    private int maxlimit;
    private int minlimit;

    /**
     * 视图绘制
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With no data only the axes are drawn, without Y labels or margin covers.
        if (lineChartBeans == null || lineChartBeans.size() == 0) {
            drawCoordinateAxis(canvas);
        } else {
            drawCoordinateAxis(canvas);
            drawLine(canvas, move);
            // Highlights the tapped point if there is one, otherwise the last point.
            if (isclick && clicklinechartBean != null) {
                drawPoint(canvas, clicklinechartBean.getX() + move, clicklinechartBean.getY(), clicklinechartBean.getShowValue() + clicklinechartBean.getUnit(), clicklinechartBean.getValue());
                // In click mode per-point scale labels are hidden, so only the highlighted point
                // gets its label here.
                canvas.drawText(clicklinechartBean.getScale(), clicklinechartBean.getX() + move - textwidth / 2, toppading + mValidHeight + 30, textPaint);
            } else {
                drawPoint(canvas, lineChartBeans.get(lineChartBeans.size() - 1).getX() + move, lineChartBeans.get(lineChartBeans.size() - 1).getY(), lineChartBeans.get(lineChartBeans.size() - 1).getShowValue() + lineChartBeans.get(lineChartBeans.size() - 1).getUnit(), lineChartBeans.get(lineChartBeans.size() - 1).getValue());
                if (isclick) {
                    canvas.drawText(lineChartBeans.get(lineChartBeans.size() - 1).getScale(), lineChartBeans.get(lineChartBeans.size() - 1).getX() + move - textwidth / 2, toppading + mValidHeight + 30, textPaint);
                }
            }
            // Drawn last so the margin rectangles hide path parts scrolled past the plot edges.
            drawScaleinterval(canvas);
        }

    }

    /**
     * dp转px
     */
    private int dp2px(float dp) {
        // Truncates to int, so small dp values can become 0 on low-density screens.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 计算文字长度
     */
    private int getTextWidth(Paint paint, String text) {
        // Sums the ceiling of each character width, so the result is never below the real text
        // width.
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 添加一个数据点
     */
    public void setLineChartBeans(LineChartBean lineChartBean) {
        if (lineChartBeans == null) {
            lineChartBeans = new ArrayList<>();
        }
        lineChartBeans.add(lineChartBean);
        dataLength = lineChartBeans.size();
        // Horizontal spacing between points. For example, a width of 800 with maxPoint 10 gives 80
        // px. Past maxPoint, 12 points give move = -(80*11 - 800) = -80.
        partWidth = mValidWidth / maxPoint;
        // The first point sits 10 px right of the Y axis, and each later point is one partWidth
        // further.
        lineChartBean.setX(leftpading + 10 + partWidth * (dataLength - 1));
        if (dataLength > maxPoint) {
            move = -(int) (partWidth * (dataLength - 1) - mValidWidth);
        }
        postInvalidateDelayed(100);//记得调用
    }

    float partWidth;
    public void setLineChartBeans(List<LineChartBean> lineChartBeans) {
        // Replacing the data resets the offset and the selection, then lays out points from index
        // 0.
        this.move = 0;
        clicklinechartBean = null;
        this.lineChartBeans = lineChartBeans;
        dataLength = lineChartBeans.size();
        partWidth = mValidWidth / maxPoint;
        for (int i = 0; i < lineChartBeans.size(); i++) {
            lineChartBeans.get(i).setX(leftpading + 10 + partWidth * i);
        }
        // Scrolls toward the offset that brings the last point near the right edge; smoothScrollBy
        // applies the clamping.
        smoothScrollTo(-getMinMove(),0);//滞后开始滑动最后一个点到右边界的位置
    }

    /**
     * 设置最大点数
     */

    public void setMaxPoint(int maxPoint) {
        // Only affects spacing for points set later; existing X positions are not recomputed.
        this.maxPoint = maxPoint;
        postInvalidateDelayed(100);//记得调用
    }

    /**
     * 设置最大值
     */
    public void setmMaxValue(float mMaxValue) {
        // Not redrawn here; the new scale applies on the next draw.
        this.mMaxValue = mMaxValue;
    }



    /**
     * 重新绘制
     */
    public void reset() {
        // The data reference and the selected point are cleared. draw then shows axes only.
        this.lineChartBeans = null;
        clicklinechartBean = null;
        drawoffset = 0;
        invalidate();
    }

    /**
     * 设置颜色
     */
    @SuppressLint("ResourceAsColor")
    public void setBgcolor(int bgcolor, int textcolor, int linecolor, int bigpointcolor, int warmcolor) {
        // These colors are only picked up on the next redraw.
        this.bgcolor = bgcolor;
        this.textcolor = textcolor;
        this.linecolor = linecolor;
        this.bigpointcolor = bigpointcolor;
        this.warmcolor = warmcolor;
    }

    public void setAssistColor(int assistcolor) {
        this.assistColor = assistcolor;
    }

    public void setSlide(boolean isslide,boolean isclick) {
        this.isSlide = isslide;
        this.isclick=isclick;
    }


    public void setMaxlimit(int maxlimit,int minlimit, boolean openwarm) {
        this.maxlimit = maxlimit;
        this.minlimit=minlimit;
        this.openwarm=openwarm;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first so that flings reach SimpleGestureListener.
        gestureDetector.onTouchEvent(event);
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //如果还在滑动则停止
                mScroller.abortAnimation();
                mLastX = x;
                downPosition = (int) event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isclick){
                    // Keeps scrolling parents from taking the gesture while in click mode.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The scroll uses the delta since the last event, but only once the finger is more
                // than 30 px from the down point.
                if (Math.abs(downPosition - event.getX()) > 30 && isSlide) {
                    int offsetX = x - mLastX;
                    smoothScrollBy(offsetX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing within 30 px of the down point counts as a tap on a point.
                if (Math.abs(downPosition - x) < 30 && isclick) {
                    whoClick(x, (int) event.getY());
                }
                break;
        }

        // Updated after the switch so the next MOVE measures from this event.
        mLastX = x;
        return true;
    }

    private void smoothScrollBy(int dx, int dy) {
        // Starts from the Scroller's final X so repeated calls add up. For example, with
        // getMinMove 500, final X -480 and dx -40, the target -520 is clamped to -500.
        int startX = mScroller.getFinalX();
        int endX = Math.max(Math.min(startX + dx, startMarginX), -getMinMove());
        mScroller.startScroll(startX, mScroller.getFinalY(), endX - startX,
                dy);
        invalidate();
    }

    public void smoothScrollTo(int fx, int fy) {
        // Turns an absolute target into a delta from the Scroller's final position.
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    @Override
    public void computeScroll() {
        // move follows the Scroller only once dataLength reaches maxPoint, so a shorter chart
        // stays unscrolled; the redraw keeps the animation stepping.
        if (mScroller.computeScrollOffset()) {
            if (dataLength >= maxPoint) {
                move = mScroller.getCurrX();
                move = Math.min(move, startMarginX);
                move = Math.max(move, -getMinMove());
            }
            // 这句必须要调用，否则不会一直滚动
            postInvalidate();
        }
    }

    private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling starts from the current offset, bounded by the same limits as drags.
            if (!isSlide) {
                return false;
            }
            int minX = getMinMove();
            mScroller.fling(move, 0, (int) velocityX, (int) velocityY, -minX, startMarginX, 0, 0);
            return true;
        }
    }

    private void whoClick(int x, int y) {
        if (lineChartBeans != null && lineChartBeans.size() > 0) {

            for (int i = 0; i < lineChartBeans.size(); i++) {
                LineChartBean bean = lineChartBeans.get(i);
                // The hit box is ±50 px in X and ±100 px in Y around the last drawn position; the
                // first match in list order wins.
                if (x > bean.getX() + move - 50 && x < bean.getX() + move + 50) {
                    if (y > bean.getY() - 100 && y < bean.getY() + 100) {
                        clicklinechartBean = bean;
                        invalidate();
                        break;
                    }
                }
            }


        }
    }

    private int getMinMove() {
        if (lineChartBeans != null && lineChartBeans.size() > 0) {
            // For example, a last X of 1010, a width of 800 and a slack of 30 give 240, so move
            // -240 puts the last point at 770.
            return (int) (lineChartBeans.get(lineChartBeans.size() - 1).getX() - mValidWidth + maxOverMove);
        }
        return Integer.MIN_VALUE;
    }


}
