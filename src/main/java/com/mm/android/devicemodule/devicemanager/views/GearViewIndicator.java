/*
 * Custom view that draws a horizontal row of circle drawables, one per gear name, joined by thin
 * filled bars; the circle at checkedPosition uses the checked drawable. onMeasure derives the gap
 * between circles from the available width, onSizeChanged turns that gap into the list of circle
 * centre x values, and onDraw and onTouchEvent both read that list. A tap released inside a circle
 * selects it and notifies the item click listener. The draw listener is told whenever the centres
 * are recomputed and on redraws not caused by a tap, so a companion view can reposition its
 * labels.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mm.android.ralbera.R;

import java.util.ArrayList;
import java.util.List;

public class GearViewIndicator extends View {
    private List<Float> circleCenterXList;
    private int checkedPosition;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private float centerY;
    private float radius;
    private float spacing;
    private float padding;
    private float strokeWidth;
    private Paint paint;
    private float top;
    private float bottom;
    /**
     * Set by a tap so that the next onDraw skips the draw callback once; it is cleared at the
     * start of each draw.
     */
    private boolean notifyDraw;
    private OnDrawListener drawListener;
    private List<String> gearNames;
    private OnItemClickListener itemClickListener;

    public GearViewIndicator(Context context) {
        this(context, null);
    }

    public GearViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GearViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bar thickness is 1.5 dp truncated to whole pixels, for example 4 px at density 3, since
        // 4.5 is truncated to 4.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics());
        // Default inset from each side edge to the outer circles, 20 dp converted to pixels.
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f,
                getResources().getDisplayMetrics());
        checkedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.gear_checked);
        uncheckedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.gear_unchecked);
        checkedPosition = 0;
        init();
    }

    private void init() {
        gearNames = new ArrayList<>();
        circleCenterXList = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gear_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // This later call wins, so the bars are drawn as filled rectangles.
        paint.setStyle(Paint.Style.FILL);
        // Integer arithmetic: an intrinsic width of 48 px gives 96 / 3 = 32, so the circle's box
        // is 64 px across.
        float uncheckedRadius = uncheckedDrawable != null ? ((2 * uncheckedDrawable.getIntrinsicWidth()) / 3) : 0; //原型2/3
        float checkedRadius = checkedDrawable != null ? ((2 * checkedDrawable.getIntrinsicWidth()) / 3) : 0;
        // Using the larger radius gives both drawables the same slot size, so the checked circle
        // doesn't shift the row.
        radius = uncheckedRadius > checkedRadius ? uncheckedRadius : checkedRadius;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public List<Float> getCircleCenterXList() {
        return circleCenterXList;
    }

    public float getPadding() {
        return padding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped on the redraw that follows a tap, because the centres haven't moved then.
        if (!notifyDraw && drawListener != null) {
            drawListener.onDrawn();
        }
        notifyDraw = false;
        // Bars link neighbours, one fewer than the circles, and run from the right edge of one
        // circle to the left edge of the next. With zero or one circle, no bar is drawn.
        for (int i = 0; i < circleCenterXList.size() - 1; i++) {
            float cx = circleCenterXList.get(i);
            float cxNext = circleCenterXList.get(i + 1);
            canvas.drawRect(cx + radius, top, cxNext - radius, bottom, paint);
        }
        for (int i = 0; i < circleCenterXList.size(); i++) {
            float cx = circleCenterXList.get(i);
            // Square box of side 2 * radius centred on the circle; the float-to-int casts
            // truncate.
            Rect rect = new Rect((int) (cx - radius), (int) (centerY - radius), (int) (cx + radius),
                    (int) (centerY + radius));
            Drawable drawable = uncheckedDrawable;
            if (checkedPosition == i) {
                checkedDrawable.setBounds(rect);
                drawable = checkedDrawable;
            } else {
                uncheckedDrawable.setBounds(rect);
            }
            drawable.draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Preferred height is the circle diameter, capped by the parent's limit under AT_MOST or
        // EXACTLY.
        int height = (int) (2 * radius);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Width left after both paddings and all diameters is split evenly between the gaps. For
        // example, width 1080, padding 60, radius 32 and 4 names give (1080 - 376) / 3 ≈ 234.7.
        // Math.max avoids dividing by zero for one or no name.
        spacing = (widthSize - (padding * 2 + 2 * radius * gearNames.size())) / Math.max(1, gearNames.size() - 1);
        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bars and circles share this centreline; the bar extends strokeWidth / 2 above and below
        // it.
        centerY = 0.5f * getHeight();
        top = centerY - strokeWidth / 2;
        bottom = centerY + strokeWidth / 2;
        circleCenterXList.clear();
        for (int i = 0; i < gearNames.size(); i++) {
            // Centre i = padding + radius + i * (diameter + spacing). With the numbers above, the
            // centres are 92, then about 390.7, and so on.
            circleCenterXList.add(padding + radius + 2.0f * (float) i * radius + (float) i * spacing);
        }
        if (drawListener != null) {
            drawListener.onDrawn();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new name list on an already-sized view only triggers relayout, and onSizeChanged
        // doesn't run when the size is unchanged. This call rebuilds the centres whenever their
        // count no longer matches.
        if (circleCenterXList.size() != gearNames.size()) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only ACTION_UP acts. Returning true for every event keeps the gesture routed to this
        // view, so the UP actually arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < circleCenterXList.size(); i++) {
                    // Hit test by Euclidean distance to each centre, with the edge counted as
                    // inside; the first matching circle wins.
                    if (radius >= Math.sqrt(Math.abs(y - centerY) * Math.abs(y - centerY) +
                            Math.abs(x - circleCenterXList.get(i)) * Math.abs(x - circleCenterXList.get(i)))) {
                        checkedPosition = i;
                        // Marks this redraw as tap-driven so onDraw doesn't fire the draw callback
                        // for it.
                        notifyDraw = true;
                        invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(checkedPosition);
                        }
                        break;
                    }
                }
                break;
            default:
                break;

        }
        return true;
    }

    public void setCheckedPosition(int checkedPosition) {
        // A value that matches no circle index draws every circle unchecked.
        this.checkedPosition = checkedPosition;
        invalidate();
    }

    public void setGearNames(List<String> gearNames) {
        // A null list is ignored and the previous names stay.
        if (gearNames == null) {
            return;
        }
        this.gearNames = gearNames;
        // Remeasuring recomputes spacing, and onLayout then rebuilds the centres for the new
        // count.
        requestLayout();
        invalidate();
    }

    public void setOnDrawListener(OnDrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPadding(float padding) {
        // Read only in onMeasure, onSizeChanged and getPadding, so the new value shows up after
        // the next measure and size pass.
        this.padding = padding;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public interface OnDrawListener {

        void onDrawn();
    }
}
