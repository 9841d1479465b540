package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/**
 * Title bar with two switchable tab titles in the middle: a left button (slot 0), the first and
 * the second tab title (slots 1 and 2), a right button (slot 3) and a bottom divider. A click
 * reaches the OnSwitchTitleClickListener with the slot. The tab that is shown is kept disabled by
 * the caller, so only the other one can be clicked.
 *
 * Button arguments take a drawable (shown as icon) or a string (shown as text) resource; 0 hides
 * the right button and keeps the left one as it is.
 */
public class CommonSwitchTitle extends RelativeLayout implements View.OnClickListener {
    public static final int ID_LEFT = 0;
    public static final int ID_TITLE_1 = 1;
    public static final int ID_TITLE_2 = 2;
    public static final int ID_RIGHT = 3;

    private final Button leftButton;
    private final TextView title1;
    private final TextView title2;
    private final Button rightButton;
    private final View divider;
    private OnSwitchTitleClickListener listener;

    public CommonSwitchTitle(Context context) {
        this(context, null);
    }

    public CommonSwitchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_switch_title, this, true);
        leftButton = findViewById(R.id.switch_title_left);
        title1 = findViewById(R.id.switch_title_tab1);
        title2 = findViewById(R.id.switch_title_tab2);
        rightButton = findViewById(R.id.switch_title_right);
        divider = findViewById(R.id.switch_title_divider);
        for (View v : new View[] {leftButton, title1, title2, rightButton}) {
            v.setOnClickListener(this);
        }
    }

    /** Left and right button (drawable or string), first and second tab title (strings). */
    public void initView(int left, int right, int titleRes1, int titleRes2) {
        setTitleLeft(left);
        setTitleRight(right);
        title1.setText(titleRes1);
        title2.setText(titleRes2);
    }

    public void setOnTitleClickListener(OnSwitchTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftButton) {
            listener.onCommonTitleClick(ID_LEFT);
        } else if (v == title1) {
            listener.onCommonTitleClick(ID_TITLE_1);
        } else if (v == title2) {
            listener.onCommonTitleClick(ID_TITLE_2);
        } else if (v == rightButton) {
            listener.onCommonTitleClick(ID_RIGHT);
        }
    }

    /** The view of the slot (0 left, 1 and 2 the tab titles, 3 right). */
    public TextView getTitleView(int id) {
        switch (id) {
            case ID_LEFT:
                return leftButton;
            case ID_TITLE_1:
                return title1;
            case ID_TITLE_2:
                return title2;
            default:
                return rightButton;
        }
    }

    /** Enables or disables the slot's view; a disabled one is drawn at half opacity. */
    public void setTitleEnabled(boolean enabled, int id) {
        View view = getTitleView(id);
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setVisibleBottomDivider(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setTitleLeft(int res) {
        if (res != 0) {
            applyButton(leftButton, res);
        }
    }

    public void setTitleRight(int res) {
        if (res == 0) {
            rightButton.setVisibility(GONE);
        } else {
            applyButton(rightButton, res);
        }
    }

    public void setIconLeft(int drawableRes) {
        setTitleLeft(drawableRes);
    }

    public void setIconRight(int drawableRes) {
        setTitleRight(drawableRes);
    }

    private void applyButton(Button button, int res) {
        String type;
        try {
            type = getResources().getResourceTypeName(res);
        } catch (Resources.NotFoundException e) {
            type = "";
        }
        if ("string".equals(type)) {
            button.setBackground(null);
            button.setText(res);
        } else {
            button.setText(null);
            button.setBackgroundResource(res);
        }
        button.setVisibility(VISIBLE);
    }

    public interface OnSwitchTitleClickListener {
        void onCommonTitleClick(int id);
    }
}
