/*
 * Draws a multimeter display with a fixed height of 160 dp: six rows of mode and unit labels and
 * icons, plus a four-digit reading in a digital font with three possible decimal points. Setters
 * store flags or codes and call postInvalidate, and onDraw repaints every element each time. An
 * active label gets alpha 255 and an inactive one alpha 0, so unlit labels vanish rather than dim.
 * onMeasure must run before drawing, since it derives the gaps from the view width and from the
 * 'O' width measured in the constructor.
 */
package com.solretro.modulevictory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solretro.modulevictory.R;

public class TableClampMeterView extends View {
    private Paint mPaint;
    private Paint mPointPaint;
    private Typeface typeface;
    private Context mContext;
    /**
     * Affects only the digits' alpha: full when connected, faint otherwise.
     */
    private boolean isConnect;
    private boolean isREL;
    private boolean isHold;
    private boolean isVFC;
    private boolean isLightning;
    private boolean isDiode;
    private boolean isBuzzer;
    private boolean isBattery;
    private boolean isLight;
    private boolean isINR;
    private boolean isNCV;
    private boolean isPercentage;
    private boolean isApo;
    /**
     * onDraw reads charAt(0) to charAt(3), so this must hold at least four characters; any extra
     * are ignored.
     */
    private String valueStr="0000";
    /**
     * leftRightSpanning is the 10 dp left margin where each row starts.
     */
    private int point,leftRightSpanning,firstLineSpace,secondLineSpace;
    /**
     * A value of 0 lights the minus icon; any other value hides it.
     */
    private int positive=1;
    private int textHeight;
    /**
     * isDCorAC: 1 lights DC, and 2 lights both AC and T-RMS.
     */
    private int isCorF,isDCorAC;//1为°C,2为°F
    /**
     * onDraw also lights Ω for 5; an unlisted code leaves the whole unit group dark.
     */
    private int isVorAorHzOrForO;//1为V,2为A,3为Hz,4为F
    /**
     * onDraw draws M for 1, k for 2, n for 3, lowercase m for 4 and μ for 5.
     */
    private int isMorKorNormOrU;//正常为0，1：M，2：K，3：N，4：M，5：U
    private int isAutoMaxMin;//正常为0，1：自动，2：最大，3：最小
    /**
     * textOneWidth, the width of 'O' in the 18 dp bold label font, is the unit for all label
     * positions. bitmapWidth is bitmapOne's width and stands in for every row-two icon. width is
     * the view width less 20 dp.
     */
    private int textOneWidth,bitmapWidth,width;
    private int lastLineSpace;

    public static final String STR_POINT = ".";
    private int dp5;
    private int dp2;

    private int noSelect=0;
    /**
     * 255*0.1 truncates to 25, so unlit digits and points stay faintly visible, unlike labels,
     * which drop to 0.
     */
    private int valueNoSelect = (int) (255*0.1);
    private int select = 255;
    private Bitmap bitmapOne,bitmapTwo,bitmapThree;
    private Bitmap bitmapFour,bitmapFive,bitmapJian;

    public TableClampMeterView(Context context) {
        this(context,null);
    }

