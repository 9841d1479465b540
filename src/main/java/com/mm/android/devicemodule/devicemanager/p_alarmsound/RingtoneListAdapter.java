/*
 * Fills each ring row with its name, a divider and a selected mark, and allows swipe only on
 * custom rings. The mark compares each ring's own index with selectedIndex, not the row position.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.List;

/**
 * 铃声列表页面adapter
 */
public class RingtoneListAdapter extends SwipeListAdapter<RingstoneConfig.RingBean> {

    /**
     * Matched against item.getIndex() in bindView, not against the list position.
     */
    private int selectedIndex = 0;
    private boolean showSelectedMark = false;
    /**
     * Custom rings can be swiped only while this is true.
     */
    private boolean allowCustom = false;

    public RingtoneListAdapter(int layoutResId,
                               List<RingstoneConfig.RingBean> data,
                               int selectedIndex,
                               boolean showSelectedMark,
                               boolean allowCustom,
                               Context context,
                               OnChildClickListener onChildClickListener) {
        super(layoutResId, data, context, onChildClickListener);
        this.selectedIndex = selectedIndex;
        this.showSelectedMark = showSelectedMark;
        this.allowCustom = allowCustom;
    }

    @Override
    public void bindView(CommonViewHolder holder, RingstoneConfig.RingBean item, int position, ViewGroup parent) {
        View divider = holder.getView(R.id.divider);
        TextView ringNameText = (TextView) holder.getView(R.id.ring_name);
        ImageView selectedMarkImage = (ImageView) holder.getView(R.id.ring_selected);

        // The last row has no divider; every other row shows one.
        if (position == getCount() - 1) { // 最后一行，隐藏分割线
            divider.setVisibility(View.GONE);
        } else { // 其他行，显示分割线
            divider.setVisibility(View.VISIBLE);
        }
        ringNameText.setText(item.getName());
        // The mark needs both a matching index and showSelectedMark, so with showSelectedMark
        // false no row shows it.
        selectedMarkImage.setVisibility(item.getIndex() == selectedIndex && showSelectedMark ? View.VISIBLE : View.GONE);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the value; rows change after the list is bound again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.ring_item;
    }

    @Override
    public boolean isSwipeEnabled(int i) {
        // Swipe is allowed only when the ring mode matches the custom type name and allowCustom is
        // true.
        return TextUtils.equals(items.get(i).getRingMode(), RingstoneConfig.RingType.custom.name()) && allowCustom;
    }
}
