/*
 * A ViewFlipper that cycles two notice lines, each a TextView styled from attributes read once in
 * the constructor. Notice text lives in a fixed two-slot array. The setters write a slot and, once
 * refreshNotices has built the views, update the TextView found by its tag. refreshNotices
 * rebuilds both views from the array and starts flipping, so nothing is shown until it runs.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.ralbera.R;

public class TextCanChangedMarqueeView extends ViewFlipper  {
    private static final int TAG_FIRST_NOTICE = 0;
    private static final int TAG_SECOND_NOTICE = 1;
    private static final int TAG_EXTRA = 2;
    private Context context;
    /**
     * Fixed at two entries indexed by the TAG_ constants; both start as empty strings.
     */
    private final String[] notices =new String[2];
    private int flipInterval = 2000;
    private int animationDuration = 500;
    private int textSize = 14;
    /**
     * -1 is the ARGB value 0xFFFFFFFF, opaque white, used when no textColor attribute is given.
     */
    private int textColor = -1;
    private boolean singleLine = false;
    private int gravity = Gravity.CENTER;

    public TextCanChangedMarqueeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet, 0);
    }


    /**
     * The tag is the notice index so the setters can find the view later; findViewWithTag matches
     * with equals, so the boxed Integer works.
     */
    private TextView createNoticeView(String message, int tag) {
        TextView textView = new TextView(this.context);
        textView.setGravity(this.gravity);
        textView.setText(message);
        textView.setTextColor(this.textColor);
        textView.setTextSize(this.textSize);
        textView.setSingleLine(this.singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTag(tag);

        return textView;
    }


    private void initAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        this.context = context;
        this.notices[0] = "";
        this.notices[1] = "";

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.TextCanChangedMarqueeView, defStyle, 0);

        this.flipInterval = typedArray.getInteger(R.styleable.TextCanChangedMarqueeView_flipInterval, this.flipInterval);
        // The duration overrides the animation resources only when the attribute is present;
        // otherwise notice_in and notice_out keep their own durations.
        boolean applyAnimate = typedArray.hasValue(R.styleable.TextCanChangedMarqueeView_animDuration);
        this.singleLine = typedArray.getBoolean(R.styleable.TextCanChangedMarqueeView_singleLine, false);
        this.animationDuration = typedArray.getInteger(R.styleable.TextCanChangedMarqueeView_animDuration, this.animationDuration);


        if (typedArray.hasValue(R.styleable.TextCanChangedMarqueeView_textSize)) {
            // The dimension is read in pixels and converted to sp because
            // TextView.setTextSize(float) treats its argument as sp.
            this.textSize = (int) typedArray.getDimension(R.styleable.TextCanChangedMarqueeView_textSize, this.textSize);
            this.textSize = ScreenUtils.pxToSp(this.context, this.textSize);
        }

        this.textColor = typedArray.getColor(R.styleable.TextCanChangedMarqueeView_textColor, this.textColor);

        // 1 selects centered and 2 selects right-aligned and vertically centered; any other value,
        // including the default 0, keeps Gravity.CENTER.
        int noticeGravity = typedArray.getInt(R.styleable.TextCanChangedMarqueeView_gravity, 0);
        switch (noticeGravity) {
            case 1:
                this.gravity = Gravity.CENTER;
                break;
            case 2:
                this.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }

        typedArray.recycle();

        setFlipInterval(this.flipInterval);
        Animation bottomIn = AnimationUtils.loadAnimation(this.context, R.anim.notice_in);
        if (applyAnimate) {
            bottomIn.setDuration(this.animationDuration);
        }
        setInAnimation(bottomIn);
        Animation bottomOut = AnimationUtils.loadAnimation(this.context, R.anim.notice_out);
        if (applyAnimate) {
            bottomOut.setDuration(this.animationDuration);
        }
        setOutAnimation(bottomOut);
    }

    public boolean refreshNotices() {
        // Removing existing children first keeps repeated calls from stacking extra views.
        removeAllViews();
        if ((this.notices == null) || (this.notices.length == 0)) {
            return false;
        }

        for (int i = 0; i < this.notices.length; i++) {
            addView(createNoticeView(this.notices[i], i));
        }

        // With the two-slot array this always starts flipping, every flipInterval milliseconds
        // (2000 by default).
        if (this.notices.length > 1) {
            startFlipping();
            return true;
        }
        stopFlipping();
        return true;
    }



    public String getSecondNotice() {
        if (this.notices.length <= 1) {
            return "";
        }
        return this.notices[1];
    }

    /**
     * Stores the text for later refreshes and updates the visible view if one exists.
     */
    public void setFirstNotice(String firstNotice) {
        this.notices[0] = firstNotice;
        TextView noticeView = (TextView) findViewWithTag(TAG_FIRST_NOTICE);
        if (noticeView != null) {
            noticeView.setText(firstNotice);
        }
    }

    public void setSecondNotice(String secondNotice) {
        this.notices[1] = secondNotice;
        TextView noticeView = (TextView) findViewWithTag(TAG_SECOND_NOTICE);
        if (noticeView != null)
            noticeView.setText(secondNotice);
    }
}
