/*
 * Draws an illuminometer display as a custom view: a large digit readout in the middle, status
 * icons and indicator labels above and below it. Each indicator is shown at full alpha or hidden
 * at alpha 0, depending on a boolean flag. The setters change these flags only while connected,
 * then call postInvalidate so onDraw repaints from the stored state. setConnect(false) goes
 * through reset, which clears the indicators. onMeasure records the size and midpoints that every
 * position in onDraw is derived from.
 */
package com.solretro.moduleill.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solretro.moduleill.R;

public class IllDialView extends View {

    private Context mContext;
    private Paint mPaint;
    private Paint mBigPaint;
    private Typeface typeface;

    private int widthText;
    private int text20000Width;
    private int textX100Width;

    private int width;
    private int height;
    private int middleWidth;//宽度的中间值
    private int midHeight;//高度的中间值
    private int valueWidth, valueWidthL, valueWidthR;//中间大数字的宽度


    private String valueStr = "0000";
    private String rangeStr = "2000";
    private String gainStr = "X10";

    private int point = 0;
    private int positive = 1;

    private int textHeight;
    private int textWidth;
    private int bigTextHeight;
    private int isAutoMaxMin;

    //底部顶部的灰色透明度，单独某个字母的透明度
    private int noSelect = 0;
    /**
     * Alpha for the placeholder "8888" shown while disconnected. noSelect hides an element and
     * select draws it fully opaque.
     */
    private int noValue = 80;
    private int select = 255;

    /**
     * Each flag picks between the select and noSelect alpha for one drawn element in onDraw.
     */
    private boolean isConnect, isWifi, isHi, isHold, isRel, isFc, isAuto, isX100, is20000, isLux, isMax, isMin, isBoot, isBat;
//        isConnect significates whether DeviceConnected

    private Bitmap bitmapBoot, bitmapWifi, bitmapBle, bitmapBat;

    public IllDialView(Context context) {
        this(context, null);
    }

