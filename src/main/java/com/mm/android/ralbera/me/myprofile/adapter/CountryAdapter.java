/*
 * Fills a country list from maps that each hold a "name" and a "value" key. A row whose value is
 * "title" is drawn as a grey 30dp header that cannot be tapped, and every other row as a white
 * 48dp entry. A check icon marks the chosen row in one of two ways. In position mode, switched on
 * through setSelection, it uses the stored position and an optional name; otherwise it compares
 * each row's name with the value fixed at construction. setData swaps the backing list and redraws
 * it, while getView reuses row views through a holder kept in the view's tag.
 */
package com.mm.android.ralbera.me.myprofile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.List;
import java.util.Map;

public class CountryAdapter extends BaseAdapter {
    private final Context context;
    private List<Map<String, String>> countries;
    /**
     * Used only in position mode, and position 0 never shows the check even when it is selected.
     */
    private int selectedPosition = 0;// 选中的位置
    private boolean positionMode = false; // 通过SetSelection记录Position，并以此来判断
    /**
     * When non-empty, this overrides the position match in position mode.
     */
    private String checkedName;//通过name来判断是否对勾显示
    /**
     * Fixed at construction; each row's name is compared with it whenever position mode is off.
     */
    private final String checkedValue;

    public CountryAdapter(Context context, List<Map<String, String>> countries, String checkedValue) {
        this.context = context;
        this.countries = countries;
        this.checkedValue = checkedValue;
    }

    /**
     * Only stores the inputs and does not call notifyDataSetChanged, so rows already on screen
     * keep their old check until the list next redraws them.
     */
    public void setSelection(int position, boolean positionMode, String checkedName) {
        this.selectedPosition = position;
        this.positionMode = positionMode;
        this.checkedName = checkedName;
    }

    /**
     * Replaces the list reference and triggers a redraw; the adapter does not copy the list, so
     * later changes to it show up on the next redraw.
     */
    public void setData(List<Map<String, String>> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // countries must be non-null here and in every other method that reads it.
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its lookups are cached once in the holder; a recycled row
        // gets the same holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_myprofile_country_item, parent, false);
            holder = new ViewHolder();
            holder.letterLayout = convertView.findViewById(R.id.me_country_letter_layout);
            holder.nameText = convertView.findViewById(R.id.country_name_item);
            holder.checkIcon = convertView.findViewById(R.id.iv_checkname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(countries.get(position).get("name"));

        //若为position模式，以下标记当前选择的项
        if (positionMode) {
            // The position check runs first and a non-empty checkedName then overrides it. For
            // example, with selectedPosition 3 and checkedName "Canada", row 3 is hidden unless
            // its name is "Canada", and the "Canada" row is shown.
            if (position == selectedPosition && position !=0) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(checkedName)){
                // A row without a "name" entry throws NullPointerException here and in the
                // value-mode branch below.
                if (!countries.get(position).get("name").equals(checkedName)) {
                    holder.checkIcon.setVisibility(View.GONE);
                } else {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //若为value模式，选中当前选中的项
            if (!countries.get(position).get("name").equals(checkedValue)) {
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
        }

        // Both branches set the colour, enabled state and height because rows are recycled.
        // Without this, a header view reused for a normal row would stay grey and disabled. A row
        // without "value" throws here.
        if (countries.get(position).get("value").equals("title")) {
            holder.nameText.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.nameText.setEnabled(false);
            // dp2px turns 30dp into pixels for this context, so header height scales with screen
            // density.
            holder.letterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils2.dp2px(context, 30.0F)));
        } else {
            holder.nameText.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.nameText.setEnabled(true);
            holder.letterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils2.dp2px(context, 48.0F)));
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Mirrors the header test in getView, so the list ignores taps on header rows.
        if (countries.get(position).get("value").equals("title")) {
            return false;
        }
        return super.isEnabled(position);
    }

    static class ViewHolder {
        RelativeLayout letterLayout;
        TextView nameText;
        ImageView checkIcon;
    }

}
