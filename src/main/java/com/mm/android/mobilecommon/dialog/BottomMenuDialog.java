/*
 * A full-screen dialog fragment that shows an optional title and message and one button per
 * CommonMenu4Lc entry, all read from its arguments. Clicking a button hands that entry to the
 * OnMenuClickListener and then dismisses the dialog. A custom layout given through
 * setCustomContent before the view is built replaces the title area. Because the window fills the
 * screen, clicks on the root view act as outside touches and dismiss the dialog only when
 * cancelOnTouchOutside is set.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.ArrayList;

public class BottomMenuDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_MESSAGE = "MESSAGE";
    /**
     * Expects an ArrayList of CommonMenu4Lc stored with putParcelableArrayList; an empty or null
     * list adds no buttons.
     */
    public static final String KEY_BUTTON_LIST = "BUTTON_KEY_LIST";

    private ViewGroup buttonContainer;
    private TextView titleView;
    private FrameLayout contentFrame;
    private OnMenuClickListener menuClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private int customLayoutRes;
    private String customContentText;
    /**
     * Drives both the dialog's own outside-touch setting and the root-view click handler below;
     * false by default.
     */
    private boolean cancelOnTouchOutside = false;

    /**
     * Set on the full-screen root view, so a tap that misses every child view lands here and
     * stands in for a touch outside the dialog.
     */
    private final View.OnClickListener backgroundClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BottomMenuDialog.this.cancelOnTouchOutside) {
                dismiss();
            }
        }
    };

    /**
     * In CommonMenu4Lc, a zero id or colour, and a text size of -1, mean "keep the layout's
     * default". The margins array is read as left, top, right, bottom, so it needs at least four
     * entries.
     */
    private void addMenuButton(ViewGroup container, LayoutInflater inflater, CommonMenu4Lc menu) {
        // Inflated without a parent, so the XML root's layout params are dropped and the params
        // built below apply instead.
        Button button = (Button) inflater.inflate(R.layout.bottom_menu_item_button, null);

        if (menu.getStringId() != 0) {
            button.setText(menu.getStringId());
        }
        if (menu.getTextAppearance() != 0) {
            button.setTextAppearance(getActivity(), menu.getTextAppearance());
        }
        if (menu.getDrawId() != 0) {
            button.setBackgroundResource(menu.getDrawId());
        }
        if (menu.getColorId() != 0) {
            button.setTextColor(getResources().getColorStateList(menu.getColorId()));
        }
        if (menu.getTextSize() != -1.0F) {
            // The size is taken in pixels, so it is not scaled for the user's font setting.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, menu.getTextSize());
        }

        // The tag lets onClick recover which menu entry was pressed without keeping a separate
        // map.
        button.setTag(menu);
        button.setOnClickListener(this);

        // -1 is MATCH_PARENT: every button spans the container's width at the fixed item height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -1,
                getResources().getDimensionPixelSize(R.dimen.bottom_menu_item_height)
        );
        params.setMargins(menu.getMargins()[0], menu.getMargins()[1], menu.getMargins()[2], menu.getMargins()[3]);

        buttonContainer.addView(button, params);
    }

    /**
     * Skips quietly until both the frame exists and a layout was set. The custom layout must
     * contain a TextView with id custom_content_text, and the title is hidden once the custom
     * content is added.
     */
    private void loadCustomContent() {
        if (contentFrame == null || customLayoutRes == 0) {
            return;
        }

        View contentView = LayoutInflater.from(getContext()).inflate(customLayoutRes, null);
        TextView contentText = (TextView) contentView.findViewById(R.id.custom_content_text);
        contentText.setText(customContentText);
        contentFrame.addView(contentView);
        contentFrame.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    private void applyFullScreenWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions; this is reapplied on every onStart.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Stores the flag for onActivityCreated and, if the dialog already exists, applies it
     * immediately; any exception from getDialog is swallowed.
     */
    public void setCanceledOnTouchOutside(boolean enabled) {
        cancelOnTouchOutside = enabled;
        try {
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(enabled);
            }
        } catch (Exception ignored) {
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Must be called before onCreateView, because loadCustomContent runs only there.
     */
    public void setCustomContent(int layoutRes, String text) {
        customLayoutRes = layoutRes;
        customContentText = text;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies a flag set before the dialog existed, now that getDialog() returns one.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    public void onClick(View view) {
        if (menuClickListener != null) {
            // The listener sees the entry before the dialog is dismissed.
            menuClickListener.onMenuItemClick((CommonMenu4Lc) view.getTag());
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, so the title bar and frame come from the common_dialog theme.
        setStyle(0, R.style.common_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_bottom_menu, container, false);
        titleView = (TextView) root.findViewById(R.id.bottom_menu_title);
        TextView messageView = (TextView) root.findViewById(R.id.bottom_menu_message);
        buttonContainer = (ViewGroup) root.findViewById(R.id.bottom_menu_button_container);

        // With no arguments, the title and message stay visible with whatever the layout holds.
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_BUTTON_LIST)) {
                ArrayList<CommonMenu4Lc> menus = getArguments().getParcelableArrayList(KEY_BUTTON_LIST);
                if (menus != null && !menus.isEmpty()) {
                    for (CommonMenu4Lc menu : menus) {
                        addMenuButton(buttonContainer, inflater, menu);
                    }
                }
            }

            if (getArguments().containsKey(KEY_TITLE)) {
                Object titleValue = getArguments().get(KEY_TITLE);
                // An Integer is taken as a string resource id; a value of any other type leaves
                // the text unchanged.
                if (titleValue instanceof Integer) {
                    titleView.setText(((Integer) titleValue).intValue());
                } else if (titleValue instanceof String) {
                    titleView.setText((String) titleValue);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (getArguments().containsKey(KEY_MESSAGE)) {
                Object messageValue = getArguments().get(KEY_MESSAGE);
                if (messageValue instanceof Integer) {
                    messageView.setText(((Integer) messageValue).intValue());
                } else if (messageValue instanceof String) {
                    messageView.setText((String) messageValue);
                }
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

        contentFrame = (FrameLayout) root.findViewById(R.id.bottom_menu_custom_content);
        // Runs after the title branch, so a custom layout hides the title even when KEY_TITLE was
        // given.
        loadCustomContent();
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwarded after the fragment's own dismissal handling has run.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyFullScreenWindow();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(backgroundClickListener);
    }

    public interface OnMenuClickListener {
        void onMenuItemClick(CommonMenu4Lc menu);
    }
}
