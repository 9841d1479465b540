/*
 * Binds each DHAp to one CommonItem row that shows the AP name. Unless the AP has the "OnlyArmed"
 * ability, the row also shows an on/off switch preset from the AP's enable state. A tap on the
 * switch flips the row's switch at once and then reports the row position and new state to the
 * SwitchClickListener set through setSwitchListener. While no listener is set, taps change
 * nothing.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.widget.CommonItem;

import java.util.List;

public class ApSwitchAdapter extends BaseListAdapter<DHAp> {

    private SwitchClickListener switchListener;

    public ApSwitchAdapter(int layoutId, List<DHAp> aps, Context context) {
        super(layoutId, aps, context);

    }


    @Override
    public void bindView(CommonViewHolder holder, final DHAp dhAp, final int position, ViewGroup parent) {

        final CommonItem switchItem = (CommonItem) holder.getView(R.id.ap_switch_item);

        final boolean show = !dhAp.hasAbility("OnlyArmed");
        switchItem.setTitle(dhAp.getApName());
        switchItem.setSwitchVisible(show);
        switchItem.setLoadingVisible(false);
        switchItem.setSubVisible(false);
        if (show) {
            // The switch is on only when getApEnable equals the on constant's name, ignoring case;
            // any other value, null included, leaves it off.
            switchItem.setSwitchSelected(DHAp.ApEnable.on.name().equalsIgnoreCase(dhAp.getApEnable()));
        }
        switchItem.setBottomLineVisible(false);
        switchItem.setOnSwitchClickListener(new CommonItem.OnSwitchClickListener() {
            @Override
            public void onCommonSwitchClick(View v) {
                if (switchListener != null) {
                    // The switch is toggled before the listener is called, so the listener
                    // receives the new state rather than the old one.
                    boolean state = !switchItem.isSwitchSelected();
                    switchItem.setSwitchSelected(state);
                    switchListener.onSwitchChanged(position, state);
                }
            }
        });
    }


    public void setSwitchListener(SwitchClickListener switchListener) {
        this.switchListener = switchListener;
    }

    public interface SwitchClickListener {

        public void onSwitchChanged(int position, boolean enable);
    }
}
