/*
 * Lists the accessory types a user can add and records the chosen one before continuing the
 * add-device flow. getApTypeData builds four fixed items whose labels come from string resources,
 * ApTypeAdapter draws each one as an icon-and-label row, and init wires both to the list view
 * found in onCreateChildView. A tap stores the item's class name in the shared add-device cache.
 * It then opens the AP guide if an accessory gateway is already cached, or the gateway list so one
 * can be chosen first.
 */
package com.mm.android.adddevices.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ApTypeListFragment extends BaseAddDeviceFragment {
    /**
     * One row: the drawable shown, the label text, and the class name written to the cached device
     * info when the row is tapped.
     */
    class ApTypeItem {
        int iconRes;
        String label;
        String className;

        public String getClassName() {
            return className;
        }

        int getIconRes() {
            return this.iconRes;
        }

        String getLabel() {
            return this.label;
        }

        void setClassName(String className) {
            this.className = className;
        }

        void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        void setLabel(String label) {
            this.label = label;
        }
    }

    private class ApTypeAdapter extends BaseItemAdapter<ApTypeItem> {

        ApTypeAdapter(int itemLayoutId, List<ApTypeItem> data, Context context) {
            super(itemLayoutId, data, context);
        }

        /**
         * The base adapter calls this for each row to bind the item's icon and label into the
         * row's views.
         */
        @Override
        public void convert(ViewHolder holder, ApTypeItem item, int position, ViewGroup parent) {
            ImageView iconIv = (ImageView) holder.findView(R.id.iv_ap_type_icon);
            TextView labelTv = (TextView) holder.findView(R.id.tv_ap_type_label);
            iconIv.setImageResource(item.getIconRes());
            labelTv.setText(item.getLabel());
        }
    }

    private ListView mListView;

    /**
     * Runs from onActivityCreated, after onCreateChildView has set mListView.
     */
    private void init() {
        final List<ApTypeItem> apTypes = getApTypeData();
        ApTypeAdapter apTypeAdapter = new ApTypeAdapter(R.layout.item_ap_type, apTypes, getActivity());
        this.mListView.setAdapter(apTypeAdapter);
        // The listener indexes the same list given to the adapter, so positions line up with rows.
        // For example, tapping position 2 stores "magnetomer".
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AddDeviceCache.instance().getDeviceInfo().setmClass(((ApTypeItem) apTypes.get(position)).className);
                // A cached accessory gateway lets the flow skip gateway selection.
                if (AddDeviceCache.instance().getAccessoryGateway()!= null) {
                    AddDeviceNavigator.showApGuide(ApTypeListFragment.this);
                } else {
                    AddDeviceNavigator.showGatewayList(ApTypeListFragment.this);
                }
            }
        });
    }

    /**
     * The order here is both the on-screen order and the position mapping used by the click
     * listener.
     */
    List<ApTypeItem> getApTypeData() {
        List<ApTypeItem> apTypes = new ArrayList<>();
        ApTypeItem alarmbell = new ApTypeItem();
        alarmbell.setClassName("alarmbell");
        alarmbell.setLabel(getResources().getString(R.string.ap_type_alarm_bell));

        ApTypeItem defence = new ApTypeItem();
        defence.setClassName("defence");
        defence.setLabel(getResources().getString(R.string.ap_type_defence));

        ApTypeItem magnetomer = new ApTypeItem();
        magnetomer.setClassName("magnetomer");
        magnetomer.setLabel(getResources().getString(R.string.ap_type_magnetometer));

        ApTypeItem curtainsensor = new ApTypeItem();
        curtainsensor.setClassName("curtainsensor");
        curtainsensor.setLabel(getResources().getString(R.string.ap_type_curtain_sensor));

        apTypes.add(alarmbell);
        apTypes.add(defence);
        apTypes.add(magnetomer);
        apTypes.add(curtainsensor);
        return apTypes;
    }

    @Override
    public void initTitle(@Nullable CommonTitle cTitle) {
        super.initTitle(cTitle);
        cTitle.initTitleBar(View.VISIBLE, View.VISIBLE, R.string.ap_type_list_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ap_type_list, container, false);
        this.mListView = (ListView) root.findViewById(R.id.lv_ap_type);
        return root;
    }
}
