/*
 * Draws a round hue and saturation wheel with a draggable indicator, and keeps currentColor in
 * step with where the indicator sits. onSizeChanged sets the centre, radius and both shaders from
 * the view size. onDraw paints the hue sweep, then the saturation fade over it, then the
 * indicator. Touches move the indicator, clamped to the rim, and getColorAtPoint turns its
 * position into a colour. pick goes the other way, placing the indicator from an RGB colour. Every
 * step reads the shared centre and radius, so results make sense only after onSizeChanged has run.
 */
package com.mm.android.mobilecommon.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ColorPickerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {


    /***画扫描渐变*/
    var hueShader: Shader? = null
    /***饱和度，颜色的渐变*/
    var saturationShader: Shader? = null

    var paint: Paint = Paint().apply {
        isAntiAlias = true
    }

    /**半径*/
    var radius = 0F
    /***中心点坐标*/
    var centerX = 0F

    var centerY = 0F

    /***当前颜色*/
    var currentColor = Color.RED

    /**
     * Builds a new triple from currentColor on each read, so it reflects the latest touch or pick.
     */
    val currentColorRGB: Triple<Int, Int, Int>
        get() {
            return Triple(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor))
        }
    /***当前点击的坐标点*/
    var colorPointX = 0F
    var colorPointY = 0F


    /**
     * 指示点
     */
    companion object {
        /**内圈半径  9dp*/
        val indicatorInnerRadius = dp2px(9).toFloat()
        /**圈的宽度  4dp*/
        val indicatorStrokeWidth = dp2px(4).toFloat()
        /***偏移下方  4dp*/
        val indicatorShadowOffsetY = dp2px(4).toFloat()
        /**最外圈半径--最大半径 = 内圈半径 + 外圈宽度 + 偏移量*/
        val indicatorRadius = indicatorInnerRadius + indicatorStrokeWidth + indicatorShadowOffsetY

    }


    var indicatorPaint: Paint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Paints a white disc of inner radius plus stroke width with a grey shadow shifted down, then
     * a currentColor disc on top. The shadow is cleared between the two because the same Paint is
     * reused.
     */
    private fun drawIndicator(canvas: Canvas?) {
        //绘制外圈
        indicatorPaint.color = Color.WHITE
        indicatorPaint.style = Paint.Style.FILL
        //画阴影
        indicatorPaint.setShadowLayer(10F, 0F, indicatorShadowOffsetY, Color.GRAY)
        canvas?.drawCircle(
            colorPointX, colorPointY,
            indicatorInnerRadius + indicatorStrokeWidth,
            indicatorPaint
        )

        //绘制中圈
        indicatorPaint.color = currentColor
        indicatorPaint.style = Paint.Style.FILL
        indicatorPaint.setShadowLayer(0f, 0f, 0f, Color.GRAY)
        canvas?.drawCircle(colorPointX, colorPointY, indicatorInnerRadius, indicatorPaint)
    }

    /**
     *  获取该点的颜色
     * Math.max(x的初始 为半径) 中心点默认 0 0，更新中心点之后 就变成了 中心点 了
     *
     * Math.atan2()方法返回从原点 (0,0) 到 (x,y) 点的线段与 x 轴正方向之间的弧度值
     */
    private fun getColorAtPoint(x: Float, y: Float): Int {
        val r = Math.sqrt(((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)).toDouble())
        val hsv = floatArrayOf(0F, 0f, 1f)
        // Negating x mirrors the angle, so after adding 180 a point right of centre gives hue 360
        // (same as 0) and a point straight above gives 90, matching pick.
        val atan2 = Math.atan2(
            (y - centerY).toDouble(),
            -(x - centerX).toDouble()
        ) / Math.PI
        //注意hsv色彩轮angle from x = 0
        hsv[0] = (atan2 * 180F).toFloat() + 180
        // 避免落在上圆圈  Math.max(x的初始 为半径) 中心点默认 0 0，更新中心点之后 就变成了 中心点 了
        hsv[1] = Math.max(0F, Math.min(1f, (r / radius).toFloat()))
        // Value stays 1, so brightness is never chosen here; saturation is the distance ratio
        // clamped to 0..1, e.g. 50 px out on a 100 px radius gives 0.5.
        return Color.HSVToColor(hsv)
    }

    /**
     * Sets currentColor at once but moves the indicator inside post, reading radius and centre
     * when that runnable runs; distance is radius times saturation, angle is hue, and brightness
     * plays no part in the position.
     */
    fun pick(r: Int, g: Int, b: Int) {
        val color = Color.rgb(r, g, b)
        currentColor = color
        //将颜色更新到点
        post {
            //hsv[0]:色相（hue）范围是[0,360]。
            //hsv[1]:饱和度（saturation）范围是[0,1]。
            //hsv[2]:亮度（value）范围是[0,1]。
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            //圈内一定是小于将radius即可
            val r = radius * hsv[1]
            //弧度数
            val angle = (hsv[0] / 180f * Math.PI).toFloat()
            colorPointX = (centerX + r * Math.cos(angle.toDouble())).toFloat()
            colorPointY = (centerY - r * Math.sin(angle.toDouble())).toFloat()
            //重新绘制
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //绘制小球
        paint.shader = hueShader
        canvas?.drawCircle(centerX, centerY, radius, paint)

        // The saturation fade must be drawn after the hue sweep, and the indicator last, so each
        // layer covers the one below.
        paint.shader = saturationShader
        canvas?.drawCircle(centerX, centerY, radius, paint)

        //绘制当前选中的指示点-->显示最大的圆圈
        drawIndicator(canvas)
    }

    /**
     * The radius is reduced by indicatorRadius so the indicator and its shadow stay inside the
     * view at the rim, e.g. a 400x300 view gives 150 minus indicatorRadius, with the centre at
     * (200, 150).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
//        半径 = 小的值/2  此处radius要减去指示点圈的大小( 用于大圈里面可见,中心判断也是需要进行减 )
        radius = Math.min(w, h) / 2 - indicatorRadius
        centerX = (w / 2).toFloat()
        centerY = (h / 2).toFloat()
        //画扫描渐变
        hueShader = SweepGradient(
            centerX, centerY,
            intArrayOf(0xFFFF0000.toInt(), -0xFF01, -0xFFFF01, -0xFF0001, -0xFF0100, 0xFFFFFF00.toInt(), 0xFFFF0000.toInt()),
            null )
        //绘制小球饱和度渐变
        saturationShader = RadialGradient(
            centerX, centerY,
            radius, -0x1, 0xFFFFFF, Shader.TileMode.CLAMP
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.x != colorPointX || event.y != colorPointY) { //检测触点坐标和原来是否相同，不相同表示有滑动

            //检测是否超出圆环边缘线的有效滑动区域
            val x = event.x - centerX
            val y = event.y - centerY
            val currentangle = Math.sqrt((x * x + y * y).toDouble())

            // currentangle holds the distance from centre; beyond the rim the offset is scaled
            // onto it, e.g. radius 100 and offset (120, 160) at distance 200 scale by 0.5 to (60,
            // 80).
            if (currentangle > radius) {//手指滑出有效区域，选择离手指点最近的边缘线坐标点
                //切割两个圆环相交的线，得出离手指最近的坐标点
                colorPointX = ((x * (radius / currentangle)) + centerX).toFloat()
                colorPointY = ((y * (radius / currentangle)) + centerY).toFloat()
            } else { //手指在有效区域中，那么当前点即为手指所在的点
                colorPointX = event.x
                colorPointY = event.y
            }
            // 获取该点的颜色
            currentColor = getColorAtPoint(colorPointX, colorPointY)

            invalidate() //出发重绘
        }

        // Returning true for every event keeps the whole gesture coming to this view.
        return true
    }
}
