/*
 * Compound view that stacks a GearViewIndicator, a row of selectable circles joined by bars, above
 * a RelativeLayout holding one text label per gear name. setGearNames passes the names to both
 * this view and the indicator. The indicator works out each circle's centre x during layout and
 * calls back onDrawn, which rebuilds the labels so each one sits centred under its circle.
 * Selection, the click listener and padding are forwarded to the indicator, which owns that state.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mm.android.ralbera.R;

import java.util.List;

public class GearView extends LinearLayout implements GearViewIndicator.OnDrawListener {
    private GearViewIndicator indicator;
    private RelativeLayout labelContainer;
    private TextView label;
    /**
     * Kept so onDrawn can rebuild the labels; the same list goes to the indicator, which lays out
     * one circle per entry.
     */
    private List<String> gearNames;

    public GearView(Context context) {
        this(context, null);
    }

    public GearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gear_view, this);
        indicator = (GearViewIndicator) view.findViewById(R.id.gear_indicator);
        // Registering here, before the first layout, lets the indicator's first onSizeChanged
        // trigger the first label build.
        indicator.setOnDrawListener(this);
        labelContainer = (RelativeLayout) view.findViewById(R.id.gear_label_container);
    }

    @Override
    public void onDrawn() {
        if (labelContainer != null) {
            // Labels are rebuilt from scratch on every callback, so repeated calls don't pile up
            // duplicate TextViews.
            labelContainer.removeAllViews();
            List<Float> circleCenterXList = indicator.getCircleCenterXList();
            if (gearNames != null && circleCenterXList != null && circleCenterXList.size() > 0) {
                // Stops at the shorter of the two lists, so names without a laid-out circle get no
                // label.
                for (int i = 0; i < gearNames.size() && i < circleCenterXList.size(); i++) {
                    label = new TextView(getContext());
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    label.setText(gearNames.get(i));
                    int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    label.measure(spec, spec);
                    // Shifting left by padding and making the label 2 * padding wide centres it on
                    // the circle. For example, a centre of 100 px with padding 20 px gives a label
                    // spanning x 80 to 120, and Gravity.CENTER centres the text within it.
                    label.setX(circleCenterXList.get(i) - indicator.getPadding());
                    label.setGravity(Gravity.CENTER);
                    label.setLayoutParams(new ViewGroup.LayoutParams((int) (2 * indicator.getPadding()),
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    label.setTextColor(ContextCompat.getColor(getContext(), R.color.gear_color));
                    labelContainer.addView(label);
                }
            }
        }
    }

    /**
     * Returns this for chaining. Labels aren't built here; they are built when the indicator next
     * calls onDrawn.
     */
    public GearView setGearNames(List<String> gearNames) {
        this.gearNames = gearNames;
        indicator.setGearNames(gearNames);
        return this;
    }

    public int getCheckedPosition() {
        return indicator.getCheckedPosition();
    }

    public void setCheckedPosition(int checkedPosition) {
        indicator.setCheckedPosition(checkedPosition);
    }

    public void setOnItemClickListener(GearViewIndicator.OnItemClickListener itemClickListener) {
        indicator.setOnItemClickListener(itemClickListener);
    }

    /**
     * The padding is both the inset from each edge to the outer circles and half the width of each
     * label.
     */
    public void setPadding(float padding) {
        indicator.setPadding(padding);
    }
}
