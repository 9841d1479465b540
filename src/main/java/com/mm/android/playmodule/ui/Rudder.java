/*
 * A circular on-screen joystick for choosing a direction, drawn as a background ring, a draggable
 * thumb in the middle and a rotated indicator for axis directions. onSizeChanged sizes everything
 * from the view's shorter side, and onTouchEvent classifies each press by its distance from the
 * center. angleBetween, radiansToDegrees and directionFromAngle turn a touch point into a
 * Direction and also set the indicator rotation that onDraw reads. Dragging the thumb streams
 * directions through RudderListener.onDirectionChanged, while pressing the ring reports one
 * direction on release through onDirectionSelected. The thumb and indicator bitmaps are static, so
 * every instance shares them and releaseBitmaps recycles them for all instances.
 */
package com.mm.android.playmodule.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.Direction;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.R;

@SuppressLint("DrawAllocation")
public class Rudder extends View {
    /**
     * Touch modes set on ACTION_DOWN: THUMB_MODE for a press inside half the outer radius,
     * BACKGROUND_MODE for a press on the ring between half and the full outer radius, and
     * UNKNOWN_MODE after every release.
     */
    private static final int UNKNOWN_MODE = 0;
    private static final int THUMB_MODE = 1;
    private static final int BACKGROUND_MODE = 2;

    /**
     * Static, so decoded once and shared by every Rudder; initView decodes them only while null,
     * and releaseBitmaps clears them for all instances.
     */
    private static Bitmap thumbBitmap;
    private static Bitmap indicatorBitmap;
    private Bitmap backgroundBitmap;
    private int touchMode;
    /**
     * View-coordinate center; the (100, 100) default holds only until onSizeChanged moves it to
     * the middle of the view.
     */
    private final Point center = new Point(100, 100);
    /**
     * Finger position at ACTION_DOWN; thumb drags measure their distance from it, and release
     * resets it to 0.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Offset from the center to the down point, subtracted on each move so the thumb keeps the
     * distance from the finger it had when grabbed.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private Point thumbPosition;
    /**
     * Half side of the square the background is drawn into and the outer limit of the touch area;
     * recomputed in onSizeChanged.
     */
    private int outerRadius = 100;
    /**
     * Half the thumb bitmap height, set in initView and used only to shrink outerRadius so the
     * thumb has room at the edge.
     */
    private float thumbRadius = 60.0F;
    /**
     * Half the side of the square the thumb is drawn into; onSizeChanged sets it to 17/40 of
     * outerRadius.
     */
    private float thumbSize = 60.0F;

    /**
     * Clockwise rotation in degrees applied to the indicator bitmap, written as a side effect of
     * directionFromAngle.
     */
    private float indicatorAngle;
    /**
     * True while a direction is being pressed; onDraw only draws the indicator while it is set.
     */
    private boolean active;
    private RudderListener listener = null;
    /**
     * Mirrors the value last passed to setControlEnabled; while false, onTouchEvent consumes
     * events without acting on them.
     */
    private boolean enabled = true;
    /**
     * Read from the Rudder_alternateStyle attribute before initView runs, because initView uses it
     * to pick the background drawable.
     */
    private boolean alternateStyle;

    public Rudder(Context context) {
        this(context,null);
    }

