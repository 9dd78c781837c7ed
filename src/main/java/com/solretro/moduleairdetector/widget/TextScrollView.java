/*
 * Draws a vertically scrolling picker of string-resource items, showing the item in the middle row
 * between two lines largest and fully opaque, with an optional extra text beside it. One float
 * offset drives everything: touch moves change it, an OverScroller flings it and then snaps it to
 * a whole row in computeScroll, and onDraw turns it into item positions, sizes and the current
 * index. Row height is recomputed on each draw from the view height, so index moves use the height
 * from the last draw. Listeners hear about the first non-empty draw and about each change of the
 * centred index.
 */
package com.solretro.moduleairdetector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.solretro.moduleairdetector.R;

import java.util.ArrayList;
import java.util.List;

public class TextScrollView extends View {

    /**
     * Each pair is {tag reported to listeners, string resource id shown}; item i sits in the
     * centre row when mOffset equals (i + 1) * mWeight.
     */
    private List<Pair<Integer, Integer>> mList; //mText 显示的数据集{tag,text}

    private Context mContext;
    private Paint mPaint;

    //text高度
    private int mWeight;

    //当前偏移量
    private float mOffset;
    //上一个偏移量
    private float mOldOffset;
    //最大偏移量
    private float mMaxOffset;

    //字体颜色
    private int mColorFont;
    //字体颜色
    private int mRightColorFont;
    //中间字体颜色
    private int mCenterColorFont;


    /**
     * Its currY is added to mOldOffset rather than used directly, because flings and snaps both
     * start from 0.
     */
    public OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    //手指松开
    private boolean mIsFingerUp;

    /**
     * Tag of the centred item, -1 until a draw with a non-empty list.
     */
    private int mCurPos = -1;
    private String mCurText;

    /**
     * Last index passed to the scroll listener; it only changes while a listener is set, and -1
     * forces the next draw to report again.
     */
    private int mOldIndex = -1; //mText 上一个位置

    //Y
    private float mCurY;

    private boolean mNeedDrawLine = true;

    private String mText;
    //文字间距
    private float mTextPadding;
    //text 文字大小
    private float mTextSize;

    /**
     * Visible row count, kept odd so one row is exactly centred; 3 rows put the lines at one and
     * two row heights.
     */
    private int mLine = 3;
    /**
     * 0 means the lines keep the paint's current colour at alpha 60.
     */
    private int mLineColor = 0;

    public TextScrollView(Context context) {
        this(context, null);
    }


    public TextScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mColorFont = mContext.getResources().getColor(R.color.blackTextColor);
        mRightColorFont = mContext.getResources().getColor(R.color.blackTextColor);


        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mPaint.setTypeface(Typeface.MONOSPACE);

        mList = new ArrayList<>();

        mScroller = new OverScroller(mContext);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker exists only while attached, and onTouchEvent uses it without a null check.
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


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int imageWidth, imageHeight;
        // wrap_content (AT_MOST) gives a fixed 50 x 60 dp size; EXACTLY and UNSPECIFIED take the
        // size from the spec.
        int dWidth = dp2px(50);
        int dHeight = dp2px(60);
        imageWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST
                ? MeasureSpec.getSize(widthMeasureSpec) : dWidth;
        imageHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST
                ? MeasureSpec.getSize(heightMeasureSpec) : dHeight;
        setMeasuredDimension(imageWidth, imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 300 px tall view with 3 lines gives 100 px rows.
        mWeight = getHeight() / mLine;

        calcOffset();

        if (mNeedDrawLine) {
            //画两条线
            if (mLineColor == 0) {
                mPaint.setAlpha(60);
            } else {
                mPaint.setAlpha(255);
                mPaint.setColor(mLineColor);
            }

            int startX = (int) (getWidth() * 0);
            int stopX = (int) (getWidth() * 1f);
            // These are the two lines bounding the middle row, at mLine/2 and mLine/2 + 1 row
            // heights.
            for (int i = mLine / 2; i <= mLine / 2 + 1; i++) {
                canvas.drawLine(startX, mWeight * i, stopX, mWeight * i, mPaint);
            }
        }


        //根据偏移位置算出应该绘制开始和结束的index,再细微调整，使得滚动更顺滑
        int startIndex = mOffset < (mLine + 1) * mWeight ? 0 :
                (int) (mOffset - (mLine / 2 + 1) * mWeight) / mWeight;
        // Away from the ends, only items within mLine/2 + 1 rows of the offset are drawn; the
        // clamps below keep both indices inside the list.
        int stopIndex = mOffset > (mMaxOffset - (mLine + 1) * mWeight) ? mList.size() - 1 :
                (int) (mOffset + (mLine / 2 + 1) * mWeight) / mWeight;


        if (startIndex < 0) {
            startIndex = 0;
        }

        if (stopIndex > mList.size() - 1) {
            stopIndex = mList.size() - 1;
        }


        mPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = startIndex; i <= stopIndex; i++) {
            float x = getWidth() / 2f;
            // This is the row top for item i: with 3 lines and 100 px rows, offset 200 puts item 1
            // at y = 100, the centre row.
            float y = (mLine / 2 + 1) * mWeight - mOffset + mWeight * i;

            //绘制偏移量
            float fraction = (Math.abs(mWeight / 2f + y - getHeight() / 2f)) / getHeight();

            // Fraction is the row centre's distance from the view centre, divided by view height,
            // and size shrinks from half a row by that fraction. In a 300 px view with 100 px
            // rows, one row off gives fraction 1/3 and a size of about 33 px.
            float size = 0.5f * mWeight - fraction * mWeight * 0.5f;

            // Alpha falls twice as fast (85 in that example) and reaches 0 half a view height from
            // the centre.
            int alpha = 255 - (int) (fraction * 255 * 2);
            if (alpha < 0) {
                alpha = 0;
            }

            // This highlights the item whose row top lies within one row above the view centre; a
            // value of 0 means no separate centre colour.
            if (mCenterColorFont != 0 && (y >= getHeight() * 0.5f - mWeight && y < getHeight() * 0.5f)) {
                mPaint.setColor(mCenterColorFont);
            } else {
                mPaint.setColor(mColorFont);
            }

            mPaint.setTextSize(size);

            mPaint.setAlpha(alpha);

            // Moves y from the row top to a baseline that centres the glyphs vertically in the
            // row.
            y += (int) ((mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent) / 2
                    - mPaint.getFontMetrics().descent + mWeight / 2f);

            canvas.drawText(mContext.getString(mList.get(i).second), x, y, mPaint);
        }

