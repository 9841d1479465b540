/*
 * GridView that measures to the full height of all its rows instead of a scrolling window.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FullHeightGridView extends GridView {

	public FullHeightGridView(Context context) {
		super(context);
	}
	
	public FullHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the height spec with AT_MOST and the largest size a measure spec can hold,
		// because its top two bits store the mode; GridView then sizes itself to fit every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
