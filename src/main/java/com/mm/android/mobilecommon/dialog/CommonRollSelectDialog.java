/*
 * A bottom-anchored wheel picker over the values of a TreeMap, shown in ascending key order, with
 * a title, a description and cancel and confirm buttons. newInstance packs the map, title,
 * description and start index into arguments. onCreateView finds the views, wires the buttons and
 * fills them from those arguments. selectedIndex follows the wheel as it turns, so the confirm
 * listener can read the choice through getSelectedIndex. The confirm listener must be set before
 * the view is created.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@Deprecated
public class CommonRollSelectDialog extends BaseDialogFragment implements android.content.DialogInterface.OnKeyListener {
    private TextView titleView;
    private TextView confirmButton;
    private AbstractWheel wheel;
    private TextView descriptionView;
    private View.OnClickListener confirmClickListener;
    private String[] items;
    /**
     * A position in the sorted value list, not a map key: with {5:"low", 10:"high"}, index 1 means
     * "high".
     */
    private int selectedIndex;

    /**
     * items must already be filled. The changing listener keeps selectedIndex in step with the
     * wheel, and setCurrentItem then moves the wheel to the index read from the arguments.
     */
    private void setupWheel() {
        wheel.setViewAdapter(new ArrayWheelAdapter<>(
                getActivity(),
                items,
                R.layout.roll_select_item,
                R.id.roll_select_item_text
        ));
        wheel.setCyclic(false);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectedIndex = newValue;
            }
        });
        wheel.setCurrentItem(selectedIndex);
    }

    public static CommonRollSelectDialog newInstance(String title, int index, String description, TreeMap<Integer, String> sourceInfo) {
        CommonRollSelectDialog dialog = new CommonRollSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("commonSelectDialogTitle", title);
        bundle.putSerializable("commonSourceInfo", sourceInfo);
        // Stored as a Serializable Integer and read back with getInt, which accepts that boxed
        // value.
        bundle.putSerializable("commonCurrentSelectedIndex", index);
        bundle.putString("commonSelectDialogDescription", description);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns early if there are no arguments, the map is missing or empty, or the index is -1; in
     * those cases the title, description and wheel are all left unset.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args == null)
            return;

        TreeMap<Integer, String> map = (TreeMap<Integer, String>) args.getSerializable("commonSourceInfo");
        // -1 marks "no index passed" and stops setup below.
        selectedIndex = args.getInt("commonCurrentSelectedIndex", -1);

        String desc = args.getString("commonSelectDialogDescription", "");
        if (map == null || map.size() == 0 || selectedIndex == -1)
            return;

        String title = args.getString("commonSelectDialogTitle", "");

        // A TreeMap's keySet is ascending, so items[i] holds the value of the i-th smallest key.
        List<Integer> keys = new ArrayList(map.keySet());
        items = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            Integer key = keys.get(i);
            // A null value leaves a null slot in items, keeping each later value at its key's
            // position.
            if (map.get(key) != null) {
                items[i] = map.get(key);
            }
        }

        titleView.setText(title);
        descriptionView.setText(desc);
        setupWheel();
    }

    private void initView(View root) {
        titleView = (TextView) root.findViewById(R.id.roll_select_title);
        wheel = (AbstractWheel) root.findViewById(R.id.roll_select_wheel);
        descriptionView = (TextView) root.findViewById(R.id.roll_select_description);
        confirmButton = (TextView) root.findViewById(R.id.roll_select_confirm);

        TextView cancelButton = (TextView) root.findViewById(R.id.roll_select_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Read once here, so calling setConfirmClickListener after the view exists does not change
        // the button.
        confirmButton.setOnClickListener(confirmClickListener);

        // Runs last because it writes into the views looked up above.
        initData();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setConfirmClickListener(View.OnClickListener clickListener) {
        confirmClickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.common_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.dialog_common_roll_select, null);
        initView(dialogView);

        return dialogView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                dismissAllowingStateLoss();
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touching outside the panel cancels the picker without invoking the confirm listener.
        getDialog().setCanceledOnTouchOutside(true);

        Window window = getDialog().getWindow();
        if (window != null) {
            // Transparent background. The window spans the full width, wraps its content height
            // and sits at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ViewGroup.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The cast holds because Window.getAttributes returns WindowManager.LayoutParams,
            // which carries gravity.
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) params;
            p.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(p);
        }
    }
}
