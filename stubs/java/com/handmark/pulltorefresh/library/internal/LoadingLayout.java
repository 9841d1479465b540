/*
 * Stand-in for the pull-to-refresh library (not served): the header/footer shown while pulling,
 * a label that shows the pull, release or refreshing text for the current state.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Shows only a text label and an optional sub-label; unlike the library's loading layouts, it has
 * no rotating or flipping indicator image and no progress spinner while refreshing.
 */
public class LoadingLayout extends FrameLayout {

    private final TextView label;
    private final TextView subLabel;
    private final android.widget.LinearLayout content;
    /**
     * The default labels are fixed English text here, whereas the library loads them from its
     * string resources, so there they follow the device language.
     */
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence releaseLabel = "Release to refresh";
    private CharSequence refreshingLabel = "Loading...";
    private final PullToRefreshBase.Mode mode;
    /** 0 pull, 1 release, 2 refreshing: which label is shown. */
    private int phase;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        this.mode = mode;
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setPadding(pad, pad, pad, 0);
        subLabel = new TextView(context);
        subLabel.setGravity(Gravity.CENTER);
        subLabel.setVisibility(View.GONE);
        content = new android.widget.LinearLayout(context);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        content.setPadding(0, 0, 0, pad);
        content.addView(label);
        content.addView(subLabel);
        // The header's content sits at its bottom edge and the footer's at its top edge, next to
        // the list, so each shows first when pulled in.
        int gravity = mode == PullToRefreshBase.Mode.PULL_FROM_START ? Gravity.BOTTOM : Gravity.TOP;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        reset();
    }

    public PullToRefreshBase.Mode getMode() {
        return mode;
    }

    public final int getContentSize() {
        return content.getHeight();
    }

    public final void pullToRefresh() {
        show(0);
    }

    public final void releaseToRefresh() {
        show(1);
    }

    public final void refreshing() {
        show(2);
    }

    public final void reset() {
        show(0);
    }

    private void show(int newPhase) {
        phase = newPhase;
        label.setText(phase == 0 ? pullLabel : phase == 1 ? releaseLabel : refreshingLabel);
    }

    public final void hideAllViews() {
        label.setVisibility(View.INVISIBLE);
        if (subLabel.getVisibility() == View.VISIBLE) {
            subLabel.setVisibility(View.INVISIBLE);
        }
    }

    public final void showInvisibleViews() {
        if (label.getVisibility() == View.INVISIBLE) {
            label.setVisibility(View.VISIBLE);
        }
        if (subLabel.getVisibility() == View.INVISIBLE) {
            subLabel.setVisibility(View.VISIBLE);
        }
    }

    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setPullLabel(CharSequence text) {
        pullLabel = text;
        show(phase);
    }

    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
        show(phase);
    }

    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
        show(phase);
    }

    public void setTextTypeface(Typeface tf) {
        label.setTypeface(tf);
    }
}
