/*
 * Shows cities as a single-choice list labelled "(timezone)name", with a check icon on the row at
 * selectedPosition and no divider under the last row. setSelectedPosition only changes the index,
 * so the caller must refresh the list to move the check. getSelectedCity reads that same index
 * from the constructor's list.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.utils.CityHelper;

import java.util.List;

public class CitySelectAdapter extends BaseListAdapter<CityHelper.City>
{
    private List<CityHelper.City> cities;
    /**
     * Defaults to 0, so the first city is checked until a caller sets another position.
     */
    private int selectedPosition = 0;

    public CitySelectAdapter(int layoutId, List<CityHelper.City> list, Context context)
    {
        super(layoutId, list, context);
        this.cities = list;
    }

    @Override
    public void bindView(CommonViewHolder holder, CityHelper.City city, int position, ViewGroup parent)
    {
        TextView nameView = (TextView)holder.getView(R.id.check_item_name);
        ImageView checkView = (ImageView)holder.getView(R.id.check_item_icon);
        nameView.setText("(" + city.getTimeZone() + ")" + city.getName());
        if (position == this.selectedPosition)
            checkView.setVisibility(View.VISIBLE);
        else
            checkView.setVisibility(View.INVISIBLE);
        View divider = holder.getView(R.id.check_item_divider);
        if (position == -1 + getCount())
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);
    }

    public CityHelper.City getSelectedCity()
    {
        // Throws if the list is empty or the index is out of range.
        return this.cities.get(this.selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }
}
