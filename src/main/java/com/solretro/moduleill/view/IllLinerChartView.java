/*
 * Draws a scrollable, tappable line chart of LineChartBean values inside a padded plot area, with
 * a zero line at four fifths of the plot height and values clamped between -mMaxValue/4 and
 * mMaxValue. The data setters and onSizeChanged space points evenly (plot width divided by
 * maxPoint) and then animate the shared Scroller so the last point sits near the right edge.
 * computeScroll copies the Scroller position into move. draw adds move to every stored x and then
 * draws, in order, the axes, the smoothed path, one highlighted point, and finally the margin
 * fills and axis labels. drawLine stores each point's screen y in its bean, so tap hit-testing and
 * the highlighted point depend on the most recent draw. Touch input scrolls the chart when sliding
 * is enabled and selects a point on a short tap when clicking is enabled.
 */
package com.solretro.moduleill.view;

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

import com.solretro.moduleill.Bean.LineChartBean;

import java.util.ArrayList;
import java.util.List;

public class IllLinerChartView extends View {

    //边距
    private float toppading = 80f;
    /**
     * Paddings are raw pixels, not dp; with a 1000 x 600 px view they leave a plot area 840 px
     * wide and 470 px tall.
     */
    private float bottompading = 50f;
    private float leftpading = 80f;
    private float rightpading = 80f;
    //颜色
    private int bgcolor = Color.GRAY;
    private int textcolor = Color.GRAY;
    private int linecolor = Color.BLUE;
    private int bigpointcolor = Color.BLUE;
    /**
     * Colour of the inner dot of an out-of-range point; it stays 0, a fully transparent colour,
     * until setBgcolor assigns it.
     */
    private int warmcolor;
    private int assistColor = Color.GRAY;
    /**
     * Value drawn at the top edge of the plot; the bottom edge of the plot stands for
     * -mMaxValue/4.
     */
    private float mMaxValue = 400.0F;
    //图表内容宽高
    private float mValidWidth, mValidHeight;
    private float middleline;
    /**
     * Offset of the zero line below toppading, at four fifths of the plot height, which leaves the
     * lowest fifth for negative values.
     */
    private float baseZeroLine;
    private LineChartBean clicklinechartBean;
    /**
     * Enables tap selection and, while true, also suppresses the warning colour in drawPoint.
     */
    private boolean isclick;

    private int mMiddle = 0;

    private Paint axisPaint;
    private DashPathEffect mDashPathEffect;
    private Paint textPaint;
    private Paint linepaint;

    /*************画点***************/
    private int textwidth;
    private boolean isHead = false;//是否是头部
    private int maxPoint = 10;
    /**
     * Pixels by which the x axis and the grid lines extend past the right edge of the plot.
     */
    private int outVailWidth = 50;

    private boolean openwarm = false;

    //数据
    private List<LineChartBean> mLineChartBeans;

    private boolean isHi = false;

    /**
     * Inclusive warning thresholds compared against a point's value in drawPoint.
     */
    private int minlimit;
    private int maxlimit;

    //平移
    private int move;
    float drawoffset = 0;
    private Context mContext;
    /**
     * Holds the scroll target; computeScroll copies its current x into move, and each
     * smoothScrollBy starts from its final x.
     */
    private Scroller mScroller;
    private int startMarginX;

    private boolean isSlide;


    /**
     * Gap in pixels kept between the last point and the end of the plot width when the chart is
     * scrolled to its end.
     */
    private int maxOverMove = 30;//最大可滑动的多出


    public IllLinerChartView(Context context) {
        this(context, null);
    }

    public IllLinerChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IllLinerChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        axisPaint = new Paint();
        textPaint = new Paint();
        linepaint = new Paint();

        // 关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mDashPathEffect = new DashPathEffect(new float[]{dp2px(8), dp2px(2)}, 0);
        textPaint.setTextSize(dp2px(8));
        // Width of a six-character label measured at 8dp; it is used to offset the axis labels
        // left and to centre the scale text under each point.
        textwidth = getTextWidth(textPaint, "-99999");

