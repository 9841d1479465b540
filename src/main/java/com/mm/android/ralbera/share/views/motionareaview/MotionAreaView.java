/*
 * Draws a grid of cells and lets the user mark cells by dragging in select or deselect mode, or
 * resize the view by pinching in zoom mode. Cells live in a flat row-major list whose rectangles
 * follow the view size. onTouchEvent passes down, move and up events to handlers that share the
 * clamped touch-down point, the mode and the pinch state. On lift, every cell inside the box
 * spanned by the start and end cells is set or cleared, and the listener learns whether the grid
 * differs from the last loaded areas. Zooming resizes this view, the play view and the parent
 * together, with scrolling suspended.
 */
package com.mm.android.ralbera.share.views.motionareaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MotionAreaView extends View {
    /**
     * Values accepted by setMode; with any other value, touch-up changes nothing.
     */
    public static final int MODE_SELECT = 0; // 设防
    public static final int MODE_DESELECT = 1; // 撤防
    public static final int MODE_ZOOM = 2; // 缩放

    /**
     * Told after each select or deselect gesture whether the grid now differs from the areas last
     * loaded through setAreas(byte[][]).
     */
    public interface MotionAreaChangedListener {
        void onMotionAreaChanged(boolean hasChanged);
    }

    /**
     * Namespace used to read layout_width and layout_height in the constructor.
     */
    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private int selectedColor = Color.rgb(106, 160, 255); // selected cell fill color
    private int rectColor = Color.rgb(0, 161, 233); // 浅蓝色
    private int gridColor = Color.rgb(177, 177, 148);// grey grid color
    private int gridHighlightColor = Color.rgb(255, 255, 255);// white grid
                                                              // highlight
                                                              // color
    private int fillAlpha = 120;// 透明度
    private int gridAlpha = 255;// 格子透明度

    /**
     * Grid dimensions; after each rebuild the cell list holds rows × columns entries in row-major
     * order.
     */
    private int rows = 0;
    private int columns = 0;
    /**
     * Size from which cell geometry is derived: each cell is viewWidth / columns wide, e.g. 440 /
     * 22 = 20.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Zoom limits: a pinch never shrinks the view below these, and a step whose result exceeds
     * five times either of them is ignored. They are set only in onSizeChanged.
     */
    private int minWidth = 0;// 最小宽
    private int minHeight = 0;// 最小高
    /**
     * View size captured when the second finger goes down; pinch scaling multiplies these rather
     * than the current size, so the zoom does not compound across move events.
     */
    private int zoomBaseWidth; // 缩放宽
    private int zoomBaseHeight; // 缩放高

    private int mode = MODE_SELECT;// 设防，撤防，缩放三种模式
    /**
     * Anchor of the current drag, clamped into the view; both the move previews and the touch-up
     * selection use it.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * A zero start distance means no pinch is in progress, and the zoom branches of move and up
     * check for it.
     */
    private float pinchStartDistance; // 缩放开始时两指间的距离
    private float pinchDistance; // 当前手指距离

    /**
     * Row-major: the cell at row r, column c is at index columns * r + c, e.g. row 2, column 3 of
     * 22 columns is index 47.
     */
    private List<AreaCell> cells = new ArrayList<AreaCell>();
    /**
     * Preview rectangles for the active drag; each is non-null only after a move in its mode,
     * until the next down, up or reset. They are drawn over the cells.
     */
    private RectF selectRect;
    private RectF deselectRect;
    /**
     * Either may be null, and every use checks before toggling scrolling.
     */
    private CustomScrollView scrollView;
    private CustomHScrollView hScrollView;
    /**
     * Must be set through setPlayView before a pinch changes the size, since the zoom step sets
     * its layout params without a null check.
     */
    private ViewGroup playView;
    private MotionAreaChangedListener motionAreaChangedListener;
    /**
     * Snapshot from the last setAreas(byte[][]); it stays null until then, and in that case
     * notifyAreasChanged reports a change.
     */
    private byte[][] loadedAreas;
    private boolean draggingAnimation = true;

    public MotionAreaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Reads the layout sizes as raw integers, with 250 as the default. onSizeChanged later
        // replaces them with the real size, and only a value of 0 or -1 here lets it record the
        // zoom minimum.
        viewWidth = attributeSet.getAttributeIntValue(ANDROID_NAMESPACE,
                                                      "layout_width",
                                                      250);
        viewHeight = attributeSet.getAttributeIntValue(ANDROID_NAMESPACE,
                                                       "layout_height",
                                                       250);

        // Default grid of 22 × 18 = 396 cells, built at the width and height just read.
        columns = 22;
        rows = 18;
        rebuildCells();
    }

    /**
     * Moves the existing cell rectangles to the current size instead of recreating them, so
     * selection flags survive a resize. It relies on the list holding rows × columns cells; an
     * empty list is rebuilt from scratch.
     */
    private void layoutCells() {

        if (cells.isEmpty()) {
            rebuildCells();
            return;
        } else {
            float cellWidth = (float) viewWidth / (float) columns;
            float cellHeight = (float) viewHeight / (float) rows;

            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < columns; col++) {
                    final float left = cellWidth * col;
                    final float top = cellHeight * row;

                    // Mutates the cell's own RectF, so a resize allocates no new rectangles.
                    RectF rect = cells.get(columns * row + col).bounds;
                    rect.left = left;
                    rect.top = top;
                    rect.right = left + cellWidth;
                    rect.bottom = top + cellHeight;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Grid first, then cells and previews, so the fills are painted over the lines.
        drawGrid(canvas);
        drawCells(canvas);
    }

    /**
     * 单独绘制格子，不包括网格
     * 
     * @param canvas
     */
    private void drawCells(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);

        // Unselected cells are drawn with alpha 0, which leaves only the grid visible.
        for (AreaCell cell : cells) {
            if (cell.selected) {
                p.setColor(selectedColor);
                p.setAlpha(fillAlpha);
            } else {
                p.setColor(selectedColor);
                p.setAlpha(0);
            }

            canvas.drawRect(cell.bounds, p);
        }

        // 在当前手指按下移动时绘制矩形区域
        if (selectRect != null) {
            p.setColor(rectColor);
            p.setAlpha(fillAlpha);
            canvas.drawRect(selectRect, p);
        }

        // Both previews use the same color; which one appears depends only on the mode that
        // created it.
        if (deselectRect != null) {
            p.setColor(rectColor);
            p.setAlpha(fillAlpha);
            canvas.drawRect(deselectRect, p);
        }
    }

    /**
     * 绘制网格
     * 
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        Paint p = new Paint();
        p.setFlags(Paint.ANTI_ALIAS_FLAG);

        p.setAntiAlias(true);
        p.setColor(gridColor);
        p.setStrokeWidth(1f);
        p.setStyle(Paint.Style.STROKE);
        p.setAlpha(gridAlpha);

        {
            // Grey lines start at i = 1, so no line is drawn at the left or top edge, and the last
            // one falls on viewWidth or viewHeight.
            float cellWidth = (float) viewWidth / (float) columns;
            for (int i = 1; i <= columns; i++) {
                canvas.drawLine(cellWidth * i,
                                0,
                                cellWidth * i,
                                viewHeight,
                                p);
            }
        }

        {
            float cellHeight = (float) viewHeight / (float) rows;
            for (int i = 1; i <= rows; i++) {
                canvas.drawLine(0,
                                cellHeight * i,
                                viewWidth,
                                cellHeight * i,
                                p);
            }
        }

        {
            // Second pass repeats the lines in white, shifted one pixel right and down, so each
            // line gets a two-tone edge.
            float cellWidth = (float) viewWidth / (float) columns;
            p.setColor(gridHighlightColor);
            for (int i = 1; i <= columns; i++) {

                canvas.drawLine(cellWidth * i + 1,
                                0,
                                cellWidth * i + 1,
                                viewHeight,
                                p);
            }
        }

        {
            float cellHeight = (float) viewHeight / (float) rows;
            for (int i = 1; i <= rows; i++) {
                canvas.drawLine(0,
                                cellHeight * (i) + 1,
                                viewWidth,
                                cellHeight * i + 1,
                                p);
            }
        }

        p.setAlpha(220);
    }

    /**
     * Starts a gesture for the first finger and for any further finger: clears the pinch state and
     * previews, then records the clamped anchor.
     */
    private void handleTouchDown(MotionEvent event) {
        pinchStartDistance = 0;
        pinchDistance = 0;
        selectRect = null;
        deselectRect = null;

        touchDownX = event.getX();
        touchDownY = event.getY();

        // Points outside the view are pulled just inside, e.g. x = -5 becomes 1 and x = viewWidth
        // + 10 becomes viewWidth - 1.
        if (touchDownX < 0) {
            touchDownX = 1;
        }

        if (touchDownX > viewWidth) {
            touchDownX = viewWidth - 1;
        }

        if (touchDownY < 0) {
            touchDownY = 1;
        }

        if (touchDownY > viewHeight) {
            touchDownY = viewHeight - 1;
        }

        // 缩放手势
        if (mode == MODE_ZOOM) {
            pinchStartDistance = 0;
            pinchDistance = 0;
            // Only a second finger starts a pinch. A single-finger down leaves pinchStartDistance
            // at 0, which disables zoom moves and the scroll restore on lift.
            if (event.getPointerCount() > 1) {
                // 初始化缩放的长和宽
                zoomBaseWidth = viewWidth;
                zoomBaseHeight = viewHeight;

                // 缩放的时候禁止滚动
                pinchStartDistance = getPinchDistance(event);
                if (null != scrollView) {
                    scrollView.setScrollEnable(false);
                }
                if (null != hScrollView) {
                    hScrollView.setScrollEnable(false);
                }
            }
        }
    }

    private void handleTouchMove(MotionEvent event) {
        float touchMoveX = event.getX();
        float touchMoveY = event.getY();

        if (touchMoveX < 0) {
            touchMoveX = 1;
        }

        if (touchMoveX > viewWidth) {
            touchMoveX = viewWidth - 1;
        }

        if (touchMoveY < 0) {
            touchMoveY = 1;
        }

        if (touchMoveY > viewHeight) {
            touchMoveY = viewHeight - 1;
        }

        switch (mode) {
            case MODE_SELECT: {
                // With animation off no preview is built, but the cells still change on lift,
                // using the stored anchor.
                if (!draggingAnimation) {
                    break;
                }
                // 手指移动时画矩形框
                selectRect = new RectF(touchDownX,
                                       touchDownY,
                                       touchMoveX,
                                       touchMoveY);
                invalidate();
                break;
            }
            case MODE_DESELECT: {
                if (!draggingAnimation) {
                    break;
                }
                deselectRect = new RectF(touchDownX,
                                         touchDownY,
                                         touchMoveX,
                                         touchMoveY);
                invalidate();
                break;
            }
            case MODE_ZOOM: {
                // 没有缩放手势直接退出
                if (pinchStartDistance == 0 || event.getPointerCount() <= 1) {
                    break;
                }

                // 缩放手势按下时禁止滚动
                if (null != scrollView) {
                    scrollView.setScrollEnable(false);
                }
                if (null != hScrollView) {
                    hScrollView.setScrollEnable(false);
                }
                // 计算缩放比例后的宽和长
                pinchDistance = getPinchDistance(event);
                // Scale is relative to the start distance, e.g. a start of 100 and a current 150
                // give 1.5, so a base width of 400 becomes 600 after int truncation.
                float base = pinchDistance / pinchStartDistance;
                int tempWidth = (int) (zoomBaseWidth * base);
                int tempHeight = (int) (zoomBaseHeight * base);
                if (tempWidth < minWidth) {
                    tempWidth = minWidth;
                }
                if (tempHeight < minHeight) {
                    tempHeight = minHeight;
                }
                // 放大的时候设置上限为最小的5倍
                int maxWidth = minWidth * 5;
                int maxHeight = minHeight * 5;
                // Returning here skips the layout change and the trailing invalidate, so the view
                // stays at its last accepted size; e.g. a minimum width of 300 caps the width at
                // 1500.
                if (tempWidth > maxWidth || tempHeight > maxHeight) {
                    return;
                }
                // 图像部分
                MotionAreaView.this.setLayoutParams(new FrameLayout.LayoutParams(tempWidth,
                                                                                 tempHeight));
                // 播放窗口部分
                playView.setLayoutParams(new FrameLayout.LayoutParams(tempWidth,
                                                                      tempHeight));
                // 播放容器部分
                ((FrameLayout) getParent()).setLayoutParams(new FrameLayout.LayoutParams(tempWidth,
                                                                                         tempHeight));
                break;
            }
        }

        // Every path except the over-limit zoom return ends here.
        invalidate();

    }

    /**
     * Ends a gesture by dropping the previews, then applies the selection or restores scrolling.
     * Only ACTION_UP reaches this method, so a pinch ends when the last finger lifts.
     */
    private void handleTouchUp(MotionEvent event) {
        selectRect = null;
        deselectRect = null;

        float touchUpX = event.getX();
        float touchUpY = event.getY();

        if (touchUpX < 0) {
            touchUpX = 1;
        }

        // Uses >= where the down and move handlers use >, because RectF.contains excludes the
        // right and bottom edges, and x == viewWidth would otherwise fall in no cell.
        if (touchUpX >= viewWidth) {
            touchUpX = viewWidth - 1;
        }

        if (touchUpY < 0) {
            touchUpY = 1;
        }

        if (touchUpY >= viewHeight) {
            touchUpY = viewHeight - 1;
        }

        switch (mode) {
            case MODE_SELECT: {

                // Both ends are mapped to whole cells so that the box snaps to cell boundaries.
                AreaCell touchDownCell = findCellAt(touchDownX, touchDownY);
                AreaCell touchUpCell = findCellAt(touchUpX, touchUpY);

                // Rectangle surrounding these two cells
                float l = Math.min(touchDownCell.bounds.left,
                                   touchUpCell.bounds.left);
                float t = Math.min(touchDownCell.bounds.top,
                                   touchUpCell.bounds.top);
                float r = Math.max(touchDownCell.bounds.right,
                                   touchUpCell.bounds.right);
                float b = Math.max(touchDownCell.bounds.bottom,
                                   touchUpCell.bounds.bottom);
                // Box from the outer edges of both cells; e.g. with 20-pixel cells, a down in row
                // 1, column 2 and an up in row 3, column 0 give (0, 20, 60, 80), which covers nine
                // cells.
                RectF selectAreaRect = new RectF(l, t, r, b);

                for (AreaCell cell : cells) {

                    // RectF.contains(RectF) accepts shared edges, so the two end cells themselves
                    // are included.
                    if (selectAreaRect.contains(cell.bounds)) {
                        cell.selected = true;
                    }
                }
                break;
            }
            // Same box as in select mode, but the cells inside are cleared.
            case MODE_DESELECT: {
                AreaCell touchDownCell = findCellAt(touchDownX, touchDownY);
                AreaCell touchUpCell = findCellAt(touchUpX, touchUpY);

                // Rectangle surrounding these two cells
                float l = Math.min(touchDownCell.bounds.left,
                                   touchUpCell.bounds.left);
                float t = Math.min(touchDownCell.bounds.top,
                                   touchUpCell.bounds.top);
                float r = Math.max(touchDownCell.bounds.right,
                                   touchUpCell.bounds.right);
                float b = Math.max(touchDownCell.bounds.bottom,
                                   touchUpCell.bounds.bottom);
                RectF selectAreaRect = new RectF(l, t, r, b);

                for (AreaCell cell : cells) {

                    if (selectAreaRect.contains(cell.bounds)) {
                        cell.selected = false;
                    }
                }
                break;
            }
            // Zoom re-enables scrolling only when a pinch actually started, and it returns without
            // notifying because no cell changed.
            case MODE_ZOOM: {
                if (pinchStartDistance == 0) {
                    return;
                }

                if (null != scrollView) {
                    scrollView.setScrollEnable(true);
                }
                if (null != hScrollView) {
                    hScrollView.setScrollEnable(true);
                }

                return;
            }
            default:
                return;
        }
        // Reached only after a select or deselect.
        invalidate();
        notifyAreasChanged();
    }

    /**
     * Compares a fresh snapshot with the loaded one. Arrays.deepEquals returns false against a
     * null loadedAreas, so hasChanged is true before any load.
     */
    private void notifyAreasChanged() {
        if (motionAreaChangedListener != null) {
            motionAreaChangedListener.onMotionAreaChanged(!Arrays.deepEquals(getAreas(), loadedAreas));
        }
    }

    /**
     * 查找包含该坐标的格子
     * 
     * @param x
     *            x
     * @param y
     *            y
     * @return 包含该点的格子，没有则为null
     */
    private AreaCell findCellAt(float x, float y) {
        // Returns the first cell that contains the point. Because contains excludes the right and
        // bottom edges, a point on a shared boundary belongs to the right or lower cell.
        for (AreaCell cell : cells) {
            if (cell.bounds.contains(x, y)) {
                return cell;
            }
        }

        return null;
    }

    /**
     * Discards every cell, and with them all selection, then creates rows × columns unselected
     * cells from the current size.
     */
    private void rebuildCells() {
        cells.clear();

        float cellWidth = (float) viewWidth / (float) columns;
        float cellHeight = (float) viewHeight / (float) rows;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {

                final float left = cellWidth * col;
                final float top = cellHeight * row;

                RectF rect = new RectF(left,
                                       top,
                                       left + cellWidth,
                                       top + cellHeight);
                AreaCell cell = new AreaCell(rect, false);

                cells.add(cell);
            }
        }

        selectRect = null;
        deselectRect = null;
        invalidate();
    }

    /**
     * Straight-line distance between pointers 0 and 1, e.g. (0, 0) and (30, 40) give 50. If the
     * lookup throws, it returns 0, which the zoom code treats as no pinch.
     */
    private float getPinchDistance(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);

            return (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Checks only the given array, not the view: it returns true at the first nonzero entry, and
     * false for an empty or all-zero array.
     */
    public boolean hasAnyArea(byte[][] areas) {

        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {

                if (areas[i][j] != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the selection but leaves loadedAreas untouched and does not call the listener.
     */
    public void clearAllAreas() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                cells.get(columns * row + col).selected = false;
            }
        }
        selectRect = null;
        deselectRect = null;
        invalidate();
    }

    /**
     * Clears every cell that the array's shape covers, whatever its entries hold. No row may be
     * longer than columns, or its indices run into the next grid row.
     */
    public void removeAreas(byte[][] areas) {

        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {

                cells.get(columns * i + j).selected = false;
            }
        }

        selectRect = null;
        deselectRect = null;
        invalidate();
    }

    /**
     * Returns a new rows × columns array on each call, with 1 for selected and 0 otherwise.
     */
    public byte[][] getAreas() {
        byte[][] result = new byte[rows][columns];
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < result[i].length; j++) {

                if (cells.get(columns * i + j).selected) {
                    result[i][j] = 1;
                } else {
                    result[i][j] = 0;
                }
            }
        }

        return result;
    }

    /**
     * A new size rebuilds the list, so all current selection is lost, and the anchor resets to the
     * corner.
     */
    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;

        touchDownX = touchDownY = 0;

        selectRect = null;
        deselectRect = null;
        rebuildCells();
    }

    public void setScrollViews(CustomScrollView scrollView,
                               CustomHScrollView hScrollView) {
        this.scrollView = scrollView;
        this.hScrollView = hScrollView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are skipped so that a collapsed layout does not produce zero-size cells.
        if (w == 0 || h == 0) {
            return;
        }

        // The minimum is recorded only when the constructor read 0 or -1. After this the width
        // holds the real size, so later size changes keep the first minimum.
        if (viewWidth == 0 || viewWidth == -1) {
            minWidth = w;
            minHeight = h;
        }

        this.viewWidth = w;
        this.viewHeight = h;

        // Repositions the existing cells, which keeps their selection.
        layoutCells();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        // Pointer-up and cancel events are ignored, and returning true keeps the rest of the
        // gesture coming to this view.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                handleTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleTouchUp(event);
                break;
            }
        }
        return true;
    }

    /**
     * Each long is one row's bit mask: bit m selects column m, e.g. 5 selects columns 0 and 2.
     * Bits only add to the selection; nothing is redrawn, loadedAreas is not updated, and the
     * array must have no more rows than the grid.
     */
    public void setAreas(long[] areas) {
        int j = (int) areas.length;
        // 每行一个位掩码，第m位对应第m列
        for (int n = 0; n < j; n++) {
            long beginTime = areas[n];

            for (int m = 0; m < columns; m++) {
                if ((beginTime & (1 << m)) != 0) {
                    cells.get(columns * n + m).selected = true;
                }
            }
        }
    }

    /**
     * Adds to the current selection: zero entries leave cells unchanged. Nothing is redrawn here.
     * The resulting grid is the loaded state later edits are compared with.
     */
    public void setAreas(byte[][] areas) {
        for (int i = 0; i < areas.length; i++) {
            for (int j = 0; j < areas[i].length; j++) {
                if (areas[i][j] != 0) {
                    cells.get(columns * i + j).selected = true;
                }
            }
        }
        loadedAreas = getAreas();
    }

    /**
     * Back to the default detection area: every cell selected.
     */
    public void resetAreas() {
        // Neither updates loadedAreas nor calls the listener.
        for (AreaCell cell : cells) {
            cell.selected = true;
        }
        selectRect = null;
        deselectRect = null;
        invalidate();
    }

    public void setMotionAreaChangedListener(MotionAreaChangedListener listener) {
        this.motionAreaChangedListener = listener;
    }

    /**
     * Whether the rectangle being dragged is drawn while the finger moves; without it cells change
     * only when the finger lifts.
     */
    public void setDraggingAnimation(boolean draggingAnimation) {
        this.draggingAnimation = draggingAnimation;
    }

    /**
     * Read on each touch event, so switching mid-gesture sends the rest of that gesture through
     * the new mode's branches.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Container that zooming resizes alongside this view.
     */
    public void setPlayView(ViewGroup viewGroup) {
        this.playView = viewGroup;
    }
}
