/*
 * A FrameLayout that holds at most MAX_AREA_COUNT ChooseArea children. It reuses removed children
 * from a queue rather than creating new ones. It registers itself as each child's move and
 * selection listener, so selecting one area deselects the others and the choice is forwarded to
 * its own listener. getConfigPointList converts every area's pixel vertices into a 0–8191 scale
 * measured inside the padded frame.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChooseAreaFrameLayout extends FrameLayout implements ChooseArea.PointsChangedListener, ChooseArea.AreaSelectedListener {
    private int selectedIndex = -1;
    /**
     * Static and non-final, so the cap on shown areas is shared by every instance.
     */
    private static int MAX_AREA_COUNT = 3;
    private float padding = ChooseArea.dpToPx(25);
    private int areaWidth;
    private int areaHeight;
    private FrameAreaSelectedListener selectedListener;

    /**
     * Set to true by any child move; nothing here sets it back to false.
     */
    private boolean pointsChanged = false;

    List<ChoosePoint> defaultPoints = new ArrayList<>();
    private List<ChooseArea> shownViews = new ArrayList<>();
    /**
     * Holds removed areas for reuse; a reused view keeps the areaIndex and listeners it got when
     * it was first created.
     */
    private ConcurrentLinkedQueue<ChooseArea> recycledViews = new ConcurrentLinkedQueue<>();

    public ChooseAreaFrameLayout(Context context) {
        super(context);
    }

    public ChooseAreaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseAreaFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private boolean offsetEnabled = false;

    /**
     * Rebuilt on every size change. It holds six border points inset by padding, with the middle
     * pair at exactly half height, and sets the area size to the layout size minus padding on both
     * sides.
     */
    private void initDefaultPoints() {
        defaultPoints.clear();
        defaultPoints.add(new ChoosePoint(padding, padding));
        defaultPoints.add(new ChoosePoint(padding, getMeasuredHeight() / 2));
        defaultPoints.add(new ChoosePoint(padding, getMeasuredHeight() - padding));
        defaultPoints.add(new ChoosePoint(getMeasuredWidth() - padding, getMeasuredHeight() - padding));
        defaultPoints.add(new ChoosePoint(getMeasuredWidth() - padding, getMeasuredHeight() / 2));
        defaultPoints.add(new ChoosePoint(getMeasuredWidth() - padding, padding));
        areaWidth = (int) (getMeasuredWidth() - padding * 2f);
        areaHeight = (int) (getMeasuredHeight() - padding * 2f);
    }

    /**
     * A new view's areaIndex is the number of areas shown when it was created. The view is added
     * to shownViews and given the centred default polygon here, but the caller still has to add it
     * as a child.
     */
    private ChooseArea getAreaView() {
        LogUtils.debug(TAG, "getView start " + "cacheSize:" + recycledViews.size() + ", showView:" + shownViews.size());
        ChooseArea view = null;
        if (!recycledViews.isEmpty()) {
            view = recycledViews.poll();
        }
        if (view == null) {
            view = new ChooseArea(getContext());
            view.setAreaIndex(shownViews.size());
            view.setClickable(true);
            view.setFocusable(true);
            view.setMotionAreaChangedListener(this);
            view.setMotionAreaSelectedListener(this);
        }
        view.setRegion(getNewPointList());
        shownViews.add(view);
        view.setAreaSelected(false);
        LogUtils.debug(TAG, "getView end " + "cacheSize:" + recycledViews.size() + ", showView:" + shownViews.size());
        return view;
    }

    /**
     * Six points at a quarter and three quarters of the width, each shifted by padding. For an
     * 800×600 layout with 50 px padding, x is 250 or 650 and y is 200, 350 or 500.
     */
    private List<ChoosePoint> getNewPointList() {
        getOffset();
        List<ChoosePoint> bounds = new ArrayList<>();

        //六个顶点
        bounds.add(new ChoosePoint(padding + getMeasuredWidth() / 4, padding + getMeasuredHeight() / 4));
        bounds.add(new ChoosePoint(padding + getMeasuredWidth() / 4, padding + getMeasuredHeight() / 2));
        bounds.add(new ChoosePoint(padding + getMeasuredWidth() / 4, padding + getMeasuredHeight() * 3 / 4));
        bounds.add(new ChoosePoint(padding + getMeasuredWidth() * 3 / 4, padding + getMeasuredHeight() * 3 / 4));
        bounds.add(new ChoosePoint(padding + getMeasuredWidth() * 3 / 4, padding + getMeasuredHeight() / 2));
        bounds.add(new ChoosePoint(padding + getMeasuredWidth() * 3 / 4, padding + getMeasuredHeight() / 4));
        return bounds;
    }

    /**
     * 根据已显示区域数量计算偏移量
     */
    private int getOffset() {
        if (!offsetEnabled) {
            return 0;
        }
        int offset = 5 / MAX_AREA_COUNT;
        offset *= getShowingViewSize();
        offset += (int) dpToPx(-2.5f);
        return offset;
    }

    @Override
    public void onAreaSelected(int areaIndex) {
        selectedIndex = areaIndex;
        for (ChooseArea area : shownViews) {
            area.setAreaSelected(areaIndex == area.getAreaIndex());
        }
        if (selectedListener != null) {
            selectedListener.onAreaSelected(areaIndex);
        }
    }

    @Override
    public void onPointsChanged() {
        pointsChanged = true;
    }

    /**
     * Silently ignored once MAX_AREA_COUNT areas are shown. The default polygon set by getAreaView
     * is replaced by a copy of `points`.
     */
    public void addArea(List<ChoosePoint> points) {
        if (shownViews.size() < MAX_AREA_COUNT) {
            ChooseArea areaView = getAreaView();
            areaView.setRegion(points);
            addView(areaView);
        }
    }

    public void removeAllAreas() {
        synchronized (shownViews) {
            LogUtils.debug(TAG, "clean start " + "cacheSize:" + recycledViews.size() + ", showView:" + shownViews.size());
            for (ChooseArea area : shownViews) {
                removeView(area);
                // Checking the queue first keeps a view from being queued twice and handed out to
                // two slots later.
                if (!recycledViews.contains(area)) {
                    recycledViews.add(area);
                }
            }
            shownViews.clear();
            LogUtils.debug(TAG, "clean end " + "cacheSize:" + recycledViews.size() + ", showView:" + shownViews.size());
        }
    }

    private static final String TAG = "ChooseAreaFrameLayout";

    public boolean isOffsetEnabled() {
        return offsetEnabled;
    }

    public int getAreaHeight() {
        return areaHeight;
    }

    public int getAreaWidth() {
        return areaWidth;
    }

    public List<List<ChoosePoint>> getConfigPointList() {
        List<List<ChoosePoint>> list = new ArrayList<>();
        for (int i = 0; i < shownViews.size(); i++) {
            List<ChoosePoint> singleAreaList = new ArrayList<>();
            List<ChoosePoint> pointList = shownViews.get(i).getPointList();
            for (ChoosePoint p : pointList) {
                float x = p.getX();
                float y = p.getY();
                // Maps the inner rectangle onto 0..8191. For x = 450, padding 50 and width 850,
                // the value is (450 − 50) / (850 − 100) × 8191 ≈ 4368.5 before
                // MediaFileUtils.roundToTwoDecimals is applied.
                float pointX = (x - padding * 1.0f) / (getMeasuredWidth() - padding * 2f) * 8191;
                float pointY = (y - padding * 1.0f) / (getMeasuredHeight() - padding * 2f) * 8191;
                pointX = MediaFileUtils.roundToTwoDecimals(pointX);
                pointY = MediaFileUtils.roundToTwoDecimals(pointY);
                LogUtils.info("wwww", "pointX" + pointX + ","
                        + "pointY" + pointY);
                singleAreaList.add(new ChoosePoint(pointX, pointY));
            }
            list.add(singleAreaList);
        }
        return list;
    }

    public FrameAreaSelectedListener getSelectedListener() {
        return selectedListener;
    }

    public int getShowingViewSize() {
        return shownViews.size();
    }

    public boolean isPointsChanged() {
        return pointsChanged;
    }

    /**
     * Removes only the first area with a matching index. Breaking right after shownViews.remove
     * keeps the for-each loop from continuing over the modified list.
     */
    public void removeArea(int areaIndex) {
        if (areaIndex == -1) {
            return;
        }
        LogUtils.debug(TAG, "removeView start " + "cacheSize:" + recycledViews.size() + ", showView:" + shownViews.size());
        for (ChooseArea view : shownViews) {
            if (view.getAreaIndex() == areaIndex) {
                this.removeView(view);
                shownViews.remove(view);
                recycledViews.add(view);
                break;
            }
        }
        LogUtils.debug(TAG, "removeView end " + "cacheSize:" + recycledViews.size() + ", showView:" + shownViews.size());
    }

    /**
     * 重置区域
     */
    public void resetAreas() {
        // Recycles all areas and then shows one area with the border-hugging default points. If no
        // size change has happened yet, defaultPoints is empty and the area gets no vertices.
        removeAllAreas();
        if (shownViews.size() > 0) {
            shownViews.clear();
        }
        ChooseArea area = getAreaView();
        this.addView(area);
        area.setRegion(defaultPoints);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initDefaultPoints();
    }

    public void setAreaHeight(int areaHeight) {
        this.areaHeight = areaHeight;
    }

    public void setAreaWidth(int areaWidth) {
        this.areaWidth = areaWidth;
    }

    public void setIfOffset(boolean enable) {
        this.offsetEnabled = enable;
    }

    public void setSelectedListener(FrameAreaSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface FrameAreaSelectedListener {
        void onAreaSelected(int areaIndex);
    }

}
