/*
 * Shows an alert with an optional title, message and check box, plus either two buttons side by
 * side or one full-width button. LCAlertDialog.Builder collects text, colours, bold flags and
 * listeners, and build() copies them into a new instance through private setters and direct field
 * access. When the view is created, initView applies them and picks the button layout;
 * onViewCreated sets the touch-outside and back-key handling, and onResume sizes the window. A
 * button click dismisses first, then tells the matching listener which side was pressed and
 * whether the check box is ticked.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ScreenUtils;

public class LCAlertDialog extends BaseDialogFragment implements View.OnClickListener{
    private String title;
    private CharSequence message;
    private boolean titleBold;
    private boolean leftTextBold;
    private boolean rightTextBold;
    private String leftButtonText;
    private String rightButtonText;
    private LCAlertDialog.ButtonClickListener leftListener;
    private LCAlertDialog.ButtonClickListener rightListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private LCAlertDialog.ViewCreatedListener viewCreatedListener;
    /**
     * For each of these colours, -1 means not set, and the layout's colour is kept.
     */
    private int textColor = -1;
    private int leftTextColor = -1;
    private int rightTextColor = -1;
    private String checkBoxText;
    /**
     * Only true changes anything: initView then shows the box, and false leaves the layout's
     * visibility as it is.
     */
    private boolean checkBoxVisible = false;
    private CheckBox checkBox;
    /**
     * Gravity of the message text; 0 keeps the layout's own (centred).
     */
    private int messageGravity = 0;
    /**
     * Comes from the Builder's contentCenter and affects only the title's gravity.
     */
    private boolean titleCentered;
    /**
     * Compared with TYPE_CONFIRM in initView to paint the right button red.
     */
    private int redRightText = TYPE_NORMAL;

    /**
     * Only TYPE_CONFIRM is ever checked, and only against redRightText.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CONFIRM = 1;

    private void setCheckBoxText(String text) {
        this.checkBoxText = text;
    }

    private void setViewCreatedListener(LCAlertDialog.ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    /**
     * Sets the field that onViewCreated reads, separate from the fragment's own setCancelable.
     */
    private void setBackCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    private void setLeftTextBold(boolean leftTextBold) {
        this.leftTextBold = leftTextBold;
    }

    private void setLeftTextColor(int color) {
        this.leftTextColor = color;
    }

    private void setMessage(CharSequence message) {
        this.message = message;
    }

    private void setLeftButton(String text, LCAlertDialog.ButtonClickListener listener) {
        leftButtonText = text;
        leftListener = listener;
    }

    private void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    private void setRightButton(String text, LCAlertDialog.ButtonClickListener listener) {
        rightButtonText = text;
        rightListener = listener;
    }

    private void setRightTextBold(boolean rightTextBold) {
        this.rightTextBold = rightTextBold;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setRightTextColor(int color) {
        this.rightTextColor = color;
    }

    private void setTitleBold(boolean bold) {
        this.titleBold = bold;
    }

    private void setCheckBoxVisible(boolean visible) {
        checkBoxVisible = visible;
    }

    private void setTextColor(int color) {
        this.textColor = color;
    }

    private void setMessageGravity(int gravity) {
        this.messageGravity = gravity;
    }

    private void setTitleCentered(boolean centered) {
        this.titleCentered = centered;
    }

    /**
     * Moves the dialog up by density * 100 / 3 pixels (-100 px at density 3.0). Sets its width to
     * 4/5 of widthPixels, or of heightPixels in landscape, so 1080 px gives 864. An exception
     * while reading the attributes leaves lp null, and nothing changes.
     */
    private void adjustWindowSize() {
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        WindowManager.LayoutParams lp = null;
        try {
            lp = getDialog().getWindow().getAttributes();
        } catch (Exception e) {
        }
        if (null != lp) {
            lp.y = (int) (-ScreenUtils.getDensity(getActivity()) * 100 / 3.0f);
            DisplayMetrics d = getContext().getResources().getDisplayMetrics();
            int orientation = getResources().getConfiguration().orientation;
            switch (orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    lp.width = d.heightPixels * 4 / 5;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                default:
                    lp.width = d.widthPixels * 4 / 5;
                    break;
            }
            getDialog().getWindow().setAttributes(lp);
        }
    }

    /**
     * Read in onViewCreated, so it must be set before the view is created; false keeps outside
     * taps from closing the dialog.
     */
    boolean cancelOnTouchOutside = false;

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }
    /**
     * Copied from the Builder; when false, onViewCreated consumes the back key.
     */
    boolean cancelable = true;

    /**
     * Every branch dismisses before calling a listener, so the dialog closes even when no listener
     * is set. The check box also sends its clicks here, but they match no branch.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_button) {
            dismissAllowingStateLoss();
            if (null == leftListener) {
                return;
            }
            // 0 and 1 stand for the left and right sides, not view ids; isChecked reads the box
            // even when it is hidden.
            leftListener.onButtonClick(this, 0, checkBox.isChecked());
        } else if (v.getId() == R.id.right_button) {
            dismissAllowingStateLoss();
            if (null == rightListener) {
                return;
            }
            rightListener.onButtonClick(this, 1, checkBox.isChecked());
        } else if (v.getId() == R.id.single_button) {
            dismissAllowingStateLoss();
            // Left text wins. With only a right text such as "OK", the single button shows it and
            // a tap calls rightListener with 1; with both texts empty, no listener is called.
            if (TextUtils.isEmpty(leftButtonText)) {
                if (TextUtils.isEmpty(rightButtonText)) {
                    return;
                } else {
                    if (null == rightListener) {
                        return;
                    }
                    rightListener.onButtonClick(this, 1, checkBox.isChecked());
                }
            } else {
                if (null == leftListener) {
                    return;
                }
                leftListener.onButtonClick(this, 0, checkBox.isChecked());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.common_dialog);
        // Runs after build() has passed the Builder's choice to setCancelable, and passes true.
        // The Builder's choice also lives in the cancelable field, which onViewCreated uses to
        // block the back key.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are dropped; the width comes
        // from adjustWindowSize.
        View root = inflater.inflate(R.layout.dialog_alert, null);
        initView(root);

        if (null != viewCreatedListener) {
            viewCreatedListener.onReady();
        }
        return root;
    }

    /**
     * Runs on each view creation with the values build() stored. It also keeps checkBox, which
     * onClick reads, so clicks depend on it running first.
     */
    private void initView(View root) {
        TextView titleView = root.findViewById(R.id.title);
        TextView messageView = root.findViewById(R.id.message);
        TextView leftButton = root.findViewById(R.id.left_button);
        TextView rightButton = root.findViewById(R.id.right_button);
        TextView singleButton = root.findViewById(R.id.single_button);
        checkBox = root.findViewById(R.id.check_box);
        checkBox.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        LinearLayout groupButton = root.findViewById(R.id.button_group);

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (titleBold) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        } else {
            titleView.setVisibility(View.GONE);
            // With no title, a shown message gets a 50-pixel top margin instead; the cast expects
            // the message to sit in a LinearLayout.
            if (messageView != null && !TextUtils.isEmpty(message)) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) messageView.getLayoutParams();
                lp.topMargin = 50;
                messageView.setLayoutParams(lp);
            }
        }

        // The title colour and centring are applied even when the title is hidden.
        if (textColor != -1) {
            titleView.setTextColor(textColor);
        }
        if (titleCentered) {
            titleView.setGravity(Gravity.CENTER);
        }
        // 0 keeps the XML gravity; setMessageAlignLeft and setContentCenter set the other values.
        if (messageGravity != 0) {
            messageView.setGravity(messageGravity);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // One empty text is enough to switch to the single button, for example a dialog with only
        // a right text.
        if (TextUtils.isEmpty(leftButtonText) || TextUtils.isEmpty(rightButtonText)) {
            groupButton.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(leftButtonText)) {
                singleButton.setText(leftButtonText);
            } else if (!TextUtils.isEmpty(rightButtonText)) {
                singleButton.setText(rightButtonText);
            }
            // The single button takes rightTextColor whichever text it shows; leftTextColor, the
            // bold flags and the red type are not used in this branch.
            if (rightTextColor != -1) {
                singleButton.setTextColor(rightTextColor);
            }
        } else {
            groupButton.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
            if (leftTextColor != -1) {
                leftButton.setTextColor(leftTextColor);
            }
            if (rightTextColor != -1) {
                rightButton.setTextColor(rightTextColor);
            }
            leftButton.setText(leftButtonText);
            rightButton.setText(rightButtonText);
            if (leftTextBold) {
                leftButton.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (rightTextBold) {
                rightButton.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Red is applied after rightTextColor, so it wins. The value comes from this
            // dialog's own Builder.
            if (redRightText == TYPE_CONFIRM) {
                rightButton.setTextColor(0xFFFF0000);
            }
        }
        if (checkBoxVisible) {
            checkBox.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setText(checkBoxText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the framework's own dismiss handling; the listeners are kept, unlike in the
        // multi-choice dialog.
        if (null != onDismissListener) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustWindowSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);

        // Set after super.onViewCreated, when getDialog() is available; returning false for every
        // other key lets them through.
        if (!cancelable) {
            // Consume the back key so it cannot close the dialog
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    /**
     * viewId is 0 for the left button and 1 for the right; isChecked is the box's state at the
     * moment of the click.
     */
    public interface ButtonClickListener {
        void onButtonClick(LCAlertDialog dialog, int viewId, boolean isChecked);
    }

    public interface ViewCreatedListener {
        void onReady();
    }

    /**
     * Holds the settings until build(). String and colour resource ids are resolved at once with
     * the Builder's context.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private boolean titleBold;
        private boolean leftTextBold;
        private boolean rightTextBold;
        private String leftButtonText;
        private String rightButtonText;
        private ButtonClickListener leftListener;
        private ButtonClickListener rightListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private int textColor = -1;
        private int leftTextColor = -1;
        private int rightTextColor = -1;
        private boolean cancelable = true;
        /**
         * Held per Builder and copied into the dialog it builds.
         */
        private int redRightText = 0;
        private String checkBoxText;
        private boolean checkBoxVisible = false;
        private ViewCreatedListener viewCreatedListener;
        private int messageGravity = 0;
        private boolean contentCenter;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Texts are copied only when not empty and colours only when not -1. A bold flag goes
         * along only with its text, so setLeftTextBold without a left text has no effect.
         * Cancelable, check-box visibility, message gravity, centring and the red type are always
         * copied.
         */
        public LCAlertDialog build() {
            LCAlertDialog dialog = new LCAlertDialog();

            if (null != onDismissListener) {
                dialog.setOnDismissListener(onDismissListener);
            }
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
                dialog.setTitleBold(titleBold);
            }
            if (textColor != -1) {
                dialog.setTextColor(textColor);
            }
            if (leftTextColor != -1) {
                dialog.setLeftTextColor(leftTextColor);
            }
            if (rightTextColor != -1) {
                dialog.setRightTextColor(rightTextColor);
            }
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            if (!TextUtils.isEmpty(leftButtonText)) {
                dialog.setLeftTextBold(leftTextBold);
                dialog.setLeftButton(leftButtonText, leftListener);
            }
            if (!TextUtils.isEmpty(rightButtonText)) {
                dialog.setRightTextBold(rightTextBold);
                dialog.setRightButton(rightButtonText, rightListener);
            }
            if (null != viewCreatedListener) {
                dialog.setViewCreatedListener(viewCreatedListener);
            }
            if (!TextUtils.isEmpty(checkBoxText)) {
                dialog.setCheckBoxText(checkBoxText);
            }
            // The same flag goes both to the fragment's setCancelable and to the field that blocks
            // the back key.
            dialog.setCancelable(cancelable);
            dialog.setBackCancelable(cancelable);
            dialog.setCheckBoxVisible(checkBoxVisible);
            dialog.setMessageGravity(messageGravity);
            dialog.setTitleCentered(contentCenter);
            // Set directly; the nested Builder can reach the private field.
            dialog.redRightText = redRightText;
            return dialog;
        }

        /**
         * Same as build().
         */
        public LCAlertDialog create() {
            return build();
        }

        /**
         * Cancel / negative button: the left one.
         */
        public Builder setCancelButton(int textRes, LCAlertDialog.ButtonClickListener listener) {
            return setLeftButton(textRes, listener);
        }

        public Builder setNegativeButton(int textRes, LCAlertDialog.ButtonClickListener listener) {
            return setLeftButton(textRes, listener);
        }

        /**
         * Confirm / positive button: the right one.
         */
        public Builder setConfirmButton(int textRes, LCAlertDialog.ButtonClickListener listener) {
            return setRightButton(textRes, listener);
        }

        public Builder setPositiveButton(int textRes, LCAlertDialog.ButtonClickListener listener) {
            return setRightButton(textRes, listener);
        }

        /**
         * Takes a color resource id, like setRightTextColor.
         */
        public Builder setPositiveTextColor(int color) {
            return setRightTextColor(color);
        }

        public Builder setNegativeTextColor(int color) {
            return setLeftTextColor(color);
        }

        /**
         * Left-aligns the message (for long texts such as release notes).
         */
        public Builder setMessageAlignLeft(boolean alignLeft) {
            // Writes the same field as setContentCenter, so the later call wins:
            // setContentCenter(true) followed by setMessageAlignLeft(false) leaves the gravity at
            // 0 while the title stays centred.
            this.messageGravity = alignLeft ? (Gravity.START | Gravity.CENTER_VERTICAL) : 0;
            return this;
        }

        /**
         * Centres both the title and the message.
         */
        public Builder setContentCenter(boolean center) {
            this.contentCenter = center;
            this.messageGravity = center ? Gravity.CENTER : 0;
            return this;
        }

        public Builder setTitle(int titleRes) {
            return setTitleRes(titleRes);
        }

        public Builder setMessage(int messageRes) {
            return setMessageRes(messageRes);
        }

        /**
         * The text is a string resource id resolved now; a null listener means a click only
         * dismisses.
         */
        public Builder setLeftButton(int leftButtonText, LCAlertDialog.ButtonClickListener leftListener) {
            this.leftButtonText = context.getResources().getString(leftButtonText);
            this.leftListener = leftListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCheckBoxVisible(boolean visible) {
            this.checkBoxVisible = visible;
            return this;
        }

        /**
         * Also makes the box visible, and a later setCheckBoxVisible(false) hides it again.
         */
        public Builder setCheckBoxText(int strRes) {
            this.checkBoxText = context.getResources().getString(strRes);
            this.checkBoxVisible = true;
            return this;
        }

        public Builder setRightButton(int rightButtonText, LCAlertDialog.ButtonClickListener rightListener) {
            this.rightButtonText = context.getResources().getString(rightButtonText);
            this.rightListener = rightListener;
            return this;
        }

        public Builder setRightButton(String rightButtonText, LCAlertDialog.ButtonClickListener rightListener) {
            this.rightButtonText = rightButtonText;
            this.rightListener = rightListener;
            return this;
        }

        /**
         * Pass TYPE_CONFIRM to paint the right button red in the two-button layout; any other
         * value leaves its colour unchanged.
         */
        public Builder setRightTextRed(int type) {
            redRightText = type;
            return this;
        }

        public Builder setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
            this.viewCreatedListener = viewCreatedListener;
            return this;
        }

        public Builder setLeftTextBold(boolean bold) {
            this.leftTextBold = bold;
            return this;
        }

        /**
         * Takes a colour resource id and stores the resolved colour; the other colour setters here
         * work the same way.
         */
        public Builder setLeftTextColor(int color) {
            this.leftTextColor = context.getResources().getColor(color);
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.message = context.getResources().getString(messageRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setRightTextBold(boolean bold) {
            this.rightTextBold = bold;
            return this;
        }

        public Builder setRightTextColor(int color) {
            this.rightTextColor = context.getResources().getColor(color);
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            this.title = context.getResources().getString(titleRes);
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

        public Builder setTextColor(int color) {
            this.textColor = context.getResources().getColor(color);
            return this;
        }
    }
}
