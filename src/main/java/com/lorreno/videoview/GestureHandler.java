/*
 * Turns raw touches on a play window into gesture calls on a GestureCallback. As a GestureDetector
 * listener it gets down, scroll and tap events, while onTouch tracks two-finger pinches separately
 * and drives beginZoom, scale and zoom. Each single-finger scroll is sorted into one of eight
 * directions, which is latched for the gesture. The scroll is then routed by window state: a
 * selected window gets window-switch flings, a paused one gets image translation, and any other
 * gets a plain scroll. onDown resets the per-gesture flags, and endTask closes an active fling or
 * translation and clears the latched direction.
 */
package com.lorreno.videoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mm.android.mobilecommon.utils.LogUtils;

class GestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, TouchListener {

    /**
     * Gets every recognised gesture; the handler only classifies input and reads the view's
     * selected and paused state, it never changes the view itself.
     */
    private final GestureCallback listener;
    // 手势识别附着的窗格
    private final PlayWindow2 view;
    // 是否已经开始滑动手势
    private boolean flingStarted = false;
    // 坐标拉动中（切屏或交换）
    private boolean flinging = false;
    // 是否已经开始（平移）
    private boolean translateStarted = false;
    // 视频平移中
    private boolean translating = false;
    /**
     * 0 : 正常状态
     * <p/>
     * 2 : 在缩放
     */
    private int pointerState = 0;
    // 本次手势识别出的滑动方向
    private Direction currentDirection = null;
    /**
     * 两指缩放中上一次的缩放尺度，1.0为初始大小
     */
    private float zoomScale = 1f;
    /**
     * 放大初始位置两个手指的距离
     */
    private float startSpan;
    /**
     * 当两个手指按住时表示当前距离，否则表示上一次多手指操作距离
     */
    private float currentSpan;

    /**
     * Time of the last single-finger down in milliseconds, or 0 when no tap is pending; a scroll
     * or a detected double tap sets it back to 0.
     */
    private long lastTapTime = 0;

    GestureHandler(PlayWindow2 view, GestureCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // These flags are cleared on each first touch, so the next drag asks beginFling or
        // beginTranslate again.
        flingStarted = false;
        translateStarted = false;
        flinging = false;
        translating = false;
        listener.onDownEvent(event);
        long lastTime = lastTapTime;
        long now = System.currentTimeMillis();

        // Two downs less than 300 ms apart with one pointer count as a double tap: downs at 1000
        // and 1250 ms give 250 < 300, so resetGesture runs and lastTapTime is cleared, making a
        // third tap start a new pair.
        if (lastTime != 0 && now - lastTapTime < 300 && event.getPointerCount() == 1) {
            listener.resetGesture();
            lastTapTime = 0;
            currentDirection = null;
            return true;
        }
        lastTapTime = now;
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Multi-finger motion belongs to the pinch handling in onTouch, so it is ignored here; a
        // fling itself is only logged and never consumed.
        if(event1.getPointerCount() > 1 || event2.getPointerCount() > 1) {
            return false;
        }
        /**
         * 滑动事件
         */
        LogUtils.debug("apptest", "onFling:" + currentDirection);

        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
            float distanceY) {
        if(event1.getPointerCount() > 1 || event2.getPointerCount() > 1) {
            return false;
        }
        // Any drag cancels a pending double tap.
        lastTapTime = 0;
        // The first scroll that passes the thresholds fixes the direction, and it stays until
        // endTask or a double tap clears it, so a drag that curves keeps its first direction.
        Direction dir = detectDirection(event1, event2, distanceX, distanceY);
        /**
         * 第一次判断为空时初始化一次
         */
        if (currentDirection == null && dir != null) {
            currentDirection = dir;
        }

        // A selected window takes precedence over a paused one.
        if (view.isSelected()) {
            handleFling(currentDirection, event1, event2, distanceX, distanceY);
        } else if (view.isPaused()) {
            handleTranslate(currentDirection, event1, event2, distanceX, distanceY);
        } else {
            listener.scroll(event1, event2, distanceX, distanceY, currentDirection);
        }

        return false;
    }

    private void handleTranslate(Direction direction, MotionEvent event1, MotionEvent event2,
            float dx, float dy) {
        if (!translateStarted) {
            // The assignment stores the callback's answer in translating. A refusal leaves
            // translateStarted false, so each later scroll asks again and passes through as a
            // plain scroll until one is accepted.
            if (translating = listener.beginTranslate()) {
                LogUtils.debug("apptest", "translate:onTranslateBegin");
                translateStarted = true;
            } else {
                listener.scroll(event1, event2, dx, dy, direction);
            }
        } else if (translating) {
            // Sends the finger's absolute screen position, not the per-scroll delta.
            listener.translateTo(event2.getRawX(), event2.getRawY());
        }
    }

