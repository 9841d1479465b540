/*
 * Lets a downward touch drag enlarge the header image of an AppBarLayout, pushing the bar's bottom
 * edge and the header content down with it, and returns everything to rest when the nested scroll
 * stops. Each layout pass runs cacheViews, which records the bar's resting height and looks up the
 * image and content views. onNestedPreScroll sends downward drags, and upward drags on a stretched
 * header, into applyZoom, and onStopNestedScroll calls resetZoom. The dragging flag is set when
 * each nested scroll starts and cleared by a fast upward fling; it chooses between an animated
 * return and an instant one. A return from a large enough stretch posts a refresh event on
 * EventBus.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.anim.SimpleAnimatorListener;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

public class AppBarZoomBehavior extends AppBarLayout.Behavior {
    /**
     * Drag distance in pixels at which the zoom stops growing; a drag of this full size doubles
     * the image scale.
     */
    private static final float DRAG_LIMIT = 500f;

    /**
     * Downward drag built up by applyZoom, capped at DRAG_LIMIT and set back to 0 by resetZoom.
     */
    private float dragOffset;
    private float zoomScale;
    private int headerHeight;
    private int imageHeight;
    private ImageView imageView;

    private LinearLayout listContainer;
    private float listOriginY;
    private float listTargetY;
    /**
     * Set only by an animated reset; while it runs, onNestedPreScroll drops scroll events.
     */
    ValueAnimator zoomAnimator;

    private boolean dragging;
    /**
     * Bottom edge set by the last applyZoom; it is where the animated return starts and how the
     * stretch is measured against the refresh threshold.
     */
    private int expandedBottom;

    public AppBarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void cacheViews(AppBarLayout appBarLayout) {
        // Turning off child clipping lets the scaled image draw outside its own bounds.
        appBarLayout.setClipChildren(false);
        // The height is read again on every layout, but the image and list are looked up only once
        // because the fields stay cached.
        headerHeight = appBarLayout.getHeight();

        if (imageView == null) {
            imageView = appBarLayout.findViewById(R.id.header_image);
            if (imageView != null) {
                imageHeight = imageView.getHeight();
            }
        }


        if (listContainer == null) {
            listContainer = appBarLayout.findViewById(R.id.header_content);
            if (listContainer != null) {
                // The list's Y at rest, which both kinds of reset restore.
                listOriginY = listContainer.getY();
            }
        }
    }

    private void resetZoom(final AppBarLayout appBarLayout) {
        // Only a stretched header needs a reset; a stop with no net downward drag leaves the views
        // alone.
        if (dragOffset > 0) {
            dragOffset = 0;

            if (dragging) {
                // Scales back to 1 over 220 ms, while the bar bottom and list Y move linearly from
                // their stretched positions to rest by the animated fraction.
                zoomAnimator = ValueAnimator.ofFloat(zoomScale, 1.f).setDuration(220);
                zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();

                        imageView.setScaleX(value);
                        imageView.setScaleY(value);

                        int offset = (int) (expandedBottom - (expandedBottom - headerHeight) * animation.getAnimatedFraction());
                        appBarLayout.setBottom(offset);


                        float listOffset = listTargetY - (listTargetY - listOriginY) * animation.getAnimatedFraction();
                        listContainer.setY(listOffset);

                        // Refresh fires on the frame where the scale reaches 1, and only if the
                        // stretch exceeded 150 px; with imageHeight 600 that needs a scale above
                        // 1.5, i.e. a drag over 250 px.
                        if (1 == value && expandedBottom - headerHeight > 150) {
                            EventBus.getDefault().post(new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_SYNC_ACTION));
                        }
                    }
                });
                zoomAnimator.addListener(new SimpleAnimatorListener());
                zoomAnimator.start();
            } else {
                imageView.setScaleX(1);
                imageView.setScaleY(1);
                appBarLayout.setBottom(headerHeight);
                listContainer.setY(listOriginY);

                if (expandedBottom - headerHeight > 150) {
                    EventBus.getDefault().post(new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_SYNC_ACTION));
                }
            }
        }
    }

    private void applyZoom(AppBarLayout appBarLayout, int dy) {
        // A downward finger move gives a negative dy, so the offset grows; upward moves shrink it.
        dragOffset += -dy;

        dragOffset = Math.min(dragOffset, DRAG_LIMIT);

        // Example: dragOffset 250 gives 250/500 + 1 = 1.5; the floor of 1 keeps a negative offset
        // from shrinking the image.
        zoomScale = Math.max(1, dragOffset / DRAG_LIMIT + 1);

        imageView.setScaleX(zoomScale);
        imageView.setScaleY(zoomScale);


        // imageHeight / 2 is integer division; header 400, image 600 and scale 1.5 give 400 + 300
        // * 0.5 = 550.
        expandedBottom = headerHeight + (int) ((imageHeight / 2) * (zoomScale - 1));
        appBarLayout.setBottom(expandedBottom);


        listTargetY = listOriginY + (imageHeight / 2) * (zoomScale - 1);
        listContainer.setY(listTargetY);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A positive velocityY is an upward fling; it only clears dragging, so the next reset
        // snaps back instantly.
        if (velocityY > 100) {
            dragging = false;
        }

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean ret = super.onLayoutChild(parent, abl, layoutDirection);
        cacheViews(abl);
        return ret;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // Touch scrolls pull the header down to zoom, or push a zoomed header back up
        if ((imageView == null) || (child.getBottom() < headerHeight) || (dy >= 0) || (type != 0)) {
            // Reached for a non-touch scroll, a missing image, a bar shorter than rest, or an
            // upward drag; unless the bar is stretched and the drag is upward, the scroll goes to
            // default AppBarLayout handling, or is dropped while the reset animation runs.
            if ((imageView == null) || (child.getBottom() <= headerHeight) || (dy <= 0) || (type != 0)) {
                if ((this.zoomAnimator == null) || !this.zoomAnimator.isRunning()) {
                    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
                    return;
                }
                return;
            }
            // An upward touch drag on a stretched header is consumed whole, so the list stays put
            // while the header shrinks.
            consumed[1] = dy;
        }
        // Also reached directly by a downward touch drag with the bar at or past rest height;
        // nothing is consumed in that case.
        applyZoom(child, dy);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepting every nested scroll means every stop passes through onStopNestedScroll and
        // resetZoom.
        dragging = true;
        return true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        resetZoom(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }
}
