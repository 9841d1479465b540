/*
 * A touchable polygon overlay that draws the polygon in `points` with a translucent fill, a dashed
 * outline and a dot at each vertex. A touch-down near a vertex starts dragging that vertex. A
 * touch-down inside the polygon selects the area. Later moves either drag the grabbed vertex or
 * translate the whole polygon, clamped to the padded view bounds. `setRegion` must supply the
 * vertices first, because it also rebuilds the `edges` index list that the vertex-drag check loops
 * over. Listeners report selection changes, any move, and finger-up with the live point list.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.mobilecommon.utils.PolygonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseArea extends View {
    private static final String TAG = "ChooseArea";
    public static final int POINT_RADIUS = 15;
    private static final int TOUCH_RADIUS = 80;

    /**
     * The paints are static, so every ChooseArea instance shares them; changing one changes how
     * all areas draw.
     */
    private static Paint fillPaint = new Paint();
    private static Paint selectedFillPaint;
    private static Paint strokePaint;
    private static Paint pointPaint;
    private static Paint dashPaint;

    static {
        fillPaint.setStyle(Style.FILL);
        fillPaint.setStrokeWidth(10);
        fillPaint.setARGB(50, 106, 160, 255);

        selectedFillPaint = new Paint();
        selectedFillPaint.setStyle(Style.FILL);
        selectedFillPaint.setStrokeWidth(10);
        selectedFillPaint.setARGB(50, 255, 138, 70);

        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(8);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.rgb(255, 255, 255));

        pointPaint = new Paint();
        pointPaint.setStyle(Style.FILL);
        pointPaint.setStrokeWidth(8);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.rgb(79, 120, 255));

        dashPaint = new Paint();
        dashPaint.setStyle(Style.STROKE);
        dashPaint.setStrokeWidth(5);
        dashPaint.setColor(Color.rgb(255, 255, 255));
        dashPaint.setPathEffect(new DashPathEffect(new float[]{25, 8}, 0));
    }

    /**
     * The touch-down position after clamping; ACTION_UP compares it exactly to the up position to
     * detect a tap without movement.
     */
    private float downX;

    private float downY;
    /**
     * Recorded only when a down event turns an unselected area selected. A later tap carries a
     * different down time, which is how ACTION_UP recognises a second tap.
     */
    private long downTime;
    private float padding = ChooseAreaFrameLayout.dpToPx(25);
    private boolean selected = false;
    private int areaIndex = -1;
    private PointsChangedListener motionChangedListener;
    private AreaSelectedListener selectedListener;
    public FingerUpListener fingerUpListener;
    List<ChoosePoint> defaultPoints = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;

    public ChooseArea(Context context) {
        super(context);
    }

    public ChooseArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rewrites the event's own coordinates so every later branch sees clamped values. With a 1000
     * px wide view and padding of 50 px (25 dp at density 2), maxX is 950, so x always ends up in
     * [50, 950].
     */
    private void clampToBounds(MotionEvent motionEvent, int maxX, int maxY) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (x < dpToPx(25)) {
            x = dpToPx(25);
        } else if (x > maxX) {
            x = maxX;
        }
        if (y < dpToPx(25)) {
            y = dpToPx(25);
        } else if (y > maxY) {
            y = maxY;
        }
        motionEvent.setLocation(x, y);
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Returns the first vertex, in list order, lying within TOUCH_RADIUS pixels of the touch, else
     * -1. For a vertex at (100,100) and a touch at (150,160), the distance is sqrt(2500+3600) ≈
     * 78.1, which is ≤ 80, so it is a hit.
     */
    private int findPointIndex(float x, float y) {
        if (points.size() == 0) {
            return -1;
        }
        for (int i = 0; i < points.size(); i++) {
            double distance = Math.sqrt((points.get(i).x - x) * (points.get(i).x - x) + (points.get(i).y - y) * (points.get(i).y - y));
            distance = distance - TOUCH_RADIUS;
            if (distance <= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a closed outline through the points in list order; an empty list yields an empty
     * path, so nothing is drawn.
     */
    private Path buildPath(List<ChoosePoint> points) {
        Path path = new Path();
        if (points.size() > 0) {
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            path.close();
        }
        return path;
    }

    /**
     * Appends six border points inset by padding to defaultPoints; the two middle points sit at
     * half height minus padding.
     */
    private void initDefaultPoints() {
        defaultPoints.add(new ChoosePoint(padding, padding));
        defaultPoints.add(new ChoosePoint(padding, getMeasuredHeight() / 2 - padding));
        defaultPoints.add(new ChoosePoint(padding, getMeasuredHeight() - padding));
        defaultPoints.add(new ChoosePoint(getMeasuredWidth() - padding, getMeasuredHeight() - padding));
        defaultPoints.add(new ChoosePoint(getMeasuredWidth() - padding, getMeasuredHeight() / 2 - padding));
        defaultPoints.add(new ChoosePoint(getMeasuredWidth() - padding, padding));
    }

    /**
     * The live vertex list: onDraw, hit tests and dragging all read it, and getPointList hands
     * this same list out.
     */
    private List<ChoosePoint> points = new ArrayList<>();

    /**
     * 清理所有点
     */
    public void clearPoints() {
        points.clear();
        invalidate();
    }

    public void setAreaSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public List<ChoosePoint> getPointList() {
        return points;
    }

    /**
     * Index of the vertex being dragged, or -1; set on ACTION_DOWN and cleared on up or on a
     * second pointer.
     */
    private int activePointIndex = -1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = buildPath(points);
        // The fill colour depends on `selected`, so setAreaSelected and the touch handler change
        // the look only through that flag plus invalidate.
        canvas.drawPath(path, selected ? selectedFillPaint : fillPaint);
        canvas.drawPath(path, dashPaint);

        for (int i = 0; i < points.size(); i++) {
            canvas.drawCircle(points.get(i).x, points.get(i).y, POINT_RADIUS, strokePaint);
            canvas.drawCircle(points.get(i).x, points.get(i).y, POINT_RADIUS, pointPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The lower clamp is padding and the upper clamp is the size minus padding, so points keep
        // a padding-wide margin on every side.
        viewWidth = (int) (w - padding * 1f);
        viewHeight = (int) (h - padding * 1f);
        LogUtils.info(TAG, "w: " + w + ",h: " + h + ",oldw: " + oldw + ",oldh: " + oldh);
    }

    private float touchX;
    private float touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamping happens before the action is read, so even a touch-down in the margin is
        // treated as landing on the edge of the allowed region.
        clampToBounds(event, viewWidth, viewHeight);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down outside the polygon must leave the selection state as it was, so
                // the previous value is kept to restore it.
                boolean wasSelected = selected;
                if (!selected) {
                    downTime = event.getDownTime();
                    selected = true;
                }
                touchX = event.getX();
                touchY = event.getY();
                downX = event.getX();
                downY = event.getY();
                LogUtils.info(TAG, "onTouchEvent: ACTION_DOWN getDownTime" + event.getDownTime());
                int pointIndex = findPointIndex(event.getX(), event.getY());
                if (pointIndex == -1) {
                    boolean inPolygon = PolygonUtils.isPointInPolygon(new ChoosePoint(event.getX(), event.getY()), points);
                    if (selectedListener != null) {
                        if (inPolygon) {
                            selectedListener.onAreaSelected(areaIndex);
                        }
                        LogUtils.info("32752", "onTouchEvent ACTION_DOWN + areaIndex" + areaIndex);
                    }
                    if (!inPolygon) {
                        selected = wasSelected;
                    }
                    // Returning false on a down event outside the polygon and away from any vertex
                    // lets the touch pass to views underneath, and this view gets no further
                    // events for that gesture.
                    return inPolygon;
                }
                activePointIndex = pointIndex;

                break;
            case MotionEvent.ACTION_UP:
                activePointIndex = -1;

                // Deselects on a motionless tap when the area was already selected before this
                // gesture. On the first tap the stored downTime equals this gesture's, so that tap
                // only selects.
                if (downX == event.getX() && downY == event.getY() && selected && downTime != event.getDownTime()) {
                    if (selectedListener != null) {
                        selectedListener.onAreaSelected(-1);
                    }
                    selected = false;
                    return true;
                }
                if (fingerUpListener != null) {
                    fingerUpListener.onFingerUp(points);
                }
                break;
            // A second finger cancels any vertex drag and the event is not consumed.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointIndex = -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                // The listener is notified on every move, whether or not a point actually changes.
                boolean inPolygon = PolygonUtils.isPointInPolygon(new ChoosePoint(event.getX(), event.getY()), points);
                if (motionChangedListener != null) {
                    motionChangedListener.onPointsChanged();
                }
                // Enters the vertex branch when a vertex is grabbed or the finger is outside the
                // polygon. With no vertex grabbed and six points, foreIndex becomes -2, so the
                // guard below returns without moving anything.
                if (activePointIndex != -1 || !inPolygon) {
                    float x = MediaFileUtils.roundToTwoDecimals(event.getX());
                    float y = MediaFileUtils.roundToTwoDecimals(event.getY());
                    LogUtils.info("32752 ChooseArea", "acton move -> X:+" + x + " Y:" + y);

                    int foreIndex, behindIndex;
                    // Neighbour indices wrap around the ring: for six points, vertex 0 has
                    // neighbours 5 and 1, and vertex 5 has neighbours 4 and 0.
                    if (activePointIndex == 0) {
                        foreIndex = points.size() - 1;
                        behindIndex = activePointIndex + 1;
                    } else if (activePointIndex == points.size() - 1) {
                        foreIndex = activePointIndex - 1;
                        behindIndex = 0;
                    } else {
                        foreIndex = activePointIndex - 1;
                        behindIndex = activePointIndex + 1;
                    }

                    if (foreIndex < 0 || behindIndex < 0 || activePointIndex < 0) {
                        return false;
                    }

                    // Builds a trial version of every edge i (from point i to the next, wrapping).
                    // The proposed position replaces the grabbed vertex in the edge that starts
                    // there (i == activePointIndex) and in the edge that ends there (i ==
                    // foreIndex). Each binding stores the results of PolygonUtils.getExtendedPoint
                    // taken in both directions of its edge.
                    ChoosePoint newPoint = new ChoosePoint(x, y);
                    List<EdgeBinding> edgeBindings = new ArrayList<>();
                    for (int i = 0; i < points.size(); i++) {
                        int sCurrentIndex, sStartIndex;
                        if (i == points.size() - 1) {
                            sCurrentIndex = points.size() - 1;
                            sStartIndex = 0;
                        } else {
                            sStartIndex = i + 1;
                            sCurrentIndex = i;
                        }

                        EdgeBinding eb = new EdgeBinding();
                        eb.setIndex(i);
                        if (i == activePointIndex) {
                            eb.setExtendPointB(PolygonUtils.getExtendedPoint(points.get(sStartIndex), newPoint));
                            eb.setExtendPointA(PolygonUtils.getExtendedPoint(newPoint, points.get(sStartIndex)));
                        } else if (i == foreIndex) {
                            eb.setExtendPointA(PolygonUtils.getExtendedPoint(points.get(sCurrentIndex), newPoint));
                            eb.setExtendPointB(PolygonUtils.getExtendedPoint(newPoint, points.get(sCurrentIndex)));
                        } else {
                            eb.setExtendPointB(PolygonUtils.getExtendedPoint(points.get(sStartIndex), points.get(sCurrentIndex)));
                            eb.setExtendPointA(PolygonUtils.getExtendedPoint(points.get(sCurrentIndex), points.get(sStartIndex)));
                        }
                        edgeBindings.add(eb);
                    }
                    int matchCount = 0;
                    // Counts intersecting pairs over all edge pairs. The loop bound comes from
                    // `edges`, so setRegion must have run for the current point count or
                    // edgeBindings.get can go out of range.
                    for (int i = 0; i < edges.size(); i++) {
                        for (int j = i + 1; j < edges.size(); j++) {
                            EdgeIntersection edgeIntersection = new EdgeIntersection(edgeBindings.get(i), edgeBindings.get(j));
                            if (edgeIntersection.isIntersected()) {
                                matchCount++;
                            }
                        }
                    }

                    // The vertex moves only when the count is 6 or fewer; otherwise the move is
                    // dropped and the vertex stays where it was.
                    boolean hasNegative = (matchCount - 6 > 0);
                    if (!hasNegative) {//有交叉点时不移动该点
                        points.get(activePointIndex).x = MediaFileUtils.roundToTwoDecimals(event.getX());
                        points.get(activePointIndex).y = MediaFileUtils.roundToTwoDecimals(event.getY());
                        invalidate();
                    }

                } else {
                    // With no vertex grabbed and the finger inside the polygon, the whole polygon
                    // follows the finger. The deltas are measured from the last applied position,
                    // so small moves add up until one axis exceeds 5 px.
                    float xDistance = event.getX() - touchX;
                    float yDistance = event.getY() - touchY;
                    LogUtils.info("32752", "onTouchEvent + ACTION_MOVE xDistance->" + xDistance + " yDistance->" + yDistance);
                    if (Math.abs(xDistance) > 5 || Math.abs(yDistance) > 5) {
                        List<ChoosePoint> newPoints = new ArrayList<>();
                        for (ChoosePoint p : points) {
                            float newX = p.getX() + xDistance;
                            float newY = p.getY() + yDistance;
                            // Each point is clamped on its own, so pushing against a border
                            // squeezes the polygon's points onto that border instead of stopping
                            // the whole shape.
                            if (newX < dpToPx(25)) {
                                newX = dpToPx(25);
                            } else if (newX > viewWidth) {
                                newX = viewWidth;
                            }
                            if (newY < dpToPx(25)) {
                                newY = dpToPx(25);
                            } else if (newY > viewHeight) {
                                newY = viewHeight;
                            }

                            LogUtils.info("32752", "newX->" + newX + " newY->" + newY);
                            newPoints.add(new ChoosePoint(newX, newY));
                        }
                        points.clear();
                        points.addAll(newPoints);
                        invalidate();
                        // The reference point advances only after a translation is applied, so the
                        // next delta starts from where the polygon now is.
                        touchX = event.getX();
                        touchY = event.getY();
                    }
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public void setAreaIndex(int index) {
        areaIndex = index;
    }

    public void setMotionAreaChangedListener(PointsChangedListener listener) {
        motionChangedListener = listener;
    }

    public void setMotionAreaSelectedListener(AreaSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnFingerUpListener(FingerUpListener listener) {
        fingerUpListener = listener;
    }

    /**
     * Copies only the coordinates into new ChoosePoint objects, so later drags do not change the
     * caller's list. A null list leaves everything unchanged.
     */
    public void setRegion(List<ChoosePoint> newPoints) {
        if (newPoints == null) {
            return;
        }
        points.clear();
        for (int i = 0; i < newPoints.size(); i++) {
            ChoosePoint p = new ChoosePoint();
            p.setX(newPoints.get(i).getX());
            p.setY(newPoints.get(i).getY());
            LogUtils.info("wwww", "points.get(i).getX()" + newPoints.get(i).getX() + ","
                    + "points.get(i).getY()" + newPoints.get(i).getY());
            points.add(p);
        }
        // Rebuilds one edge per point, edge i running from point i to point i+1, with the last
        // edge closing back to point 0. The move handler depends on this count matching `points`.
        edges.clear();
        for (int i = 0; i < points.size(); i++) {
            int sCurrentIndex, sStartIndex;
            if (i == points.size() - 1) {
                sCurrentIndex = points.size() - 1;
                sStartIndex = 0;
            } else {
                sStartIndex = i + 1;
                sCurrentIndex = i;
            }
            EdgeIndex edgeIndex = new EdgeIndex();
            edgeIndex.setIndex(i);
            edgeIndex.setStartIndex(sCurrentIndex);
            edgeIndex.setEndIndex(sStartIndex);

            edges.add(edgeIndex);
        }

        invalidate();
    }

    private List<EdgeIndex> edges = new ArrayList<>();

    public interface PointsChangedListener {
        void onPointsChanged();
    }

    public interface FingerUpListener {
        void onFingerUp(List<ChoosePoint> list);
    }

    public interface AreaSelectedListener {
        void onAreaSelected(int index);
    }

}
