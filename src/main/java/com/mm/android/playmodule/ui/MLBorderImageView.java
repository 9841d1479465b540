/*
 * Draws its image clipped to a circle or rounded rectangle and strokes a border on top, with the
 * border colour following the selected and pressed states. onDraw turns the drawable into a
 * bitmap, scales it to the view size, keeps only the pixels inside a white mask shape drawn first,
 * then draws the border. Attributes set the border width, colours, corner radius and shape, and a
 * shape of 0 falls back to plain ImageView drawing. The width and height used for the circle and
 * the layer come from onSizeChanged.
 */
package com.mm.android.playmodule.ui;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mm.android.ralbera.R;

public class MLBorderImageView extends ImageView {

    /**
     * borderShape 1 is a circle; 2 is a rounded rectangle and is the default.
     */
    private static final int             SHAPE_CIRCLE       = 1;

    private static final Bitmap.Config   BITMAP_CONFIG      = Bitmap.Config.ARGB_8888;

    /**
     * Size cached by onSizeChanged, used for the circle centre and radius and for the layer
     * bounds.
     */
    private int                          viewWidth;
    private int                          viewHeight;

    private int                          borderWidth;
    /**
     * Colour currently drawn; setBorderColor replaces it with the selected or unselected colour.
     */
    private int                          borderColor;
    private int                          unselectedBorderColor;
    private int                          selectedBorderColor;
    private int                          cornerRadius;
    private int                          borderShape;

    public MLBorderImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MLBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MLBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            Paint paint = new Paint();
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setAntiAlias(true);

            if (borderShape == SHAPE_CIRCLE) {
                // The stroke is centred on the radius, so taking the border width off keeps it
                // inside the view: width 100 with border 6 gives radius 47, and the stroke reaches
                // 50 from the centre. The radius uses the width only.
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth - borderWidth) / 2, paint);
            } else if (borderShape == 2){
                // Insetting by half the border width keeps the stroke inside the bounds; a border
                // of 6 gives an inset of 3 on each side.
                RectF rectF = new RectF(borderWidth/2, borderWidth/2, getWidth() - borderWidth/2, getHeight() - borderWidth/2);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            }
        }
    }

    private void drawMaskedImage(final Canvas canvas, final Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        PorterDuffXfermode xMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        // On API 21 and above, saveLayer gives an offscreen layer, so SRC_IN blends the image
        // against the mask alone. Below that, only canvas.save() is called and no separate layer
        // is made.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.saveLayer(0, 0, viewWidth, viewHeight, null);
        } else {
            canvas.save();
        }

        if (borderShape == SHAPE_CIRCLE) {
            // The white shape is the mask: SRC_IN, set below, keeps image pixels only where it was
            // drawn. It is inset by 1 px from the view edges.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 1, paint);
        } else if (borderShape == 2){
            RectF rectF = new RectF(1, 1, getWidth() - 1, getHeight() - 1);
            canvas.drawRoundRect(rectF, cornerRadius + 1, cornerRadius + 1, paint);
        }

        paint.setXfermode(xMode);

        float width = getWidth();
        float height = getHeight();
        // Each axis is scaled separately to fill the view, ignoring aspect ratio; a 50 by 25
        // bitmap in a 100 by 100 view gets scales 2 and 4.
        float wScale = width / bitmap.getWidth();
        float hScale = height / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(wScale, hScale);

        // A new scaled bitmap is built on every draw.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(newBitmap, 0, 0, paint);
        canvas.restore();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        try {
            if (drawable instanceof BitmapDrawable) {
                // Returns the bitmap the drawable already holds.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A colour fills a single pixel, which drawMaskedImage then scales up to the view
                // size.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                // Drawables with no intrinsic size, reported as 0 or less, take the view's size
                // instead.
                int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
                int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
                bitmap = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Defaults used when no attributes are given; the width and radius are raw pixels, not dp.
        borderWidth = 6;
        borderColor = 0xddffffff;
        cornerRadius = 16;
        borderShape = 2;
        unselectedBorderColor = borderColor;
        selectedBorderColor = borderColor;

        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MLBorderImageView);
            borderColor = ta.getColor(R.styleable.MLBorderImageView_borderColor, borderColor);
            // Unset selected and unselected colours fall back to the border colour.
            unselectedBorderColor = ta.getColor(R.styleable.MLBorderImageView_unselectedBorderColor, borderColor);
            selectedBorderColor = ta.getColor(R.styleable.MLBorderImageView_selectedBorderColor, borderColor);
            
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            borderWidth = ta.getDimensionPixelOffset(R.styleable.MLBorderImageView_borderWidth, borderWidth);
            cornerRadius = ta.getDimensionPixelOffset(R.styleable.MLBorderImageView_cornerRadius, cornerRadius);
            borderShape = ta.getInteger(R.styleable.MLBorderImageView_borderShape, borderShape);
            ta.recycle();
        }

        setClickable(true);
        setDrawingCacheEnabled(true);
        setWillNotDraw(false);
    }

    private void setBorderColor(boolean selected) {
        borderColor = selected ? selectedBorderColor : unselectedBorderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shape 0 draws as a plain ImageView, with no mask or border.
        if (borderShape == 0) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }

        // A zero size would give zero scale factors for the bitmap, so nothing is drawn until the
        // view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        Bitmap bitmap = drawableToBitmap(drawable);
        drawMaskedImage(canvas, bitmap);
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
        // While selected, pressing leaves the selected colour in place. When not selected, a press
        // picks the selected colour and release goes back to the unselected one.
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
