/*
 * Draws an editable polygon over another view and lets the user drag its vertices. setRegion
 * copies the points and builds the edge index list. The first onDraw after that sizes and
 * positions this view to match the bottom view, then derives the drag bounds. Touch handling
 * clamps each event and picks the vertex near the finger on down. On move it rebuilds every edge
 * with the dragged position substituted and counts crossing edge pairs to decide whether to accept
 * the move, and on finger up the listener receives the live point list.
 */
package com.mm.android.ralbera.share.views.motionareaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.utils.PolygonUtils;
import com.mm.android.mobilecommon.widget.ChoosePoint;
import com.mm.android.mobilecommon.widget.EdgeBinding;
import com.mm.android.mobilecommon.widget.EdgeIntersection;
import com.mm.android.mobilecommon.widget.ViewMarginHelper;
import com.mm.android.mobilecommon.widget.EdgeIndex;

import java.util.ArrayList;
import java.util.List;

public class ChooseArea extends View {

	/**
	 * Touch tolerance in pixels, much larger than the drawn dot radius of 25, so a touch up to 80
	 * px from a vertex centre still grabs it.
	 */
	private static final int HIT_RADIUS = 80;// 点可点击的范围
	public static final int POINT_RADIUS = 25;// 点的半径
	private Context context;

	private List<ChoosePoint> pointList = new ArrayList<ChoosePoint>();
	// 当前选种的pointIndex
	private int selectedIndex = -1;

	/**
	 * The paints are static, so every instance shares them; the fill uses alpha 50 of 255 so the
	 * covered view shows through.
	 */
	private static Paint areaFillPaint = new Paint();
	private static Paint pointStrokePaint, pointFillPaint;
	private static Paint outlinePaint;

	private View bottomView = null;

	private boolean layoutReady = false;

	private ChoosePoint startPoint;
	private ChoosePoint endPoint;
	private ChoosePoint preStartPoint;
	private ChoosePoint preEndPoint;

	static {
		areaFillPaint.setStyle(Paint.Style.FILL);
		areaFillPaint.setStrokeWidth(10);// 边界
		areaFillPaint.setARGB(50, 106, 160, 255);

		pointStrokePaint = new Paint();
		pointStrokePaint.setStyle(Paint.Style.STROKE);
		pointStrokePaint.setStrokeWidth(8);
		pointStrokePaint.setAntiAlias(true);
		pointStrokePaint.setColor(Color.rgb(9, 156, 64));

		pointFillPaint = new Paint();
		pointFillPaint.setStyle(Paint.Style.FILL);
		pointFillPaint.setStrokeWidth(8);
		pointFillPaint.setAntiAlias(true);
		pointFillPaint.setColor(Color.rgb(220, 250, 231));

		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(5);
		outlinePaint.setColor(Color.rgb(106, 160, 255));
		outlinePaint.setPathEffect(new DashPathEffect(new float[] { 25, 8 }, 0));
	}

	/**
	 * Edge i runs from point i to point i+1, and the last edge wraps to point 0; setRegion builds
	 * this list, and its size bounds the crossing loop in onTouchEvent.
	 */
	private List<EdgeIndex> edges = new ArrayList<EdgeIndex>();
	/**
	 * Drag bounds, 50 px inside the bottom view's width and height; they stay 0 until onDraw has
	 * laid the view out.
	 */
	private int maxX;
	private int maxY;
	private int bottomOffset;

	public ChooseArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChooseArea(Context context) {
		super(context);
		this.context = context;
	}

	public ChooseArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Rewrites the event's coordinates in place into [15dp, maxX] and [15dp, maxY], so all later
	 * reads of the event see the clamped values. Example: with maxX 1030, x 1100 becomes 1030;
	 * before layout maxX is 0, and any x at or above the 15dp floor becomes 0.
	 */
	private void clampEvent(MotionEvent event, int maxX, int maxY) {
		float newX = event.getX();
		float newY = event.getY();

		if (newX < ViewUtils2.dp2px(context, 15f)) {
			newX = ViewUtils2.dp2px(context, 15f);
		} else if (newX > maxX) {
			newX = maxX;
		}
		if (newY < ViewUtils2.dp2px(context, 15f)) {
			newY = ViewUtils2.dp2px(context, 15f);
		} else if (newY > maxY) {
			newY = maxY;
		}

		event.setLocation(newX, newY);
	}

