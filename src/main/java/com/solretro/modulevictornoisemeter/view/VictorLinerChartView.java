/*
 * Draws a scrollable line chart of LineChartBean values. Each point gets an x spaced partWidth
 * apart from the left padding, and drawLine maps its value to a y between the top padding and the
 * baseline. Data comes in through setLineChartBeans (append one) or setLineChartBeanList (replace
 * all); both lay out x positions and start a Scroller animation toward the newest point. The
 * horizontal offset lives in move, which computeScroll copies from the Scroller, and every drawing
 * and hit test adds move to a stored x. Touches drive drag scrolling, flings through the gesture
 * listener, and taps that choose which point gets the marker.
 */
package com.solretro.modulevictornoisemeter.view;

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

import com.solretro.modulevictornoisemeter.bean.LineChartBean;

import java.util.ArrayList;
import java.util.List;

public class VictorLinerChartView extends View {

    private Paint axisPaint;
    private Paint textPaint;
    private Paint linepaint;

    private DashPathEffect mDashPathEffect;

    /**
     * Plot area size in pixels after removing the paddings; it is recomputed in onMeasure,
     * onLayout and onSizeChanged, and stays 0 until the first measure.
     */
    private float mValidWidth;
    private float mValidHeight;

    /**
     * Paddings are raw pixels, not dp, so the margins do not scale with screen density.
     */
    private float toppading = 80;
    private float bottompading = 50;
    private float leftpading = 80;
    private float rightpading = 80;

    private int bgcolor = Color.GRAY;
    private int textcolor = Color.GRAY;
    private int linecolor = Color.BLUE;
    private int bigpointcolor = Color.BLUE;
    private int assistColor = Color.GRAY;

    /**
     * The value drawn at the very top of the plot; values at or above it are clamped there.
     */
    private float mMaxValue = 130;
    /**
     * Half the plot height; dashed guide lines are drawn at this height and at the quarter heights
     * either side.
     */
    private float middleline;
    private float baseZeroLine;
    private int mMiddle = 0;


    private Context mContext;
    private List<LineChartBean> mLineChartBeans;

    private boolean isHead = false;

    private int textwidth;

    private int minlimit;
    private int maxlimit;

    private Scroller mScroller;

    /**
     * Number of intervals that fit across the plot width; partWidth = mValidWidth / maxPoint, so a
     * width of 800 gives 80 px per point.
     */
    private int maxPoint = 10;
    float partWidth;

    /**
     * The x axis and dashed guides run this many pixels past the plot width.
     */
    private int outVailWidth = 50;
    private int mLastX;
    /**
     * Horizontal scroll offset added to every point's stored x when drawing and when hit testing
     * taps.
     */
    private int move;
    private LineChartBean clicklinechartBean;
    private boolean isclick;

    private boolean isSlide;

    private boolean openwarm = false;

    private boolean isHi = false;

    float drawoffset = 0f;


    public VictorLinerChartView(Context context) {
        this(context, null);
    }

