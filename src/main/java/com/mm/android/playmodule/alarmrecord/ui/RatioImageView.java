/*
 * Makes an ImageView that measures as an exact square whose side is the width spec size, whatever
 * the spec modes or the image size.
 */
package com.mm.android.playmodule.alarmrecord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    public RatioImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public RatioImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RatioImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is round(width * 1.0 / 1.0), which is the width itself, so a 300px width spec
        // gives an exact 300x300 measure.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.round((((float) MeasureSpec.getSize(widthMeasureSpec)) * 1.0f) / 1.0f), MeasureSpec.EXACTLY));
    }
}
