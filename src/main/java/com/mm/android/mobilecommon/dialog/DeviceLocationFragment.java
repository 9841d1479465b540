/*
 * Lets the user choose between two tabs, left (reported as isAnnex true) or right, and reports the
 * choice on confirm. onCreateView looks up the tabs, check marks, labels and confirm button.
 * onViewCreated then registers this fragment as their click handler and selects the left tab, so
 * the views exist before setLocationMode touches them. A tab click only changes what is shown.
 * Confirm reads the left check mark's visibility as the answer, calls the listener if one is set,
 * and dismisses.
 */
package com.mm.android.mobilecommon.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

public class DeviceLocationFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView leftLabel;
    private TextView rightLabel;
    private RelativeLayout leftTab;
    private ImageView leftCheck;
    private RelativeLayout rightTab;
    private ImageView rightCheck;
    private TextView confirmButton;
    private OnLocationSelectedListener locationListener;

    /**
     * Creates the fragment with an empty arguments bundle; the listener is set separately.
     */
    public static DeviceLocationFragment newInstance() {
        Bundle args = new Bundle();
        DeviceLocationFragment fragment = new DeviceLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The choice is kept only in view state. The chosen side shows its check mark, is marked
     * selected and gets selected_text; the other side gets the opposite. INVISIBLE keeps the space
     * of the hidden mark.
     */
    private void setLocationMode(boolean isAnnex) {
        if (isAnnex) {
            leftCheck.setVisibility(View.VISIBLE);
            rightCheck.setVisibility(View.INVISIBLE);
            leftTab.setSelected(true);
            rightTab.setSelected(false);
            leftLabel.setTextColor(getResources().getColor(R.color.selected_text));
            rightLabel.setTextColor(getResources().getColor(R.color.normal_text));
        } else {
            leftCheck.setVisibility(View.INVISIBLE);
            rightCheck.setVisibility(View.VISIBLE);
            leftTab.setSelected(false);
            rightTab.setSelected(true);
            leftLabel.setTextColor(getResources().getColor(R.color.normal_text));
            rightLabel.setTextColor(getResources().getColor(R.color.selected_text));
        }
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener l) {
        locationListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_tab) {
            setLocationMode(true);
        } else if (v.getId() == R.id.right_tab) {
            setLocationMode(false);
        } else if (v.getId() == R.id.confirm) {
            if (locationListener != null) {
                // True when the left tab was chosen last; with no tab click it stays true from
                // onViewCreated.
                locationListener.onSelected(leftCheck.getVisibility() == View.VISIBLE);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.common_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_device_location, container, false);
        leftTab = root.findViewById(R.id.left_tab);
        leftCheck = root.findViewById(R.id.left_check);
        rightTab = root.findViewById(R.id.right_tab);
        rightCheck = root.findViewById(R.id.right_check);
        leftLabel = root.findViewById(R.id.left_label);
        rightLabel = root.findViewById(R.id.right_label);
        confirmButton = root.findViewById(R.id.confirm);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setLocationMode(true);
    }

    public interface OnLocationSelectedListener {
        void onSelected(boolean isAnnex);
    }
}
