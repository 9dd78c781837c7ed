/*
 * Renders a scrollable line chart of LineChartBean readings as smooth cubic curves inside a plot
 * area framed by fixed paddings, with one highlighted point and optional warning coloring. Data
 * arrives either one bean at a time or as a whole list. Each entry gets a fixed x slot of width
 * mValidWidth/maxPoint, and its y pixel is computed and written back onto the bean on every draw.
 * A single horizontal offset, move, is added to every x when drawing and hit-testing. Drags,
 * flings and list loads drive it through the shared Scroller, and computeScroll copies the
 * animated value into move. Taps pick a point within a fixed box around it and make it the
 * highlighted one.
 */
package com.solretro.modulevictornoisemeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import com.solretro.modulevictornoisemeter.bean.LineChartBean;

import java.util.ArrayList;
import java.util.List;

public class NoiseLineChart extends View {
    /**
     * Pixel margins around the plot area hold the axes and scale labels, and every chart x and y
     * is offset by leftpading and toppading.
     */
    private float toppading = 80;
    private float bottompading = 50;
    private float leftpading = 80;
    private float rightpading = 80;
    private float mValidHeight;//主区域高
    private float mValidWidth;//主区域宽
    private int bgcolor = Color.GRAY;
    private int textcolor = Color.GRAY;
    private int linecolor = Color.BLUE;
    private int bigpointcolor = Color.BLUE;
    private int assistColor = Color.GRAY;

    /**
     * mMaxValue is the value drawn at the top edge of the plot. middleline is half the plot
     * height, and baseZeroLine is the y of value 0 relative to toppading; both are recomputed
     * whenever the size is known.
     */
    private float mMaxValue = 130, middleline, baseZeroLine;
    private List<LineChartBean> lineChartBeans;
    /**
     * maxPoint is how many slots the plot width is divided into, and outVailWidth is how many
     * extra pixels the x axis and dashed guides run past the plot width.
     */
    private int mMiddle = 0, maxPoint = 10, outVailWidth = 50;
    /**
     * Warning thresholds and color, used by drawPoint only when openwarm is true.
     */
    private int maxlimit, minlimit, warmcolor;

    private Paint linepaint, axisPaint;
    private Paint textPaint;
    private Context mContext;
    private int dataLength,textwidth;
    private boolean openwarm=false;//告警

    private DashPathEffect mDashPathEffect;

    float partWidth;
    float drawoffset = 0;

    private GestureDetectorCompat gestureDetector;
    private Scroller mScroller;
    /**
     * move is the horizontal pixel shift applied to every point, with startMarginX as its upper
     * bound and -getMinMove() as its lower bound. mLastX and downPosition hold the previous and
     * the initial touch x.
     */
    private int mLastX,downPosition,startMarginX,maxOverMove=30,move;
    private boolean isSlide,isclick;
    /**
     * Point chosen by a tap; when it is set and click mode is on, draw highlights it instead of
     * the newest point.
     */
    private LineChartBean clicklinechartBean;

    public NoiseLineChart(Context context) {
        this(context, null);
    }

    public NoiseLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoiseLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        axisPaint = new Paint();
        textPaint = new Paint();
        linepaint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

//创建虚线
        mDashPathEffect = new DashPathEffect(new float[]{dp2px(8), dp2px(2)}, 0);
        textPaint.setTextSize(dp2px(8));//字体大小
        // Measured once at the 8dp text size, and later label offsets reuse this width even after
        // the text size changes to 7dp or 10dp.
        textwidth = getTextWidth(textPaint,"-99999");
        linepaint.setStrokeWidth(dp2px(1));

