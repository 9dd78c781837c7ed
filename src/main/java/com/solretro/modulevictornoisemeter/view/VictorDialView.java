/*
 * Draws a meter face: a large right-aligned digital readout and rows of status words and icons
 * along the bottom edge. The setters only store flags or the value string and ask for a redraw.
 * onDraw then lays everything out from the sizes saved in onMeasure and from text metrics it
 * recomputes on every frame. Every indicator is drawn on each frame and is shown or hidden through
 * paint alpha, not by skipping it. Going disconnected runs reset, which clears all indicator
 * flags, and a faint placeholder takes the place of the value.
 */
package com.solretro.modulevictornoisemeter.view;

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

import com.solretro.modulevictornoisemeter.R;

/**
 * Description:表盘
 */
public class VictorDialView extends View {

    private int valueTextWidthL;
    private int valueTextWidthR;
    private Context mContext;
    private int height;
    private int width;
    private int middleWidth;
    private int midHeight;

    private Paint mPaint;
    private Paint mOverPaint;

    /**
     * The default has the same five characters that onDraw measures to fix the readout's width.
     */
    private String valueStr="00000";
    private Paint mBigPaint;

    private int textOneHeight;
    private int textOneWidth;
    private int textHeight;
    private int textWidth;
    private int bigTextHeight;
    private int valueWidth;
    private int valueWidthL;
    private int valueWidthR;
    private int widthText;
    private int point;
    private boolean isUnder;
    private boolean isOver;
    private boolean isHold;
    private boolean isBat;
    private boolean isMax;
    private boolean isLB;
    private boolean isC;
    private boolean isA;
    private boolean isWiFi;
    private boolean isDb;
    private boolean isKg;
    private boolean isOz;
    private int isAutoMaxMin;
    private int positive=1;
    private Typeface typeface;
    private Bitmap bitmapBle;
    private Bitmap bitmapBat;
    private boolean isConnect;
    /**
     * Alpha for an indicator that is off; 0 makes it fully transparent.
     */
    private int noSelect=0;
    private int noValue=0x50;
    /**
     * Alpha for an indicator that is on, fully opaque.
     */
    private int select=0xFF;

    public VictorDialView(Context context) {
        this(context,null);
    }