        linepaint.setStrokeWidth(dp2px(1));
        mScroller = new Scroller(getContext());

        mDetector = new GestureDetectorCompat(mContext, new SimpleGestureListener());

        // Runs before any size is known, while mValidWidth is still 0, so this is leftpading +
        // 100, that is 180, the right bound for flings.
        startMarginX = (int) (leftpading + mValidWidth) + 100;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取图表内部区高宽，既去除四周边距后的实区间
        mValidWidth = getWidth() - leftpading - rightpading;
        mValidHeight = getHeight() - toppading - bottompading;
        //中间点为中间点
        middleline = mValidHeight / 2;
        baseZeroLine = mValidHeight * 4 / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mValidWidth = getMeasuredWidth() - leftpading - rightpading;
        mValidHeight = getMeasuredHeight() - toppading - bottompading;
        middleline = mValidHeight / 2;
        baseZeroLine = mValidHeight * 4 / 5;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //获取图表内部区高宽，既去除四周边距后的实区间
        mValidWidth = w - leftpading - rightpading;
        mValidHeight = h - toppading - bottompading;
        //中间点为中间点
        middleline = mValidHeight / 2;
        baseZeroLine = mValidHeight * 4 / 5;
        // Positions computed while the plot width was unknown are respaced with the new width, and
        // the chart scrolls to its end again.
        if (mLineChartBeans != null && mLineChartBeans.size() > 0) {
            partWidth = mValidWidth / maxPoint;
            for (int i = 0; i < mLineChartBeans.size(); i++) {
                mLineChartBeans.get(i).setX(10 + leftpading + partWidth * i);
            }
            smoothScrollTo(-getMinMove(), 0);
        }
    }

    /**
     * 绘制坐标轴线
     *
     * @param canvas 画布
     */
    private void drawCoordinateAxis(Canvas canvas) {
        //画笔默认状态
        axisPaint.setColor(assistColor);
        // The two axes use a solid 1dp stroke; the dash effect is added only afterwards for the
        // grid lines, because this paint is reused.
        axisPaint.setPathEffect(null);
        axisPaint.setStrokeWidth(dp2px(1));
        //绘制y轴
        canvas.drawLine(leftpading, toppading, leftpading, toppading + mValidHeight, axisPaint);
        //绘制x轴
        canvas.drawLine(leftpading, toppading + mValidHeight, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight, axisPaint);

        //细线显示，并采用虚线
        axisPaint.setStrokeWidth(dp2px(0.5f));
        axisPaint.setPathEffect(mDashPathEffect);
        //0点线
        canvas.drawLine(leftpading, toppading + baseZeroLine, leftpading + mValidWidth + outVailWidth, toppading + baseZeroLine, axisPaint);

        // Together with the zero line, these dashed lines sit at three fifths and two fifths of
        // the plot height below its top, i.e. 282 px and 188 px for a 470 px tall plot.
        canvas.drawLine(leftpading, toppading + mValidHeight * 3 / 5, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight * 3 / 5, axisPaint);

        canvas.drawLine(leftpading, toppading + mValidHeight * 2 / 5, leftpading + mValidWidth + outVailWidth, toppading + mValidHeight * 2 / 5, axisPaint);

    }

    /**
     * 绘制坐标区间
     */
    private void drawScaleinterval(Canvas canvas) {
        // draw calls this last, so these fills hide the path and scale text that have scrolled
        // left of the y axis or beyond the right end; with an 840 px plot the right fill starts at
        // x 990.
        textPaint.setColor(bgcolor);//填充其余区域颜色
        //坐标轴左边底色面积
        canvas.drawRect(0, 0, leftpading, toppading + mValidHeight, textPaint);
        //坐标轴右边底色面积
        canvas.drawRect(leftpading + mValidWidth + outVailWidth + 20, 0, leftpading + mValidWidth + rightpading, toppading + mValidHeight + bottompading, textPaint);
        //坐标区间字体大小
        textPaint.setTextSize(dp2px(10));
        //坐标区间字体颜色
        textPaint.setColor(textcolor);
        //最大值
        if (isHi) {
            // With toppading 80, the high-mode label sits at y 120 inside the plot rather than at
            // y 40 above it, and shifts left by the full textwidth instead of half of it.
            canvas.drawText(((int) mMaxValue) + "", leftpading - textwidth, toppading * 3 / 2, textPaint);
        } else {
            canvas.drawText(((int) mMaxValue) + "", leftpading - textwidth / 2, toppading / 2, textPaint);
        }
        //0
        canvas.drawText("   0", leftpading - textwidth, toppading + baseZeroLine, textPaint);
        //最小值

        canvas.drawText((-(int) (mMaxValue / 4)) + "", leftpading - textwidth / 2, toppading + mValidHeight + bottompading, textPaint);

    }

    /**
     * 绘制折线及底部刻度
     */
    private void drawLine(Canvas canvas, int x) {

        Path path = new Path();
        textPaint.setColor(textcolor);
        textPaint.setTextSize(dp2px(7));
        float y = Float.NaN;
        float oldX = Float.NaN, oldY = Float.NaN;
        float openTime;
        // Pixels per data unit. The distance from the top to the zero line maps to mMaxValue.
        // Example: plot height 500 gives baseZeroLine 400; with mMaxValue 400 that is 1 px per
        // unit, so 200 is drawn 200 px above the zero line at 400.
        float factory = baseZeroLine / mMaxValue;
        // The loop runs to dataLength rather than the list size, so dataLength must match the
        // current list, which the setters and reset maintain.
        for (int i = 0; i < dataLength; i++) {
            LineChartBean lineChartBean = mLineChartBeans.get(i);
            openTime = lineChartBean.getX() + x;
            float value = lineChartBean.getValue();
            // Values below -mMaxValue/4 are clamped to it, matching the minimum label. With
            // mMaxValue 400 that is -100, or 100 px below the zero line in the example above,
            // which is the bottom edge of the plot.
            if (value < -mMaxValue / 4) {
                value = -mMaxValue / 4;
            }
            // Values at or above mMaxValue are pinned to the top edge; a value of exactly zero
            // falls through to the last branch and lands on the zero line.
            if (value > 0 && value >= mMaxValue) {
                y = toppading;
            } else if (value > 0 && value < mMaxValue) {
                y = toppading + baseZeroLine - factory * value;
            } else if (value < 0) {
                y = toppading + baseZeroLine + factory * Math.abs(value);
            } else {
                y = toppading + baseZeroLine;
            }

            if (i == 0) {
                path.moveTo(openTime, y);
            } else {
                // Both control points lie halfway between the previous and current x, one at the
                // previous y and one at the current y, which gives a horizontal tangent at every
                // data point.
                path.cubicTo(openTime + (oldX - openTime) / 2, oldY, openTime + (oldX - openTime) / 2, y, openTime, y);
            }
            //底部时间线
            if (!isHead) {
                canvas.drawText(lineChartBean.getScale(), openTime - textwidth / 2, toppading + mValidHeight + 30, textPaint);
            }
            // A 10 px tick rising from the x axis marks each point; it is drawn with textPaint.
            canvas.drawLine(openTime, (toppading + mValidHeight), openTime, (toppading + mValidHeight - 10), textPaint);
            oldX = openTime;
            oldY = y;
            // The computed screen y is stored in the bean; drawPoint and whoClick read it back
            // later, so they rely on this pass having run.
            lineChartBean.setY(y);
        }
        linepaint.setStyle(Paint.Style.STROKE);
        linepaint.setColor(linecolor);
        canvas.drawPath(path, linepaint);

    }


    /**
     * 绘制普通点
     * <br>Description:普通在外圈大圆上显示该点数值和单位</br>
     *
     * @param canvas    画布
     * @param x
     * @param y         位置
     * @param value     数值
     * @param realValue
     */
    private void drawPoint(Canvas canvas, float x, float y, String value, float realValue) {

        axisPaint.setColor(linecolor);
        // This full-height guide line uses axisPaint, which still carries the 0.5dp dash effect
        // left by drawCoordinateAxis earlier in draw.
        canvas.drawLine(x, toppading, x, toppading + mValidHeight, axisPaint);

        linepaint.setStyle(Paint.Style.FILL);
        linepaint.setColor(bigpointcolor);
        canvas.drawCircle(x, y, 15, linepaint);
        // The 15 px outer circle leaves a 5 px ring around this 10 px dot. The limits are
        // inclusive: with maxlimit 120, a value of 120 turns the dot warmcolor, but only when
        // warnings are on and tap selection is off.
        if ((maxlimit <= realValue || realValue <= minlimit) && !isclick && openwarm) {
            linepaint.setColor(warmcolor);
        } else {
            linepaint.setColor(linecolor);
        }
        canvas.drawCircle(x, y, 10, linepaint);

        // The text size must be reset here because drawLine left it at 7dp; the isHead scale label
        // drawn afterwards in draw inherits this 8dp size.
        textPaint.setTextSize(dp2px(8));
        textPaint.setColor(textcolor);
        canvas.drawText(value, x + 3, y - 20, textPaint);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //绘制坐标线
        drawCoordinateAxis(canvas);
        // The axes are still shown when there is no data; everything after this point needs at
        // least one point.
        if (mLineChartBeans == null || mLineChartBeans.size() == 0) {
            return;
        }
        //绘制线
        drawLine(canvas, move);
        //绘制大端点
        if (isclick && clicklinechartBean != null) {
            drawPoint(canvas, clicklinechartBean.getX() + move, clicklinechartBean.getY(), clicklinechartBean.getValue() + clicklinechartBean.getUnit(), clicklinechartBean.getValue());
        } else {
            // Without a selection, the last point is highlighted; in head mode its scale label is
            // the only one drawn, because drawLine skips all of them.
            drawPoint(canvas,
                    mLineChartBeans.get(mLineChartBeans.size() - 1).getX() + move,
                    mLineChartBeans.get(mLineChartBeans.size() - 1).getY(),
                    mLineChartBeans.get(mLineChartBeans.size() - 1).getValue() + mLineChartBeans.get(mLineChartBeans.size() - 1).getUnit(),
                    mLineChartBeans.get(mLineChartBeans.size() - 1).getValue());
            if (isHead) {
                canvas.drawText(mLineChartBeans.get(mLineChartBeans.size() - 1).getScale(),
                        mLineChartBeans.get(mLineChartBeans.size() - 1).getX() + move - textwidth / 2, toppading + mValidHeight + 30, textPaint);
            }
        }
        // Runs last so the margin fills cover anything scrolled outside the plot, and the axis
        // labels are painted on top of those fills.
        drawScaleinterval(canvas);
    }


    /**
     * Kept equal to the list size by both setters and by reset; drawLine and computeScroll read
     * this count instead of the list.
     */
    private int dataLength;//数据个数
    /**
     * For example, a plot width of 840 with maxPoint 10 gives 84 px between neighbouring points.
     */
    float partWidth;//相邻两点的间距

    /**
     * 将dp转换成像素.
     */
    private int dp2px(float dip) {
        // The result is truncated toward zero, so at a density of 2.75, dp2px(0.5f) yields 1 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 得到字符串的像素宽度，而非字符个数
     */
    private int getTextWidth(Paint mPaint, String str) {

        // Sums each glyph width rounded up, so the result can exceed the true width by up to one
        // pixel per character; a null or empty string gives 0.
        int iRet = 0;

        if (str != null && str.length() > 0) {

            int len = str.length();

            float[] widths = new float[len];

            mPaint.getTextWidths(str, widths);

            for (int j = 0; j < len; j++) {

                iRet += (int) Math.ceil(widths[j]);

            }

        }

        return iRet;

    }

    /**
     * 设置单个更新数据
     * <br>Description:将数据存储通过计算转化为可供视图展现的数据</br>
     *
     * @param bean 单点数据
     */
    public void setLineChartBeans(LineChartBean bean) {

        if (mLineChartBeans == null) {
            mLineChartBeans = new ArrayList<>();
        }
        // Appends to the current list, creating it on first use; if setLineChartBeanList was used,
        // this is the caller's own list object.
        mLineChartBeans.add(bean);

        dataLength = mLineChartBeans.size();

        //View可展示内容宽度
        float viewPointtWidth = mValidWidth;
        partWidth = viewPointtWidth / maxPoint;

        // Only a list longer than maxPoint gets an initial offset; the scroll started below then
        // animates move toward the end.
        if (dataLength > maxPoint) {
            move = (int) (partWidth * (dataLength - 1) - viewPointtWidth);
        }

        //传过来的所有的数的集合。X轴的间距根据点的数据的长度动态变化，增加平移量
        for (int i = 0; i < mLineChartBeans.size(); i++) {
            //重新计算每个点的X坐标
            mLineChartBeans.get(i).setX(10 + leftpading + (partWidth) * i);
        }
        // The redraw is posted with a 100 ms delay. The scroll targets -getMinMove() so that the
        // newest point ends near the right edge.
        postInvalidateDelayed(100);
        smoothScrollTo(-getMinMove(), 0);
    }

    /**
     * 设置一段时间的所有数据
     * <br>Description:将数据存储通过计算转化为可供视图展现的数据</br>
     *
     * @param lineChartBeans 一段时间的点集合
     */
    public void setLineChartBeanList(List<LineChartBean> lineChartBeans) {
        this.postInvalidate();
        // The caller's list object itself is kept, so later appends and reset act on it; a null
        // argument throws at the size call below.
        mLineChartBeans = lineChartBeans;
        // The offset restarts at 0 so nothing from earlier data carries over before it is
        // recomputed.
        move = 0;
        dataLength = mLineChartBeans.size();
        float viewPointtWidth = mValidWidth;
        partWidth = viewPointtWidth / maxPoint;
        if (dataLength > maxPoint) {
            move = (int) (partWidth * (dataLength - 1) - viewPointtWidth);
        }

        //传过来的所有的数的集合。X轴的间距根据点的数据的长度动态变化
        for (int i = 0; i < mLineChartBeans.size(); i++) {
            // Point i sits at 10 + leftpading + partWidth * i; with the example sizes, point 3 is
            // at x 342 before scrolling.
            mLineChartBeans.get(i).setX(10 + leftpading + partWidth * i);
        }
        smoothScrollTo(-getMinMove(), 0);

    }

    /**
     * 设置最大展示点个数，ex:.5，10，15，20
     *
     * @param maxPoint
     */
    public void setMaxPoint(int maxPoint) {
        // Spacing changes only when positions are next recomputed, by a data setter or
        // onSizeChanged; the delayed redraw alone does not respace the points.
        this.maxPoint = maxPoint;
        postInvalidateDelayed(100);
    }

    public void setmMaxValue(float mMaxValue) {
        // No redraw is requested; the new scale applies on the next draw and also changes the
        // bottom label, -mMaxValue/4.
        this.mMaxValue = mMaxValue;
    }

    public void setHi(boolean hi) {
        isHi = hi;
    }

    /**
     * The list is cleared in place before being dropped, which also empties a list handed in
     * through setLineChartBeanList; the Scroller is left untouched.
     */
    public void reset() {
        if (mLineChartBeans != null) {
            mLineChartBeans.clear();
        }
        mLineChartBeans = null;
        clicklinechartBean = null;
        drawoffset = 0;
        dataLength = 0;
        move = 0;
        isHi = false;
        invalidate();
    }

    /**
     * 更改颜色模式
     */
    public void setBgcolor(int bgcolor, int textcolor, int linecolor, int bigpointcolor, int warmcolor) {
        // The colours take effect on the next draw, since no invalidate is issued here.
        this.bgcolor = bgcolor;
        this.textcolor = textcolor;
        this.linecolor = linecolor;
        this.bigpointcolor = bigpointcolor;
        this.warmcolor = warmcolor;
    }

    public void setAssistColor(int assistColor) {
        this.assistColor = assistColor;
    }

    /**
     * 是否平移，是否可点击
     *
     * @param slide
     * @param click
     */
    public void setSlide(boolean slide, boolean click) {
        isSlide = slide;
        isclick = click;
    }

    /**
     * 是否是头部，因头部坐标刻度不显示
     *
     * @param head
     */
    public void setHead(boolean head) {
        isHead = head;
    }

    /**
     * 设置头部报警
     *
     * @param maxlimit
     * @param minlimit
     */
    public void setMaxlimit(int maxlimit, int minlimit, boolean openwarm) {
        // Both bounds are inclusive and are only applied when openwarm is true; see drawPoint.
        this.maxlimit = maxlimit;
        this.minlimit = minlimit;
        this.openwarm = openwarm;
    }

    private GestureDetectorCompat mDetector;
    private int mLastX;
    private int downPosition;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first so that flings are detected; this method
        // always consumes the event.
        mDetector.onTouchEvent(event);
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels any running scroll or fling before a new drag or tap begins.
                mScroller.abortAnimation();
                mLastX = x;
                downPosition = x;

                break;
            case MotionEvent.ACTION_MOVE:
                float actureX = Math.abs(downPosition - event.getX());
                // Dragging starts only after the finger is more than 30 px from where it went
                // down; from then on, each move adds its x delta to the scroll target.
                if (actureX > 30) {
                    if (isSlide) {
                        smoothScrollBy((int) (x - mLastX), 0);
                    }
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                float detaX = Math.abs(downPosition - x);
                // A release within 30 px of the down point counts as a tap.
                if (detaX < 30) {
                    if (isclick) {
                        whoClick(x, (int) event.getY());
                    }
                }

                mLastX = x;

                break;
            default:
                mLastX = x;
                break;
        }
        return true;
    }

    private void smoothScrollBy(int dx, int dy) {
        // Starts from the previous target rather than the current position, so rapid drags add up:
        // a target of -456 plus a 20 px drag gives -436.
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void smoothScrollTo(int fx, int fy) {
        // Converts an absolute target into a delta from the last target.
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    @Override
    public void computeScroll() {
        // 先判断mScroller滚动是否完成
        if (mScroller.computeScrollOffset()) {
            // 用滚动位置更新平移量
            if (dataLength >= maxPoint) {
                // With fewer than maxPoint points, move is never updated, so the chart does not
                // scroll.
                move = mScroller.getCurrX();
            }

            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
    }


    private void whoClick(int x, int y) {
        if (mLineChartBeans != null && mLineChartBeans.size() > 0) {
            for (int i = 0; i < mLineChartBeans.size(); i++) {
                LineChartBean bean = mLineChartBeans.get(i);
                // The first bean in list order whose box (50 px either side in x, 100 px in y)
                // contains the tap is selected; a miss keeps the previous selection.
                if (x > bean.getX() + move - 50 && x < bean.getX() + move + 50) {
                    if (y > bean.getY() - 100 && y < bean.getY() + 100) {
                        clicklinechartBean = bean;
                        this.invalidate();
                        return;
                    }
                }
            }
        }
        return;
    }

    private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isSlide) {
                return false;
            }
            int minScrollX = getMinMove();
            // The fling starts from move rather than from the last target and stays within
            // -getMinMove() to startMarginX on x, with y fixed at 0.
            mScroller.fling(move, 0, (int) velocityX, (int) velocityY, -minScrollX, startMarginX, 0, 0);
            return true;
        }

    }

    private int getMinMove() {
        int minScrollX;
        if (mLineChartBeans != null && mLineChartBeans.size() > 0) {
            // With the example sizes and 15 points, the last x is 1266, so this returns 1266 - 840
            // + 30 = 456; scrolling to -456 then draws that point at x 810.
            minScrollX = (int) (mLineChartBeans.get(mLineChartBeans.size() - 1).getX() - mValidWidth + maxOverMove);
        } else {
            // With no data, negating this in onFling overflows back to Integer.MIN_VALUE, which
            // leaves the lower fling bound effectively open.
            minScrollX = Integer.MIN_VALUE;
        }
        return minScrollX;
    }
}
