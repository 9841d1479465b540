/*
 * A side panel of stream-definition choices that slides in from the right edge of a RelativeLayout
 * by animating its right margin. slideIn attaches the panel on first use and animates the margin
 * from minus its width to zero. toggleSlide animates it back out, and isPanelShown reads that same
 * margin. Each option carries an integer tag (0, 1 or 100), and setDefinitionMode,
 * getDefinitionText and the select listener all use these values, so the three must stay in step.
 */
package com.mm.android.playmodule.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.playmodule.R;

import java.lang.ref.WeakReference;

public class DefinitionPopView extends ConstraintLayout implements View.OnClickListener {
    private DefinitionSelectListener listener;
    private final View mainOption;
    private final View extraOption;
    private final View autoOption;
    private final static long ANIMATION_DURATION = 300;
    /**
     * This is read once, when the view is built, so later rotations do not update it.
     */
    private final int screenOrientation = getResources().getConfiguration().orientation;

    public DefinitionPopView(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.definition_pop_background);
        LayoutInflater.from(getContext()).inflate(R.layout.definition_pop_view, this);
        // Swallow clicks on the panel background
        OnClickListener onClickListener = (v) -> {
        };
        setOnClickListener(onClickListener);
        mainOption = findViewById(R.id.definition_main);
        // These tags are what onClick hands to the listener, and they match the cases in
        // setDefinitionMode and getDefinitionText.
        mainOption.setTag(0);
        extraOption = findViewById(R.id.definition_extra);
        extraOption.setTag(1);
        autoOption = findViewById(R.id.definition_auto);
        autoOption.setTag(100);
        mainOption.setOnClickListener(this);
        extraOption.setOnClickListener(this);
        autoOption.setOnClickListener(this);
    }

    /**
     * Only the Main ordinal maps to 0; every other stream type, including unknown values, maps to
     * 1.
     */
    public static int streamTypeToIndex(int streamType) {
        if (streamType == DHChannel.StreamType.Main.ordinal()) {
            return 0;
        }
        return 1;
    }

    public static int indexToStreamType(int index) {
        return (index == 0 ? DHChannel.StreamType.Main : DHChannel.StreamType.Extra).ordinal();
    }

    public static String getDefinitionText(Context context, int streamType) {
        int res;
        switch (streamType) {
            case 0:
                res = R.string.definition_main;
                break;
            case 1:
                res = R.string.definition_extra;
                break;
            case 100:
                res = R.string.definition_auto;
                break;
            // An unknown value falls back to the main-stream label instead of failing.
            default:
                res = R.string.definition_main;
        }
        return context.getResources().getString(res);
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public void onClick(View v) {
        // Marks only the clicked view as selected among the direct children, so the highlight
        // moves before the listener is told.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(child == v);
        }
        DefinitionSelectListener l = listener;
        if (l == null) return;
        // Only the three option views use this click listener, and each one was given an Integer
        // tag in the constructor.
        l.onDefinitionSelected((Integer) v.getTag());
    }

    public void setDefinitionMode(int streamType) {
        // Every child is cleared first, so a value other than 0, 1 or 100 leaves nothing selected.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
        }
        View active;
        switch (streamType) {
            case 0:
                active = mainOption;
                break;
            case 1:
                active = extraOption;
                break;
            case 100:
                active = autoOption;
                break;
            default:
                // invalid selection, abort
                return;
        }
        active.setSelected(true);
    }

    public void setDefinitionSelectListener(DefinitionSelectListener l) {
        listener = l;
    }

    public void toggleSlide() {
        int mw = getLayoutParams().width;
        int rm = ((ViewGroup.MarginLayoutParams) getLayoutParams()).rightMargin;
        int ow = -mw;
        // A margin equal to minus the width means the panel is already fully hidden, so nothing is
        // animated.
        if (rm == ow) return;
        // The animation always starts from margin 0, not from the current margin: with a width of
        // 300 the margin runs from 0 to -300 over 300 ms.
        ValueAnimator anim = ValueAnimator.ofInt(0, ow);
        anim.setDuration(ANIMATION_DURATION);
        anim.addUpdateListener(new MarginAnimatorListener(this));
        anim.start();
    }

    public boolean isPanelShown() {
        int mw = getLayoutParams().width;
        int rm = ((ViewGroup.MarginLayoutParams) getLayoutParams()).rightMargin;
        int ow = -mw;
        // Any margin other than exactly minus the width counts as shown, including the middle of
        // an animation.
        return rm != ow;
    }

    public void slideIn(ViewGroup parentView, boolean isA8) {
        // The auto option is offered only when isA8 is true.
        if (isA8) {
            autoOption.setVisibility(VISIBLE);
        } else {
            autoOption.setVisibility(GONE);
        }
        int w = getResources().getDimensionPixelSize(R.dimen.definition_pop_width);
        // Layout params are built only on the first attach, so the parent must be a RelativeLayout
        // that holds the play window area view. Later calls reuse the existing params and only
        // animate.
        if (getParent() == null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.play_window_area);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.play_window_area);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // A starting margin of minus the width places the panel just past the right edge,
            // which matches the animation's first value.
            lp.rightMargin = -w;

            this.setLayoutParams(lp);
            parentView.addView(this);
        }
        ValueAnimator animator = ValueAnimator.ofInt(-w, 0);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new MarginAnimatorListener(this));
        animator.start();
    }

    /**
     * Writes each animated value into the view's right margin. The weak reference lets the view be
     * collected while an animator is still running; once that happens, updates are dropped.
     */
    private static class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private final WeakReference<View> viewRef;

        public MarginAnimatorListener(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            View view = viewRef.get();
            if (view == null) {
                return;
            }
            int anim = (Integer) animation.getAnimatedValue();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = anim;
                // Setting the params again requests a new layout, so the margin change becomes
                // visible.
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public interface DefinitionSelectListener {
        void onDefinitionSelected(int streamType);
    }
}
