/*
 * Draws a horizontally scrollable line chart: an axis frame with dashed guide lines, a smooth
 * curve through a list of LineChartBean points, and one highlighted point with its label. Callers
 * supply points through either setLineChartBeans overload, which stores each point's x in its
 * bean. On each draw with data, drawLine writes each point's y back into the bean, and drawPoint
 * and whoClick read those stored coordinates. A shared offset, move, shifts every x when drawing
 * and hit testing. Drags and flings drive a Scroller whose position computeScroll copies into
 * move, and the margins are painted last so curve parts scrolled outside the plot are hidden.
 */
package com.solretro.moduleill.view;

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

import com.solretro.moduleill.Bean.LineChartBean;

import java.util.ArrayList;
import java.util.List;

public class IllLineChart extends View {


    private Context mContext;

    /**
     * Paddings are raw pixels, not dp; the plot area (mValidWidth by mValidHeight) is the view
     * size minus these four.
     */
    private float toppading = 80;
    private float bottompading = 50;
    private float leftpading = 80;
    private float rightpading = 80;

    private float mValidWidth;
    private float mValidHeight;

    private float middleline;

    private int bgcolor = Color.GRAY;
    private int textcolor = Color.GRAY;
    private int linecolor = Color.BLUE;
    private int bigpointcolor = Color.BLUE;
    private int assistColor = Color.GRAY;


    /**
     * Value drawn at the top of the plot; the plot bottom stands for -mMaxValue / 4.
     */
    private float mMaxValue = 400;


    private int mMiddle = 0;
    private Paint axisPaint;

    private Paint textPaint;

    private Paint linepaint;

    private DashPathEffect mDashPathEffect;

    private int maxPoint = 10;

    private int dataLength;

    private List<LineChartBean> lineChartBeans;
    /**
     * Extra pixels by which the x axis and dashed guides run past the right end of mValidWidth.
     */
    private int outVailWidth = 50;
    private int textwidth;
    private int maxlimit;
    private int minlimit;
    private int warmcolor;
    private boolean openwarm = false;
    /**
     * Spacing between consecutive points, mValidWidth / maxPoint, so maxPoint points span one plot
     * width.
     */
    float partWidth;
    float drawoffset = 0;
    /**
     * Pixel offset added to every stored point x at draw and hit-test time; negative values shift
     * the curve left to reveal later points.
     */
    private int move;
    private int maxOverMove = 30;
    private int downPosition;
    private boolean isclick;

    private Scroller mScroller;
    private int mLastX;
    private GestureDetectorCompat gestureDetector;
    private boolean isSlide;
    /**
     * Upper bound for move, computed in the constructor while mValidWidth is still 0, so it equals
     * leftpading + 100, i.e. 180.
     */
    private int startMarginX;
    private LineChartBean clicklinechartBean;
    /**
     * Distance from toppading down to the zero line, four fifths of the plot height, leaving the
     * lowest fifth for negative values.
     */
    private float baseZeroLine; //基准0线

    public IllLineChart(Context context) {
        this(context, null);
    }