    public IllDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IllDialView(Context mContext, AttributeSet attrs, int def) {
        super(mContext, attrs, def);
        this.mContext = mContext;
        mPaint = new Paint();
        mPaint.setTextSize(dp2px(18));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.rgb(60, 60, 60));
        mBigPaint = new Paint();
        mBigPaint.setTextSize(dp2px(100));
        mBigPaint.setColor(getResources().getColor(R.color.ill_title1));
        mBigPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Digital font, applied to the big paint at the start of each onDraw.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "DIGITAL-Regular.ttf");
        bitmapBoot = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_illuminometer_home_boot_ic);
        bitmapWifi = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_illuminometer_home_wifi_ic);
        bitmapBle = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_illuminometer_home_ble_ic);
        bitmapBat = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_illuminometer_home_batteryt_ic);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the raw spec size whatever the measure mode; super.onMeasure has already set the
        // measured dimensions.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        middleWidth = width / 2;
        midHeight = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBigPaint.setTypeface(typeface);
        //大数字居中
        mBigPaint.setTextAlign(Paint.Align.RIGHT);//text Right Align

        // Measured on every draw; textHeight spaces the bottom label rows and textWidth centres
        // AUTO and the battery icon.
        textHeight = getTextHeight(mPaint, "AUTO");//底部绘制title时和上面高度一样
        textWidth = (int) getTextWidth(mPaint, "AUTO");
        // Width of the widest range text, so rangeStr always starts at the same x whether it is
        // "200000" or "2000".
        text20000Width = (int) getTextWidth(mPaint, "200000");
        bigTextHeight = getTextHeight(mBigPaint, "0000");//绘制中间的字符时上下居中
        valueWidth = (int) getTextWidth(mBigPaint, "0000");//绘制中间的字符时的一半
        textX100Width = (int) getTextWidth(mPaint, "X100");//右下角的字符单独一块

        // Edges of the digit block centred on the view, e.g. width 1080 and valueWidth 400 give
        // valueWidthL 340 and valueWidthR 740.
        valueWidthL = middleWidth - valueWidth / 2;
        valueWidthR = middleWidth + valueWidth / 2;

        //绘制中间的字符
        mBigPaint.setAlpha(isConnect ? select : noSelect);//valueStr 连接时透明度为255
        if (isConnect) {
            if (!isHi) {
                // The big paint is right-aligned, so the value ends at valueWidthR. The baseline
                // sits half the digit height below centre, which centres the digits vertically.
                canvas.drawText(valueStr, valueWidthR, midHeight + bigTextHeight / 2, mBigPaint);
            } else {
                // Two characters take about half the block. Moving the right edge in by a quarter
                // centres them: with valueWidth 400, "H1" ends at 640 and spans roughly 440 to 640
                // around 540.
                canvas.drawText("H1", valueWidthR - valueWidth / 4, midHeight + bigTextHeight / 2, mBigPaint);
            }
        } else {
            mBigPaint.setAlpha(noValue);//未连接颜色颜色透明度80
            canvas.drawText("8888", valueWidthR, midHeight + bigTextHeight / 2, mBigPaint);
        }


        //绘制图标
        int btHeight = bitmapBat.getHeight();
        // Icons and top labels step in columns one battery-bitmap width apart from valueWidthL:
        // boot 0, wifi 1, BLE 2, REL 3, H 4, FC 5.
        int btWidth = bitmapBat.getWidth();
        mPaint.setAlpha(isConnect ? select : noSelect);
        // Boot and BLE icons follow isConnect, not a flag of their own.
        canvas.drawBitmap(bitmapBoot, valueWidthL, dp2px(10), mPaint);
        mPaint.setAlpha(isWifi ? select : noSelect);
        canvas.drawBitmap(bitmapWifi, valueWidthL + btWidth, dp2px(10), mPaint);
        mPaint.setAlpha(isConnect ? select : noSelect);
        canvas.drawBitmap(bitmapBle, valueWidthL + btWidth * 2, dp2px(10), mPaint);
        mPaint.setAlpha(isBat ? select : noSelect);
        // Battery sits at the bottom edge, 5dp up, starting at the same x as the AUTO label.
        canvas.drawBitmap(bitmapBat, middleWidth - textWidth / 2, height - btHeight - dp2px(5), mPaint);


        //绘制title字母
        mPaint.setAlpha(isRel ? select : noSelect);
        canvas.drawText("REL", valueWidthL + btWidth * 3, dp2px(10) + btHeight, mPaint);
        mPaint.setAlpha(isHold ? select : noSelect);
        canvas.drawText("H", valueWidthL + btWidth * 4, dp2px(10) + btHeight, mPaint);
        mPaint.setAlpha(isFc ? select : noSelect);
        canvas.drawText("FC", valueWidthL + btWidth * 5, dp2px(10) + btHeight, mPaint);
        mPaint.setAlpha(isMin ? select : noSelect);
        // Y values are text baselines. MIN sits half a bitmap height above the bottom, and MAX is
        // a text height above the battery row.
        canvas.drawText("MIN", valueWidthL,  height - btHeight/2, mPaint);
        mPaint.setAlpha(isMax ? select : noSelect);
        canvas.drawText("MAX", valueWidthL, height - btHeight- textHeight, mPaint);
        mPaint.setAlpha(isAuto ? select : noSelect);
        canvas.drawText("AUTO", middleWidth - textWidth / 2, height - btHeight- textHeight, mPaint);
        mPaint.setAlpha(is20000 ? select : noSelect);//右下角的 200000 2000
        // Starts at the same x so both right-column labels line up under the digit block's right
        // side.
        canvas.drawText(rangeStr, valueWidthR - text20000Width, height - btHeight/2, mPaint);
        mPaint.setAlpha(isX100 ? select : noSelect);// X100 X10
        canvas.drawText(gainStr, valueWidthR - textX100Width, height - btHeight- textHeight, mPaint);

        //LUX
        mPaint.setTextAlign(Paint.Align.RIGHT);//text Right Align
        mPaint.setAlpha(isLux ? select : noSelect);
        // Right-aligned so LUX ends flush with the digits.
        canvas.drawText("LUX", valueWidthR, btHeight + dp2px(10), mPaint);
        // mPaint is shared and every other label expects left alignment at the next draw.
        mPaint.setTextAlign(Paint.Align.LEFT);//text Align
    }


    /**
     * Clears the indicator flags and the numeric state, but leaves isConnect, isWifi and the
     * value, range and gain strings as they are. postInvalidate lets this run off the UI thread.
     */
    public void reset() {
        noSelect = 0;

        isRel = false;
        isHold = false;
        isFc = false;
        isLux = false;

        isMax = false;
        isMin = false;

        isAuto = false;
        isX100 = false;
        is20000 = false;

        isBat = false;

        isHi = false;
        isAutoMaxMin = 0;
        point = 0;
        positive = 1;

        postInvalidate();
    }

    /**
     * Connecting only repaints with the stored flags; disconnecting also clears them through
     * reset.
     */
    public void setConnect(boolean isConnect) {
        this.isConnect = isConnect;
        //需要判断当前状态，是否需要重置
        if (isConnect) {
            noSelect = 0;
            postInvalidate();
        } else {
            reset();
        }
    }

    /**
     * While disconnected the call is dropped, not stored for later.
     */
    public void set2000(boolean is20000, String rangeStr) {
        if (isConnect) {
            this.is20000 = is20000;
            this.rangeStr = rangeStr;
            postInvalidate();
        }
    }

    public void setGain(boolean isX100, String gainStr) {
        if (isConnect) {
            this.isX100 = isX100;
            this.gainStr = gainStr;
            postInvalidate();
        }
    }

    public void setHi(boolean isHi) {
        if (isConnect) {
            this.isHi = isHi;
            postInvalidate();
        }
    }

    public void setMeterTop(boolean isRel, boolean isHold, boolean isFc, boolean isLux) {
        if (isConnect) {
            this.isRel = isRel;
            this.isHold = isHold;
            this.isFc = isFc;
            this.isLux = isLux;
            postInvalidate();
        }
    }

    public void setMeterBottom(boolean isMax, boolean isMin, boolean isAuto, boolean isBat) {
        if (isConnect) {
            this.isMax = isMax;
            this.isMin = isMin;
            this.isAuto = isAuto;

            this.isBat = isBat;
            postInvalidate();
        }
    }

    /**
     * Unlike the other setters this updates even when disconnected, though onDraw shows the value
     * only when connected and isHi is false.
     */
    public void setValueStr(String str) {
        this.valueStr = str;
        postInvalidate();
    }

    /**
     * Rounds to the nearest pixel, e.g. 18dp at density 2.75 gives 49.5 + 0.5 = 50px.
     */
    private int dp2px(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    private float getTextWidth(Paint paint, String str) {
        // Each glyph width is rounded up before summing, so widths 10.2 and 10.2 give 22. A null
        // or empty string gives 0.
        float iRet = 0;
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

    private int getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        // Height of the string's ink bounds. For "0000" there is no descender, so bounds from -70
        // to 0 give 70.
        return rect.bottom - rect.top;
    }
}
