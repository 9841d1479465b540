/*
 * Shows each string in a single text view, with null shown as empty text.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;

import java.util.List;

public class StringListAdapter extends BaseListAdapter<String>
{
    public StringListAdapter(int layoutId, List<String> list, Context context)
    {
        super(layoutId, list, context);
    }

    @Override
    public void bindView(CommonViewHolder holder, String text, int position, ViewGroup parent)
    {
        TextView textView = (TextView)holder.getView(R.id.string_item_text);
        textView.setText(text == null ? "" : text);
    }
}
