package com.mm.android.photocrop.cropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * Shows a picture under a square crop frame. The user moves the picture by dragging and zooms it
 * with two fingers; the picture always covers the frame. [getCroppedBitmap] gives the part of the
 * picture inside the frame.
 */
class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()
    private val cropRect = RectF()
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            imageMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            keepFrameCovered()
            invalidate()
            return true
        }
    })

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        fitToFrame()
        invalidate()
    }

    /**
     * The part of the picture inside the frame, in the picture's own pixels; null without a
     * picture.
     */
    fun getCroppedBitmap(): Bitmap? {
        val source = bitmap ?: return null
        val inverse = Matrix()
        if (!imageMatrix.invert(inverse)) return null
        val area = RectF(cropRect)
        inverse.mapRect(area)
        val left = area.left.toInt().coerceIn(0, source.width - 1)
        val top = area.top.toInt().coerceIn(0, source.height - 1)
        val width = area.width().toInt().coerceIn(1, source.width - left)
        val height = area.height().toInt().coerceIn(1, source.height - top)
        return Bitmap.createBitmap(source, left, top, width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The frame is a centred square of 80% of the shorter side.
        val side = min(w, h) * 0.8f
        cropRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        fitToFrame()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                imageMatrix.postTranslate(event.x - lastX, event.y - lastY)
                keepFrameCovered()
                invalidate()
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // the finger that stays down goes on dragging from where it is
                val stay = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(stay)
                lastY = event.getY(stay)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, imageMatrix, null)
        canvas.drawRect(0f, 0f, width.toFloat(), cropRect.top, maskPaint)
        canvas.drawRect(0f, cropRect.bottom, width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, maskPaint)
        canvas.drawRect(cropRect.right, cropRect.top, width.toFloat(), cropRect.bottom, maskPaint)
        canvas.drawRect(cropRect, framePaint)
    }

    /** Scales the picture so that it just covers the frame, centred on it. */
    private fun fitToFrame() {
        val source = bitmap ?: return
        if (cropRect.isEmpty) return
        val scale = max(cropRect.width() / source.width, cropRect.height() / source.height)
        imageMatrix.setScale(scale, scale)
        imageMatrix.postTranslate(
            cropRect.centerX() - source.width * scale / 2,
            cropRect.centerY() - source.height * scale / 2
        )
    }

    /** Zooms in and moves the picture back where needed so no part of the frame is left empty. */
    private fun keepFrameCovered() {
        val source = bitmap ?: return
        val shown = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        imageMatrix.mapRect(shown)
        if (shown.width() < cropRect.width() || shown.height() < cropRect.height()) {
            val grow = max(cropRect.width() / shown.width(), cropRect.height() / shown.height())
            imageMatrix.postScale(grow, grow, cropRect.centerX(), cropRect.centerY())
            shown.set(0f, 0f, source.width.toFloat(), source.height.toFloat())
            imageMatrix.mapRect(shown)
        }
        val dx = when {
            shown.left > cropRect.left -> cropRect.left - shown.left
            shown.right < cropRect.right -> cropRect.right - shown.right
            else -> 0f
        }
        val dy = when {
            shown.top > cropRect.top -> cropRect.top - shown.top
            shown.bottom < cropRect.bottom -> cropRect.bottom - shown.bottom
            else -> 0f
        }
        imageMatrix.postTranslate(dx, dy)
    }
}
