/*
 * Shows a modal alert with an optional title, message and check box, plus either two stacked
 * buttons or one single button. Builder collects texts, resolved colors, bold flags, listeners and
 * cancel settings, and create copies the values that were set into a new dialog through private
 * setters. onCreateView passes those fields to initView, which decides which views are visible.
 * onViewCreated then applies the touch-outside and back-key rules, and onResume sizes the window.
 * A button click dismisses the dialog first and then calls the matching ButtonClickListener with
 * the check box state.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.utils.ScreenUtils;

public class LCAlertVerticalDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView topButton;
    private TextView bottomButton;
    private TextView titleView;
    private TextView messageView;
    private CheckBox checkBox;
    private TextView singleButton;
    private LinearLayout linearLayout;
    private String topButtonText;
    private String bottomButtonText;
    private boolean topButtonBold;
    private boolean bottomButtonBold;
    private boolean titleBold;
    private String title;
    private CharSequence message;

    private String checkBoxText;
    /**
     * -1 marks a color as unset; initView keeps the layout's own color while titleColor,
     * topButtonColor or bottomButtonColor still holds -1.
     */
    private int titleColor = -1;
    private int topButtonColor = -1;
    private int bottomButtonColor = -1;
    private boolean checkBoxVisible = false;
    private ButtonClickListener topButtonListener;
    private ButtonClickListener bottomButtonListener;
    private DialogInterface.OnDismissListener dismissListener;
    private ViewReadyListener viewReadyListener;
    /**
     * Only the value 1 is acted on; initView then paints the bottom button red after
     * bottomButtonColor is applied, so red wins when both are set.
     */
    private int bottomButtonRed;

    public LCAlertVerticalDialog() {

    }

    @Override
    public void onClick(View v) {
        // Each button dismisses before its listener runs, so the listener works with a dialog that
        // is already closing; a click on the check box matches no branch here and only toggles it.
        int id = v.getId();
        if (id == R.id.vertical_alert_top_button) {
            dismissAllowingStateLoss();
            if (topButtonListener == null) {
                return;
            }
            // The top button reports BUTTON_LEFT and the bottom one BUTTON_RIGHT, together with
            // the check box state at the moment of the click.
            topButtonListener.onButtonClick(this, BUTTON_LEFT, checkBox.isChecked());
            return;
        } else if (id == R.id.vertical_alert_bottom_button) {
            dismissAllowingStateLoss();
            if (bottomButtonListener == null) {
                return;
            }
            bottomButtonListener.onButtonClick(this, BUTTON_RIGHT, checkBox.isChecked());
            return;
        } else if (id == R.id.vertical_alert_single_button) {
            // The single button stands in for whichever button has text: the top text wins, so the
            // bottom listener is called with BUTTON_RIGHT only when the top text is empty and the
            // bottom text is not.
            dismissAllowingStateLoss();
            if (!TextUtils.isEmpty(topButtonText)) {
                if (topButtonListener == null) {
                    return;
                }
                topButtonListener.onButtonClick(this, BUTTON_LEFT, checkBox.isChecked());
                return;
            }
            if (TextUtils.isEmpty(bottomButtonText)) {
                return;
            }
            if (bottomButtonListener == null) {
                return;
            }
            bottomButtonListener.onButtonClick(this, BUTTON_RIGHT, checkBox.isChecked());
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the framework builds the dialog, or the
        // common_dialog theme is not applied.
        setStyle(STYLE_NORMAL, R.style.common_dialog);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from XML are ignored; the
        // window size comes from updateWindowLayout instead.
        View view = inflater.inflate(R.layout.dialog_alert_vertical, null);
        initView(view);

        // Fires after initView has filled in the views but before the view is attached to the
        // dialog window.
        if (viewReadyListener != null) {
            viewReadyListener.onViewReady();
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the dismissAllowingStateLoss calls made by button
        // clicks.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again each time the fragment resumes, so the window width and offset are recomputed
        // after a configuration change.
        updateWindowLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cancelOnTouchOutside defaults to false, so outside touches are ignored unless
        // setCancelOnTouchOutside(true) was called before the view was created.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);

        // When the builder marked the dialog non-cancelable, the key listener consumes both the
        // press and the release of back so back never closes it; any other key returns false and
        // passes through.
        if (!cancelable) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Package-private flags that onViewCreated reads once; cancelable is copied in by
     * setKeyCancelable from Builder.create.
     */
    boolean cancelOnTouchOutside = false;
    boolean cancelable = true;

    /**
     * Reads only fields that Builder.create already copied in, so the views reflect the settings
     * as they were when the view was created.
     */
    private void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.vertical_alert_title);
        messageView = (TextView) view.findViewById(R.id.vertical_alert_message);
        topButton = (TextView) view.findViewById(R.id.vertical_alert_top_button);
        bottomButton = (TextView) view.findViewById(R.id.vertical_alert_bottom_button);
        singleButton = (TextView) view.findViewById(R.id.vertical_alert_single_button);
        checkBox = (CheckBox) view.findViewById(R.id.vertical_alert_check_box);
        checkBox.setOnClickListener(this);
        topButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);

        linearLayout = (LinearLayout) view.findViewById(R.id.vertical_alert_button_layout);

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (titleBold) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);//标题字体加粗
            }
        } else {
            titleView.setVisibility(View.GONE);
            // With no title, the message's top margin is set to 50 raw pixels, not scaled by
            // density, replacing the value from the layout.
            if (messageView != null && !TextUtils.isEmpty(message)) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                linearParams.topMargin = 50;
                messageView.setLayoutParams(linearParams);
            }
        }

        // The title color is applied even when the title view is hidden.
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        //设置内容
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        //设置button
        if (!TextUtils.isEmpty(topButtonText) && !TextUtils.isEmpty(bottomButtonText)) {
            linearLayout.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
            if (topButtonColor != -1) {
                topButton.setTextColor(topButtonColor);
            }
            if (bottomButtonColor != -1) {
                bottomButton.setTextColor(bottomButtonColor);
            }
            topButton.setText(topButtonText);//button左边的文字
            bottomButton.setText(bottomButtonText);//button右边的文字
            if (topButtonBold) {
                topButton.setTypeface(Typeface.DEFAULT_BOLD);//button左边的文字加粗
            }
            if (bottomButtonBold) {
                bottomButton.setTypeface(Typeface.DEFAULT_BOLD);//button右边的文字加粗
            }
            if (1 == bottomButtonRed) {//右侧红色标记
                bottomButton.setTextColor(Color.RED);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(topButtonText)) {
                singleButton.setText(topButtonText);
            } else if (!TextUtils.isEmpty(bottomButtonText)) {
                singleButton.setText(bottomButtonText);
            }
        }
        // This only ever turns the check box on; when checkBoxVisible is false the layout's own
        // visibility stays.
        if (checkBoxVisible) {
            checkBox.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setText(checkBoxText);
        }
    }

    // Shifts the dialog upward and sizes it to four fifths of the portrait screen width.
    private void updateWindowLayout() {
        // Skipped when the fragment is detached or its activity is finishing; a failure to reach
        // the dialog window also leaves the layout unchanged.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        WindowManager.LayoutParams lp = null;
        try {
            lp = getDialog().getWindow().getAttributes();
        } catch (Exception e) {
            lp = null;
        }
        if (lp == null) {
            return;
        }
        float h = ScreenUtils.getDensity(getActivity());
        // Negative y lifts the window; at density 3.0 this gives -(300 / 3) = -100 pixels.
        lp.y = (int) -((h * 100.0f) / 3.0f);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        int width = dm.widthPixels;
        int ori = config.orientation;
        // In landscape the height is the short side, so the portrait width is used; a 1080x2400
        // screen gives 1080 * 4 / 5 = 864 pixels in both orientations, and an undefined
        // orientation keeps widthPixels.
        if (ori != Configuration.ORIENTATION_PORTRAIT) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                width = dm.heightPixels;
            }
        }
        lp.width = ((width * 4) / 5);
        getDialog().getWindow().setAttributes(lp);
    }


    /**
     * Sets whether touching outside the dialog cancels it.
     *
     * @param canceledOnTouchOutside
     */
    public void setCancelOnTouchOutside(boolean canceledOnTouchOutside) {
        // Takes effect only if called before onViewCreated, which reads the flag once.
        this.cancelOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Called after the dialog has already been asked to dismiss; which is BUTTON_LEFT or
     * BUTTON_RIGHT.
     */
    public interface ButtonClickListener {
        void onButtonClick(LCAlertVerticalDialog dialog, int which, boolean checked);
    }

    public interface ViewReadyListener {
        void onViewReady();
    }

    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;

    /**
     * The Context is used only to resolve string and color resource ids when each setter runs;
     * create can be called more than once, and each call returns a new dialog with the same
     * settings.
     */
    public static class Builder {
        private Context context;
        private String title;
        private CharSequence message;

        private String topButtonText;
        private String bottomButtonText;
        private boolean topButtonBold;
        private boolean bottomButtonBold;
        private boolean titleBold;

        private ButtonClickListener topButtonListener;
        private ButtonClickListener bottomButtonListener;
        private ViewReadyListener viewReadyListener;
        private DialogInterface.OnDismissListener onDismissListener;
        // Once set to 1 the bottom button of dialogs from this builder is shown in red.
        private int bottomButtonRed;

        private int titleColor = -1;
        private int topButtonColor = -1;
        private int bottomButtonColor = -1;

        private String checkBoxText;
        private boolean checkBoxVisible = false;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only non-empty texts and colors other than -1 are copied, and a bold flag is copied only
         * with its text, so titleBold without a title is dropped; cancelable drives both the
         * framework cancel flag and the back-key block in onViewCreated.
         */
        public LCAlertVerticalDialog create() {
            LCAlertVerticalDialog dlg = new LCAlertVerticalDialog();
            if (onDismissListener != null) {
                dlg.setDismissListener(onDismissListener);
            }
            if (!TextUtils.isEmpty(title)) {
                dlg.setTitle(title);
                dlg.setTitleBold(titleBold);
            }
            if (titleColor != -1) {
                dlg.setTitleColor(titleColor);
            }
            if (topButtonColor != -1) {
                dlg.setTopButtonColor(topButtonColor);
            }
            if (bottomButtonColor != -1) {
                dlg.setBottomButtonColor(bottomButtonColor);
            }
            if (!TextUtils.isEmpty(message)) {
                dlg.setMessage(message);
            }
            if (!TextUtils.isEmpty(topButtonText)) {
                dlg.setTopButtonBold(topButtonBold);
                dlg.setTopButton(topButtonText, topButtonListener);
            }

            if (!TextUtils.isEmpty(bottomButtonText)) {
                dlg.setBottomButtonBold(bottomButtonBold);
                dlg.setBottomButton(bottomButtonText, bottomButtonListener);
            }
            if (viewReadyListener != null) {
                dlg.setViewReadyListener(viewReadyListener);
            }
            if (!TextUtils.isEmpty(checkBoxText)) {
                dlg.setCheckBoxText(checkBoxText);
            }
            dlg.setCancelable(cancelable);
            dlg.setKeyCancelable(cancelable);
            dlg.setCheckBoxVisible(checkBoxVisible);
            dlg.bottomButtonRed = bottomButtonRed;
            return dlg;
        }

        public Builder setTopButton(int btnText, ButtonClickListener listener) {
            // The id is resolved immediately, so an unknown string id throws
            // Resources.NotFoundException here rather than when the dialog is shown.
            this.topButtonText = context.getResources().getString(btnText);
            this.topButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean bCancelable) {
            this.cancelable = bCancelable;
            return this;
        }

        public Builder setCheckBoxVisible(boolean checkBoxVisible) {
            this.checkBoxVisible = checkBoxVisible;
            return this;
        }

        public Builder setCheckBoxText(int checkBoxText) {
            this.checkBoxText = context.getResources().getString(checkBoxText);
            // Setting the text also makes the check box visible; a later setCheckBoxVisible(false)
            // hides it again, so the order of these two calls matters.
            this.checkBoxVisible = true;
            return this;
        }

        public Builder setBottomButton(int btnText, ButtonClickListener listener) {
            this.bottomButtonText = context.getResources().getString(btnText);
            this.bottomButtonListener = listener;
            return this;
        }

        public Builder setBottomButton(String btnText, ButtonClickListener listener) {
            this.bottomButtonText = btnText;
            this.bottomButtonListener = listener;
            return this;
        }

        public Builder setBottomButtonRed(int bottomButtonRed) {
            this.bottomButtonRed = 1;
            return this;
        }

        public Builder setViewReadyListener(ViewReadyListener viewReadyListener) {
            this.viewReadyListener = viewReadyListener;
            return this;
        }

        public Builder setTopButtonBold(boolean isBold) {
            this.topButtonBold = isBold;
            return this;
        }

        public Builder setTopButtonColor(int colorId) {
            // Stores the resolved color value, not the resource id, and the dialog's setter takes
            // it as a color; Resources.getColor(int) resolves without a theme.
            this.topButtonColor = context.getResources().getColor(colorId);
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = context.getResources().getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.onDismissListener = dismissListener;
            return this;
        }

        public Builder setBottomButtonBold(boolean isBold) {
            this.bottomButtonBold = isBold;
            return this;
        }

        public Builder setBottomButtonColor(int colorId) {
            this.bottomButtonColor = context.getResources().getColor(colorId);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getResources().getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleBold(boolean bold) {
            this.titleBold = bold;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = context.getResources().getColor(titleColor);
            return this;
        }
    }

    /**
     * These private setters are called only from Builder.create, before the dialog's view exists.
     */
    private void setCheckBoxText(String text) {
        this.checkBoxText = text;
    }

    private void setViewReadyListener(ViewReadyListener listener) {
        this.viewReadyListener = listener;
    }

    private void setKeyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    private void setTopButtonBold(boolean isBold) {
        this.topButtonBold = isBold;
    }

    private void setTopButtonColor(int colorId) {
        this.topButtonColor = colorId;
    }

    private void setMessage(CharSequence message) {
        this.message = message;
    }

    private void setTopButton(String topButtonText, ButtonClickListener listener) {
        this.topButtonText = topButtonText;
        this.topButtonListener = listener;
    }

    private void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void setBottomButton(String bottomButtonText, ButtonClickListener listener) {
        this.bottomButtonText = bottomButtonText;
        this.bottomButtonListener = listener;
    }

    private void setBottomButtonBold(boolean isBold) {
        this.bottomButtonBold = isBold;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setBottomButtonColor(int colorId) {
        this.bottomButtonColor = colorId;
    }

    private void setTitleBold(boolean bold) {
        this.titleBold = bold;
    }

    private void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
    }

    private void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