        mPaint.setColor(mRightColorFont);
        if (mText != null && mList.size() > 0) {//绘制后面文本
            // Same nearest-row rounding as text_index below.
            int text_single_index = Math.round(mOffset + mWeight / 2f) / mWeight - 1;
            if (text_single_index < 0) {
                text_single_index = 0;
            } else if (text_single_index > mList.size() - 1) {
                text_single_index = mList.size() - 1;
            }
            mCurText = mContext.getString(mList.get(text_single_index).second);


            /*后面的文本*/
            mPaint.setTextAlign(Paint.Align.LEFT);

            mPaint.setTextSize(0.5f * mWeight);
            // Width is measured at the centred item's own size, half a row, so the extra text
            // starts clear of it.
            float itemWidth = mPaint.measureText(mCurText);

            // An unset size (0) falls back to 30% of a row.
            if (mTextSize == 0) {
                mPaint.setTextSize(mWeight * 0.3f);
            } else {
                mPaint.setTextSize(mTextSize);
            }


            mPaint.setAlpha(255);

            float len = itemWidth + mTextPadding;
            float paintY = (int) ((mPaint.getFontMetrics().descent - mPaint.getFontMetrics().ascent) / 2
                    - mPaint.getFontMetrics().descent) + getHeight() / 2f;
            // The extra text starts right of the centred item text. Its width is measured at the
            // centred item's size, plus the padding.
            canvas.drawText(mText, getWidth() / 2f + len / 2f, paintY, mPaint);

        }


        // Fires once, on the first draw with items, and then clears itself.
        if (mOnInitListener != null && mList.size() != 0) {
            mOnInitListener.onInit();
            mOnInitListener = null;
        }

        if (mList == null || mList.size() == 0) {
            return;
        }

        //-1: -0.5-0.5 0: 0.5-1.5
        String text;
        // Rounds to the nearest row: with 100 px rows, offset 149 gives index 0 and offset 150
        // gives index 1.
        int text_index = Math.round(mOffset + mWeight / 2f) / mWeight - 1;
        if (text_index < 0) {
            text_index = 0;
        } else if (text_index > mList.size() - 1) {
            text_index = mList.size() - 1;
        }
        mCurPos = mList.get(text_index).first;
        mCurText = text = mContext.getString(mList.get(text_index).second);

