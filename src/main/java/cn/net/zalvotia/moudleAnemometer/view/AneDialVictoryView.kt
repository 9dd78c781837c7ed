/*
 * Renders an anemometer's LCD-style readout as a custom Android view: indicator words,
 * seven-segment digits built by stacking segment bitmaps, unit labels and a fan of ticks for the
 * wind level. Everything is drawn with one shared Paint whose alpha is set to 255 for lit parts or
 * 20 for dimmed parts before each draw. Callers push readings through refreshUi, or clear them
 * with disconnet; both store the flags and turn wind level, temperature and wind speed into
 * per-slot characters. onDraw maps each character to a segment mask with getDigitalTubeNum and
 * draws it. Only refreshWindSpeed calls invalidate, and it runs last in both entry points, which
 * must therefore be called on the UI thread.
 */
package cn.net.zalvotia.moudleAnemometer.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import cn.net.zalvotia.moudleAnemometer.R

class AneDialVictoryView @JvmOverloads constructor(
        mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(mContext, attrs, defStyleAttr) {
    /**
     * One paint is reused for all text, rectangles, lines and bitmaps, so every draw step sets its
     * own alpha, size or stroke first; otherwise it would inherit whatever the previous step left
     * behind.
     */
    private val mPaint = Paint()

    /**
     * Both paddings are overwritten in init with 10dp and 25dp in pixels before any drawing
     * happens.
     */
    private var padding = 15f
    private var padding25 = 25f
    private var isHold = false
    private var isVel = false
    private var isWind = false
    private var isChill = false
    private var isbft = false
    private var isBattery = false
    private var isBle = false
    /**
     * windUnit 33 to 37 lights one of m/s, km/h, ft/min, knots and mph in drawRightText; tempUnit
     * 0 lights ℃ and 1 lights ℉; -1 lights none of them.
     */
    private var windUnit = -1
    private var tempUnit = -1
    /**
     * Drives the tick fan through toAirAngle and, via refreshWindSpeedLevel, the two small level
     * digits.
     */
    private var windLevel = 0
    private var windSpeed = 0.0f
    /**
     * -9999.0f is the no-reading sentinel that refreshTemp turns into blank slots.
     */
    private var temp = -9999.0f
    private var outTemp = false
    private var outSpeed = false
    /**
     * Per-slot characters for the level digits; "-1", or any string getDigitalTubeNum does not
     * list, lights no segment.
     */
    private var windSpeedLevelH = ""
    private var windSpeedLevelL = ""
    /**
     * Wind speed slots from left to right, filled by refreshWindSpeed; valuePoint counts the
     * digits after the decimal point and picks which point bitmap onDraw lights, with 0 or -1
     * lighting none.
     */
    private var value1 = ""
    private var value2 = ""
    private var value3 = ""
    private var value4 = ""
    private var valuePoint = 0
    private var isWiFi = false
    /**
     * Temperature slots: tempNegative holds "-" to light the minus sign, tempValue1 feeds the
     * narrow leading slot, and tempPoint works like valuePoint.
     */
    private var tempNegative = ""
    private var tempValue1 = ""
    private var tempValue2 = ""
    private var tempValue3 = ""
    private var tempValue4 = ""
    private var tempPoint = 0
    /**
     * Segment images are drawn at the same origin so the seven overlap into one digit; the
     * s-prefixed set is the smaller digit used for the level and temperature.
     */
    private var topBitmap: Bitmap? = null
    private var topLBitmap: Bitmap? = null
    private var topRBitmap: Bitmap? = null
    private var bottomBitmap: Bitmap? = null
    private var bottomLBitmap: Bitmap? = null
    private var bottomRBitmap: Bitmap? = null
    private var middleBitmap: Bitmap? = null
    private var pointBitmp: Bitmap? = null
    private var sPointBitmp: Bitmap? = null
    private var sTopBitmap: Bitmap? = null
    private var sTopLBitmap: Bitmap? = null
    private var sTopRBitmap: Bitmap? = null
    private var sBottomBitmap: Bitmap? = null
    private var sBottomLBitmap: Bitmap? = null
    private var sBottomRBitmap: Bitmap? = null
    private var sMiddleBitmap: Bitmap? = null
    private var bleBitmap: Bitmap? = null
    private var batteryBitmap: Bitmap? = null

    /**
     * Selects one label: 4 lights AVG, 1 lights MAX and 2 lights MIN; any other value, such as the
     * -1 set by disconnet, lights none.
     */
    private var isAvgMaxMin = 0

    /**
     * Runs before the property initializers declared further down, so textHeight and textWidth3
     * are measured at the 18dp text size set here.
     */
    init {
        mPaint.color = -0x1000000;
        mPaint.textSize = dp2px(18f).toFloat()
        mPaint.style = Paint.Style.FILL_AND_STROKE
        padding = dp2px(10f).toFloat()
        padding25 = dp2px(25f).toFloat()
        topBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_8_7)
        topLBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_8_2)
        topRBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_8_6)
        bottomBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_8_4)
        bottomLBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_8_3)
        bottomRBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_8_5)
        middleBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_8_1)
        pointBitmp = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_poit_1)

        sPointBitmp = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_poit)
        sTopBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_8_7)
        sTopLBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_8_2)
        sTopRBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_8_6)
        sBottomBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_8_4)
        sBottomLBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_8_3)
        sBottomRBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_8_5)
        sMiddleBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_home_small_8_1)
        bleBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_ble_ic)
        batteryBitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.victor_anemometer_low_battery_ci)
    }

    /**
     * Falls back to 50dp per side only for AT_MOST (wrap_content); EXACTLY and UNSPECIFIED take
     * the spec size as given. Example: at density 3, dp2px(50f) is 150.5 and toInt gives 150.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = dp2px(50f).toInt()
        var height = dp2px(50f).toInt()
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST) {
            width = MeasureSpec.getSize(widthMeasureSpec)
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.AT_MOST) {
            height = MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Computed once at 18dp; later text size changes in onDraw do not update these, and the row
     * spacing and drawRightText both rely on this fixed height.
     */
    private var textHeight = getTextHeight("jT9Q", mPaint)
    private var textWidth3 = getTextWidth("VEL", mPaint)
    /**
     * Left edge of the first big digit slot, 50dp in from the left.
     */
    private var centerX = dp2px(50f)


    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(77, 173, 254))

        mPaint.alpha = getAlpha(isHold)
        mPaint.textSize = dp2px(20f).toFloat()
        mPaint.strokeWidth = 1f
        canvas.drawText("HOLD", padding, (textHeight + 15).toFloat(), mPaint)

        // Right-aligns VEL using its width measured at 18dp, the same size set just below.
        val x = width - padding - textWidth3

        mPaint.alpha = getAlpha(isVel)
        mPaint.textSize = dp2px(18f).toFloat()
        canvas.drawText("VEL", x, (textHeight + 15).toFloat(), mPaint)

        // Frames VEL in a 5px outline that shares its alpha, then restores fill style and a 1px
        // stroke so later text is not drawn hollow.
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 5f
        canvas.drawRect(x - 10, 20f, width - padding + 10, (20 + textHeight + 5).toFloat(), mPaint)
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.strokeWidth = 1f

        // wind level digits
        var value1X = width - padding - sTopLBitmap!!.width
        var value1Y = padding25 + textHeight
        // The tens digit sits 50px left of the units digit and goes through drawsSingular, so only
        // its right-hand segments can light, enough for a tens digit of 1.
        drawsSingular(getDigitalTubeNum(windSpeedLevelH), value1X - 50, value1Y, canvas)
        drawMinValue(getDigitalTubeNum(windSpeedLevelL), value1X, value1Y, canvas)

        // The big digit row starts below the level digits by one small digit height plus one text
        // height.
        val valueY = value1Y + sTopLBitmap!!.height + textHeight
        val valueRightX = width - padding

        //avg
        mPaint.textSize = dp2px(20f).toFloat()
        mPaint.alpha = if (isAvgMaxMin == 4) 255 else 20
        // 35px is both the gap between big slots and the distance of the labels above the row.
        var textPadding = 35f
        var textX = centerX + topBitmap!!.width / 2
        var textY = valueY - textPadding
        canvas.drawText("AVG", textX, textY, mPaint)

        //wind
        mPaint.alpha = if (isWind) 255 else 20
        // Slot 2 starts one big digit width plus the gap after slot 1; slots 3 and 4 (textX,
        // pointX) repeat the same step.
        val windX = centerX + topBitmap!!.width + textPadding
        canvas.drawText("WIND", topBitmap!!.width / 2 + windX - 15, textY, mPaint)

        //chill
        mPaint.alpha = if (isChill) 255 else 20
        textX = topBitmap!!.width + windX + textPadding
        canvas.drawText("CHILL", topBitmap!!.width / 2 + textX, textY, mPaint)

        var pointX = topBitmap!!.width + textX + textPadding

        // Slot strings become masks and are drawn left to right at centerX, windX, textX and
        // pointX.
        drawCurrentValue(getDigitalTubeNum(value1), centerX, valueY.toFloat(), canvas)
        drawCurrentValue(getDigitalTubeNum(value2), windX, valueY.toFloat(), canvas)
        drawCurrentValue(getDigitalTubeNum(value3), textX, valueY.toFloat(), canvas)
        drawCurrentValue(getDigitalTubeNum(value4), pointX, valueY.toFloat(), canvas)

        // Decimal points sit 33px left of slots 2, 3 and 4; valuePoint 3, 2 or 1 lights the one
        // before slot 2, 3 or 4, since it counts digits after the point. Example: 12.5 gives
        // valuePoint 1 and lights the point before slot 4.
        mPaint.alpha = if (valuePoint == 3) 255 else 20
        drawBitmap(windX - 33, valueY.toFloat(), pointBitmp!!, canvas)
        mPaint.alpha = if (valuePoint == 2) 255 else 20
        drawBitmap(textX - 33, valueY.toFloat(), pointBitmp!!, canvas)
        mPaint.alpha = if (valuePoint == 1) 255 else 20
        drawBitmap(pointX - 33, valueY.toFloat(), pointBitmp!!, canvas)

        // The temperature row sits 30px below the big digits.
        val y2 = valueY + topBitmap!!.height + 30

        drawsSingularNegative(getDigitalTubeNum(tempNegative), getDigitalTubeNum(tempValue1), centerX, y2.toFloat(), canvas)

        // Each small slot steps right by one small digit width plus 15px, with its decimal point
        // 15px left of the slot; tempPoint picks the lit point the same way valuePoint does.
        pointX = centerX + sTopLBitmap!!.width + 15

        mPaint.alpha = if (tempPoint == 3) 255 else 20
        drawBitmap(pointX - 15, y2.toFloat(), sPointBitmp!!, canvas)
        drawMinValue(getDigitalTubeNum(tempValue2), pointX, y2.toFloat(), canvas)

        pointX = pointX + (sTopLBitmap!!.width + 15)
        mPaint.alpha = if (tempPoint == 2) 255 else 20
        drawBitmap(pointX - 15, y2.toFloat(), sPointBitmp!!, canvas)
        drawMinValue(getDigitalTubeNum(tempValue3), pointX, y2.toFloat(), canvas)

        pointX = pointX + (sTopLBitmap!!.width + 15)
        mPaint.alpha = if (tempPoint == 1) 255 else 20
        drawBitmap(pointX - 15, y2.toFloat(), sPointBitmp!!, canvas)
        drawMinValue(getDigitalTubeNum(tempValue4), pointX, y2.toFloat(), canvas)

        // Unit signs use 12dp text; center is the height of ℃ at that size and spaces ℃ and ℉ one
        // above the other, right of the last slot.
        mPaint.textSize = dp2px(12f).toFloat()
        val center = getTextHeight(
                "℃", mPaint
        )
        //℃
        pointX = pointX + (sTopLBitmap!!.width + 15)
        mPaint.alpha = if (this.tempUnit == 0) 255 else 20
        canvas.drawText("℃", pointX, (y2 + center - 5).toFloat(), mPaint)
        //℉
        mPaint.alpha = if (this.tempUnit == 1) 255 else 20
        canvas.drawText("℉", pointX, (y2 + center * 2 + 10).toFloat(), mPaint)

        // Back to 18dp so the MAX width measured below matches the text drawn with it.
        mPaint.textSize = dp2px(18f).toFloat()

        //最大
        var km = "MAX"
        // chillX keeps slot 3's x before textX shifts 30px left to start the MAX/MIN column; the
        // tick fan is anchored on chillX.
        val chillX = textX
        textX = textX - 30
        mPaint.alpha = if (isAvgMaxMin == 1) 255 else 20
        canvas.drawText(km, textX, (y2 + textHeight - 20).toFloat(), mPaint)
        //最小
        km = "MIN"
        mPaint.alpha = if (isAvgMaxMin == 2) 255 else 20
        canvas.drawText(km, textX + getTextWidth("MAX", mPaint) + 20, (y2 + textHeight - 20).toFloat(), mPaint)

        //电池
        var bitmap = batteryBitmap!!
        mPaint.alpha = getAlpha(isBattery)
        // The battery icon sits after MIN, twice the MAX width plus 30px right of the column
        // start.
        drawBitmap(textX + getTextWidth("MAX", mPaint) * 2 + 30, y2.toFloat(), bitmap, canvas)

        //wifi
        mPaint.alpha = getAlpha(isWiFi)
        canvas.drawText("WIFI", textX, (y2 + textHeight * 2 - 10).toFloat(), mPaint)
        //蓝牙
        bitmap = bleBitmap!!
        mPaint.alpha = getAlpha(isBle)
        // The BLE icon sits under MIN, one text height plus 10px below the temperature row.
        drawBitmap(textX + getTextWidth("MAX", mPaint) + 20, (y2 + textHeight + 10).toFloat(), bitmap, canvas)

        //右侧单位
        drawRightText(valueRightX, valueY.toFloat(), canvas)

        // 6px stroke for the ticks; the next onDraw sets it back to 1px before drawing any text.
        mPaint.strokeWidth = 6f
        // The center is 15px left of slot 3 and 90px below the temperature row; the radius
        // argument is chillX + textPadding, so the inner tick ends lie that far from the center.
        drawAir(chillX - 15, y2 + 90f, chillX + textPadding, canvas)
    }

    /**
     * Draws a tick every 2 degrees from 220 to 320, 51 ticks in all; screen y grows downward, so
     * 270 points straight up and the fan opens upward. Ticks on multiples of 10 are 45px long
     * instead of 30. Example: windLevel 3 gives 250, lighting 220 through 248, which is 15 ticks.
     */
    fun drawAir(centerX: Float, centerY: Float, radius: Float, canvas: Canvas) {
        var i = 220
        while (i <= 320) {
            // The comparison is strict, so a limit of 320 (level 10) leaves the 320 tick dim,
            // while 322 (levels 11 to 18) lights it too.
            if (i < toAirAngle()) {
                mPaint.alpha = 255
            } else {
                mPaint.alpha = 20
            }
            if (i % 10 == 0) {
                canvas.drawLine(
                        getXByAngle(centerX, radius, i.toFloat()), getYByAngle(
                        centerY, radius, i.toFloat()
                ), getXByAngle(centerX, radius + 45, i.toFloat()), getYByAngle(
                        centerY, radius + 45, i.toFloat()
                ), mPaint
                )
            } else {
                canvas.drawLine(
                        getXByAngle(centerX, radius, i.toFloat()), getYByAngle(
                        centerY, radius, i.toFloat()
                ), getXByAngle(centerX, radius + 30, i.toFloat()), getYByAngle(
                        centerY, radius + 30, i.toFloat()
                ), mPaint
                )
            }
            i += 2
        }
    }

    /**
     * Maps levels 0 to 10 to 220 + 10 × level; levels 11 to 18 give 322 so the whole fan lights,
     * and any other value, such as -1, gives 0 so no tick does.
     */
    fun toAirAngle(): Int {
        return when (windLevel) {
            0 -> 220
            1 -> 230
            2 -> 240
            3 -> 250
            4 -> 260
            5 -> 270
            6 -> 280
            7 -> 290
            8 -> 300
            9 -> 310
            10 -> 320
            11, 12, 13, 14, 15, 16, 17, 18 -> 322
            else -> 0
        }
    }

    /**
     * Point on a circle with the angle in degrees; with y pointing down, angles turn clockwise on
     * screen.
     */
    private fun getXByAngle(centerX: Float, radius: Float, angle: Float): Float {
        return (centerX + radius * Math.cos(angle * Math.PI / 180)).toFloat()
    }

    private fun getYByAngle(centerY: Float, radius: Float, angle: Float): Float {
        return (centerY + radius * Math.sin(angle * Math.PI / 180)).toFloat()
    }

    /**
     * Returns the baseline that centers the current font's line box on y: half of bottom minus top
     * below y, less the descent.
     */
    private fun getBaseline(y: Float): Float {
        return y + (mPaint.fontMetrics.bottom - mPaint.fontMetrics.top) / 2 - mPaint.fontMetrics.bottom
    }


    /**
     * Draws with mPaint so the alpha set by the caller dims or lights the bitmap.
     */
    fun drawBitmap(x: Float, y: Float, bitmap: Bitmap, canvas: Canvas) {
        canvas.drawBitmap(bitmap, x, y, mPaint)
    }

    /**
     * Segment n is lit when bit n of the mask is 1, and all seven images are drawn at (x, y) so
     * they overlap. Example: "1" maps to 6, so only the top-right and bottom-right images get
     * alpha 255 and the rest get 20.
     */
    fun drawCurrentValue(value: Byte, x: Float, y: Float, canvas: Canvas) {
        var bitmap: Bitmap
        mPaint.alpha = getAlpha(value.toInt() and 1)
        bitmap = topBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //右上
        mPaint.alpha = getAlpha((value.toInt() shr 1) and 1)
        bitmap = topRBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //右下
        mPaint.alpha = getAlpha((value.toInt() shr 2) and 1)
        bitmap = bottomRBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //下
        mPaint.alpha = getAlpha((value.toInt() shr 3) and 1)
        bitmap = bottomBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //左下
        mPaint.alpha = getAlpha((value.toInt() shr 4) and 1)
        bitmap = bottomLBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //左上
        mPaint.alpha = getAlpha((value.toInt() shr 5) and 1)
        bitmap = topLBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        // Bit 6 is the middle segment.
        mPaint.alpha = getAlpha((value.toInt() shr 6) and 1)
        bitmap = middleBitmap!!
        drawBitmap(x, y, bitmap, canvas)
    }

    /**
     * Same bit layout as drawCurrentValue, but with the smaller images used for the level and
     * temperature slots.
     */
    fun drawMinValue(value: Byte, x: Float, y: Float, canvas: Canvas) {
        var bitmap: Bitmap
        mPaint.alpha = getAlpha(value.toInt() and 1)
        bitmap = sTopBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //右上
        mPaint.alpha = getAlpha((value.toInt() shr 1) and 1)
        bitmap = sTopRBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //右下
        mPaint.alpha = getAlpha((value.toInt() shr 2) and 1)
        bitmap = sBottomRBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //下
        mPaint.alpha = getAlpha((value.toInt() shr 3) and 1)
        bitmap = sBottomBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //左下
        mPaint.alpha = getAlpha((value.toInt() shr 4) and 1)
        bitmap = sBottomLBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //左上
        mPaint.alpha = getAlpha((value.toInt() shr 5) and 1)
        bitmap = sTopLBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        mPaint.alpha = getAlpha((value.toInt() shr 6) and 1)
        bitmap = sMiddleBitmap!!
        drawBitmap(x, y, bitmap, canvas)
    }

    /**
     * Draws only bits 1 and 2, so the narrow leading slot can show a 1 or nothing; any wider digit
     * shows only its right segments.
     */
    fun drawsSingular(value: Byte, x: Float, y: Float, canvas: Canvas) {
        var bitmap: Bitmap
        //右上
        mPaint.alpha = getAlpha((value.toInt() shr 1) and 1)
        bitmap = sTopRBitmap!!
        drawBitmap(x, y, bitmap, canvas)

        //右下
        mPaint.alpha = getAlpha((value.toInt() shr 2) and 1)
        bitmap = sBottomRBitmap!!
        drawBitmap(x, y, bitmap, canvas)
    }

    /**
     * The minus sign is the small middle segment drawn 10px left of the leading slot, lit when bit
     * 6 of the sign mask is set; "-" maps to 64, which sets it.
     */
    fun drawsSingularNegative(temp: Byte, value1: Byte, x: Float, y: Float, canvas: Canvas) {
        var bitmap: Bitmap
        mPaint.alpha = getAlpha(temp.toInt() shr 6 and 1)
        bitmap = sMiddleBitmap!!
        drawBitmap(x - 10, y, bitmap, canvas)
        drawsSingular(value1, x, y, canvas)
    }

    /**
     * centerX is the right edge here, since each label is shifted left by its own width. bft sits
     * 15px below centerY and each unit below steps down by the stored 18dp text height plus 20px;
     * the local textHeight is the running baseline and shadows the field.
     */
    fun drawRightText(centerX: Float, centerY: Float, canvas: Canvas) {
        mPaint.textSize = dp2px(20f).toFloat()
        // 风力
        mPaint.alpha = getAlpha(isbft)
        canvas.drawText("bft", centerX - getTextWidth("bft", mPaint), centerY + 15, mPaint)

        var km = "m/s"
        var textHeight = centerY + (this.textHeight + 20)
        mPaint.alpha = if (windUnit == 33) 255 else 20
        canvas.drawText(km, centerX - getTextWidth(km, mPaint), textHeight, mPaint)

        km = "km/h"
        textHeight = textHeight + (this.textHeight + 20)
        mPaint.alpha = if (this.windUnit == 34) 255 else 20
        canvas.drawText(km, centerX - getTextWidth(km, mPaint), textHeight, mPaint)

        km = "ft/min"
        textHeight = textHeight + (this.textHeight + 20)
        mPaint.alpha = if (this.windUnit == 35) 255 else 20
        canvas.drawText(km, centerX - getTextWidth(km, mPaint), textHeight, mPaint)

        km = "knots"
        textHeight = textHeight + (this.textHeight + 20)
        mPaint.alpha = if (this.windUnit == 36) 255 else 20
        canvas.drawText(km, centerX - getTextWidth(km, mPaint), textHeight, mPaint)

        km = "mph"
        textHeight = textHeight + (this.textHeight + 20)
        mPaint.alpha = if (this.windUnit == 37) 255 else 20
        canvas.drawText(km, centerX - getTextWidth(km, mPaint), textHeight, mPaint)
    }

    /**
     * -1 blanks both digits. From 10 up, the first two characters of the decimal string fill tens
     * and units, so 12 gives "1" and "2"; 0 to 9 leave tens blank. Neither this nor refreshTemp
     * calls invalidate.
     */
    fun refreshWindSpeedLevel(value: Int) {
        if (value == -1) {
            windSpeedLevelH = "-1"
            windSpeedLevelL = "-1"
        } else if (value >= 10) {
            windSpeedLevelH = value.toString()[0].toString() + ""
            windSpeedLevelL = value.toString()[1].toString() + ""
        } else {
            windSpeedLevelH = "-1"
            windSpeedLevelL = value.toString()[0].toString() + ""
        }
    }


    fun refreshWindSpeed(value: Float, outSpeed: Boolean) {
        if (outSpeed) {
            value1 = "-1"
            value2 = "-1"
            value3 = "H"
            value4 = "I"
            valuePoint = -1
            invalidate()
            return
        }
        if (value == -1f) {
            value1 = "-1"
            value2 = "-1"
            value3 = "-1"
            value4 = "-1"
            valuePoint = -1
        } else {
            // Float.toString prints at least one fraction digit in plain notation, so 12.0f gives
            // "12.0" and valuePoint 1.
            val split = value.toString().split("\\.".toRegex()).toTypedArray()
            if (split.size == 2) {
                valuePoint = split[1].length
            } else {
                valuePoint = 0
            }

            // Example: 3.5 gives "35", filling slots 3 and 4 with valuePoint 1; 12.0 gives "120"
            // in slots 2 to 4.
            val str = value.toString().replace(".", "")

            // Digits are right-aligned into four slots. Longer values keep the first four digits
            // when the integer part fits, and blank every slot otherwise.
            when (str.length) {
                1 -> {
                    value1 = ""
                    value2 = ""
                    value3 = ""
                    value4 = str[0].toString() + ""
                }
                2 -> {
                    value1 = ""
                    value2 = ""
                    value3 = str[0].toString() + ""
                    value4 = str[1].toString() + ""
                }
                3 -> {
                    value1 = ""
                    value2 = str[0].toString() + ""
                    value3 = str[1].toString() + ""
                    value4 = str[2].toString() + ""
                }
                4 -> {
                    value1 = str[0].toString() + ""
                    value2 = str[1].toString() + ""
                    value3 = str[2].toString() + ""
                    value4 = str[3].toString() + ""
                }
                else -> {
                    // Example: 123.45 gives "12345" with an integer length of 3, so the slots read
                    // 1234 and valuePoint becomes 1, showing 123.4; 12345.0 has an integer length
                    // of 5 and blanks everything.
                    val intLen = split[0].length
                    if (intLen <= 4) {
                        value1 = str[0].toString() + ""
                        value2 = str[1].toString() + ""
                        value3 = str[2].toString() + ""
                        value4 = str[3].toString() + ""
                        valuePoint = 4 - intLen
                    } else {
                        value1 = "-1"
                        value2 = "-1"
                        value3 = "-1"
                        value4 = "-1"
                        valuePoint = -1
                    }
                }
            }
        }
        invalidate()
    }

    /**
     * Follows refreshWindSpeed but moves the sign into tempNegative and never calls invalidate, so
     * its result appears on the next draw. outTemp shows o and L in the last two slots.
     */
    fun refreshTemp(value: Float, outTemp: Boolean, isChill: Boolean) {
        if (outTemp) {
            tempValue1 = "-1"
            tempValue2 = "-1"
            tempValue3 = "o"
            tempValue4 = "L"
            tempNegative = "-1"
            tempPoint = -1
            return
        }
        if (value == -9999.0f) {
            tempValue1 = "-1"
            tempValue2 = "-1"
            tempValue3 = "-1"
            tempValue4 = "-1"
            tempNegative = "-1"
            tempPoint = -1
        } else {
            // Example: -12.5 sets tempNegative to "-" and tempPoint to 1; once "." and "-" are
            // dropped, slots 2 to 4 get 1, 2 and 5.
            if (value < 0) {
                tempNegative = "-"
            } else {
                tempNegative = "-1"
            }

            val split = value.toString().split("\\.".toRegex()).toTypedArray()
            if (split.size == 2) {
                Log.e("AneDialDebug", "小数位")
                tempPoint = split[1].length
            } else {
                tempPoint = 0
            }
            val str = value.toString().replace(".", "").replace("-", "")
            when (str.length) {
                1 -> {
                    tempValue1 = ""
                    tempValue2 = ""
                    tempValue3 = ""
                    tempValue4 = str[0].toString() + ""
                }
                2 -> {
                    tempValue1 = ""
                    tempValue2 = ""
                    tempValue3 = str[0].toString() + ""
                    tempValue4 = str[1].toString() + ""
                }
                3 -> {
                    tempValue1 = ""
                    tempValue2 = str[0].toString() + ""
                    tempValue3 = str[1].toString() + ""
                    tempValue4 = str[2].toString() + ""
                }
                4 -> {
                    tempValue1 = str[0].toString() + ""
                    tempValue2 = str[1].toString() + ""
                    tempValue3 = str[2].toString() + ""
                    tempValue4 = str[3].toString() + ""
                }
                else -> {
                    // The integer length ignores the sign, so -1234.5 still fits and keeps 1234
                    // with tempPoint 0.
                    val intLen = split[0].replace("-", "").length
                    if (intLen <= 4) {
                        tempValue1 = str[0].toString() + ""
                        tempValue2 = str[1].toString() + ""
                        tempValue3 = str[2].toString() + ""
                        tempValue4 = str[3].toString() + ""
                        tempPoint = 4 - intLen
                    } else {
                        tempValue1 = "-1"
                        tempValue2 = "-1"
                        tempValue3 = "-1"
                        tempValue4 = "-1"
                        // Too many integer digits also clears the minus sign.
                        tempNegative = "-1"
                        tempPoint = -1
                    }
                }
            }
        }
    }

    /**
     * Seven-segment mask for a character: bit0 top, bit1 top right, bit2 bottom right,
     * bit3 bottom, bit4 bottom left, bit5 top left, bit6 middle. Unknown input lights nothing.
     */
    fun getDigitalTubeNum(num: String): Byte {
        // Example: "8" is 127, which sets all seven bits; "-" is 64, bit 6 only; "-1", the blank
        // marker used by the refresh methods, falls to else.
        return when (num) {
            "0" -> 63
            "1" -> 6
            "2" -> 91
            "3" -> 79
            "4" -> 102
            "5" -> 109
            "6" -> 125
            "7" -> 7
            "8" -> 127
            "9" -> 111
            "I" -> 48
            "H" -> 118
            "o" -> 92
            "L" -> 56
            "-" -> 64
            else -> 0
        }.toByte()
    }


    /**
     * Only exactly 1 lights a part, which fits the 0 or 1 results of the bit tests in the draw
     * methods.
     */
    fun getAlpha(level: Int): Int {
        return if (level == 1) 255 else 20
    }

    fun getAlpha(flag: Boolean): Int {
        return if (flag) 255 else 20
    }

    /**
     * Adds 0.5 so a later toInt rounds to the nearest pixel; when used as a Float the value stays
     * 0.5px larger. Example: 10dp at density 2.75 gives 28.0.
     */
    private fun dp2px(dpValue: Float): Float {
        val scale = resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * Measures the tight bounds of the given glyphs, not the font's line height, so the result
     * depends on the text passed in.
     */
    private fun getTextHeight(text: String, paint: Paint): Int {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }

    private fun getTextWidth(text: String, paint: Paint): Int {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }


    /**
     * 通过圆心、半径及度数 确定圆上的坐标 x
     *
     * @param centerX 圆心x
     * @param radius  半径
     * @param degrees 度数
     * @return 坐标x
     */
    private fun getXByDegrees(centerX: Int, radius: Int, degrees: Float): Int {
        // toInt truncates toward zero rather than rounding.
        return (centerX + radius * Math.cos(degrees * Math.PI / 180)).toInt()
    }

    /**
     * 通过圆心、半径及度数 确定圆上的坐标 y
     *
     * @param centerY 圆心y
     * @param radius  半径
     * @param degrees 度数
     * @return 坐标y
     */
    private fun getYByDegrees(centerY: Int, radius: Int, degrees: Float): Int {
        return (centerY + radius * Math.sin(degrees * Math.PI / 180)).toInt()
    }


    /**
     * 根据坐标与圆心，确定度数
     *
     * @param centerX 圆心x
     * @param centerY 圆心y
     * @param x       坐标x
     * @param y       坐标y
     * @return 角度值
     */
    private fun getDegreesByXY(centerX: Int, centerY: Int, x: Int, y: Int): Float {
        // atan2 returns -180 to 180 and negatives get 360 added, so a point straight above the
        // center, atan2(-r, 0) = -90, gives 270.
        val degrees = Math.toDegrees(Math.atan2((y - centerY).toDouble(), (x - centerX).toDouble())).toFloat()
        return if (degrees < 0) degrees + 360 else degrees
    }

    /**
     * Stores every flag and reading, then rebuilds the digit strings; refreshWindSpeed runs last,
     * and its invalidate schedules one redraw that covers all the new state.
     */
    fun refreshUi(
            isHold: Boolean,
            isVel: Boolean,
            isbft: Boolean,
            isBattery: Boolean,
        isBle: Boolean,
            isWind: Boolean,
            isChill: Boolean,
            windUnit: Int,
            tempUnit: Int,
            windLevel: Int,
            isAvgMaxMin: Int,
            windSpeed: Float,
            temp: Float,
            outTemp: Boolean,
            outSpeed: Boolean
    ) {
        Log.e("AneDialDebug", isBattery.toString())
        this.isHold = isHold
        this.isVel = isVel
        this.isbft = isbft
        this.isWind = isWind
        this.isChill = isChill
        this.windUnit = windUnit
        this.tempUnit = tempUnit
        this.windLevel = windLevel
        this.isAvgMaxMin = isAvgMaxMin
        this.windSpeed = windSpeed
        this.outTemp = outTemp
        this.outSpeed = outSpeed
        this.temp = temp
        this.isBattery = isBattery
        this.isBle = isBle
        refreshWindSpeedLevel(windLevel)

        refreshTemp(this.temp, outTemp, isChill)

        refreshWindSpeed(this.windSpeed, outSpeed)

    }

    /**
     * Resets to an all-dim display: flags go false, unit codes and isAvgMaxMin become -1 so no
     * label matches, windLevel -1 makes toAirAngle return 0, and the -1f and -9999.0f sentinels
     * blank every digit. The final refreshWindSpeed call schedules the redraw.
     */
    fun disconnet() {
        isHold = false
        isVel = false
        isbft = false
        isWind = false
        isChill = false
        isBattery = false
        isBle = false


        windUnit = -1
        tempUnit = -1
        windLevel = -1
        isAvgMaxMin = -1
        windSpeed = -1.0f
        temp = -9999.0f
        outTemp = false
        outSpeed = false

        refreshWindSpeedLevel(-1)
        refreshTemp(this.temp, outTemp, isChill)
        refreshWindSpeed(this.windSpeed, outSpeed)
    }

}
