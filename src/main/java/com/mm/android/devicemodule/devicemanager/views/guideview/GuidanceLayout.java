/*
 * Overlay that highlights one view at a time. showGuidance snapshots the target into a bitmap and
 * shows it in a bordered image inside an inflated mask placed at the given coordinates. It then
 * scales the mask up from nothing over 500 ms, and only when that animation ends does it place and
 * reveal the tip text above the highlight. highlightBitmap and highlightRect carry one step's
 * snapshot and bounds from showGuidance to layoutTipText, and the AnimatorSet is built once and
 * reused for later steps. release stops the animation and recycles the bitmap when the overlay
 * goes away.
 */
package com.mm.android.devicemodule.devicemanager.views.guideview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.MLBorderImageView;

public class GuidanceLayout extends FrameLayout {
    private TextView tipText;
    private View maskView;

    /**
     * Snapshot of the current target; it is recycled before each new capture and in release.
     */
    private Bitmap highlightBitmap;
    /**
     * Highlight bounds in this layout's coordinates, also used to size and place the tip.
     */
    private Rect highlightRect = new Rect();
    private AnimatorSet scaleAnimator;

    public GuidanceLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private Bitmap captureView(@NonNull View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        // Sizes are never negative, so the sum is zero only when both are zero, meaning the view
        // has not been laid out; it is then measured at its natural size.
        if (w + h == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
        }
        // createBitmap requires both sides to be positive.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view's current content into the bitmap without attaching the view anywhere.
        view.draw(canvas);

        return bitmap;
    }

    public void initViews(Context context) {
        tipText = new TextView(context);
        // The tip stays invisible until layoutTipText runs after the scale animation.
        tipText.setAlpha(0);
        tipText.setTextColor(getResources().getColor(R.color.guide_tip_text));
        tipText.setTextSize(20);
        tipText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tipText, tipLayoutParams);

        maskView = View.inflate(context, R.layout.guide_layout_mask, null);
        FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Added after the tip so the mask is drawn above it. Its WRAP_CONTENT size is replaced by
        // the highlight size in showGuidance.
        addView(maskView, maskLayoutParams);

        MLBorderImageView borderImageView = maskView.findViewById(R.id.guide_border_image);
        borderImageView.setClickable(false);
    }

    public void release(){
        if(scaleAnimator!=null) {
            // Listeners are removed first because cancelling an AnimatorSet also reports its end,
            // which would otherwise run layoutTipText on a released layout.
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
        if(highlightBitmap!=null) {
            highlightBitmap.recycle();
            highlightBitmap = null;
        }
    }

    public void showGuidance(@NonNull View target,String text,int x,int y) {
        if(highlightBitmap!=null) {
            highlightBitmap.recycle();
            highlightBitmap = null;
        }

        highlightBitmap = captureView(target);
        if(highlightBitmap==null){
            return;
        }

        // Hides the previous step's tip while the new highlight animates in.
        tipText.setAlpha(0);
        // Example: x 40, y 228 and a 200 by 80 snapshot give bounds from 40,228 to 240,308.
        highlightRect.set(x,y,x+highlightBitmap.getWidth(),y+highlightBitmap.getHeight());

        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        params.width = highlightRect.width();
        params.height = highlightRect.height();
        // FrameLayout children get FrameLayout.LayoutParams, which is a MarginLayoutParams, so the
        // margins put the mask at the highlight's top-left corner.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams maskLayoutParams = (ViewGroup.MarginLayoutParams) params;
            maskLayoutParams.leftMargin = highlightRect.left;
            maskLayoutParams.topMargin = highlightRect.top;
        }
        maskView.setLayoutParams(params);

        MLBorderImageView borderImageView = maskView.findViewById(R.id.guide_border_image);
        borderImageView.setImageBitmap(highlightBitmap);

        tipText.setText(text);

        // Built once; later steps restart the same set, which scales the mask from 0 to 1 around
        // its pivot.
        if(scaleAnimator == null){
            scaleAnimator = new AnimatorSet();
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(maskView, View.SCALE_X,0,1);
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(maskView, View.SCALE_Y,0,1);
            scaleAnimator.setDuration(500);
            scaleAnimator.setInterpolator(new DecelerateInterpolator());
            scaleAnimator.play(xAnimator).with(yAnimator);
            scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Tip placement waits for the end of the animation, so the tip appears only
                    // once the highlight is fully shown.
                    layoutTipText();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        scaleAnimator.start();
    }

    public void setTargetClickListener(OnClickListener listener){
        // Setting a click listener makes the mask clickable, so taps on the highlight are consumed
        // by the mask.
        maskView.setOnClickListener(listener);
    }

    private void layoutTipText(){
        tipText.setAlpha(1);
        ViewGroup.LayoutParams params = tipText.getLayoutParams();
        params.width = highlightRect.width();
        // The tip is measured at the highlight's width, so wrapped text gets its full height.
        tipText.measure(View.MeasureSpec.makeMeasureSpec(highlightRect.width(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.height = tipText.getMeasuredHeight();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams tipLayoutParams = (ViewGroup.MarginLayoutParams) params;
            tipLayoutParams.leftMargin = highlightRect.left;
            // Leaves a 30 px gap. A 60 px tall tip over a highlight at top 228 gets a top margin
            // of 228 - 60 - 30 = 138.
            tipLayoutParams.topMargin = highlightRect.top - tipText.getMeasuredHeight() - 30;
        }
        tipText.setLayoutParams(params);
    }
}
