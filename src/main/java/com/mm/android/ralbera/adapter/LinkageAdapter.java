/*
 * Lists LinkageInfo entries and resolves each one to its linked device through the device cache
 * provider. The row shows the device name, and the row is enabled only while that device is
 * online. A tap opens ConfigLinkageVideoActivity for that linkage. A long press asks for
 * confirmation and then hands the deletion to OnLinkageDeleteListener. The adapter never removes
 * rows itself, so the listener's owner must supply a new list through setLinkages and refresh. A
 * row whose device cannot be resolved shows an empty name and has its click handlers removed.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import app.util.ViewUtils;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.devices.setting.view.linkagevideo.ConfigLinkageVideoActivity;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：联动列表适配器
 * <p>
 */
public class LinkageAdapter extends BaseAdapter {

    /**
     * UI
     */
    private Context context;
    /**
     * Holds the most recent confirmation dialog. Each long press replaces it with a new instance.
     */
    private LCDialog dialog;

    /**
     * 数据
     */
    private List<LinkageInfo> linkages;
    /**
     * Supplies the ap_uuid, devSN and ap_name extras for every row's tap.
     */
    private ApInfo apInfo;

    private OnLinkageDeleteListener listener;

    /**
     * Receives the row index captured at bind time and a new one-element list holding that row's
     * linkage.
     */
    public interface OnLinkageDeleteListener {
        void onLinkageDelete(int index, List<LinkageInfo> list);
    }

    public LinkageAdapter(Context context, ApInfo apInfo, OnLinkageDeleteListener listener) {
        this.context = context;
        this.apInfo = apInfo;
        this.listener = listener;
        this.linkages = new ArrayList<LinkageInfo>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. It does not notify, so the caller must call notifyDataSetChanged.
     */
    public void setLinkages(List<LinkageInfo> linkages) {
        this.linkages.clear();
        this.linkages.addAll(linkages);
    }

    @Override
    public int getCount() {
        return linkages.size();
    }

    @Override
    public Object getItem(int i) {
        return linkages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinkageViewHolder holder;
        if (view == null) {
            holder = new LinkageViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.device_linkage_item, null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.device_linkage_item_rl);
            holder.nameView = (TextView) view.findViewById(R.id.device_linkage_item_tv);
            view.setTag(holder);
        } else {
            holder = (LinkageViewHolder) view.getTag();
        }
        final LinkageInfo linkageInfo = linkages.get(i);
        final int index = i;

        // A BusinessException from the cache is only logged. deviceInfo stays null and the row
        // falls through to the blank branch.
        UniDeviceInfo deviceInfo = null;
        try {
            deviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(linkageInfo.getLinkDeviceId());
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (deviceInfo != null) {
            final int state = deviceInfo.getShareState();
            final String name = deviceInfo.getName();
            String srcName;
            // Truncates long names for display only. A 20-character name shows its first 15
            // characters plus "...", while a name of 15 characters or fewer is shown whole. The
            // full name is still passed as link_device_name.
            if (name.length() > 15) {
                srcName = name.substring(0, 15) + "...";
            } else {
                srcName = name;
            }
            holder.nameView.setText(srcName);
            // Enables the whole row layout only when the device state is Online.
            ViewUtils.setEnabledAll(deviceInfo.getState() == UniDeviceInfo.DeviceState.Online, holder.layout);
            holder.layout.setBackgroundResource(R.drawable.my_menu_selector_bg);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ConfigLinkageVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ap_uuid", apInfo.getApSn());
                    bundle.putString("devSN", apInfo.getParentSn());
                    bundle.putString("ap_name", apInfo.getApName());
                    bundle.putSerializable("linkage_info", linkageInfo);
                    int channelType = state == 1 ? 1 : 4;
                    bundle.putString("channel_uuid", (linkageInfo.getLinkDeviceId() + "$" + channelType + "$" + linkageInfo.getLinkChannelId()));
                    bundle.putString("link_device_name", name);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Builds the dialog here so each long press gets a fresh instance bound to
                    // this row's linkage.
                    dialog = new LCDialog(context, R.style.my_dialog);
                    dialog.setMessage(context.getResources().getString(R.string.common_msg_del_confirm))
                            .setCancelable(true)
                            .setPositiveButton(context.getString(R.string.common_delete), new LCDialog.DialogClickListener() {
                                @Override
                                public void onDialogClick(LCDialog dialog, int which) {
                                    if (listener != null) {
                                        List<LinkageInfo> list = new ArrayList<LinkageInfo>();
                                        list.add(linkageInfo);
                                        // index is the position at bind time. The listener must
                                        // treat it against the list as it stood when the row was
                                        // drawn.
                                        listener.onLinkageDelete(index, list);
                                    }
                                }
                            })
                            .setNegativeButton(context.getString(R.string.common_cancel), null)
                            .show();
                    // Returning true consumes the long press, so lifting the finger does not
                    // fire the click listener.
                    return true;
                }
            });
        } else {
            // Rows are recycled, so both listeners are cleared. Otherwise a row that earlier
            // showed a resolved device would keep that device's handlers.
            holder.nameView.setText("");
            ViewUtils.setEnabledAll(true, holder.layout);
            holder.layout.setOnClickListener(null);
            holder.layout.setOnLongClickListener(null);
        }
        return view;

    }

    class LinkageViewHolder {
        RelativeLayout layout;
        TextView nameView;
    }

}