    public IllLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IllLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        axisPaint = new Paint();
        textPaint = new Paint();
        linepaint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDashPathEffect = new DashPathEffect(new float[]{dp2px(8), dp2px(2)}, 0);
        textPaint.setTextSize(dp2px(8));
        // Measured once at 8 dp text size and used to offset labels, so later text size changes do
        // not update it.
        textwidth = getTextWidth(textPaint, "-99999");
        linepaint.setStrokeWidth(dp2px(1));
        mScroller = new Scroller(getContext());
        gestureDetector = new GestureDetectorCompat(context, new SimpleGestureListener());
        startMarginX = ((int) (leftpading+mValidWidth))+100;
    }

    /**
     * onMeasure, onSizeChanged and onLayout each recompute the same sizes from the current view
     * size. Example: a 960 by 630 view gives mValidWidth 800, mValidHeight 500 and baseZeroLine
     * 400.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        mValidWidth = getWidth() - leftpading - rightpading;
        mValidHeight = getHeight() - toppading - bottompading;

        middleline = mValidHeight / 2;

        baseZeroLine = (mValidHeight * 4 / 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mValidWidth = getMeasuredWidth() - leftpading - rightpading;
        mValidHeight = getMeasuredHeight() - toppading - bottompading;

        middleline = mValidHeight / 2;

        baseZeroLine = (mValidHeight * 4 / 5);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mValidWidth = w - leftpading - rightpading;
        mValidHeight = h - toppading - bottompading;

        middleline = mValidHeight / 2;

        baseZeroLine = (mValidHeight * 4 / 5);
    }

    /**
     * Draws the y axis, the x axis at the plot bottom, and dashed guides at 4/5 (the zero line),
     * 3/5 and 2/5 of the plot height. Clearing the path effect first removes the dash left on
     * axisPaint by the previous call, so the axes draw solid.
     */
    private void drawCoordinateAxis(Canvas canvas) {
        axisPaint.setColor(assistColor);
        axisPaint.setPathEffect(null);
        axisPaint.setStrokeWidth(dp2px(1));
        //Y轴
        canvas.drawLine(leftpading, toppading, leftpading, toppading + mValidHeight, axisPaint);
        //x轴
        canvas.drawLine(leftpading, toppading + mValidHeight, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight, axisPaint);
        //虚线基准
        axisPaint.setStrokeWidth(dp2px(0.5f));
        axisPaint.setPathEffect(mDashPathEffect);
        canvas.drawLine(leftpading, toppading + baseZeroLine, leftpading + mValidWidth + outVailWidth, toppading + baseZeroLine, axisPaint);
        canvas.drawLine(leftpading, toppading + mValidHeight * 3 / 5, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight * 3 / 5, axisPaint);
        canvas.drawLine(leftpading, toppading + mValidHeight * 2 / 5, leftpading + mValidWidth + outVailWidth , toppading + mValidHeight * 2 / 5, axisPaint);
    }

    /**
     * Paints the left margin and the strip past the x axis end with bgcolor, covering curve, ticks
     * and labels scrolled into them, then draws mMaxValue near the top, 0 at the zero line and
     * -mMaxValue / 4 at the view bottom. It must run after the curve and point, and it leaves
     * textPaint at 10 dp.
     */
    private void drawScaleinterval(Canvas canvas) {

        textPaint.setColor(bgcolor);
        canvas.drawRect(0, 0, leftpading, toppading + mValidHeight, textPaint);
        canvas.drawRect(leftpading + mValidWidth + outVailWidth + 20, 0, leftpading + mValidWidth + rightpading, toppading + mValidHeight + bottompading, textPaint);
        textPaint.setTextSize(dp2px(10));
        textPaint.setColor(textcolor);
        canvas.drawText("" + (int) (mMaxValue), leftpading - textwidth / 2, toppading / 2, textPaint);
        canvas.drawText("   0", leftpading - textwidth, toppading + baseZeroLine, textPaint);
        canvas.drawText("" + -(int) (mMaxValue / 4), leftpading - textwidth / 2, toppading + mValidHeight + bottompading, textPaint);


    }



    /**
     * Builds one path through all points and draws a tick under each, plus its scale label outside
     * click mode. It stores each computed y into the bean, so it must run before drawPoint in each
     * draw.
     */
    private void drawLine(Canvas canvas, int move) {

        Path mPath = new Path();
        textPaint.setColor(textcolor);
        textPaint.setTextSize(dp2px(7));
        // The zero line height stands for mMaxValue. With mValidHeight 500 and mMaxValue 400,
        // percentpadding is 1 and baseZeroLine is 400, so a value of 200 lands at toppading +
        // 200.
        float percentpadding = baseZeroLine / mMaxValue;
        float drawHeight;
        float lastX = Float.NaN;
        float lastY = Float.NaN;
        float x;
        float y;
        for (int i = 0; i < dataLength; i++) {
            LineChartBean lineChartbean = lineChartBeans.get(i);
            x = move+lineChartbean.getX();
            float value = lineChartbean.getValue();
            // Values below -mMaxValue / 4 are clamped so the point stays between the zero line and
            // the x axis. With mMaxValue 400 the floor is -100, which is 100 px below the zero
            // line in the example above.
            if (value < -(mMaxValue / 4)) {
                value = -(mMaxValue / 4);
            }
            if (value > 0 && value >= mMaxValue) {  //达到最大值，画在顶部
                drawHeight = toppading;
            } else if (value > 0 && value < mMaxValue) {
                drawHeight = toppading + (baseZeroLine) - value * percentpadding;
            } else if (value < 0) {
                // After clamping, -mMaxValue / 4 lands at toppading + baseZeroLine * 5 / 4, which
                // is the plot bottom.
                drawHeight = toppading + baseZeroLine + Math.abs(value) * percentpadding;
            } else {
                // A value of exactly 0 sits on the zero line.
                drawHeight = toppading + baseZeroLine;
            }

            y = drawHeight;



            if (i == 0) {
                //第一个点
                mPath.moveTo(x, y);
            } else {
                //绘制平滑曲线
                float half = (lastX - x) / 2;
                // Both control points share the x halfway between the previous and current point,
                // giving a flat tangent at each point. Example: previous x 90, current 170, half
                // -40, control x 130.
                mPath.cubicTo(x + half, lastY, x + half, drawHeight, x, drawHeight);
            }
            if(!isclick) {
                //画刻度
                canvas.drawText(lineChartbean.getScale(), x - textwidth / 2, toppading + mValidHeight + 30, textPaint);

            }
            //画x轴的刻度小竖线
            canvas.drawLine(x, toppading + mValidHeight, x, toppading + mValidHeight - 10, textPaint);

            lastX = x;
            lastY = drawHeight;

            // The stored y is in view pixels including toppading, the same coordinates drawPoint
            // and whoClick use.
            lineChartbean.setY(drawHeight);

        }

        linepaint.setStyle(Paint.Style.STROKE);
        linepaint.setColor(linecolor);
        canvas.drawPath(mPath, linepaint);

    }

    /**
     * Draws a vertical line across the plot, an outer circle of radius 15 and an inner circle of
     * radius 10, then the label up and to the right. The line uses axisPaint as drawCoordinateAxis
     * left it: 0.5 dp and dashed.
     */
    private void drawPoint(Canvas canvas, float x, float y, String point,float val) {
        //画点
//竖线
        axisPaint.setColor(linecolor);
        canvas.drawLine(x, toppading, x, toppading + mValidHeight, axisPaint);
//大点
        linepaint.setStyle(Paint.Style.FILL);
        linepaint.setColor(bigpointcolor);
        canvas.drawCircle(x, y, 15, linepaint);


//小点

        if(( maxlimit<=val || val<=minlimit)&&!isclick&&openwarm) {
            // Limits are inclusive. Example: with maxlimit 100 and minlimit 20, values 150, 100,
            // 20 and -5 get warmcolor but 60 does not.
            linepaint.setColor(warmcolor);
        }else{
            linepaint.setColor(linecolor);
        }

        canvas.drawCircle(x, y, 10, linepaint);

        //text
        textPaint.setTextSize(dp2px(8));
        textPaint.setColor(textcolor);
        canvas.drawText(point, x + 3, y - 20, textPaint);


    }


    /**
     * With no data only the axes appear. Otherwise the highlighted point is the clicked bean when
     * click mode has a selection, else the last bean. In click mode its scale label is drawn here,
     * since drawLine skips them.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);


        if (lineChartBeans == null || lineChartBeans.size() == 0) {
            drawCoordinateAxis(canvas);
        } else {
            drawCoordinateAxis(canvas);

            drawLine(canvas,move);

            if(isclick&&clicklinechartBean!=null) {
                drawPoint(canvas, clicklinechartBean.getX()+move, clicklinechartBean.getY(), clicklinechartBean.getShowValue()+clicklinechartBean.getUnit(),clicklinechartBean.getValue());
                canvas.drawText(clicklinechartBean.getScale(), clicklinechartBean.getX() +move- textwidth / 2, toppading + mValidHeight + 30, textPaint);
            }else {
                drawPoint(canvas, lineChartBeans.get(lineChartBeans.size() - 1).getX() + move, lineChartBeans.get(lineChartBeans.size() - 1).getY(), lineChartBeans.get(lineChartBeans.size() - 1).getShowValue() + lineChartBeans.get(lineChartBeans.size() - 1).getUnit(), lineChartBeans.get(lineChartBeans.size() - 1).getValue());
                if(isclick) {
                    canvas.drawText(lineChartBeans.get(lineChartBeans.size() - 1).getScale(), lineChartBeans.get(lineChartBeans.size() - 1).getX() + move - textwidth / 2, toppading + mValidHeight + 30, textPaint);
                }
            }

            drawScaleinterval(canvas);
        }
    }


    /**
     * Converts dp to pixels with the display density and truncates the result.
     */
    private int dp2px(float val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 获取Text的长度
     */
    private int getTextWidth(Paint paint, String str) {
        // Sums each character's width rounded up; null or empty input gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (float widths1 : widths) {
                iRet += (int) Math.ceil(widths1);
            }
        }
        return iRet;
    }


    /**
     * Appends one point one partWidth after the previous index. Spacing uses mValidWidth at call
     * time, so points added before measurement get spacing 0.
     */
    public void setLineChartBeans(LineChartBean lineChartBeans) {

        if (this.lineChartBeans == null) {
            this.lineChartBeans = new ArrayList<>();
        }
        this.lineChartBeans.add(lineChartBeans);
        dataLength = this.lineChartBeans.size();
        // Example: with mValidWidth 800 and maxPoint 10, eachWidth is 80. At 12 points, location
        // is 11 and move = 800 - 880 = -80.
        float eachWidth = mValidWidth / maxPoint;
        partWidth = eachWidth;
        lineChartBeans.setX(leftpading + 10 + eachWidth * (dataLength - 1));
        // Past maxPoint points, move is set directly so the newest point draws at leftpading + 10
        // + mValidWidth; in the example below that is 890.
        if (dataLength > (maxPoint)) {
            int location = dataLength - 1;
            move = (int) (mValidWidth - (eachWidth * (location)));
        }
        postInvalidateDelayed(100);

    }

    /**
     * Keeps the caller's list itself, not a copy, clears the selection and offset, and places each
     * point by its index.
     */
    public void setLineChartBeans(List<LineChartBean> lineChartBeanss) {
        move=0;
        clicklinechartBean = null;
        this.lineChartBeans = lineChartBeanss;
         dataLength = this.lineChartBeans.size();

         partWidth = mValidWidth / maxPoint;

        for(int i=0;i<lineChartBeans.size();i++){
            lineChartBeans.get(i).setX(leftpading+10+partWidth*(i));
        }

        Log.e("曲线","mValidWidth is "+mValidWidth+"     partWidth is "+partWidth+"    maxPoint is "+maxPoint+"    size is "+lineChartBeans.size());
        // Animates toward -getMinMove(), the lowest allowed offset, which brings the last point
        // into view; computeScroll applies it only when there are at least maxPoint points.
        smoothScrollTo(-getMinMove(),0);


    }


    /**
     * Only points positioned afterwards use the new count; existing beans keep their x.
     */
    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
        postInvalidateDelayed(100);
    }


    /**
     * Takes effect on the next draw, as do the color setters; none of them request a redraw.
     */
    public void setmMaxValue(float value) {


        mMaxValue = value;
    }


    /**
     * dataLength and move keep their values, but draw checks the list itself and shows only the
     * axes.
     */
    public void reset() {
        lineChartBeans = null;
        clicklinechartBean = null;
        drawoffset = 0;
        invalidate();
    }

    public void setBgcolor(int bgcolor, int textcolor, int linecolor, int bigpointcolor,int warmcolor) {
        this.bgcolor = bgcolor;
        this.textcolor = textcolor;
        this.linecolor = linecolor;
        this.bigpointcolor = bigpointcolor;
        this.warmcolor =warmcolor;


    }

    public void setAssistColor(int assistColor) {
        this.assistColor = assistColor;
    }

    public void setSlide(boolean slide , boolean isclick) {
        isSlide = slide;
        this.isclick = isclick;
    }

    public void setMaxlimit(int maxlimit,int minlimit, boolean openwarm) {
        this.maxlimit = maxlimit;
        this.minlimit = minlimit;
        this.openwarm = openwarm;
    }




    /**
     * Every event feeds the gesture detector for flings. A drag scrolls only after moving more
     * than 30 px from the down point with sliding on; a release within 30 px in click mode is a
     * tap. Updating mLastX after each event makes each move scroll by the step since the previous
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        int x = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastX = x;
                downPosition = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if(isclick){
                    // In click mode the parent is asked not to take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if(Math.abs(downPosition-event.getX())>30 && isSlide) {
                    smoothScrollBy(x - mLastX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(Math.abs(downPosition-x)<30 && isclick) {
                    whoClick(x,(int)event.getY());
                }
                break;
            default:
                break;
        }
        mLastX = x;
        return true;
    }

    private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Starts a fling from the current move, bounded to the same range as drags; computeScroll
         * reads the animated position.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isSlide) {
                return false;
            }
            int minX = getMinMove();
            mScroller.fling(move, 0, (int) velocityX, (int) velocityY,
                    -minX, startMarginX, 0, 0);
            return true;
        }
    }

    /**
     * Builds on the scroller's final x, not its current x, so quick drags add up on the pending
     * target. Example: final 0, dx -50, getMinMove() 200 gives end -50.
     */
    private void smoothScrollBy(int dx, int dy) {
        int startX = mScroller.getFinalX();
        int endX = Math.max(Math.min(startX + dx, startMarginX), -getMinMove());
        mScroller.startScroll(startX,
                mScroller.getFinalY(), endX - startX, dy);
        invalidate();
    }

    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - mScroller.getFinalX(), y - mScroller.getFinalY());
    }

    /**
     * With fewer than maxPoint points move stays put while the scroller runs; otherwise each frame
     * copies the clamped position and posts a redraw.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (dataLength >= maxPoint) {
                move = mScroller.getCurrX();
                move = Math.min(move, startMarginX);
                move = Math.max(move, -getMinMove());
            }
            postInvalidate();
        }
    }

    /**
     * Returns how far the last point's x exceeds mValidWidth - maxOverMove. Example: last x 970,
     * width 800 gives 200, so move stays at or above -200 and the last point draws at 770. On an
     * empty list the negated result overflows back to Integer.MIN_VALUE, which sets no lower
     * bound.
     */
    private int getMinMove() {
        if(lineChartBeans!=null&&lineChartBeans.size()>0) {
            return (int) (lineChartBeans.get(lineChartBeans.size() - 1).getX() - mValidWidth + maxOverMove);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Selects the first bean in list order within 50 px horizontally and 100 px vertically of the
     * tap, using the y from the last drawLine pass; a miss keeps the previous selection.
     */
    private void whoClick(int x,int y){
        if(lineChartBeans!=null&&lineChartBeans.size()>0) {
            for (int i = 0; i < lineChartBeans.size(); i++) {
                if (x > (lineChartBeans.get(i).getX()+move -50) && x < (lineChartBeans.get(i).getX()+move + 50) && (y > lineChartBeans.get(i).getY() - 100 && y < lineChartBeans.get(i).getY() + 100)) {
                    clicklinechartBean=lineChartBeans.get(i);
                    invalidate();
                    break;

                }
            }
        }
    }

}
