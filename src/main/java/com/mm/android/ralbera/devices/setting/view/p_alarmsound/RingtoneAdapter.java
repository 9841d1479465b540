/*
 * Binds ringtone entries into a swipeable list, showing each name, a divider under every row
 * except the last, and a check mark on the entry whose own index matches the selected index.
 * Swiping is allowed only for custom ringtones and only when the adapter was built with swiping
 * enabled.
 */
package com.mm.android.ralbera.devices.setting.view.p_alarmsound;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.List;

public class RingtoneAdapter extends SwipeListAdapter<RingstoneConfig.RingBean> {
    /**
     * Compared with each item's getIndex(), not with its list position.
     */
    private int selectedIndex;
    private boolean showSelection;
    private boolean allowSwipe;

    public RingtoneAdapter(int itemId, List<RingstoneConfig.RingBean> values, int selectedIndex,
                           boolean showSelection, boolean allowSwipe, Context context, SwipeListAdapter.OnChildClickListener
                                   childClickListener) {
        super(itemId, values, context, childClickListener);
        this.selectedIndex = selectedIndex;
        this.showSelection = showSelection;
        this.allowSwipe = allowSwipe;
    }

    /**
     * The divider is hidden on the last row to avoid a trailing line, and is set back to visible
     * on other rows because views are recycled. The check needs both a matching index and
     * showSelection.
     */
    @Override
    public void bindView(CommonViewHolder holder, RingstoneConfig.RingBean item, int position,
                             ViewGroup parent) {
        View bottomLine = holder.getView(R.id.bottom_line);
        TextView nameText = (TextView) holder.getView(R.id.ringtone_name_tv);
        ImageView selectIcon = (ImageView) holder.getView(R.id.ringtone_select_iv);
        if(position == getCount() - 1){
            bottomLine.setVisibility(View.GONE);
        }else{
            bottomLine.setVisibility(View.VISIBLE);
        }
        nameText.setText(item.getName());
        selectIcon.setVisibility(item.getIndex() == selectedIndex && showSelection ? View.VISIBLE : View.GONE);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the value; rows pick it up the next time they are bound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * The item's ring mode must equal the custom type's name, and allowSwipe must be set, for the
     * row to swipe.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        return TextUtils.equals(items.get(position).getRingMode(), RingstoneConfig.RingType.custom.name()) && allowSwipe;
    }
}
