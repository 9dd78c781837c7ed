/*
 * Draws one row of bold black text followed by a bitmap icon, cutting the text short with "..."
 * when text and icon would not fit. The constructor reads the width limit and text size from XML
 * attributes, builds the shared Paint and measures the ellipsis once. onMeasure stores the width,
 * onDraw uses it to lay out text and icon, and setTextAndIcon swaps the content and requests a
 * redraw.
 */
package com.normevik.elink.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.normevik.elink.R;

/**
 * 文字 和图片
 */
public class TextImageView extends View {
    private Context mContext;
    private String text = "hello world";
    private Paint paint;
    private Bitmap bitmap;
    private float lvsize = 0;
    /**
     * Upper bound for text plus icon; onDraw lowers it to the view width and never raises it, so a
     * later, wider measure keeps the smaller value.
     */
    private int maxWidth;
    private int mode;
    private int width;
    private int height;
    private int textSize;

    public TextImageView(Context context) {
        this(context,null);
    }
    public TextImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public TextImageView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextImageView);
        // Defaults apply when an attribute is absent: 100 dp for the width limit and 15 dp for the
        // text size, both in whole pixels.
        int defMaxWidth = dp2px(100);
        // styleable index 1: maximum width
        maxWidth = (int) a.getDimension(1, defMaxWidth);

        int defTextSize = dp2px(15);
        // styleable index 0: text size
        textSize = (int) a.getDimension(0, defTextSize);
        a.recycle();

        paint = new Paint();//设置画笔
        paint.setColor(0xff000000);
        paint.setTextSize(textSize);//设置字体大小
        paint.setTypeface(Typeface.DEFAULT_BOLD);//设置字体
        paint.setAntiAlias(true);//设置锯齿算法
        lvsize = getTextWidth(paint, "...");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no icon set nothing is drawn, not even the text.
        if (null == bitmap) {
            return;
        }
        float textWidth = getTextWidth(paint, text);
        int bounds = getTextHeight(paint);
        if (maxWidth > width) {
            maxWidth = width;
        }
        // Example: maxWidth 200, icon 20 px and "..." 12 px give a budget of 200 - 12 - 15 - 20 =
        // 153 px; characters are kept while their summed width stays under 153, then "..." is
        // appended.
        if (textWidth + bitmap.getWidth() >= maxWidth) {
            //文本太长
            char[] ch = text.toCharArray();
            String str = "";
            float caWidth = 0;
            float qq = maxWidth - lvsize - 15 - bitmap.getWidth();
            for (int i = 0; i < ch.length; i++) {
                caWidth += getTextWidth(paint, "" + ch[i]);
                if (caWidth >= qq) {
                    str = str + "...";
                    break;
                } else {
                    str = str + ch[i];
                }
            }
            canvas.drawText(str, 0, bounds, paint);
            textWidth = getTextWidth(paint, str);
            // The icon sits 15 px right of the shortened text here and 10 px right in the
            // untruncated branch.
            canvas.drawBitmap(bitmap, textWidth + 15, 18, paint);
        } else {
            canvas.drawText(text, 0, bounds, paint);
            canvas.drawBitmap(bitmap, textWidth + 10, 18, paint);
        }
    }

    /**
     * dp 转换为像素
     *
     * @return 像素值
     */
    private int dp2px(float dpValue) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The DIP value is scaled by screen density and truncated, so 15 dp at density 1.5 gives
        // 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm);
    }

    /**
     * 此方法用于获取字符串的宽度(像素)
     *
     * @param paint Paint对象，画笔
     * @param str   String类型，字符串
     * @return 字符串宽度(像素)
     */
    private float getTextWidth(Paint paint, String str) {
        float iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                // Each character width is rounded up before summing, so widths 7.2 and 6.1 give
                // 15; null or empty text gives 0.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 此方法用于获取文字的高度。
     *
     * @param paint Paint对象，画笔
     * @return 文字的高度(像素)
     */
    private int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this difference is the full glyph-box height, truncated to int.
        return (int) (fm.descent - fm.ascent);
    }

    /**
     * 设置文字和小图标
     * @param text 文字
     * @param b 小图标
     */
    public void setTextAndIcon(int mode,String text, Bitmap b) {
        this.text = text;
        this.mode = mode;
        this.bitmap = b;
        invalidate();
    }
}