    public VictorDialView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VictorDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        mPaint = new Paint();
        mPaint.setTextSize(dp2px(18));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.rgb(60, 60, 60));

        mOverPaint = new Paint();
        mOverPaint.setTextSize(dp2px(18));
        mOverPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOverPaint.setColor(Color.rgb(60, 60, 60));

        mBigPaint = new Paint();
        mBigPaint.setTextSize(dp2px(100));
        mBigPaint.setColor(getResources().getColor(R.color.victor_title1));
        mBigPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The font is loaded once here but applied to mBigPaint in onDraw, before the readout is
        // measured.
        typeface = Typeface.createFromAsset(context.getAssets(), "DIGITAL-Regular.ttf");
        bitmapBle= BitmapFactory.decodeResource(getResources(),R.drawable.victor_noisemeter_home_ble_ic);
        bitmapBat= BitmapFactory.decodeResource(getResources(),R.drawable.victor_noisemeter_home_battery_ic);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the raw spec sizes, not the measured dimension, so under an AT_MOST spec they
        // are the largest space offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        middleWidth=width/2;
        midHeight=height/2;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        mBigPaint.setTypeface(typeface);
        mBigPaint.setTextAlign(Paint.Align.RIGHT);

        //获取固定属高度宽度
        textOneHeight= getTextHeight(mPaint,"AB");
        textOneWidth= (int) getTextWidth(mPaint,"AB");
        textHeight= getTextHeight(mPaint,"UNDER");
        textWidth= (int) getTextWidth(mPaint,"UNDER");
        bigTextHeight= getTextHeight(mBigPaint,"00000");
        // The width of "00000" is measured rather than the width of valueStr, so the right edge
        // stays put as the digits change. For example, a width of 1080 and a valueWidth of 400
        // give valueWidthR = 540 + 200 = 740.
        valueWidth=(int) getTextWidth(mBigPaint,"00000");

        // valueWidthL is computed but only valueWidthR is used below, because the readout is
        // right-aligned at that edge.
        valueWidthL=middleWidth-valueWidth/2;
        valueWidthR=middleWidth+valueWidth/2;

        valueTextWidthL=textOneWidth;
        valueTextWidthR=width-textOneWidth;

        //画数据显示区域
        mBigPaint.setAlpha(isConnect?select:noSelect);
        if (isConnect) {
            // The baseline sits half the digit height above the bottom, pushed down by half the
            // small text height.
            canvas.drawText(valueStr,  valueWidthR, height- bigTextHeight /2+ textHeight /2, mBigPaint);
        }else {
            mBigPaint.setAlpha(30);
            canvas.drawText("18888",  valueWidthR, height- bigTextHeight /2+ textHeight /2, mBigPaint);
        }
        int batheight=bitmapBat.getHeight();
        int batWidth=bitmapBat.getWidth();
        //底部图标
        mPaint.setAlpha(isConnect?select:noSelect);
        // The Bluetooth icon follows the connection state, placed one and a half "UNDER" widths
        // right of centre.
        canvas.drawBitmap(bitmapBle,middleWidth+ textWidth *3/2,height-batheight-dp2px(15),mPaint);
        mPaint.setAlpha(isBat?select:noSelect);
        canvas.drawBitmap(bitmapBat,valueTextWidthL,height-batheight-dp2px(5),mPaint);

        //状态及单位文字
        mOverPaint.setTextAlign(Paint.Align.LEFT);
        mOverPaint.setAlpha(isMax?select:noSelect);
        // MAX starts two battery-icon widths past the battery icon's left edge.
        canvas.drawText("MAX",  valueTextWidthL+batWidth*2,height-batheight/2,mOverPaint);

        mOverPaint.setAlpha(isLB?select:noSelect);
        canvas.drawText("LB", middleWidth-textWidth/2, height-batheight/2, mOverPaint);


        mOverPaint.setAlpha(isWiFi?select:noSelect);
        canvas.drawText("WIFI", middleWidth+textWidth/2, height-batheight/2, mOverPaint);

        // From here on the labels are right-aligned, so their x values are right edges near the
        // view's right side.
        mOverPaint.setTextAlign(Paint.Align.RIGHT);
        mOverPaint.setAlpha(isOz?select:noSelect);
        // The oz baseline is lifted by a quarter of its own glyph height.
        canvas.drawText("oz", width-dp2px(8),height-batheight/2 - getTextHeight(mOverPaint,"oz")/4, mOverPaint);


        mOverPaint.setAlpha(isKg?select:noSelect);
        canvas.drawText("kg",  width-dp2px(8), height-batheight-textOneHeight-dp2px(3), mOverPaint);
        mOverPaint.setAlpha(isConnect?select:noSelect);
        // The labels are stacked upward in steps of the battery icon height: oz, kg, dB, and then
        // C and A on one line.
        canvas.drawText("dB",  width-dp2px(8), height-batheight *2-textOneHeight-dp2px(9), mOverPaint);

        mOverPaint.setAlpha(isC?select:noSelect);
        // C ends one "C" width left of where A ends, so the two sit side by side.
        canvas.drawText("C", width-dp2px(8)- getTextWidth(mOverPaint,"C"), height-batheight *3-textOneHeight-dp2px(15), mOverPaint);
        mOverPaint.setAlpha(isA?select:noSelect);
        canvas.drawText("A",width-dp2px(8), height-batheight *3-textOneHeight-dp2px(15) , mOverPaint);

    }

    /**
     * Clears every indicator but leaves isConnect and valueStr untouched. postInvalidate lets this
     * run from a background thread.
     */
    public void reset() {

        noSelect=0;
        isHold=false;
        isMax=false;
        isBat=false;

        isUnder=false;
        isOver=false;
        isLB=false;
        isWiFi=false;
        isC=false;
        isA=false;
        isDb=false;
        isKg=false;
        isOz=false;

        isAutoMaxMin=0;
        point=0;
        positive=1;

        postInvalidate();
    }

    public void setConnect(boolean connect) {
        isConnect=connect;
        // On connect only the alpha is restored; the flags stay cleared until setState supplies
        // them.
        if(connect){
            noSelect=0;
            postInvalidate();
        }else {
            reset();
        }

    }

    public void setValueStr(String str) {
        valueStr=str;
        postInvalidate();
    }

    public void setState(int cOrA, int lbState,int maxState, int batState) {
        // A cOrA of 0 selects A and 1 selects C, while any other value lights neither. The other
        // states are on only when they equal 1.
        isA=cOrA==0;
        isC=cOrA==1;
        isLB=lbState==1;
        isMax=maxState==1;

        isBat=batState==1;
        postInvalidate();
    }

    private int dp2px(float dp) {

        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 18 dp at density 2.75 gives
        // 49.5 + 0.5, which is 50.
        return (int) (dp * scale + 0.5f);

    }

    /**
     * Each glyph width is rounded up before summing, so widths of 10.2 and 9.1 give 21. A null or
     * empty string returns 0.
     */
    private float getTextWidth(Paint paint, String str) {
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

    /**
     * Returns the tight ink bounds of these glyphs, not the font's line height, so the result
     * depends on the characters passed.
     */
    private int getTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.bottom - bounds.top;
    }



}
