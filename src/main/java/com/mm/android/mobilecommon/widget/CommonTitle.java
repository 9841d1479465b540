/*
 * The bar's layout is inflated into itself, its buttons are looked up once and the left one starts
 * with the back icon. Every click goes through onClick, which maps the view to its id and calls
 * the main listener, then the left or right button's extra listener. applyButton turns one int
 * argument into text, an icon or a visibility. viewOf maps ids back to views for the enable and
 * visibility methods, and most public setters are aliases that forward to a few core ones.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/**
 * Title bar: a left button, a centred title, a right button (a second and a third one left of it) and a
 * bottom divider. Clicks reach the OnTitleClickListener with ID_LEFT, ID_CENTER, ID_RIGHT,
 * ID_RIGHT_2 or ID_RIGHT_3.
 *
 * Button arguments take a drawable (shown as icon) or a string (shown as text) resource; a value
 * that is no resource id is a visibility (View.VISIBLE, View.INVISIBLE, View.GONE). For the left
 * button 0 keeps the default back icon, for the right buttons 0 hides them.
 */
public class CommonTitle extends RelativeLayout implements View.OnClickListener {
    public static final int ID_LEFT = 0;
    public static final int ID_CENTER = 1;
    public static final int ID_RIGHT = 2;
    public static final int ID_RIGHT_2 = 3;
    /**
     * Ids are 0, 1, 2, 3 and 5; any other value, such as 4, reaches viewOf's default and means the
     * title.
     */
    public static final int ID_RIGHT_3 = 5;

    /** Resource ids are at least 0x01000000; smaller values are visibilities. */
    private static final int FIRST_RESOURCE_ID = 0x01000000;

