/*
 * Fills a snap-key row with the key's name, time text and icons, taking the color and image
 * resource ids from the item itself.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;

import java.util.List;

public class SnapKeyAdapter extends BaseListAdapter<IApSnapKeyItem> {
    public SnapKeyAdapter(List<IApSnapKeyItem> list, Context context) {
        super(R.layout.ap_snap_key_item, list, context);
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, IApSnapKeyItem snapKeyItem, int position, ViewGroup parent) {
        TextView tv_snap_key_name = (TextView) viewHolder.findView(R.id.tv_snap_key_name);
        TextView tv_bind_snap_time = (TextView) viewHolder.findView(R.id.tv_item_time);
        ImageView img_snap_key = (ImageView) viewHolder.findView(R.id.iv_snap_key);
        ImageView img_snap_key_status = (ImageView) viewHolder.findView(R.id.iv_snap_key_status);
        // Returns after the view lookups, so a null item leaves the reused row's old content in
        // place.
        if (snapKeyItem == null)
            return;
        tv_snap_key_name.setText(snapKeyItem.getSnapKey());
        tv_bind_snap_time.setText(snapKeyItem.getTimeStr(false));
        // A zero id skips the color or the title icon, leaving a reused row with the earlier row's
        // color or image; the status image is set on every bind.
        if(snapKeyItem.getStringColorId()!=0){
            tv_snap_key_name.setTextColor(context.getResources().getColor(snapKeyItem.getStringColorId()));
            tv_bind_snap_time.setTextColor(context.getResources().getColor(snapKeyItem.getStringColorId()));
        }
        if(snapKeyItem.getTitleResId()!=0){
            img_snap_key.setImageResource(snapKeyItem.getTitleResId());
        }
        img_snap_key_status.setImageResource(snapKeyItem.getStatusImgId());

    }
}