    public VictorLinerChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VictorLinerChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        axisPaint = new Paint();
        textPaint = new Paint();
        linepaint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Dashes are 8dp on and 2dp off; textwidth is the width of "-99999" at 8dp and is used to
        // shift labels left of their anchor.
        mDashPathEffect = new DashPathEffect(new float[]{dp2px(8), dp2px(2)}, 0f);
        textPaint.setTextSize(dp2px(8));
        textwidth = getTextWidth(textPaint, "-99999");
        linepaint.setStrokeWidth(dp2px(1));
        mScroller = new Scroller(getContext());
        gestureDetector = new GestureDetectorCompat(mContext, new SimpleGestureListener());
        // mValidWidth is still 0 here, so with the default padding this gives 80 + 0 + 100 = 180,
        // which later serves as the right bound for flings.
        startMarginX = (int) (leftpading + mValidWidth) + 100;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mValidWidth = getWidth() - leftpading - rightpading;
        mValidHeight = getHeight() - toppading - bottompading;
        middleline = mValidHeight / 2;
        baseZeroLine = mValidHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mValidWidth = getMeasuredWidth() - leftpading - rightpading;
        mValidHeight = getMeasuredHeight() - toppading - bottompading;
        middleline = mValidHeight / 2;
        baseZeroLine = mValidHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The x positions depend on partWidth, which depends on the width, so they are laid out
        // again here and the view scrolls back to the newest point.
        mValidWidth = w - leftpading - rightpading;
        mValidHeight = h - toppading - bottompading;
        middleline = mValidHeight / 2;
        baseZeroLine = mValidHeight;
        if (mLineChartBeans != null && mLineChartBeans.size() > 0) {
            partWidth = mValidWidth / maxPoint;
            for (int i = 0; i < mLineChartBeans.size(); i++) {
                // Point i sits at leftpading + 10 + partWidth * i; with padding 80 and partWidth
                // 80, point 0 is at 90 and point 3 at 330.
                mLineChartBeans.get(i).setX(leftpading + 10 + partWidth * i);
            }
            smoothScrollTo(-getMinMove(), 0);
        }
    }

    private void drawCoordinateAxis(Canvas canvas) {
        axisPaint.setColor(assistColor);
        axisPaint.setPathEffect(null);
        axisPaint.setStrokeWidth(dp2px(1));
        //y轴
        canvas.drawLine(leftpading, toppading, leftpading, toppading + mValidHeight, axisPaint);
        //x轴
        canvas.drawLine(leftpading, toppading + mValidHeight, mValidWidth + leftpading + outVailWidth, toppading + mValidHeight, axisPaint);

        // The dash effect and 0.5dp width set here stay on axisPaint after this method, so the
        // vertical marker line in drawPoint is also dashed.
        axisPaint.setStrokeWidth(dp2px(0.5f));
        axisPaint.setPathEffect(mDashPathEffect);
        //middle line
        canvas.drawLine(leftpading, toppading + middleline, mValidWidth + leftpading + outVailWidth, toppading + middleline, axisPaint);
        //高区域
        canvas.drawLine(leftpading, toppading + middleline / 2, mValidWidth + leftpading + outVailWidth, toppading + middleline / 2, axisPaint);
        //低区域
        canvas.drawLine(leftpading, toppading + mValidHeight - middleline / 2, mValidWidth + leftpading + outVailWidth, toppading + mValidHeight - middleline / 2, axisPaint);

    }

    private void drawScaleinterval(Canvas canvas) {
        //左边
        textPaint.setColor(bgcolor);
        // Margins are filled with the background colour after the curve is drawn, which hides
        // curve segments that have scrolled outside the plot.
        canvas.drawRect(0, 0, leftpading, toppading + mValidHeight, textPaint);
        //右边
        canvas.drawRect(leftpading + mValidWidth + outVailWidth + 20, 0, leftpading + mValidWidth + rightpading, toppading + mValidHeight + bottompading, textPaint);

        //上边
        textPaint.setTextSize(dp2px(10));
        textPaint.setColor(textcolor);
        // With isHi the max label drops to 1.5 × toppading (120 px with the defaults); otherwise
        // it sits at half the top padding.
        if (isHi) {
            canvas.drawText("" + (int) (mMaxValue), leftpading - textwidth, toppading * 3f / 2f, textPaint);
        } else {
            canvas.drawText("" + (int) (mMaxValue), leftpading - textwidth / 2, toppading / 2f, textPaint);
        }
        //底部 x 轴的零刻度
        canvas.drawText("   0", leftpading - textwidth, toppading + baseZeroLine, textPaint);
    }

    private void drawLine(Canvas canvas, int moves) {
        Path path = new Path();
        textPaint.setColor(textcolor);
        textPaint.setTextSize(dp2px(7));
        float px = Float.NaN;
        float py = Float.NaN;
        // Pixels per unit; with a height of 400 and a max of 130, a value of 65 gives y = 80 + 400
        // - 65 × 400/130 = 280.
        float rate = mValidHeight / mMaxValue;
        for (int i = 0; i < dataLength; i++) {
            LineChartBean linear = mLineChartBeans.get(i);
            float x = linear.getX() + moves;
            float value = linear.getValue();
            float y;
            // Values at or below 0 fall through to the baseline, and values at or above mMaxValue
            // are pinned to the top padding.
            if (value > 0 && value >= mMaxValue) {
                y = toppading;
            } else if (value > 0 && value < mMaxValue) {
                y = toppading + mValidHeight - value * rate;
            } else {
                y = toppading + mValidHeight;
            }

            // The first point only moves the pen, so the NaN starting values of px and py are
            // never used in a curve.
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                // Both control points sit at the x midway between the previous and current points,
                // one at each point's height, so the curve leaves and enters every point flat.
                path.cubicTo(x + (px - x) / 2, py, x + (px - x) / 2, y, x, y);
            }
            // In head mode the per-point scale labels are skipped; draw then labels only the
            // newest point.
            if (isHead == false) {
                canvas.drawText(linear.getScale(), x - textwidth / 2, toppading + mValidHeight + 30, textPaint);
            }
            canvas.drawLine(x, toppading + mValidHeight, x, toppading + mValidHeight - 10, textPaint);

            // The on-screen y is stored on the bean so that whoClick and the marker in draw can
            // use the position from the last frame.
            linear.setY(y);

            px = x;
            py = y;
        }
        linepaint.setStyle(Paint.Style.STROKE);
        linepaint.setColor(linecolor);
        canvas.drawPath(path, linepaint);
    }

    private void drawPoint(Canvas canvas, float x, float y, String text, float value) {
        axisPaint.setColor(linecolor);
        canvas.drawLine(x, toppading, x, toppading + mValidHeight, axisPaint);
        linepaint.setStyle(Paint.Style.FILL);
        linepaint.setColor(bigpointcolor);
        canvas.drawCircle(x, y, 15, linepaint);
        // Both limits are inclusive; with maxlimit 85, a value of exactly 85 gets the warning
        // colour, but only when openwarm is set.
        if ((maxlimit <= value || value <= minlimit) && openwarm) {
            linepaint.setColor(warmcolor);
        } else {
            linepaint.setColor(linecolor);
        }
        canvas.drawCircle(x, y, 10, linepaint);
        textPaint.setTextSize(dp2px(8));
        textPaint.setColor(textcolor);
        canvas.drawText(text, x + 3, y - 20, textPaint);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Order matters: axes, then the curve (which also sets each y), then the marker that reads
        // those y values, and last the margin masks and scale labels on top.
        drawCoordinateAxis(canvas);
        if (mLineChartBeans == null || mLineChartBeans.size() == 0) {
            return;
        }
        drawLine(canvas, move);

        // A tapped point is shown for one frame only; the field is cleared so the next redraw
        // goes back to marking the newest point.
        if (isclick && clicklinechartBean != null) {
            drawPoint(canvas, clicklinechartBean.getX() + move, clicklinechartBean.getY(), clicklinechartBean.getValue() + clicklinechartBean.getUnit(), clicklinechartBean.getValue());
            canvas.drawText(clicklinechartBean.getScale(), clicklinechartBean.getX() + move - textwidth / 2, toppading + mValidHeight + 30, textPaint);
            clicklinechartBean = null;
        } else {
            // With no tapped point, the newest point in the list gets the marker.
            drawPoint(canvas, mLineChartBeans.get(mLineChartBeans.size() - 1).getX() + move, mLineChartBeans.get(mLineChartBeans.size() - 1).getY(), mLineChartBeans.get(mLineChartBeans.size() - 1).getValue() + mLineChartBeans.get(mLineChartBeans.size() - 1).getUnit(), mLineChartBeans.get(mLineChartBeans.size() - 1).getValue());
            if (isHead) {
                canvas.drawText(mLineChartBeans.get(mLineChartBeans.size() - 1).getScale(), mLineChartBeans.get(mLineChartBeans.size() - 1).getX() + move - textwidth / 2, toppading + mValidHeight + 30, textPaint);
            }
        }
        drawScaleinterval(canvas);

    }

    /**
     * The result is truncated to an int, so at density 1.5 a 0.5dp stroke becomes 0, which Paint
     * draws as a hairline.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Sums each character's width rounded up; null or empty text gives 0.
     */
    private int getTextWidth(Paint mPaint, String text) {
        int iRet = 0;

        if (text != null && (text.length() > 0)) {
            int len = text.length();
            float[] widths = new float[len];
            mPaint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Appends one point, lays out every x again and scrolls so the newest point is in view.
     */
    public void setLineChartBeans(LineChartBean mLineChartBean) {
        if (mLineChartBeans == null) {
            mLineChartBeans = new ArrayList<>();
        }
        mLineChartBeans.add(mLineChartBean);
        // dataLength is a cached count read by drawLine and computeScroll and must be kept in step
        // with the list.
        dataLength = mLineChartBeans.size();
        partWidth = mValidWidth / maxPoint;
        if (dataLength > maxPoint) {
            // Once there are more points than maxPoint, move is preset from how far the series
            // runs past the plot width; the scroll started below then animates move toward
            // -getMinMove().
            move = (int) (partWidth * (dataLength - 1) - mValidWidth);
        }
        for (int i = 0; i < mLineChartBeans.size(); i++) {
            mLineChartBeans.get(i).setX(leftpading + 10 + partWidth * i);
        }

        postInvalidateDelayed(100);
        int startX = -getMinMove();
        smoothScrollTo(startX, 0);
    }

    private int dataLength;

    /**
     * Keeps the given list object itself, so reset() later clears the caller's list; a null list
     * throws at size().
     */
    public void setLineChartBeanList(List<LineChartBean> mLineChartBeanlist) {
        postInvalidate();
        this.mLineChartBeans = mLineChartBeanlist;
        move = 0;
        dataLength = mLineChartBeans.size();
        partWidth = mValidWidth / maxPoint;
        if (dataLength > maxPoint) {
            move = (int) (partWidth * (dataLength - 1) - mValidWidth);
        }
        for (int i = 0; i < mLineChartBeans.size(); i++) {
            mLineChartBeans.get(i).setX(leftpading + 10 + partWidth * i);
        }
        int startX = -getMinMove();
        smoothScrollTo(startX, 0);
    }

    private int startMarginX;

    /**
     * Only stores the count; partWidth and the x positions change on the next data call or size
     * change.
     */
    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
        postInvalidateDelayed(100);
    }

    /**
     * Takes effect on the next draw; nothing is invalidated here.
     */
    public void setmMaxValue(float mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public void setHi(boolean hi) {
        isHi = hi;
    }

    public void reset() {
        if (mLineChartBeans != null) {
            mLineChartBeans.clear();
        }
        mLineChartBeans = null;
        drawoffset = 0;
        dataLength = 0;
        move = 0;
        isHi = false;
        invalidate();
    }

    public void setBgcolor(int bgcolor, int textcolor, int linecolor, int bigpointcolor, int warmcolor) {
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
     * isSlide enables drag and fling scrolling, and isclick enables tap selection in onTouchEvent.
     */
    public void setSlide(boolean isSlide, boolean isclick) {
        this.isSlide = isSlide;
        this.isclick = isclick;
    }

    public void setHead(boolean head) {
        isHead = head;
    }

    private GestureDetectorCompat gestureDetector;

    public void setMaxlimit(int maxlimit, int minlimit, boolean openwarm) {
        this.maxlimit = maxlimit;
        this.minlimit = minlimit;
        this.openwarm = openwarm;
    }

    private int downPosition;

    private int maxOverMove = 30;
    private int warmcolor;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so that onFling can start flings; the switch below
        // handles dragging and taps.
        gestureDetector.onTouchEvent(event);
        int currentX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.abortAnimation();
                mLastX = currentX;
                downPosition = currentX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only after the finger is more than 30 px from where it went
                // down; each step scrolls by the change since the previous event, since mLastX is
                // updated after every event.
                if (Math.abs(downPosition - event.getX()) > 30 && isSlide) {
                    smoothScrollBy(currentX - mLastX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 30 px of the down point counts as a tap.
                if (Math.abs(downPosition - currentX) < 30 && isclick) {
                    whoClick(currentX, (int) event.getY());
                }
                break;
        }
        mLastX = currentX;
        // Returning true for every event keeps the view receiving the rest of the gesture.
        return true;
    }

    /**
     * Starts from the Scroller's final position rather than its current one, so drag steps that
     * arrive during an animation add to the target instead of resetting it.
     */
    private void smoothScrollBy(int dx, int dy) {
        mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void smoothScrollTo(int fx, int fy) {
        int dx = fx - mScroller.getFinalX();
        int dy = fy - mScroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // With fewer points than maxPoint, move stays unchanged and the series keeps its
            // laid-out positions; postInvalidate keeps frames coming until the Scroller finishes.
            if (dataLength >= maxPoint) {
                move = mScroller.getCurrX();
            }
            postInvalidate();
        }
    }

    private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isSlide) {
                return false;
            }
            int startX = getMinMove();
            // The fling runs from the current move between -getMinMove() and startMarginX, and
            // both y bounds are 0, so it only scrolls horizontally.
            mScroller.fling(move, 0, (int) velocityX, (int) velocityY, -startX, startMarginX, 0, 0
            );
            return true;
        }
    }

    /**
     * Picks the first point, in list order, whose drawn position is within 50 px horizontally and
     * 100 px vertically of the tap; if no point matches, nothing changes.
     */
    private void whoClick(int x, int y) {
        if (mLineChartBeans != null && mLineChartBeans.size() > 0) {
            for (int i = 0; i < mLineChartBeans.size(); i++) {
                LineChartBean linear = mLineChartBeans.get(i);
                if (x > linear.getX() + move - 50 && x < linear.getX() + move + 50 && y > linear.getY() - 100 && y < linear.getY() + 100) {
                    clicklinechartBean = linear;
                    invalidate();
                    return;
                }
            }
        }
    }

    /**
     * The offset that puts the newest point 30 px short of the plot's right edge: with 20 points
     * and partWidth 80, the last x is 1610, giving 1610 - 800 + 30 = 840, and move = -840 draws it
     * at 770; an empty list gives Integer.MIN_VALUE.
     */
    private int getMinMove() {
        int startX;
        if (mLineChartBeans != null && mLineChartBeans.size() > 0) {
            startX = (int) (mLineChartBeans.get(mLineChartBeans.size() - 1).getX() - mValidWidth + maxOverMove);
        } else {
            startX = Integer.MIN_VALUE;
        }
        return startX;
    }

}