    public Rudder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.Rudder);
        this.alternateStyle = a.getBoolean(R.styleable.Rudder_alternateStyle, false);
        a.recycle();
        initView();
    }

    // Maps an angle in degrees to a direction and sets the indicator rotation for it.
    private Direction directionFromAngle(int angle) {
        Direction direction;
        // With diagonal support the circle is split into eight 45-degree sectors, e.g. 30 degrees
        // falls in (22.5, 67.5] and gives Right_up with the indicator turned 45 degrees.
        if (ServiceProviders.getFuncControlProvider().isDiagonalPtzSupported()) {
            if ((angle <= 22.5D) || (angle > 337.5D)) {
                direction = Direction.Right;
                indicatorAngle = 90.0F;
            } else if ((angle > 22.5D) && (angle <= 67.5D)) {
                direction = Direction.Right_up;
                indicatorAngle = 45.0F;
            } else if ((angle > 67.5D) && (angle <= 112.5D)) {
                direction = Direction.Up;
                indicatorAngle = 0.0F;
            } else if ((angle > 112.5D) && (angle <= 157.5D)) {
                direction = Direction.Left_up;
                indicatorAngle = 315.0F;
            } else if ((angle > 157.5D) && (angle <= 202.5D)) {
                direction = Direction.Left;
                indicatorAngle = 270.0F;
            } else if ((angle > 202.5D) && (angle <= 247.5D)) {
                direction = Direction.Left_down;
                indicatorAngle = 225.0F;
            } else if ((angle > 247.5D) && (angle <= 292.5D)) {
                direction = Direction.Down;
                indicatorAngle = 180.0F;
            } else if ((angle > 292.5D) && (angle <= 337.5D)) {
                direction = Direction.Right_down;
                indicatorAngle = 135.0F;
            } else
                direction = Direction.Left;
        } else if ((angle > 45) && (angle <= 315)) {
            if (angle <= 135) {
                direction = Direction.Up;
                indicatorAngle = 0.0F;
            } else if (angle <= 225) {
                direction = Direction.Left;
                indicatorAngle = 270.0F;
            } else {
                direction = Direction.Down;
                indicatorAngle = 180.0F;
            }
        } else {
            direction = Direction.Right;
            indicatorAngle = 90.0F;
        }

        return direction;
    }

    /**
     * Converts the signed radians from angleBetween into counterclockwise degrees with up at 90,
     * in the range 1 to 360. Negative input (a point above the center) just flips sign, so -pi/2
     * gives 90; non-negative input becomes 360 minus the degrees, so pi/2 (straight down) gives
     * 270 and 0 (straight right) gives 360.
     */
    private int radiansToDegrees(float angleRad) {
        int degree = (int) Math.round((angleRad / Math.PI) * 180.0D);

        return degree < 0 ? -degree : 180 - degree + 180;
    }

    /**
     * Angle of the vector from first to second in radians, in screen coordinates where y grows
     * downward: acos of the normalized x component gives 0 to pi, made negative when second lies
     * above first. A point directly above gives -pi/2 and one directly left gives pi, so the
     * result can go straight into cos and sin to get a screen offset.
     */
    public static float angleBetween(Point first, Point second){
        float vx = second.x - first.x;
        float vy = second.y - first.y;
        float vDistance = (float)Math.sqrt(vx * vx + vy * vy);
        vx = vx / vDistance;
        return (float)Math.acos(vx) * (second.y < first.y ? -1 : 1);
    }

    /**
     * Runs from the constructor, so a thumb bitmap released earlier is decoded again before its
     * height is read for thumbRadius.
     */
    private void initView() {
        LogUtils.debug("RUDDER", "init: ");
        setBackgroundColor(Color.TRANSPARENT);
        setKeepScreenOn(true);
        this.enabled = true;
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        // Copy of center, so later set calls on thumbPosition leave center untouched.
        thumbPosition = new Point(this.center);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (this.backgroundBitmap == null) {
            this.backgroundBitmap = BitmapUtils.decodeBitmap(getContext(), alternateStyle ? R.drawable.rudder_bg_alternate : R.drawable.rudder_bg);
        }

        if (indicatorBitmap == null) {
            indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rudder_indicator);
        }

        if (thumbBitmap == null) {
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rudder_thumb);
        }

        thumbRadius = (float) (thumbBitmap.getHeight() / 2D);
    }

    /**
     * Only the four axis directions match; diagonal angles such as 45 make this false, so onDraw
     * shows no indicator for them.
     */
    private boolean isAxisAligned() {
        return (this.indicatorAngle == 0.0F) || (this.indicatorAngle == 90.0F) || (this.indicatorAngle == 180.0F) || (this.indicatorAngle == 270.0F);
    }

    /**
     * Disabling while enabled first recenters the thumb and tells the listener the direction is
     * cleared and the rudder released, as a finger lift would; re-enabling or repeating the same
     * state sends nothing.
     */
    public void setControlEnabled(boolean enabled) {
        if (this.enabled && !enabled) {
            this.active = false;
            this.thumbPosition = new Point(this.center);
            invalidate();
            if (this.listener != null) {
                this.listener.onDirectionChanged(null);
                this.listener.onRudderReleased();
            }
        }
        setEnabled(enabled);
        // A disabled control is drawn at half opacity.
        setAlpha( enabled ? 1.0F : 0.5F );
        this.enabled = enabled;
    }

    /**
     * Since the thumb and indicator bitmaps are static, other Rudder instances lose them too until
     * a new instance's initView decodes them again.
     */
    public void releaseBitmaps() {
        LogUtils.debug("RUDDER", "unit: ");
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
        if (indicatorBitmap != null) {
            indicatorBitmap.recycle();
            indicatorBitmap = null;
        }
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
            thumbBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn once the background has been released.
        if(this.backgroundBitmap == null||this.backgroundBitmap.isRecycled()){
            return;
        }

        try{
            canvas.save();
            // Background and indicator are drawn around the origin after translating to center,
            // into a square of side 2 * outerRadius.
            canvas.translate(this.center.x, center.y);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            Paint localPaint = new Paint();
            localPaint.setAntiAlias(true);
            Rect src = new Rect(0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight());
            RectF dst = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
            canvas.drawBitmap(this.backgroundBitmap, src, dst, localPaint);
            canvas.restore();

            if (this.active && isAxisAligned()) {
                canvas.save();
                canvas.translate(this.center.x, center.y);
                // canvas.rotate turns clockwise by indicatorAngle degrees around the center.
                canvas.rotate(this.indicatorAngle);
                src = new Rect(0, 0, indicatorBitmap.getWidth(), indicatorBitmap.getHeight());
                dst = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
                canvas.drawBitmap(indicatorBitmap, src, dst, localPaint);
                canvas.restore();
            }

            // The thumb is drawn without translation, in view coordinates centered on
            // thumbPosition, 2 * thumbSize wide.
            src = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
            dst = new RectF(this.thumbPosition.x - this.thumbSize,
                    this.thumbPosition.y - this.thumbSize,
                    this.thumbPosition.x + this.thumbSize,
                    this.thumbPosition.y + this.thumbSize);
            canvas.drawBitmap(thumbBitmap, src, dst, localPaint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Example: a 400 x 300 view with a 120-pixel-tall thumb bitmap gives thumbRadius 60,
        // outerRadius 150 - 30 = 120, thumbSize 17 * 120 / 40 = 51 and center (200, 150).
        int shortSize = Math.min(width, height);
        this.outerRadius = (int) (shortSize / 2 - this.thumbRadius / 2.0F);

        this.thumbSize = 17.0F * outerRadius / 40;
        this.center.set(width / 2, height / 2);
        // Any thumb displacement in progress is discarded and the thumb is recentered.
        this.thumbPosition.set(width / 2, height / 2);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.enabled) {
            return true;
        }
        // Distance of the touch from the center, truncated to whole pixels; it picks the press
        // zone on down and the ring test on move.
        int radius = (int) Math.sqrt(Math.pow(this.center.x - event.getX(), 2.0D) + Math.pow(this.center.y - event.getY(), 2.0D));

        // Masking with 0xFF keeps only the action code, dropping the pointer index bits of
        // multi-touch events.
        switch (0x000000FF & event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Keeps ancestor views from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Inner disc, under half of outerRadius: the thumb is grabbed, but no direction is
                // active until it has been dragged far enough.
                if (radius < this.outerRadius / 2) {
                    if (this.listener != null) {
                        this.listener.onRudderPressed();
                    }
                    this.touchMode = THUMB_MODE;
                    this.touchDownX = (int) event.getX();
                    this.touchDownY = (int) event.getY();
                    this.touchOffsetX = (this.touchDownX - this.center.x);
                    this.touchOffsetY = (this.touchDownY - this.center.y);
                } else if ((radius >= this.outerRadius / 2) && (radius <= this.outerRadius)) {
                    if (this.listener != null) {
                        this.listener.onRudderPressed();
                    }
                    this.touchMode = BACKGROUND_MODE;
                    this.active = true;
                    this.touchDownX = (int) event.getX();
                    this.touchDownY = (int) event.getY();
                    this.touchOffsetX = (this.touchDownX - this.center.x);
                    this.touchOffsetY = (this.touchDownY - this.center.y);
                    float angle = angleBetween(this.center, new Point((int) event.getX(), (int) event.getY()));
                    // The return value is dropped; the call is made for its indicatorAngle side
                    // effect.
                    directionFromAngle(radiansToDegrees(angle));
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled exactly like a lift, so a cancelled ring press still selects a
            // direction.
            case MotionEvent.ACTION_UP:
                if(this.touchMode == THUMB_MODE){
                    this.active = false;
                    this.thumbPosition = new Point(this.center);

                    if(this.listener != null){
                        this.listener.onDirectionChanged(null);
                        this.listener.onRudderReleased();
                    }
                }else if(this.touchMode == BACKGROUND_MODE){
                    this.active = false;
                    // The direction comes from where the finger lifts, not where it pressed,
                    // whether or not that point is still on the ring.
                    Direction direction = directionFromAngle(radiansToDegrees(angleBetween(this.center, new Point((int) event.getX(), (int) event.getY()))));
                    this.thumbPosition = new Point(this.center);
                    if(this.listener != null){
                        this.listener.onDirectionSelected(direction);
                        this.listener.onRudderReleased();
                    }
                }

                // Reset so the next gesture starts from UNKNOWN_MODE.
                this.touchDownY = this.touchDownX = 0;
                this.touchMode = UNKNOWN_MODE;
                break;

            case MotionEvent.ACTION_MOVE:{
                if(this.touchMode == THUMB_MODE){
                    // Drag distance is measured from the down point, not from the center.
                    int moveDistance = (int) Math.sqrt(Math.pow(this.touchDownX - event.getX(), 2.0D) + Math.pow(this.touchDownY - event.getY(), 2.0D));
                    // Within outerRadius - thumbSize / 2 (94.5 with outerRadius 120 and thumbSize
                    // 51), the thumb follows the finger and keeps its grab offset.
                    if (moveDistance <= this.outerRadius - this.thumbSize /2) {
                        this.thumbPosition.set((int) event.getX() - this.touchOffsetX, (int) event.getY() - this.touchOffsetY);
                    } else {
                        // Keep the thumb on the edge of the movement circle
                        float angle = angleBetween(this.center, new Point((int) event.getX() - (this.touchDownX - this.center.x), (int) event.getY() - (this.touchDownY - this.center.y)));
                        // The radius is truncated to 94 in that example, and cos and sin of the
                        // screen-space angle place the thumb in the drag direction, e.g. an upward
                        // drag puts it at center.y - 94.
                        this.thumbPosition = new Point(this.center.x + (int) ((int) (outerRadius - thumbSize /2) * Math.cos(angle)), this.center.y + (int) ((int) (outerRadius - thumbSize /2) * Math.sin(angle)));
                    }
                    // The direction is taken from the finger's position relative to the center,
                    // not from the drag vector, and indicatorAngle is updated even when the
                    // direction is not reported.
                    Direction direction = directionFromAngle(radiansToDegrees(angleBetween(this.center, new Point((int) event.getX(), (int) event.getY()))));
                    // Only drags of at least half outerRadius (60 in the example) report a
                    // direction; shorter ones report null, so the listener is called on every
                    // move.
                    if (moveDistance >= this.outerRadius / 2) {
                        this.active = true;
                        if (this.listener != null) {
                            this.listener.onDirectionChanged(direction);
                        }
                    }else {
                        this.active = false;
                        if (this.listener != null) {
                            this.listener.onDirectionChanged(null);
                        }
                    }

                }else if(this.touchMode == BACKGROUND_MODE){
                    // Ring presses update the indicator only while a listener is set; the thumb
                    // stays centered and the listener is not called until release.
                    if (this.listener != null) {
                        if ((radius >= this.outerRadius / 2) && (radius <= this.outerRadius)) {
                            this.active = true;
                            float angle = angleBetween(this.center, new Point((int) event.getX(), (int) event.getY()));
                            directionFromAngle(radiansToDegrees(angle));
                        } else {
                            this.active = false;
                        }
                    }
                }
                break;
            }

            // Other actions, such as extra pointers going down, are consumed without a redraw.
            default:
                return true;
        }

        invalidate();
        return true;
    }

    public void setRudderListener(RudderListener rudderListener) {
        this.listener = rudderListener;
    }

    /**
     * onRudderPressed fires on a down inside outerRadius; onDirectionChanged streams thumb-drag
     * directions, or null when the drag is too short or the rudder is released;
     * onDirectionSelected fires once when a ring press lifts; onRudderReleased ends either gesture
     * and also fires when the control is disabled.
     */
    public interface RudderListener{
        void onDirectionChanged(Direction direction);
        void onDirectionSelected(Direction direction);
        void onRudderPressed();
        void onRudderReleased();
    }
}