    public TableClampMeterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public TableClampMeterView(Context context, AttributeSet attrs,int dsStyle) {
        super(context, attrs,dsStyle);
        mContext=context;
        mPaint=new Paint();
        mPaint.setTextSize(dp2px(18));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        typeface = Typeface.createFromAsset(context.getAssets(), "DIGITAL-Regular_L.ttf");

        // A separate 45 dp paint for the decimal points, so each point can be lit or dimmed apart
        // from the digits.
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setTextSize(dp2px(45));
        mPointPaint.setColor(Color.rgb(60,60,60));
        mPointPaint.setTypeface(typeface);

        leftRightSpanning = dp2px(10);

        textHeight = dp2px(22);
        // Measured here because onMeasure needs it for the gap sizes.
        textOneWidth = (int) getTextWidth(mPaint, "O");

        bitmapOne = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_home_highpressure_icon);
        bitmapTwo = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_home_meter_ic_4_on);
        bitmapThree = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_home_onandof_ic);

        bitmapFour = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_home_battery_ic);
        bitmapFive = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_home_flashlight_ic);
        bitmapJian = BitmapFactory.decodeResource(getResources(), R.mipmap.victor_home_jianhao_ic);

        bitmapWidth = bitmapOne.getWidth();
        dp5 = dp2px(5);
        dp2 = dp2px(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout budget leaves out 10 dp on each side. The measured width stays the full spec
        // size, and the height is forced to 160 dp whatever the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec)-dp2px(20);
        int height= dp2px(160);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        // Row one is budgeted as 23 'O' widths of text plus five equal gaps between its six
        // labels; for example, width 1000 and 'O' 30 give (1000-690)/5 = 62.
        firstLineSpace= (width-23*textOneWidth)/5;
        // Row two splits the space left after VFC and INR (6 'O' widths) and five icons into six
        // gaps, one between each pair of neighbours.
        secondLineSpace= (width-6*textOneWidth-5*bitmapWidth)/6;
        lastLineSpace= (width-19*textOneWidth)/3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Font and size are set again on every frame, because the digit section at the end
        // switches mPaint to the 105 dp digital font.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.rgb(60,60,60));
        mPaint.setAlpha(126);
        mPaint.setTextSize(dp2px(18));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        int firstLine=textHeight;
        // Each label's x adds the 'O' widths of the labels before it plus one gap per label
        // already placed.
        mPaint.setAlpha(isAutoMaxMin==1?select:noSelect);
        canvas.drawText("AUTO", leftRightSpanning, firstLine, mPaint);
        mPaint.setAlpha(isREL ?select:noSelect);
        canvas.drawText("REL", leftRightSpanning+textOneWidth*4+firstLineSpace, firstLine, mPaint);
        mPaint.setAlpha(isHold ?select:noSelect);
        canvas.drawText("HOLD", leftRightSpanning+textOneWidth*7+firstLineSpace*2, firstLine, mPaint);
        mPaint.setAlpha(isApo ?select:noSelect);
        canvas.drawText("APO", leftRightSpanning+textOneWidth*11+firstLineSpace*3, firstLine, mPaint);
        mPaint.setAlpha(isAutoMaxMin==2 ?select:noSelect);
        canvas.drawText("P-MAX", leftRightSpanning+textOneWidth*14+firstLineSpace*4, firstLine, mPaint);
        mPaint.setAlpha(isAutoMaxMin==3 ?select:noSelect);
        canvas.drawText("P-MIN", leftRightSpanning+textOneWidth*19+firstLineSpace*5, firstLine, mPaint);
        //第一行


        int secondLine=dp2px(48);
        // The icons share a 30 dp top edge, while the text in this row sits on a 48 dp baseline.
        int bitmapLine=dp2px(30);
        mPaint.setAlpha(isVFC ?select:noSelect);
        canvas.drawText("VFC", leftRightSpanning, secondLine, mPaint);
        mPaint.setAlpha(isLightning ?select:noSelect);
        canvas.drawBitmap(bitmapOne, leftRightSpanning+textOneWidth*3+secondLineSpace, bitmapLine, mPaint);
        mPaint.setAlpha(isDiode ?select:noSelect);
        canvas.drawBitmap(bitmapTwo, leftRightSpanning+textOneWidth*3+secondLineSpace*2+bitmapWidth, bitmapLine, mPaint);
        mPaint.setAlpha(isBuzzer ?select:noSelect);
        canvas.drawBitmap(bitmapThree, leftRightSpanning+textOneWidth*3+secondLineSpace*3+bitmapWidth*2, bitmapLine, mPaint);
        mPaint.setAlpha(isBattery ?select:noSelect);
        canvas.drawBitmap(bitmapFour, leftRightSpanning+textOneWidth*3+secondLineSpace*4+bitmapWidth*3, bitmapLine, mPaint);
        mPaint.setAlpha(isLight ?select:noSelect);
        canvas.drawBitmap(bitmapFive, leftRightSpanning+textOneWidth*3+secondLineSpace*5+bitmapWidth*4, bitmapLine, mPaint);
        mPaint.setAlpha(isINR ?select:noSelect);
        // INR is shifted a further 10 dp past its slot.
        canvas.drawText("INR", leftRightSpanning+textOneWidth*3+secondLineSpace*6+bitmapWidth*5+dp5*2, secondLine, mPaint);
        int thirdLine=dp2px(75);
        //第二行

        mPaint.setAlpha(isDCorAC==1?select:noSelect);
        canvas.drawText("DC", leftRightSpanning+textOneWidth*0.5f, thirdLine, mPaint);
        mPaint.setAlpha(isCorF==2 ?select:noSelect);
        // The right-hand columns are placed back from width in fractions of an 'O' width and do
        // not use the gaps.
        canvas.drawText("℉", width-textOneWidth*4.4f, thirdLine, mPaint);
        mPaint.setAlpha(isCorF==1 ?select:noSelect);
        canvas.drawText("℃", width-textOneWidth*2.5f, thirdLine, mPaint);
        mPaint.setAlpha(isPercentage ?select:noSelect);
        canvas.drawText("%", width-textOneWidth*0.5f, thirdLine, mPaint);

        int fourLine=dp2px(98);
        int fiveLine=dp2px(123);
        int positiveNegative=dp2px(90);
        mPaint.setAlpha(positive==0?select:noSelect);
        canvas.drawBitmap(bitmapJian, leftRightSpanning+textOneWidth*0.5f, positiveNegative, mPaint);
        mPaint.setAlpha(isMorKorNormOrU==3 ?select:noSelect);
        canvas.drawText("n", width-textOneWidth*4.4f, fourLine, mPaint);
        mPaint.setAlpha(isMorKorNormOrU==4 ?select:noSelect);
        canvas.drawText("m", width-textOneWidth*3.7f, fourLine, mPaint);
        mPaint.setAlpha(isMorKorNormOrU==5 ?select:noSelect);
        canvas.drawText("\u03bc", width-textOneWidth*2.6f, fourLine, mPaint);
        mPaint.setAlpha(isVorAorHzOrForO==4 ?select:noSelect);
        canvas.drawText("F", width-textOneWidth*1.8f, fourLine, mPaint);
        mPaint.setAlpha(isVorAorHzOrForO==1 ?select:noSelect);
        canvas.drawText("V", width-textOneWidth*1.0f, fourLine, mPaint);
        mPaint.setAlpha(isVorAorHzOrForO==2 ?select:noSelect);
        canvas.drawText("A", width-textOneWidth*0.2f, fourLine, mPaint);
        //第四行

        mPaint.setAlpha(isDCorAC==2 ?select:noSelect);
        canvas.drawText("AC", leftRightSpanning+textOneWidth*0.5f, fiveLine, mPaint);
        mPaint.setAlpha(isMorKorNormOrU==1 ?select:noSelect);
        canvas.drawText("M", width-textOneWidth*4.1f, fiveLine, mPaint);
        mPaint.setAlpha(isMorKorNormOrU==2 ?select:noSelect);
        canvas.drawText("k", width-textOneWidth*2.9f, fiveLine, mPaint);
        mPaint.setAlpha(isVorAorHzOrForO==5 ?select:noSelect);
        canvas.drawText("\u03a9", width-textOneWidth*2.2f, fiveLine, mPaint);
        mPaint.setAlpha(isVorAorHzOrForO==3 ?select:noSelect);
        canvas.drawText("Hz", width-textOneWidth*1.2f, fiveLine, mPaint);
        //第五行

        int sixLine=dp2px(152);
        // Uses the AC condition, so T-RMS and AC light together.
        mPaint.setAlpha(isDCorAC==2 ?select:noSelect);
        canvas.drawText("T-RMS", leftRightSpanning, sixLine, mPaint);
        mPaint.setAlpha(isNCV ?select:noSelect);
        canvas.drawText("NCV", width-textOneWidth*2.5f, sixLine, mPaint);
        //第六行

        mPaint.setTypeface(typeface);
        // From here mPaint draws the reading, and its size and font stay changed until the next
        // frame resets them.
        mPaint.setTextSize(dp2px(105));
        // The digit baseline sits a third of textHeight above row six's baseline.
        int fiveY=sixLine- textHeight /3;
        int pointWidth = (int) getTextWidth(mPaint, "0");
        int secondRightPointWidth = (int) getTextWidth(mPointPaint, STR_POINT);
        // Centres four digit widths between five 'O' widths reserved on each side. For example,
        // width 1000, 'O' 30 and digit 120 give (1000-300-480)/2+150 = 260.
        int textValue=(width-10*textOneWidth-4*pointWidth)/2+5*textOneWidth;
        mPaint.setAlpha(isConnect?select:valueNoSelect);
        canvas.drawText(String.valueOf(valueStr.charAt(0)), textValue, fiveY, mPaint);
        textValue+=pointWidth;

        // point 3 lights the point between digits one and two, so "1234" reads 1.234; 2 gives
        // 12.34 and 1 gives 123.4.
        mPointPaint.setAlpha(point==3?select:valueNoSelect);
        // Each point is centred on the boundary reached after advancing one slot, and raised 5 dp
        // above the digit baseline.
        canvas.drawText(STR_POINT, textValue-secondRightPointWidth/2f, fiveY-dp5, mPointPaint);
        mPaint.setAlpha(isConnect?select:valueNoSelect);
        canvas.drawText(String.valueOf(valueStr.charAt(1)), textValue, fiveY, mPaint);
        textValue+=pointWidth;

        mPointPaint.setAlpha(point==2?select:valueNoSelect);
        canvas.drawText(STR_POINT, textValue-secondRightPointWidth/2f, fiveY-dp5, mPointPaint);
        mPaint.setAlpha(isConnect?select:valueNoSelect);
        canvas.drawText(String.valueOf(valueStr.charAt(2)), textValue, fiveY, mPaint);
        textValue+=pointWidth;

        mPointPaint.setAlpha(point==1?select:valueNoSelect);
        canvas.drawText(STR_POINT, textValue-secondRightPointWidth/2f, fiveY-dp5, mPointPaint);
        mPaint.setAlpha(isConnect?select:valueNoSelect);
        canvas.drawText(String.valueOf(valueStr.charAt(3)), textValue, fiveY, mPaint);
    }

    /**
     * Clears every label, the decimal point and the minus sign, but keeps valueStr and isConnect,
     * so the last digits stay on screen.
     */
    public void reset(){
        noSelect=0;
        isREL = false;
        isApo =false;
        isHold =false;
        isVFC = false;
        isLightning = false;
        isDiode = false;
        isBuzzer = false;
        isBattery = false;
        isLight = false;
        isINR = false;
        isPercentage = false;
        isNCV = false;
        isDCorAC = 0;
        isCorF = 0;
        isAutoMaxMin = 0;
        isVorAorHzOrForO = 0;
        isMorKorNormOrU = 0;
        point=0;
        positive=1;
        postInvalidate();
    }

    public void setNCV(boolean ncv){
        isNCV = ncv;
        postInvalidate();
    }

    /**
     * Connecting only redraws; disconnecting also runs reset, so every label vanishes and the
     * digits fade to alpha 25.
     */
    public void setConnect(boolean connect) {
        isConnect = connect;
        if(connect){
            noSelect=0;
            postInvalidate();
        }else {
            reset();
        }
    }

    /**
     * Sets all eleven on/off labels at once. Lightning, Diode, Buzzer, battery and light drive the
     * five row-two icons, left to right.
     */
    public void setOther(boolean REL,boolean hold,boolean VFC,boolean Lightning,boolean Diode,boolean Buzzer,
                         boolean battery,boolean light,boolean INR,boolean percentage,boolean Apo) {
        isHold =hold;
        isREL = REL;
        isVFC = VFC;
        isLightning = Lightning;
        isDiode = Diode;
        isBuzzer = Buzzer;
        isBattery = battery;
        isLight = light;
        isINR = INR;
        isPercentage = percentage;
        isApo =Apo;
        postInvalidate();
    }
    public void setIsCorF(int isCorF) {
        this.isCorF = isCorF;
        postInvalidate();
    }
    /**
     * Takes the unit, prefix, DC/AC and AUTO/P-MAX/P-MIN codes, in that order.
     */
    public void setIsVorAorHzOrForO(int isVorAorHzOrForO, int isMorKorNormOrU, int isDCorAC, int isAutoMaxMin) {
        this.isVorAorHzOrForO = isVorAorHzOrForO;
        this.isMorKorNormOrU = isMorKorNormOrU;
        this.isAutoMaxMin = isAutoMaxMin;
        this.isDCorAC = isDCorAC;
        postInvalidate();
    }
    /**
     * For example, ("1234", 2, 0) shows -12.34.
     */
    public void setValueStr(String value , int point, int positive) {
        this.valueStr=value;
        this.point=point;
        this.positive=positive;
        postInvalidate();
    }

    /**
     * Density times dp, plus 0.5 to round to the nearest pixel.
     */
    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Sums per-character widths, each rounded up; null or empty text gives 0.
     */
    private float getTextWidth(Paint mPaint, String text) {
        float iRet = 0;
        if (text != null && text.length() > 0) {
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
     * Full line height of the paint's font, from ascent to descent.
     */
    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (fm.descent - fm.ascent);
    }

}
