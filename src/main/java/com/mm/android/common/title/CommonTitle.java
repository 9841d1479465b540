/*
 * Builds a title bar from the common_title layout, with a centre text, a left button and a right
 * button over a background view, and styles them from the CommonTitle XML attributes once, at
 * construction. The setters then change the text, icons, colours, visibility and enabled look of
 * these same child views. Clicks on the two buttons go through onClick to two separate
 * TitleClickListener fields, and either field may stay null. dispatchTouchEvent runs before all of
 * this and drops a touch-down that comes too soon after the previous one, so quick repeated taps
 * reach no child.
 */
package com.mm.android.common.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

@Deprecated
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
    private final Button leftButton;
    private TitleClickListener rightListener;
    private final Button rightButton;
    private final TextView titleText;
    private final View titleBackground;
    /**
     * Receives left-button clicks only, and is set by either setOnTitleClickListener or
     * setLeftListener.
     */
    private TitleClickListener titleClickListener;

    /**
     * Holds the System.currentTimeMillis value of the last touch-down. Starting at 0 lets the
     * first touch-down through, because the current time is far more than 500 ms past zero.
     */
    private double lastTouchTime = 0;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views under this RelativeLayout,
        // so the findViewById calls below can only find them after this line.
        LayoutInflater.from(context).inflate(R.layout.common_title, this);
        titleText = (TextView) findViewById(R.id.title_center);
        leftButton = (Button) findViewById(R.id.title_left);
        rightButton = (Button) findViewById(R.id.title_right);
        titleBackground = findViewById(R.id.title_layout);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        // getIndexCount covers only the attributes actually set in XML, so any attribute left
        // unset keeps the layout's own default.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.CommonTitle_titleText) {
                titleText.setText(typedArray.getString(attr));
            } else if (attr == R.styleable.CommonTitle_leftIcon) {
                leftButton.setBackground(typedArray.getDrawable(attr));
            } else if (attr == R.styleable.CommonTitle_rightIcon) {
                rightButton.setBackground(typedArray.getDrawable(attr));
            } else if (attr == R.styleable.CommonTitle_leftVisible) {
                Button button = leftButton;
                boolean visible = typedArray.getBoolean(attr, true);
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                int visibility = visible ? VISIBLE : INVISIBLE;
                button.setVisibility(visibility);
            } else if (attr == R.styleable.CommonTitle_rightVisible) {
                rightButton.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : INVISIBLE);
            } else if (attr == R.styleable.CommonTitle_titleBackground) {
                // When the attribute is not a resource reference, getResourceId falls back to
                // title_background.
                titleBackground.setBackgroundResource(typedArray.getResourceId(attr, R.drawable.title_background));
            }
        }
        // recycle hands the TypedArray back to the system, so it must not be read after this line.
        typedArray.recycle();
    }

    public void setTitleBold() {
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every action other than ACTION_DOWN always passes through.
        if (MotionEvent.ACTION_DOWN == (ev.getActionMasked() & MotionEvent.ACTION_MASK)) {
            // A touch-down within 500 ms of the previous one is consumed without dispatching.
            boolean skip = System.currentTimeMillis() - lastTouchTime < 500;
            // The time is stored even when the touch is skipped, so a burst keeps being dropped as
            // long as each gap stays under 500 ms. For downs at 0, 300 and 700 ms, only the first
            // passes, because each later one comes under 500 ms after the stored time.
            lastTouchTime = System.currentTimeMillis();
            // Returning true for a skipped down claims the gesture without passing it to the
            // children, so the buttons never get that down and the gesture cannot click them.
            return skip || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getLeftVisibility() {
        return leftButton.getVisibility();
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are matched. Any other view, including the title text registered
        // in the constructor, leads to no call.
        if (R.id.title_left == view.getId()) {
            if (titleClickListener != null) {
                titleClickListener.onClick(view);
            }
        } else if (R.id.title_right == view.getId()) {
            if (rightListener != null) {
                rightListener.onClick(view);
            }
        }
    }

    public void setLeftIcon(int resId) {
        leftButton.setBackgroundResource(resId);
    }

    public void setLeftVisibility(boolean visible) {
        leftButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        titleClickListener = listener;
    }

    /**
     * The listener of the left button, the same one setOnTitleClickListener sets.
     */
    public void setLeftListener(TitleClickListener listener) {
        setOnTitleClickListener(listener);
    }

    public void setRightEnable(boolean enable) {
        rightButton.setEnabled(enable);
        // A disabled button is drawn at half opacity and an enabled one fully opaque.
        rightButton.setAlpha(enable ? 1.0f : 0.5f);
    }

    public void setRightIcon(int resId) {
        // A string id is shown as text on a cleared background, using the title_right_text colour
        // list. Any other id is used as a background drawable, and the text is cleared.
        if ("string".equals(getResources().getResourceTypeName(resId))) {
            rightButton.setText(resId);
            rightButton.setBackground(null);
            rightButton.setTextColor(getResources().getColorStateList(R.color.title_right_text));
            return;
        }
        rightButton.setText(null);
        rightButton.setBackgroundResource(resId);
    }

    public void setRightIconText(String text) {
        rightButton.setText(text);
    }

    public void setRightListener(TitleClickListener listener) {
        rightListener = listener;
    }

    public void setRightText(String text) {
        // Clearing the background first leaves only the text showing, instead of text drawn over
        // an icon set earlier.
        rightButton.setBackground(null);
        rightButton.setText(text);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightVisibility(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setTitleBackgroundColor(int color) {
        titleBackground.setBackgroundColor(color);
    }

    public void setTitleCenterTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleTextCenter(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }
}
