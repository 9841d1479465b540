/*
 * Image view that draws its drawable clipped to a circle or a rounded rectangle and strokes a
 * border around that shape, chosen by the shapeType attribute: 1 for circle, 2 for rounded
 * rectangle and 0 for plain drawing by the base class. On each draw the drawable is turned into a
 * bitmap, scaled to the view and composited into a mask in an offscreen layer, then the border is
 * stroked on top. The border colour switches between the normal and pressed colours through
 * setPressed and setSelected, and selection holds the pressed colour until it is cleared.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mm.android.ralbera.R;

public class MLBorderImageView  extends AppCompatImageView{
    /**
     * Default bitmap config
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Circle shape
     */
    private static final int SHAPE_CIRCLE = 1;
    /**
     * Size recorded in onSizeChanged; the circle centre and radius use these, while the rounded
     * rectangle uses getWidth and getHeight.
     */
    private int viewWidth;
    private int viewHeight;
    private int shapeType;
    /**
     * Current stroke colour, overwritten by setBorderColor with either normalBorderColor or
     * pressedBorderColor.
     */
    private int borderColor;
    private int borderWidth;
    private int cornerRadius;
    private int pressedBorderColor;
    private int normalBorderColor;
    public MLBorderImageView(Context context) {
        super(context);
        init(context, null);
    }
    public MLBorderImageView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context, attrs);
    }
    public MLBorderImageView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
        init(context, attrs);
    }
    /**
     * The stroke is centred on its path, so the shape is inset by half the border width to keep
     * the whole stroke inside the view; with width 6 on a 100x100 view the circle radius is 47 and
     * the rectangle spans 3 to 97. Nothing is drawn for a zero or negative width. The circle
     * radius uses only the width, so a non-square view gets a circle sized by its width.
     */
    private void drawBorder(final Canvas canvas) {
        if (borderWidth > 0) {
            final Paint paint = new Paint();
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setAntiAlias(true);
            if (shapeType == SHAPE_CIRCLE) {
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - borderWidth) / 2, paint);
            } else if (shapeType == 2) {
                final RectF rect = new RectF(borderWidth / 2, borderWidth / 2, getWidth()
                        - borderWidth / 2, getHeight() - borderWidth / 2);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            }
        }
    }
    /**
     * Draws the mask shape in white into a new layer, then draws the bitmap with SRC_IN so only
     * pixels over the mask survive, and restore composites the layer onto the canvas. The mask is
     * inset by one pixel, while the rounded-rectangle radius is grown by one.
     */
    private void drawClippedBitmap(final Canvas canvas, final Bitmap bitmap) {
        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        final Xfermode m = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null);
        if (shapeType == SHAPE_CIRCLE) {
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 1, paint);
        } else if (shapeType == 2) {
            final RectF rect = new RectF(1, 1, getWidth() - 1, getHeight() - 1);
            canvas.drawRoundRect(rect, cornerRadius + 1, cornerRadius + 1, paint);
        }
        paint.setXfermode(m);
        // Each axis is scaled on its own to fill the view, so the aspect ratio is not kept; a
        // 50x100 bitmap in a 200x200 view is scaled by 4 and 2.
        final float scaleWidth = ((float) getWidth()) / bitmap.getWidth();
        final float scaleHeight = ((float) getHeight()) / bitmap.getHeight();
        final Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        final Bitmap matrixedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        canvas.drawBitmap(matrixedBitmap, 0, 0, paint);
        canvas.restore();
        // createBitmap can return the source itself when no change is needed; only a newly made
        // copy is recycled, which leaves the drawable's own bitmap intact.
        if (matrixedBitmap != bitmap) {
            matrixedBitmap.recycle();
        }
    }
    /**
     * Get bitmap instance from specified drawable object
     *
     * @param drawable drawable object
     *
     * @return bitmap instance
     */
    private Bitmap toBitmap(final Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly. A ColorDrawable is rendered into a
        // 1x1 bitmap, which the later scaling stretches to the view. Other drawables are rendered
        // at their intrinsic size, falling back to the view size when the intrinsic size is not
        // positive. An out-of-memory error during allocation yields null.
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth(),
                            drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight(), BITMAP_CONFIG);
                }
                final Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (OutOfMemoryError vError) {
            vError.printStackTrace();
            return null;
        }
    }
    /**
     * Initial settings
     *
     * @param context
     * @param attrs
     */
    private void init(final Context context, final AttributeSet attrs) {
        // Defaults in raw pixels: border 6 and corner radius 16, with the rounded-rectangle shape
        // and one colour shared by the current, normal and pressed border.
        int borderWidth = 3 * 2;
        int borderColor = 0xDDFFFFFF;
        int cornerRadius = 8 * 2;
        int shapeType = 2;
        int normalBorderColor = borderColor;
        int pressedBorderColor = borderColor;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MLBorderImageView);

            borderColor = a.getColor(R.styleable.MLBorderImageView_borderColor, borderColor);
            // Unset normal and pressed colours fall back to the border colour.
            normalBorderColor = a.getColor(R.styleable.MLBorderImageView_normalBorderColor, borderColor);
            pressedBorderColor = a.getColor(R.styleable.MLBorderImageView_pressedBorderColor, borderColor);
            borderWidth = a.getDimensionPixelOffset(R.styleable.MLBorderImageView_borderWidth, borderWidth);
            cornerRadius = a.getDimensionPixelOffset(R.styleable.MLBorderImageView_cornerRadius, cornerRadius);
            shapeType = a.getInteger(R.styleable.MLBorderImageView_shapeType, shapeType);

            a.recycle();
        }

        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
        this.shapeType = shapeType;
        this.pressedBorderColor = pressedBorderColor;
        this.normalBorderColor = normalBorderColor;
        // Clickable so that touches drive setPressed and, through it, the pressed border colour.
        setClickable(true);

        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
    }

    private void setBorderColor(final boolean isPressed) {
        this.borderColor = isPressed ? pressedBorderColor : normalBorderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // shapeType 0 skips the mask and the border entirely.
        if (shapeType == 0) {
            super.onDraw(canvas);
            return;
        }

        final Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        // A zero-size view is skipped, since the scale factors and the fallback bitmap size in
        // toBitmap depend on the view size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        final Bitmap b = toBitmap(drawable);

        drawClippedBitmap(canvas, b);
        drawBorder(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
    }
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isSelected()) {
            return;
        }
        setBorderColor(pressed);
    }
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBorderColor(selected);
    }
}