    private final Button leftButton;
    private final TextView titleView;
    private final Button rightButton;
    private final Button rightButton2;
    private final Button rightButton3;
    private final View bottomLine;
    private OnTitleClickListener titleClickListener;
    /**
     * Extra listeners for one button each, called after titleClickListener; they are skipped when
     * they are the same object, so a listener set both ways runs once.
     */
    private OnTitleClickListener leftListener;
    private OnTitleClickListener rightListener;
    private OnTitleSaveEnabledListener saveEnabledListener;
    /**
     * The last value passed to setTitleLeft, including 0 or a visibility, as returned by
     * getTitleLeftBgResId.
     */
    private int leftBgResId;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_common_title, this, true);
        leftButton = findViewById(R.id.title_left);
        titleView = findViewById(R.id.title_center);
        rightButton = findViewById(R.id.title_right);
        rightButton2 = findViewById(R.id.title_right2);
        rightButton3 = findViewById(R.id.title_right3);
        bottomLine = findViewById(R.id.title_bottom_line);
        // The default icon, which stays until setTitleLeft gets a non-zero value.
        leftButton.setBackgroundResource(R.drawable.common_a_ic_title_back);
        leftButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        rightButton3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id;
        // Stays null for the title and for the second and third right buttons, which only reach
        // titleClickListener.
        OnTitleClickListener extra = null;
        if (v == leftButton) {
            id = ID_LEFT;
            extra = leftListener;
        } else if (v == rightButton) {
            id = ID_RIGHT;
            extra = rightListener;
        } else if (v == rightButton2) {
            id = ID_RIGHT_2;
        } else if (v == rightButton3) {
            id = ID_RIGHT_3;
        } else {
            id = ID_CENTER;
        }
        if (titleClickListener != null) {
            titleClickListener.onCommonTitleClick(id);
        }
        // The identity check stops a second call when the same listener is set both as the main
        // and the extra one.
        if (extra != null && extra != titleClickListener) {
            extra.onCommonTitleClick(id);
        }
    }

    /**
     * Sets the left button, the right button and the title (a string resource, 0 for none).
     */
    public void initView(int left, int right, int title) {
        setTitleLeft(left);
        setTitleRight(right);
        setTitleTextCenter(title);
    }

    public void setupTitle(int left, int right, int title) {
        initView(left, right, title);
    }

    public void initTitle(int left, int right, int title) {
        initView(left, right, title);
    }

    public void setTitleResources(int left, int right, int title) {
        initView(left, right, title);
    }

    /**
     * 0 is tested before the type lookup because getResourceTypeName throws
     * Resources.NotFoundException for it.
     */
    public void setTitleText(int left, int right, int title) {
        // The device page passes its left title's text size (a dimen) in the title's place.
        if (title != 0 && "dimen".equals(getResources().getResourceTypeName(title))) {
            // The title text is cleared, and the dimen becomes the left button's text size in
            // pixels.
            initView(left, right, 0);
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(title));
            return;
        }
        initView(left, right, title);
    }

    public void initTitleBar(int left, int right, int title) {
        initView(left, right, title);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    /** An extra listener for the left button only. */
    public void setLeftListener(OnTitleClickListener listener) {
        leftListener = listener;
    }

    /** An extra listener for the right button only. */
    public void setRightListener(OnTitleClickListener listener) {
        rightListener = listener;
    }

    public void setOnTitleSaveEnabledListener(OnTitleSaveEnabledListener listener) {
        saveEnabledListener = listener;
    }

    public void setTitleLeft(int res) {
        // Recorded before anything is applied, so even 0 or a visibility is what
        // getTitleLeftBgResId reports.
        leftBgResId = res;
        if (res == 0) {
            // 0 leaves the current icon or text in place and only makes the button visible again.
            leftButton.setVisibility(VISIBLE);
        } else {
            applyButton(leftButton, res);
        }
    }

    public void setTitleRight(int res) {
        if (res == 0) {
            // 0 hides the button but keeps its icon or text, so a later VISIBLE brings them back.
            rightButton.setVisibility(GONE);
        } else {
            applyButton(rightButton, res);
        }
    }

    public void setTitleRight2(int res) {
        if (res == 0) {
            rightButton2.setVisibility(GONE);
        } else {
            applyButton(rightButton2, res);
        }
    }

    public void setIconLeft(int drawableRes) {
        setTitleLeft(drawableRes);
    }

    public void setIconRight(int res) {
        setTitleRight(res);
    }

    public void setIconRight2(int res) {
        setTitleRight2(res);
    }

    /** The third right button, left of the second; 0 hides it. */
    public void setIconRight3(int res) {
        if (res == 0) {
            rightButton3.setVisibility(GONE);
        } else {
            applyButton(rightButton3, res);
        }
    }

    /** Redraws the buttons' icons for their current state. */
    public void refreshIcons() {
        // refreshDrawableState reapplies state-list drawables for each button's current enabled
        // and pressed state.
        leftButton.refreshDrawableState();
        rightButton.refreshDrawableState();
        rightButton2.refreshDrawableState();
        rightButton3.refreshDrawableState();
    }

    public void setRightIcon(int res) {
        setTitleRight(res);
    }

    public void setLeftIcon(int res) {
        setTitleLeft(res);
    }

    private void applyButton(Button button, int res) {
        // Values below 0x01000000 go straight to setVisibility, where View.VISIBLE is 0,
        // View.INVISIBLE is 4 and View.GONE is 8. Callers handle 0 before this point.
        if (res < FIRST_RESOURCE_ID) {
            button.setVisibility(res);
            return;
        }
        String type;
        try {
            // A failed lookup is caught and falls through to the background branch below.
            type = getResources().getResourceTypeName(res);
        } catch (Resources.NotFoundException e) {
            type = "";
        }
        // For a string, the background is removed so only the text shows. Anything else (a
        // drawable, a colour or an unknown type) becomes the background and the text is cleared.
        if ("string".equals(type)) {
            button.setBackground(null);
            button.setText(res);
        } else {
            button.setText(null);
            button.setBackgroundResource(res);
        }
        button.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        // The background is cleared so the text is not drawn over an icon set earlier.
        rightButton.setBackground(null);
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
    }

    public void setTitleTextCenter(int res) {
        if (res == 0) {
            // 0 clears the title instead of being passed to setText, which would look up resource
            // 0.
            titleView.setText(null);
        } else {
            titleView.setText(res);
        }
    }

    public void setTitleTextCenter(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleCenter(int res) {
        setTitleTextCenter(res);
    }

    public void setTitleCenter(CharSequence text) {
        setTitleTextCenter(text);
    }

    public void setTitleText(int res) {
        setTitleTextCenter(res);
    }

    public void setTitleText(CharSequence text) {
        setTitleTextCenter(text);
    }

    public void setTitleContent(CharSequence text) {
        setTitleTextCenter(text);
    }

    public void setTitleContent(int res) {
        setTitleTextCenter(res);
    }

    public void setTitleCenterTextColor(int color) {
        titleView.setTextColor(color);
    }

    /** Text colour of the left button, from a colour or colour-state-list resource. */
    public void setTextColorLeft(int colorRes) {
        // A colour-state-list resource lets the colour follow the enabled or pressed state; a
        // plain colour gives one colour for all states.
        leftButton.setTextColor(getResources().getColorStateList(colorRes));
    }

    /** Text colour of the right button, from a colour or colour-state-list resource. */
    public void setTextColorRight(int colorRes) {
        rightButton.setTextColor(getResources().getColorStateList(colorRes));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTextViewRight() {
        return rightButton;
    }

    public boolean isLeftButtonVisible() {
        return leftButton.getVisibility() == VISIBLE;
    }

    public int getTitleLeftBgResId() {
        return leftBgResId;
    }

    public void setVisibleLeft(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setVisibleRight(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setVisibleRight2(int visibility) {
        rightButton2.setVisibility(visibility);
    }

    public void setVisibleBottom(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setLeftVisibility(boolean visible) {
        leftButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightVisibility(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightEnable(boolean enable) {
        // Goes through setTitleEnabled, so the save-enabled listener hears of it too.
        setTitleEnabled(enable, ID_RIGHT);
    }

    /**
     * Enables or disables the button with the given id (a disabled one is drawn at half opacity).
     * For the right button the OnTitleSaveEnabledListener is told.
     */
    public void setTitleEnabled(boolean enabled, int id) {
        // An unknown id gives the title view, so this never works on null.
        View view = viewOf(id);
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1.0f : 0.5f);
        // Only ID_RIGHT is reported, and on every call, whether or not the state actually changed.
        if (id == ID_RIGHT && saveEnabledListener != null) {
            saveEnabledListener.onTitleSaveEnabledChanged(enabled);
        }
    }

    public void setButtonEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public void setTitleButtonEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public void setItemEnabled(boolean enabled, int id) {
        setTitleEnabled(enabled, id);
    }

    public boolean isButtonEnabled(int id) {
        return isTitleEnabled(id);
    }

    /**
     * Shows (VISIBLE) or hides (GONE) the view with the given id.
     */
    public void setTitleVisibility(boolean visible, int id) {
        // Hiding uses GONE, so the neighbours take the space; setVisibleLeft and the similar
        // setters accept any visibility, INVISIBLE included.
        viewOf(id).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVisibleByPosition(boolean visible, int id) {
        setTitleVisibility(visible, id);
    }

    public void setTitleTextRight(String text) {
        setRightText(text);
    }

    public boolean isTitleEnabled(int id) {
        return viewOf(id).isEnabled();
    }

    private View viewOf(int id) {
        // ID_CENTER and every unknown id fall to the default, the title, so a stray id never
        // returns null.
        switch (id) {
            case ID_LEFT:
                return leftButton;
            case ID_RIGHT:
                return rightButton;
            case ID_RIGHT_2:
                return rightButton2;
            case ID_RIGHT_3:
                return rightButton3;
            default:
                return titleView;
        }
    }

    public interface OnTitleClickListener {
        void onCommonTitleClick(int id);
    }

    /**
     * Told of every setTitleEnabled call for the right button, with the state just applied.
     */
    public interface OnTitleSaveEnabledListener {
        void onTitleSaveEnabledChanged(boolean enabled);
    }
}