    private void handleFling(Direction direction, MotionEvent event1, MotionEvent event2,
            float dx, float dy) {
        // Scrolls before any direction is latched are dropped, not forwarded as plain scrolls.
        if(direction == null) {
            return;
        }
        if (!flingStarted) {
            if (flinging = listener.beginFling(direction)) {
                LogUtils.debug("apptest", "translate:onFlingBegin:" + direction);
                flingStarted = true;
            } else {
                listener.scroll(event1, event2, dx, dy, currentDirection);
            }
        } else if (flinging) {
            LogUtils.verbose("apptest", "onFlinging:" + direction);
            // Repeats on every later scroll of an accepted fling, always with the latched
            // direction.
            listener.flingTo(direction);
        }
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Taps are reported on finger lift without waiting for double-tap confirmation, and marked
        // consumed.
        listener.onSingleTap(event);
        return true;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Masking strips the pointer index, so a down or up of any finger matches the cases below.
        int action = event.getAction() & MotionEvent.ACTION_MASK;


        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:

                // A second finger going down starts a pinch; its span is the baseline for all
                // scale ratios until the fingers lift.
                if(event.getPointerCount() > 1) {
                    pointerState = 2;
                    startSpan = spanOf(event);
                    listener.beginZoom();
                    return true;
                }

                return false;

            case MotionEvent.ACTION_MOVE:

                if(event.getPointerCount() == 1) {
                    // A lone moving finger after a pinch leaves the zoom state and reports
                    // ZOOM_IN.
                    if(pointerState == 2) {
                        pointerState = 0;
                        listener.zoom(ZoomType.ZOOM_IN);
                        return true;
                    } else {
                        return false;
                    }
                }

                if (pointerState == 2) {
                    currentSpan = spanOf(event);
                    // Ratios are relative to the previous move. For example, with startSpan 200
                    // and zoomScale 1.0, a span of 236 gives nextScale 1.18 and scale 1.18. A next
                    // span of 260 gives nextScale 1.3 and scale 1.3/1.18 ≈ 1.10.
                    float nextScale = currentSpan / startSpan;
                    float scale = nextScale / zoomScale;

                    /**
                     * 双指在动中缩放
                     */
                    listener.scale(scale);
                    zoomScale = nextScale;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:

                // A final span larger than the start gives ZOOM_OUT, and an equal or smaller one
                // gives ZOOM_IN; for example, 200 to 260 gives ZOOM_OUT. zoomScale goes back to 1
                // so the next pinch starts fresh.
                if (pointerState == 2) {
                    if(currentSpan > startSpan) {
                        listener.zoom(ZoomType.ZOOM_OUT);
                    } else {
                        listener.zoom(ZoomType.ZOOM_IN);
                    }
                    zoomScale = 1;
                    pointerState = 0;

                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event needs at least two pointers;
     * (0,0) and (30,40) give 50.
     */
    private float spanOf(MotionEvent event) {
        float sx = event.getX(0) - event.getX(1);
        float sy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(sx * sx + sy * sy);
    }

    /**
     * Compares total travel since the down event with the latest per-scroll delta. For down at
     * (100,100), current (40,110) and distanceX 20: x travel 60 > 35, |20| > 15 and y travel 10 <
     * 70, so the result is Left. Null means no threshold was met.
     */
    private Direction detectDirection(MotionEvent event1, MotionEvent event2, float dx, float dy) {
        // Diagonals are tested first and need both axes past both thresholds; the straight cases
        // below also need the other axis to stay under twice the distance threshold.
        if (event1.getX() - event2.getX() > MIN_SWIPE_DISTANCE && Math.abs(dx) > MIN_SWIPE_VELOCITY
                && event1.getY() - event2.getY() > MIN_SWIPE_DISTANCE && Math.abs(dy) > MIN_SWIPE_VELOCITY) {
            return Direction.Left_up;
        } else if (event2.getX() - event1.getX() > MIN_SWIPE_DISTANCE && Math.abs(dx) > MIN_SWIPE_VELOCITY
                && event1.getY() - event2.getY() > MIN_SWIPE_DISTANCE && Math.abs(dy) > MIN_SWIPE_VELOCITY) {
            return Direction.Right_up;
        } else if (event1.getX() - event2.getX() > MIN_SWIPE_DISTANCE && Math.abs(dx) > MIN_SWIPE_VELOCITY
                && event2.getY() - event1.getY() > MIN_SWIPE_DISTANCE && Math.abs(dy) > MIN_SWIPE_VELOCITY) {
            return Direction.Left_down;
        } else if (event2.getX() - event1.getX() > MIN_SWIPE_DISTANCE && Math.abs(dx) > MIN_SWIPE_VELOCITY
                && event2.getY() - event1.getY() > MIN_SWIPE_DISTANCE && Math.abs(dy) > MIN_SWIPE_VELOCITY) {
            return Direction.Right_down;
        } else if (event1.getX() - event2.getX() > MIN_SWIPE_DISTANCE && Math.abs(dx) > MIN_SWIPE_VELOCITY
                && Math.abs(event1.getY() - event2.getY()) < MIN_SWIPE_DISTANCE * 2) { // 向左滑动
            return Direction.Left;
        } else if (event2.getX() - event1.getX() > MIN_SWIPE_DISTANCE && Math.abs(dx) > MIN_SWIPE_VELOCITY
                && Math.abs(event1.getY() - event2.getY()) < MIN_SWIPE_DISTANCE * 2) { // 向右滑动
            return Direction.Right;
        } else if (event1.getY() - event2.getY() > MIN_SWIPE_DISTANCE && Math.abs(dy) > MIN_SWIPE_VELOCITY
                && Math.abs(event1.getX() - event2.getX()) < MIN_SWIPE_DISTANCE * 2) { // 向上滑动
            return Direction.Up;
        } else if (event2.getY() - event1.getY() > MIN_SWIPE_DISTANCE && Math.abs(dy) > MIN_SWIPE_VELOCITY
                && Math.abs(event1.getX() - event2.getX()) < MIN_SWIPE_DISTANCE * 2) { // 向下滑动
            return Direction.Down;
        }
        return null;
    }

    /**
     * Minimum travel in pixels on an axis between the down event and the current event.
     */
    private static final int MIN_SWIPE_DISTANCE = 35;

    /**
     * Minimum absolute per-scroll delta on an axis, compared with distanceX or distanceY.
     */
    private static final int MIN_SWIPE_VELOCITY = 15;

    private static final int STATE_IDLE = 0;

    private static final int STATE_ZOOM = 2;


    /**
     * The handler ignores the results of scroll, translateTo, flingTo, dispatchGesture,
     * resetGesture and onDownEvent. Only beginFling, beginTranslate, isFlingConsumed and
     * isTranslateConsumed change its flow.
     */
    interface GestureCallback {
        boolean scroll(MotionEvent event1, MotionEvent event2, float dx, float dy, Direction direction);

        boolean beginFling(Direction direction);

        boolean isFlingConsumed(Direction direction);

        boolean resetGesture();

        boolean dispatchGesture(MotionEvent event1, MotionEvent event2, float dx, float dy,
                Direction direction, boolean fling);

        /**
         * 是否开启图像平移
         */
        boolean beginTranslate();

        boolean isTranslateConsumed(Direction direction);

        boolean translateTo(float x, float y);

        /**
         * 开启双指缩放
         */
        void beginZoom();

        /**
         * 缩放到指定比例
         * @param scale 相对于上一次调用的比例：例如 本次 118% 上次100% 本次取1.18
         */
        void scale(float scale);

        /**
         * 双指缩放结束时按方向缩放
         */
        void zoom(ZoomType dir);

        /**
         * 切换到指定方向的窗口
         */
        boolean flingTo(Direction dir);

        void endZoom();

        boolean onDownEvent(MotionEvent event);

        void onSingleTap(MotionEvent motionEvent);
    }

    /**
     * Closes the gesture. Paused or selected windows end an active fling first, otherwise an
     * active translation, otherwise report a plain end. Other windows just report the end with the
     * latched direction. Velocities are always sent as 0.
     */
    void endTask(MotionEvent event1, MotionEvent event2) {

        LogUtils.debug("apptest", "doEndTask");
        float velocityX = 0;
        float velocityY = 0;
        if (view.isPaused() || view.isSelected()) {
            // A drag that never latched a direction or started translating is reported with a null
            // direction and fling false.
            if (currentDirection == null && !translating) {
                listener.dispatchGesture(event1, event2, velocityX, velocityY, null, false);
                return;
            }
            LogUtils.debug("apptest", "doEndTask:" + currentDirection);
            if (flinging) {
                // The flag is cleared here as well, because endFling changes nothing unless the
                // fling had both started and been accepted.
                endFling(event1, event2, currentDirection);
                flinging = false;
            } else if (translating) {
                endTranslate(event1, event2, currentDirection);
                translating = false;
            } else {
                listener.dispatchGesture(event1, event2, velocityX, velocityY, currentDirection, false);
            }
            currentDirection = null;
        } else {
            listener.dispatchGesture(event1, event2, 0, 0, currentDirection, false);
            currentDirection = null;
        }
    }

    private void endTranslate(MotionEvent event1, MotionEvent event2, Direction direction) {
        if (translateStarted && translating) {
            LogUtils.debug("apptest", "onTranslateEnd");
            // A translation the receiver did not consume is dispatched again as a gesture with
            // fling true.
            if (!listener.isTranslateConsumed(direction)) {
                listener.dispatchGesture(event1, event2, 0, 0, currentDirection, true);
            }
            translating = false;
            translateStarted = false;
        }
    }

    private void endFling(MotionEvent event1, MotionEvent event2, Direction direction) {
        if (flingStarted && flinging) {
            LogUtils.debug("apptest", "translate:onFlingEnd");
            // An unconsumed fling is handed on through dispatchGesture with fling true.
            if (!listener.isFlingConsumed(direction)) {
                listener.dispatchGesture(event1, event2, 0, 0, direction, true);
            }
            flingStarted = false;
            flinging = false;
        }
    }

}
