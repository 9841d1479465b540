/*
 * Binds each Device to a list row with a name label and a radio button, greys out offline devices,
 * and checks only the row whose index matches the stored selection. The selection index is set
 * from outside and read back when the user moves on.
 */
package app.adddevices.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

import com.mm.android.logic.db.Device;

import java.util.List;

public class DeviceAdapter extends BaseItemAdapter<Device> {
    /**
     * Index of the checked row. It defaults to 0, so the first row shows as checked until a caller
     * sets another value.
     */
    private int selectedPosition;

    public DeviceAdapter(List<Device> list, Context context) {
        super(R.layout.ap_device_item, list, context);
    }

    @Override
    public void convert(ViewHolder holder, Device device, int position, ViewGroup parent) {
        RadioButton radioButton = (RadioButton) holder.findView(R.id.device_select_radio);
        TextView nameTextView = (TextView) holder.findView(R.id.device_name_text);
        nameTextView.setText(device.getDeviceName());
        int color;
        // Online status is a string: "true" in any letter case counts as online, and anything
        // else, null included, falls to the offline branch.
        if ("true".equalsIgnoreCase(device.getIsOnline())) {
            radioButton.setText("");
            color = context.getResources().getColor(R.color.device_online_text);
        } else {
            radioButton.setText(context.getResources().getString(R.string.device_offline));
            radioButton.setTextColor(Color.parseColor("#adadad"));
            color = Color.parseColor("#adadad");
        }

        nameTextView.setTextColor(color);
        // Rows are recycled, so the checked state is set on every bind, to false as well as true.
        radioButton.setChecked(selectedPosition == position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
