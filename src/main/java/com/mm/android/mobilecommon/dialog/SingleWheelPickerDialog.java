/*
 * Shows a picker docked at the bottom of the screen for choosing one string from a list, with a
 * title and an optional unit label beside the wheel. newInstance and newInstanceWithLayout store
 * the title, list, selected index and unit in the arguments. onCreateView chooses the layout, and
 * initView reads those arguments and the setter flags once. The caller supplies the confirm
 * listener and reads getSelectedIndex from it, while cancel and back dismiss. When the unit
 * indicator is enabled, each wheel change switches the label between singular and plural based on
 * the item's numeric value.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.widget.WheelPicker;

import java.util.ArrayList;

public class SingleWheelPickerDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, WheelPicker.OnWheelChangeListener {
    private static final String TITLE_KEY = "SINGLE_WHEEL_PICKER_DIALOG_TITLE";
    private static final String UNIT_OF_VALUE_KEY = "SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE";
    private static final String SELECT_DATA_KEY = "SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA";
    private static final String SELECTED_INDEX_KEY = "SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX";
    private static final String LAYOUT_KEY = "SINGLE_WHEEL_PICKER_DIALOG_LAYOUT";
    private static final String HIDE_OUT_KEY = "SINGLE_WHEEL_PICKER_DIALOG_HIDE_OUT";
    private WheelPicker<String> wheelPicker;
    private View.OnClickListener confirmClickListener;
    private TextView leftButton;
    private TextView rightButton;
    private String unitOfValue;
    private String unitOfValuePlural;

    public SingleWheelPickerDialog() { }
    /**
     * customButtonText, rightButtonTextResId and unitIndicatorEnabled are read in initView, so
     * they must be set before the view is created; only setRightButtonText also updates a view
     * that already exists.
     */
    private boolean customButtonText = false;
    private int rightButtonTextResId = -1;
    private int layoutResId = -1;
    private boolean unitIndicatorEnabled;

    public static SingleWheelPickerDialog newInstance(String title, String unitOfValue, ArrayList<String> selectData, int selectedIndex) {
        SingleWheelPickerDialog fragment = new SingleWheelPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putStringArrayList(SELECT_DATA_KEY, selectData);
        bundle.putInt(SELECTED_INDEX_KEY, selectedIndex);
        bundle.putString(UNIT_OF_VALUE_KEY, unitOfValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance, but it inflates the hide-out layout and turns on the wheel's
     * hide-outer-edging option.
     */
    public static SingleWheelPickerDialog newInstanceWithLayout(String title, String unitOfValue, ArrayList<String> selectData, int selectedIndex) {
        SingleWheelPickerDialog fragment = new SingleWheelPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putStringArrayList(SELECT_DATA_KEY, selectData);
        bundle.putInt(SELECTED_INDEX_KEY, selectedIndex);
        bundle.putString(UNIT_OF_VALUE_KEY, unitOfValue);
        bundle.putInt(LAYOUT_KEY, R.layout.dialog_single_wheel_picker_hide_out);
        bundle.putBoolean(HIDE_OUT_KEY, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.wheel_picker_title);
        wheelPicker = (WheelPicker<String>) view.findViewById(R.id.wheel_picker);
        leftButton = (TextView) view.findViewById(R.id.wheel_picker_cancel);
        rightButton = (TextView) view.findViewById(R.id.wheel_picker_confirm);
        // The custom texts are set first, so a rightButtonTextResId override replaces the custom
        // confirm text.
        if (customButtonText) {
            rightButton.setText(getResources().getString(R.string.wheel_picker_custom_confirm));
            leftButton.setText(getResources().getString(R.string.wheel_picker_custom_cancel));
        }

        if (rightButtonTextResId != -1) {
            rightButton.setText(getResources().getString(rightButtonTextResId));
        }
        view.findViewById(R.id.wheel_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Attached before the arguments are checked, so confirm works even without arguments; a
        // setConfirmClickListener call after the view exists is not attached.
        view.findViewById(R.id.wheel_picker_confirm).setOnClickListener(confirmClickListener);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        final ArrayList<String> selectData = bundle.getStringArrayList(SELECT_DATA_KEY);
        int selectedIndex = bundle.getInt(SELECTED_INDEX_KEY, 0);

        unitOfValue = bundle.getString(UNIT_OF_VALUE_KEY, "");
        boolean hideOut = bundle.getBoolean(HIDE_OUT_KEY, false);
        // The plural form is the unit plus "s": "minute" gives "minutes", and an empty unit gives
        // "s".
        unitOfValuePlural = unitOfValue + "s";

        // With no data, the title, list and indicator stay as the layout defines them.
        if (selectData == null || selectData.isEmpty()) {
            return;
        }

        title.setText(bundle.getString(TITLE_KEY, ""));
        wheelPicker.setHideOuterEdging(hideOut);
        wheelPicker.setCyclic(false);
        wheelPicker.setDataList(selectData);
        wheelPicker.setSelectedItemPosition(selectedIndex, false);

        if (unitIndicatorEnabled) {
            // selectedIndex must be a valid position in selectData here, or get throws
            // IndexOutOfBoundsException. With unit "day", item "3" shows "days", "1" or "0" shows
            // "day", and a non-digit item leaves the indicator unset.
            if (CommonUtils.isDigits(selectData.get(selectedIndex))) {
                int digits = Integer.parseInt(selectData.get(selectedIndex));
                wheelPicker.setIndicatorText((digits > 1) ? unitOfValuePlural : unitOfValue);
            }
            // The dialog listens to wheel changes only in this mode; otherwise the plain unit is
            // shown whatever value is selected.
            wheelPicker.setOnWheelChangeListener(this);
        } else {
            wheelPicker.setIndicatorText(unitOfValue);
        }

    }

    public int getSelectedIndex() {
        // wheelPicker is assigned in initView, so this works only once the view exists, for
        // example from inside the confirm listener.
        return wheelPicker.getCurrentPosition();
    }

    public String getIndicatorText() {
        return wheelPicker.getIndicatorText();
    }

    public boolean isUnitIndicatorEnabled() {
        return unitIndicatorEnabled;
    }

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setRightButtonText(int text) {
        this.rightButtonTextResId = text;
        if (rightButton != null) {
            rightButton.setText(getResources().getString(rightButtonTextResId));
        }
    }

    public void setUnitIndicatorEnabled(boolean unitIndicatorEnabled) {
        this.unitIndicatorEnabled = unitIndicatorEnabled;
    }

    public void setCustomButtonText(boolean customButtonText) {
        this.customButtonText = customButtonText;
    }

    public void setUnitOfValue(String unitOfValue) {
        // initView replaces this value with the UNIT_OF_VALUE_KEY argument whenever arguments
        // exist, and it computes unitOfValuePlural only there.
        this.unitOfValue = unitOfValue;
    }

    @Override
    public void onWheelChanged(Object item, int position) {
        if (unitIndicatorEnabled) {
            String number = (String) item;
            if (CommonUtils.isDigits(number)) {
                // Repeats the initial check from initView, so the label follows the item currently
                // under the wheel as it scrolls.
                int digits = Integer.valueOf(number);
                wheelPicker.setIndicatorText((digits > 1) ? unitOfValuePlural : unitOfValue);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.common_dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            layoutResId = bundle.getInt(LAYOUT_KEY, -1);
        }
        // -1 means no layout argument was given, so the standard picker layout is used.
        View view = inflater.inflate((layoutResId == -1) ? R.layout.dialog_single_wheel_picker : layoutResId, null);
        initView(view);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back event dismisses, and held-key repeats are ignored; returning false
        // lets the event continue to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching outside the picker cancels it.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();

        if (window != null) {
            // Makes the window full width at the bottom of the screen, as tall as its content.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(lp);
        }
    }
}
