/*
 * Shows a password strength indicator made of three labels whose top drawables change with a
 * numeric score. Any constructor inflates the labels into this LinearLayout, so setTextStyle and
 * setStrength can be called right after construction. setStrength picks one of three drawable sets
 * by comparing the score with 70 and then 50. The first label gets the grey drawable in every
 * case.
 */
package com.mm.ralbera.dhcommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.ralbera.dhcommonlib.R;

public class PwdStrengthBar extends LinearLayout {
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;

    public PwdStrengthBar(Context context) {
        this(context, null);
    }

    public PwdStrengthBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdStrengthBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to the bar, so the
        // returned view is the bar itself.
        View view = LayoutInflater.from(context).inflate(R.layout.pwd_strength_bar, this);
        firstLabel = view.findViewById(R.id.pwd_status_first_label);
        secondLabel = view.findViewById(R.id.pwd_status_second_label);
        thirdLabel = view.findViewById(R.id.pwd_status_third_label);
    }

    public void setTextStyle(int color, int size) {
        firstLabel.setTextColor(color);
        secondLabel.setTextColor(color);
        thirdLabel.setTextColor(color);

        // TextView.setTextSize(float) reads the value in scaled pixels, so a size of 14 means
        // 14sp.
        firstLabel.setTextSize(size);
        secondLabel.setTextSize(size);
        thirdLabel.setTextSize(size);
    }

    public void setStrength(int pwdStrength) {
        // The thresholds are inclusive: 70 and above takes the first set, 50 to 69 the second, and
        // anything lower, negatives included, the third. For example, 60 gives grey, yellow and
        // red.
        if (pwdStrength >= 70) {
            // Each drawable goes in the top position; the zero ids leave the left, right and
            // bottom positions empty.
            firstLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_grey, 0, 0);
            secondLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_yellow, 0, 0);
            thirdLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_green, 0, 0);
        } else if (pwdStrength >= 50) {
            firstLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_grey, 0, 0);
            secondLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_yellow, 0, 0);
            thirdLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_red, 0, 0);
        } else {
            // Below 50 the second label gets ic_pwd_status_empty, while the third stays red as in
            // the middle band.
            firstLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_grey, 0, 0);
            secondLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_empty, 0, 0);
            thirdLabel.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.ic_pwd_status_red, 0, 0);
        }
    }
}