	/**
	 * Returns the first vertex, in list order, whose centre is within HIT_RADIUS of (x, y), or -1.
	 * The test is inclusive: a vertex at (100,100) and a touch at (148,164) give distance 80 and
	 * count as a hit.
	 */
	private int hitTestPoint(float x, float y) {
		if (pointList.size() == 0) {
			return -1;
		}
		for (int i = 0; i < pointList.size(); i++) {
			double distance = Math.sqrt((pointList.get(i).getX() - x) * (pointList.get(i).getX() - x)
					+ (pointList.get(i).getY() - y) * (pointList.get(i).getY() - y));
			if (distance - HIT_RADIUS <= 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Joins the points in list order and closes back to the first; an empty list yields an empty
	 * path, so nothing is filled or outlined.
	 */
	private Path buildPath(List<ChoosePoint> points) {
		Path path = new Path();
		if (points.size() > 0) {
			path.moveTo(points.get(0).getX(), points.get(0).getY());
			for (int i = 1; i < points.size(); i++) {
				path.lineTo(points.get(i).getX(), points.get(i).getY());
			}
			path.close();
		}

		return path;
	}

	public void clearPoints() {
		this.pointList.clear();
		invalidate();
	}

	/**
	 * Stores the view whose size and screen position this view copies on its next layout in
	 * onDraw; offset is subtracted from that view's screen y, and setBottomView leaves the offset
	 * unchanged.
	 */
	public void setBottomViewWithOffset(View v, int offset) {
		this.bottomView = v;
		bottomOffset = offset;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller show on the next redraw.
	 */
	public List<ChoosePoint> getPointList() {
		return this.pointList;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Runs once after each setRegion, which clears layoutReady; without a bottom view nothing
		// is drawn and the flag stays false, so layout is retried on the next draw.
		if (!layoutReady) {
			LogUtils.debug("32752", "getParams method()");
			if (bottomView == null) {
				LogUtils.debug("32752", "you must set the bottom view !");
				return;
			}
			FrameLayout.LayoutParams parmas = new FrameLayout.LayoutParams(bottomView.getWidth(), bottomView.getHeight());
			this.setLayoutParams(parmas);
			int[] location = new int[2];
			bottomView.getLocationOnScreen(location);
			// Example: a bottom view at screen y 300 with offset 120 gives 180 as the y passed
			// here.
			ViewMarginHelper.setMargins(this, location[0], location[1] -bottomOffset);
			// Example: a 1080 by 600 bottom view gives bounds of 1030 and 550.
			maxX = bottomView.getWidth() - 50;
			maxY = bottomView.getHeight() - 50;

			layoutReady = true;
		}

		Path path = buildPath(pointList);

		// Fill first, then the dashed outline on top, so the outline is not covered by the fill.
		canvas.drawPath(path, areaFillPaint);
		canvas.drawPath(path, outlinePaint);

		for (int i = 0; i < pointList.size(); i++) {
			canvas.drawCircle(pointList.get(i).getX(), pointList.get(i).getY(), POINT_RADIUS, pointStrokePaint);
			// The fill circle has the same radius 25 and is drawn after the stroke, so it covers
			// the inner half of the 8 px stroke and leaves a 4 px ring outside it.
			canvas.drawCircle(pointList.get(i).getX(), pointList.get(i).getY(), POINT_RADIUS, pointFillPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clamping comes before both the hit test and the move, so a vertex can never be dragged
		// outside the bounds.
		clampEvent(event, maxX, maxY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int tempIndex = hitTestPoint(event.getX(), event.getY());
			if (tempIndex == -1) {
				// Returning false for a down away from every vertex means this view gets no
				// further events of that gesture, which leaves them to the views behind it.
				return false;
			}
			selectedIndex = tempIndex;
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedIndex == -1) {
				return false;
			}
			float tempX = event.getX();
			float tempY = event.getY();
			LogUtils.debug("32752 ChooseArea", "acton move -> X:+" + tempX + " Y:" + tempY);
			int preIndex, nextIndex;
			// Neighbours wrap around: in a 4-point list, vertex 0 has neighbours 3 and 1, and
			// vertex 3 has 2 and 0.
			if (selectedIndex == 0) {
				preIndex = pointList.size() - 1;
				nextIndex = selectedIndex + 1;
			} else if (selectedIndex == pointList.size() - 1) {
				preIndex = selectedIndex - 1;
				nextIndex = 0;
			} else {
				preIndex = selectedIndex - 1;
				nextIndex = selectedIndex + 1;
			}

			if (preIndex < 0 || nextIndex < 0 || selectedIndex < 0) {
				return false;
			}
			int flag = 0;
			ChoosePoint tempPoint = new ChoosePoint(tempX, tempY);

			List<EdgeBinding> bindingEdges = new ArrayList<EdgeBinding>();
			// Rebuilds each edge i, from point i to its successor, as a pair of extended points: A
			// from getExtendedPoint(end, start) and B from getExtendedPoint(start, end).
			for (int i = 0; i < pointList.size(); i++) {
				// 判断边，每一条边由两个点组成，extendPointA,extendPointB在线段所在直线上
				int startEdgeIndex, endEdgeIndex;
				if (i == pointList.size() - 1) {
					startEdgeIndex = i;
					endEdgeIndex = 0;
				} else {
					startEdgeIndex = i;
					endEdgeIndex = i + 1;
				}

				EdgeBinding edge = new EdgeBinding();
				edge.setIndex(i);

				// The edge that starts at the dragged vertex uses the proposed position as its
				// start.
				if (i == selectedIndex) {
					ChoosePoint tempExtendPoint = PolygonUtils.getExtendedPoint(pointList.get(endEdgeIndex), tempPoint);
					edge.setExtendPointA(tempExtendPoint);

					tempExtendPoint = PolygonUtils.getExtendedPoint(tempPoint, pointList.get(endEdgeIndex));
					edge.setExtendPointB(tempExtendPoint);

				} else if (i == preIndex) {
					// The edge that ends at the dragged vertex uses the proposed position as its
					// end, with the same A/B argument order.
					ChoosePoint tempExtendPoint = PolygonUtils.getExtendedPoint(pointList.get(startEdgeIndex), tempPoint);
					edge.setExtendPointB(tempExtendPoint);

					tempExtendPoint = PolygonUtils.getExtendedPoint(tempPoint, pointList.get(startEdgeIndex));
					edge.setExtendPointA(tempExtendPoint);

				} else {
					ChoosePoint tempExtendPoint = PolygonUtils.getExtendedPoint(pointList.get(endEdgeIndex), pointList.get(startEdgeIndex));
					edge.setExtendPointA(tempExtendPoint);

					tempExtendPoint = PolygonUtils.getExtendedPoint(pointList.get(startEdgeIndex), pointList.get(endEdgeIndex));
					edge.setExtendPointB(tempExtendPoint);
				}

				bindingEdges.add(edge);
			}

			// Tests every unordered pair of edges once; n edges give n(n-1)/2 pairs, e.g. 6 for
			// four points and 10 for five.
			int crossCount = 0;
			for (int i = 0; i < edges.size(); i++) {
				for (int i2 = i + 1; i2 < edges.size(); i2++) {
					EdgeIntersection intersection = new EdgeIntersection(bindingEdges.get(i), bindingEdges.get(i2));
					if (intersection.isIntersected()) {
						crossCount++;
					}
				}
			}

			// 相交次数大于6才视为真正相交
			if (crossCount - 6 > 0) {
				// With four points at most 6 pairs exist, so the threshold can be exceeded only
				// with five or more edges.
				flag = 1;
			}

			// 如果没有相交,进行更新点坐标
			if (0 == flag) {
				// The accepted position is truncated to whole pixels, e.g. 123.7 becomes 123; a
				// rejected move leaves the vertex where it was and skips the redraw.
				pointList.get(selectedIndex).setX((int) event.getX());
				pointList.get(selectedIndex).setY((int) event.getY());

				invalidate();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// Clears the selection, so later move events are ignored until a new down lands on a
			// vertex.
			selectedIndex = -1;
			return false;
		case MotionEvent.ACTION_UP:
			selectedIndex = -1;
			// The listener receives the live list rather than a copy.
			if (fingerUpListener != null) {
				fingerUpListener.onFingerUp(pointList);
			}
			break;
		default:
			return false;
		}
		return true;
	}

	public void setBottomView(View v) {
		bottomView = v;
	}

	public void setOnFingerUpListener(FingerUpListener fingerUpListener) {
		this.fingerUpListener = fingerUpListener;
	}

	public FingerUpListener fingerUpListener;

	public interface FingerUpListener {
		public void onFingerUp(List<ChoosePoint> pointList);
	}

	/**
	 * 设置区域坐标
	 * 
	 * @param points
	 */
	public void setRegion(List<ChoosePoint> points) {
		LogUtils.verbose("32752", "setRegion invoke pointList ");

		// Copies each coordinate into a new ChoosePoint, so later drags never modify the caller's
		// point objects.
		this.pointList.clear();
		for (int i = 0; i < points.size(); i++) {
			ChoosePoint point = new ChoosePoint();
			point.setX(points.get(i).getX());// 设置x
			point.setY(points.get(i).getY()); // 设置y

			this.pointList.add(point);
		}

		this.edges.clear();

		// Forces the next onDraw to redo the layout from the bottom view.
		layoutReady = false;
		// 初始化区域edges
		for (int i = 0; i < pointList.size(); i++) {
			EdgeIndex edge = new EdgeIndex();
			int startIndex, endIndex;
			// Example: three points give edges (0,1), (1,2) and (2,0).
			if (i == pointList.size() - 1) {
				startIndex = i;
				endIndex = 0;
			} else {
				startIndex = i;
				endIndex = i + 1;
			}
			edge.setIndex(i);
			edge.setStartIndex(startIndex);
			edge.setEndIndex(endIndex);
			edges.add(edge);
		}

		invalidate();
	}
}