        if (mOnScrollListener != null && mOldIndex != text_index) {
            mOldIndex = text_index;
            mOnScrollListener.onScroll(mCurPos, text);
        }
    }


    private OnScrollListener mOnScrollListener;
    private OnInitListener mOnInitListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setOnInitListener(OnInitListener onInitListener) {
        mOnInitListener = onInitListener;
    }


    /**
     * Centres the last item using the row height from the last draw; no redraw is requested.
     */
    public void moveToEnd() {
        mOffset = mList.size() * mWeight;
    }

    public void moveToStart() {
        // An offset of one row centres item 0.
        mOffset = mWeight;
    }


    /**
     * Only the reference is kept; the maximum offset follows on the next draw or refresh.
     */
    public void setList(List<Pair<Integer, Integer>> list) {
        mList = list;
    }

    /**
     * Centres the first item whose tag equals pos; an unknown tag leaves the offset unchanged.
     */
    public void moveTo(int pos) {
        int moveID = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).first == pos) {
                moveID = i;
                break;
            }
        }
        if (moveID != -1) {
            moveToIndex(moveID);
        }
    }

    /**
     * Matching uses the resolved string, so when two items have the same text the first one wins.
     */
    public void moveTo(String text) {
        int moveID = -1;
        for (int i = 0; i < mList.size(); i++) {
            // second is a string resource id, compare its text
            if (mContext.getString(mList.get(i).second).equals(text)) {
                moveID = i;
                break;
            }
        }
        if (moveID != -1) {
            moveToIndex(moveID);
        }
    }


    /**
     * Resetting mOldIndex makes the next draw report the current item to the scroll listener even
     * if it has not changed.
     */
    public void refresh() {
        calcOffset();
        mOldIndex = -1;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }


    /**
     * mOldOffset shifts by the same amount, so a running scroller animation (mOffset = mOldOffset
     * + currY) continues from the new position instead of jumping back.
     */
    public void moveToIndex(int index) {
        float oldOffset = index * mWeight + mWeight;
        mOldOffset += oldOffset - mOffset;
        mOffset = oldOffset;
    }

    public int getCurPos() {
        return mCurPos;
    }

    public String getCurText() {
        return mCurText;
    }


    /**
     * Returns the last index reported to the scroll listener, so it stays -1 when no listener is
     * set.
     */
    public int getCurIndex() {
        return mOldIndex;
    }

    //画2条线
    public void setDrawLine(boolean drawLine) {
        mNeedDrawLine = drawLine;
    }

    //text文本
    public void setText(String text) {
        mText = text;
    }

    //text的padding
    public void setTextPadding(float padding) {
        mTextPadding = dp2px(padding);
    }

    //text文字大小
    public void setTextSize(float textSize) {
        mTextSize = dp2px(textSize);
    }

    public void setTextColor(int colorFont) {
        mColorFont = colorFont;
    }

    public void setCenterColorFont(int centerColorFont) {
        mCenterColorFont = centerColorFont;
    }

    /**
     * Twice and three times the row height from the last draw.
     */
    public int[] getLineHeight() {
        int[] heightArr = new int[2];
        heightArr[0] = mWeight * 2;
        heightArr[1] = mWeight * 3;
        return heightArr;
    }

    /**
     * Even counts are ignored so that one row stays exactly centred.
     */
    public void setLine(int line) {
        if (line % 2 == 0) {//偶数
            return;
        }
        mLine = line;
    }

    public int getListSize() {
        return mList.size();
    }


    private void calcOffset() {
        // One row past the last item's centring offset (size * mWeight), which leaves room to
        // overscroll before the snap in computeScroll pulls back.
        mMaxOffset = mList.size() * mWeight + mWeight;
    }

    private void checkOffset() {
        if (mOffset < 0) {
            mOffset = 0;
        } else if (mOffset > mMaxOffset) {
            mOffset = mMaxOffset;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //求伪瞬时速度
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what makes the view receive the following move and up
                // events.
                mCurY = event.getY();
                //当按下时，停止任何动画
                mScroller.forceFinished(true);
                mIsFingerUp = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dis = event.getY() - mCurY;
                // Dragging down moves items down, so the offset shrinks by the finger's travel.
                mOffset -= dis;
                mCurY = event.getY();
                checkOffset();
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //抬起手指时
                checkOffset();

                //1000表示1秒内手指划过的像素值
                mVelocityTracker.computeCurrentVelocity(1000);
                //Y轴滑动速度
                int yVel = (int) mVelocityTracker.getYVelocity();
                //还原
                mVelocityTracker.clear();
                // The fling starts at 0 with no limits; computeScroll adds its position to this
                // base and does its own clamping. Velocity is negated because a downward swipe
                // lowers the offset.
                mOldOffset = mOffset;
                mIsFingerUp = true;
                mScroller.fling(0, 0, 0, -yVel, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                invalidate();
                return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 在该方法中实现滑动动画
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mOldOffset + mScroller.getCurrY();

            if (mOffset < 0) {
                mOffset = 0;
                // Stops at either end, so the snap branch below runs on the next call.
                mScroller.forceFinished(true);
                invalidate();
            } else if (mOffset > mMaxOffset) {
                mOffset = mMaxOffset;
                mScroller.forceFinished(true);
                invalidate();
            } else {
                invalidate();
            }
        } else if (mIsFingerUp) {
            //这里模拟 弹簧效果
            mIsFingerUp = false;
            // The snap sends an offset below one row to item 0 and an offset past the last
            // centring offset back to it; otherwise it goes to the nearest whole row. With 100 px
            // rows, 340 moves -40 to 300 and 370 moves +30 to 400.
            mOldOffset = mOffset;
            int to;
            if (mOffset < mWeight) {//滚动到顶部
                to = (int) (mWeight - mOffset);
            } else if (mOffset > mMaxOffset - mWeight) {//滚动到底部
                to = -(int) (mWeight - (mMaxOffset - mOffset));
            } else {
                if (mOffset % (mWeight) < mWeight / 2f) {
                    to = -(int) ((mOffset % mWeight));
                } else {
                    to = (int) (mWeight - mOffset % mWeight);
                }
            }
            //不断更新偏移量
            mScroller.startScroll(0, 0, 0, to);
            invalidate();
        }
    }


    public interface OnScrollListener {
        void onScroll(int pos, String text);
    }

    public interface OnInitListener {
        void onInit();
    }

    /**
     * Rounds to the nearest pixel.
     */
    private int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
