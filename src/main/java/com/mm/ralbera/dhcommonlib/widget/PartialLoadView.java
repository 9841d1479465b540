/*
 * Wraps an image in a frame with a progress bar over it and switches between two states. In the
 * busy state the progress bar shows, the image is disabled with an animation and the frame stops
 * taking clicks; the idle state reverses those steps. The child layout is added in
 * onFinishInflate, so the view works when inflated from XML. The background and selection methods
 * are redirected to the inner image.
 */
package com.mm.ralbera.dhcommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

import app.util.ViewUtils;

import com.mm.ralbera.dhcommonlib.R;

public class PartialLoadView extends FrameLayout {

    private ProgressBar progressBar;
    private ImageView imageView;
    private final Context context;

    public PartialLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartialLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void bindViews(View v) {
        progressBar = v.findViewById(R.id.customview_partial_load_progressbar);
        imageView = v.findViewById(R.id.customview_partial_load_image);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        ViewUtils.setEnabledAnimated(true, imageView);
        setClickable(true);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        ViewUtils.setEnabledAnimated(false, imageView);
        setClickable(false);
    }

    /**
     * Unlike showLoading, leaves the image's enabled state untouched.
     */
    public void showProgressOnly() {
        progressBar.setVisibility(View.VISIBLE);
        setClickable(false);
    }

    @Override
    public boolean isSelected() {
        return imageView.isSelected();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without a parent and then added, so it gets FrameLayout's default MATCH_PARENT
        // width and height.
        View v = FrameLayout.inflate(context, R.layout.customview_partial_load, null);
        addView(v);
        // Looks up the ids through this view, which now contains the inflated child. The fields
        // stay null, and every public method here would throw, until this has run.
        bindViews(this);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        imageView.setSelected(selected);
    }

}