        mScroller = new Scroller(getContext());
        gestureDetector = new GestureDetectorCompat(context, new SimpleGestureListener());
        // mValidWidth is still 0 here because no size has been set, so with leftpading 80 this
        // gives 80 + 0 + 100 = 180, and later size changes do not update it.
        startMarginX = (int) (leftpading + mValidWidth) + 100;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The three size callbacks derive the same plot dimensions, so the last one before drawing
        // wins; a 1080×600 view gives width 920, height 470 and middleline 235.
        mValidWidth = getWidth() - leftpading - rightpading;
        mValidHeight = getHeight() - toppading - bottompading;
        middleline = mValidHeight / 2.0f;//单侧区域中线
        baseZeroLine = mValidHeight;//画0刻度点y轴坐标
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mValidWidth = getMeasuredWidth() - leftpading - rightpading;
        mValidHeight = getMeasuredHeight() - toppading - bottompading;
        middleline = mValidHeight / 2.0f;//单侧区域中线
        baseZeroLine = mValidHeight;//画0刻度点y轴坐标
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mValidWidth = w - leftpading - rightpading;
        mValidHeight = h - toppading - bottompading;
        middleline = mValidHeight / 2.0f;//单侧区域中线
        baseZeroLine = mValidHeight;//画0刻度点y轴坐标
    }

    //画坐标轴
    private void drawCoordinateAxis(Canvas canvas) {
        // Draws solid y and x axes, then dashed guides at 1/4, 1/2 and 3/4 of the plot height; the
        // paint is left dashed, and drawPoint's guide line inherits that.
        axisPaint.setColor(assistColor);
        axisPaint.setPathEffect(null);
        axisPaint.setStrokeWidth(dp2px(1));//轴宽度

        canvas.drawLine(leftpading, toppading, leftpading, toppading + mValidHeight, axisPaint);//y轴
        canvas.drawLine(leftpading, toppading + mValidHeight, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight, axisPaint);//x轴
        axisPaint.setStrokeWidth(dp2px(0.5f));//轴宽度
        axisPaint.setPathEffect(mDashPathEffect);//虚线
        canvas.drawLine(leftpading, toppading + middleline, leftpading + mValidWidth + outVailWidth, toppading + middleline, axisPaint);//中线
        canvas.drawLine(leftpading, toppading + middleline / 2.0f, leftpading + mValidWidth + outVailWidth, toppading + middleline / 2.0f, axisPaint);//居上
        canvas.drawLine(leftpading, toppading + mValidHeight - middleline / 2.0f, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight - middleline / 2.0f, axisPaint);//居下

    }

    //画刻度区间
    private void drawScaleinterval(Canvas canvas) {
        textPaint.setColor(bgcolor);
        // These rectangles are filled with the background color after the curve is drawn, so they
        // hide any part of the scrolled curve that slides into the left margin or past the right
        // end of the axis.
        canvas.drawRect(0, 0, leftpading, toppading + mValidHeight, textPaint);
        canvas.drawRect(leftpading + mValidWidth + outVailWidth + 20, 0, leftpading + mValidWidth + rightpading, toppading + mValidHeight + bottompading, textPaint);
        textPaint.setTextSize(dp2px(10));
        textPaint.setColor(textcolor);
        // Only the mMaxValue and zero labels are drawn, and the max label sits halfway up the top
        // padding.
        canvas.drawText((int) mMaxValue + "", leftpading - textwidth / 2, toppading / 2, textPaint);//文字底基线坐标
        canvas.drawText("  0", leftpading - textwidth, toppading + baseZeroLine, textPaint);//文字底基线坐标
    }

    //画走势图
    private void drawLine(Canvas canvas, int offset) {
        Path mSmallPath = new Path();
        LineChartBean neatData;
        textPaint.setColor(textcolor);
        textPaint.setTextSize(dp2px(7));
        // Pixels per unit of value; for example, plot height 470 and mMaxValue 130 give about 3.6
        // px per unit.
        float perHeight = mValidHeight / mMaxValue;//Y轴每个像素代表的意义
        float predis = Float.NaN, predis2 = Float.NaN, diffdis = Float.NaN, pervalue;
        float value;

        for (int j = 0; j < dataLength; j++) {
            neatData = lineChartBeans.get(j);

            pervalue = neatData.getX();
            float itemcha = pervalue + offset;

            value = neatData.getValue();
            // Values below -mMaxValue/4 are clamped, so the curve can dip at most a quarter of the
            // plot height under the x axis.
            if (value < -(mMaxValue / 4)) value = -(mMaxValue / 4);
            // Values at or above mMaxValue are pinned to the top edge. Otherwise y = toppading +
            // baseZeroLine − value × perHeight; for example, value 65 with height 470 and max 130
            // gives 80 + 470 − 235 = 315.
            if (value > 0 && value >= mMaxValue) {
                diffdis = toppading;
            } else if (value > 0 && value < mMaxValue) diffdis = toppading + baseZeroLine - value * perHeight;//大于0到最大值之间
            else if (value < 0) diffdis = toppading + baseZeroLine + Math.abs(value) * perHeight;//小于0
            else diffdis = toppading + baseZeroLine;//刚好等于0
            if (j == 0) {//第一段，移动到起始点
                mSmallPath.moveTo(itemcha, diffdis);
            } else {//后续段，画线
                // Both control points sit at the horizontal midpoint between the previous and
                // current x, the first at the previous y and the second at the current y, so the
                // curve leaves and enters each point flat.
                mSmallPath.cubicTo(itemcha + (predis - itemcha) / 2, predis2, itemcha + (predis - itemcha) / 2, diffdis, itemcha, diffdis);
            }
            predis = itemcha;
            predis2 = diffdis;
            // In click mode the per-point scale labels are skipped, and draw then labels only the
            // highlighted point.
            if (!isclick){
                canvas.drawText(neatData.getScale(), itemcha - textwidth/2, toppading + mValidHeight + 30, textPaint);
            }
            canvas.drawLine(itemcha, toppading + mValidHeight, itemcha, toppading + mValidHeight - 10, textPaint);
            // The computed screen y is stored on the bean for drawPoint and whoClick to read back,
            // so drawLine must run before either of them in a frame.
            neatData.setY(diffdis);

        }

        linepaint.setStyle(Paint.Style.STROKE);
        linepaint.setColor(linecolor);
        canvas.drawPath(mSmallPath, linepaint);

    }

    //画大点
    private void drawPoint(Canvas canvas, float x, float y, String str,float value) {
        // The vertical guide uses axisPaint as drawCoordinateAxis left it, so it is dashed and
        // 0.5dp wide.
        axisPaint.setColor(linecolor);
        canvas.drawLine(x, toppading, x, toppading + mValidHeight, axisPaint);//y轴
        linepaint.setStyle(Paint.Style.FILL);

        linepaint.setColor(bigpointcolor);
        // A 15px ring in bigpointcolor comes first, then a 10px inner disc whose color signals the
        // warning.
        canvas.drawCircle(x, y, 15, linepaint);

        // The warning color applies only outside click mode and with openwarm on. It also requires
        // the raw, unclamped value to be at or beyond either limit; both comparisons are
        // inclusive.
        if((maxlimit <= value || value <= minlimit)&&!isclick&&openwarm){
            linepaint.setColor(warmcolor);
        }else {
            linepaint.setColor(linecolor);
        }

        canvas.drawCircle(x, y, 10, linepaint);

        textPaint.setTextSize(dp2px(8));//点字体大小
        textPaint.setColor(textcolor);
        canvas.drawText(str, x + 3, y - 20, textPaint);
    }

    /**
     * Order matters: axes first, then the curve (which fills in each bean's y), then the
     * highlighted point, then the margin masks and scale labels on top.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With no data only the axes are drawn, and move is not used.
        if(lineChartBeans == null || lineChartBeans.size()==0){
            drawCoordinateAxis(canvas);
            return;
        }

        drawCoordinateAxis(canvas);
        drawLine(canvas,move);
        // In click mode the selected point gets its scale label here, since drawLine skipped all
        // labels.
        if(isclick && clicklinechartBean != null){
            drawPoint(canvas, move + clicklinechartBean.getX(), clicklinechartBean.getY(), clicklinechartBean.getShowValue()+clicklinechartBean.getUnit(),clicklinechartBean.getValue());
            canvas.drawText(clicklinechartBean.getScale(), move + clicklinechartBean.getX() - textwidth / 2, toppading + mValidHeight + 30, textPaint);

        }else {
            drawPoint(canvas, move + lineChartBeans.get(lineChartBeans.size() - 1).getX(), lineChartBeans.get(lineChartBeans.size() - 1).getY(), lineChartBeans.get(lineChartBeans.size() - 1).getShowValue()+lineChartBeans.get(lineChartBeans.size() - 1).getUnit(),lineChartBeans.get(lineChartBeans.size() - 1).getValue());
            // When click mode is on but nothing has been tapped yet, the newest point is
            // highlighted and labeled.
            if(isclick) canvas.drawText(lineChartBeans.get(lineChartBeans.size() - 1).getScale(), move + lineChartBeans.get(lineChartBeans.size() - 1).getX() - textwidth / 2, toppading + mValidHeight + 30, textPaint);
        }

        drawScaleinterval(canvas);

    }

    private int dp2px(float dp) {
        // Converts dp to px with the display metrics, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Sums each glyph width rounded up, so the result can be slightly wider than the text; null or
     * empty input gives 0.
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

    /**
     * 动态更新波形数据
     */
    public void setLineChartBeans(LineChartBean bean) {

        // Appends to the existing list or creates one. The list may be the one handed to the list
        // overload, so that caller's list grows too.
        if (lineChartBeans == null) {
            lineChartBeans = new ArrayList<>();
        }
        lineChartBeans.add(bean);
        dataLength = lineChartBeans.size();
        partWidth = mValidWidth/maxPoint;
        // Each bean's x is fixed when it is appended, at leftpading + 10 + partWidth × index; for
        // example, 80 + 10 + 92 × 3 = 362 for the fourth point at width 920 and maxPoint 10.
        // Earlier points keep the positions computed from the width current at their own append.
        bean.setX(leftpading + 10 + partWidth * (dataLength - 1));

        if (dataLength>maxPoint) {
            // When appending past maxPoint, the view shifts so the newest point stays at the right
            // edge. For example, width 900 and maxPoint 10 give partWidth 90, and 12 points give
            // move = -(90 * 11 - 900) = -90.
            move = -(int) (partWidth * (dataLength-1) - mValidWidth);
        }
        postInvalidateDelayed(100);

    }
    /**
     * 全量更新波形数据
     */
    public void setLineChartBeans(List<LineChartBean> lineChartBeans) {
        // A full load clears the scroll offset and the selection, then keeps a reference to the
        // given list rather than a copy.
        move = 0;
        clicklinechartBean = null;
        this.lineChartBeans = lineChartBeans;
        this.dataLength = lineChartBeans.size();
        partWidth = mValidWidth/maxPoint;


        for (int i = 0; i <lineChartBeans.size() ; i++) {
            lineChartBeans.get(i).setX(leftpading + 10 + partWidth * i);
        }


        Log.e("曲线", "mValidWidth is " + mValidWidth + "     partWidth is " + partWidth + "    maxPoint is " + maxPoint + "    size is " + lineChartBeans.size());
        // Scrolls so the last point is drawn at mValidWidth − maxOverMove. For example, 20 points
        // at width 920 and maxPoint 10 put the last x at 90 + 92 × 19 = 1838, so getMinMove gives
        // 1838 − 920 + 30 = 948 and the target is −948. computeScroll applies it only when there
        // are at least maxPoint points.
        smoothScrollTo(-getMinMove(), 0);
    }

    public void setMaxPoint(int maxPoint) {
        // Only partWidth calculations in later setLineChartBeans calls use the new count; points
        // already placed keep their x.
        this.maxPoint = maxPoint;
        postInvalidateDelayed(100);
    }

    public void setmMaxValue(float mMaxValue) {
        // No redraw is requested, so the new scale shows on the next draw.
        this.mMaxValue = mMaxValue;
    }

    public void reset() {
        // The next draw shows only the axes; move keeps its value and applies again once data is
        // set.
        lineChartBeans = null;
        clicklinechartBean = null;
        drawoffset = 0;
        invalidate();
    }

    //bgcolor 刻度条的颜色，textcolor 文字颜色 ，linecolor走势图颜色，bigpointcolor大圆点颜色
    public void setBgcolor(int bgcolor, int textcolor, int linecolor, int bigpointcolor,int warmcolor) {
        this.bgcolor = bgcolor;
        this.textcolor = textcolor;
        this.linecolor = linecolor;
        this.bigpointcolor = bigpointcolor;
        this.warmcolor = warmcolor;
    }

    //辅助色(坐标轴的颜色)
    public void setAssistColor(int assistColor) {
        this.assistColor = assistColor;
    }

    //是否可滑动isSlide,是否可点击isclick
    public void setSlide(boolean isSlide,boolean isclick) {
        // isclick also hides the per-point scale labels and suppresses the warning color in
        // drawPoint.
        this.isSlide = isSlide;
        this.isclick = isclick;
    }

    //是否开启告警，最大值maxlimit，最小值minlimit
    public void setMaxlimit(int maxlimit,int minlimit,boolean openwarm) {
        this.maxlimit = maxlimit;
        this.minlimit = minlimit;
        this.openwarm = openwarm;
    }


    /**
     * The gesture detector sees every event first, so flings are recognized alongside the manual
     * drag handling below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 交给手势识别器管理
        gestureDetector.onTouchEvent(event);
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下动作时，停止可能存在的滑动
                mScroller.abortAnimation();
                mLastX = x;
                // Drag and tap are told apart by distance from this down position. More than 30px
                // scrolls (when isSlide is set), and less than 30px at release counts as a tap.
                downPosition=x;
                break;
            case MotionEvent.ACTION_MOVE:

                // 请求不被拦截
                if (isclick){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (Math.abs(downPosition - event.getX()) > 30 && isSlide) {
                    // Scrolls by the change since the previous event, not since the down position,
                    // so each move event adds a small step.
                    smoothScrollBy(x - mLastX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:

                if (Math.abs(downPosition - x) < 30) {
                    if (isclick) whoClick(x, (int) event.getY());
                }
                break;
        }
        // Updated after every event so the next ACTION_MOVE delta is measured from this one.
        mLastX = x;
        // Returning true claims the whole gesture for this view, including taps when click mode is
        // off.
        return true;
    }

    /**
     * 滑动
     */
    private void smoothScrollBy(int dx, int dy) {
        // 改变滑动的位置
        int startX = mScroller.getFinalX();
        // Starting from the scroller's final X rather than move lets consecutive steps build on
        // the pending target, and the end is clamped to the range from −getMinMove() to
        // startMarginX.
        int endX = Math.max(Math.min(startX + dx, startMarginX), -getMinMove());
        mScroller.startScroll(startX, mScroller.getFinalY(), endX - startX, dy);
        // 更新重绘
        invalidate();
    }

    public void smoothScrollTo(int destX, int destY) {
        smoothScrollBy(destX - mScroller.getFinalX(), destY - mScroller.getFinalY());
    }

    @Override
    public void computeScroll() {
        // 如果返回true，表示动画还没有结束
        // 产生了动画效果
        if (mScroller.computeScrollOffset()) {

            // With fewer than maxPoint points the animation still runs, but move is not changed.
            if (dataLength >= maxPoint) {
                move = mScroller.getCurrX();
                move = Math.min(move, startMarginX);
                move = Math.max(move, -getMinMove());

            }
            // Keeps frames coming until the scroller reports that it has finished.
            postInvalidate();
        }
    }

    private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (!isSlide) {
                return false;
            }
            int minMove = getMinMove();
            // Flings from the current offset with the same horizontal bounds as dragging, and the
            // vertical range is fixed at 0.
            mScroller.fling(move, 0, (int) velocityX, (int) velocityY, -minMove,
                    startMarginX, 0, 0);
            return true;
        }
    }

    private int  getMinMove() {
        if (lineChartBeans != null && lineChartBeans.size() > 0) {
            // At move = −getMinMove() the last point is drawn at x = mValidWidth − maxOverMove.
            // With no data, Integer.MIN_VALUE is returned.
            return (int) (lineChartBeans.get(lineChartBeans.size() - 1).getX() - mValidWidth + maxOverMove);
        }
        return Integer.MIN_VALUE;
    }


    /**
     * 谁点击了我
     */
    private void whoClick(int x, int y) {
        if (lineChartBeans != null && lineChartBeans.size() > 0) {
            for (int i = 0; i <lineChartBeans.size() ; i++) {
                LineChartBean neatData = lineChartBeans.get(i);
                // A tap matches a point whose drawn x is within 50px and whose stored y is within
                // 100px. The first match in list order wins, and a tap that hits nothing leaves
                // the previous selection.
                if (x > neatData.getX() + move - 50 && x < neatData.getX() + move + 50) {
                    if (y > neatData.getY() - 100 && y < neatData.getY() + 100) {
                        clicklinechartBean = neatData;
                        invalidate();
                        break;
                    }

                }
            }
        }
    }

}
