/*
 * Binds the device-type catalog to a sticky-header grid, where each cell shows a model name and a
 * picture and is sized to a third of the screen width. Neighbouring cells whose device type gives
 * the same header id sit under one header labelled with that type. Clicks go out as positions to
 * the single registered OnItemClickListener, whose owner reads the item back by position. Header
 * views are recycled through a small holder kept in the view tag.
 */
package com.mm.android.adddevices.choosedevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class DeviceTypeAdapter extends BaseListAdapter<DeviceTypeInfo> implements StickyGridHeadersSimpleAdapter {

    /**
     * Single listener: setOnItemClickListener replaces it, and the click handler skips the call
     * while it is null.
     */
    private OnItemClickListener itemClickListener;

    public DeviceTypeAdapter(int resource, List<DeviceTypeInfo> data, Context context) {
        super(resource, data, context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Headers reuse convertView through the holder in its tag, so findViewById runs only when
        // a header is first inflated.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_type_header, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.header_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(getHeaderText(position));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        DeviceTypeInfo info = items.get(position);
        String type = info.getDeviceType();
        LogUtils.verbose("waylen", String.valueOf(position) + type + type.compareTo("ipc"));
        // Items with the same type get the same id and so share a header. compareTo returns the
        // first character difference against "ipc": "Cameras" gives 67-105 = -38, "Recorders" -23,
        // "Doorbell" -37 and "Hub" -33, so the four catalog sections get distinct ids.
        return type.compareTo("ipc");
    }

    @Override
    public void bindView(CommonViewHolder helper, DeviceTypeInfo item, final int position, ViewGroup parent) {

        // The item is read by position through getItem rather than taken from the item argument.
        DeviceTypeInfo info = getItem(position);

        View view = helper.getConvertView();
        ImageView imageView = (ImageView) helper.getView(R.id.device_image);
        TextView itemViewTextView = (TextView) helper.getView(R.id.device_name);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        float phoneDensity = context.getResources().getDisplayMetrics().density;
        // Each cell is forced to a third of the screen width, the same value the fragment gives
        // the grid columns; params are reassigned only when they differ, so a recycled cell
        // already at that width triggers no new layout.
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        if (layoutParams.width != width) {
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }

        // A null item is still sized, but it gets no click handler, text or picture.
        if (info == null) {
            return;
        }

        // The listener is looked up at click time, so one registered after binding still receives
        // the click; position is the one this cell was bound for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        itemViewTextView.setText(info.getDeviceModelName());
        imageView.setImageResource(info.getDevicePic());

    }

    /**
     * The raw section name is the header label, e.g. "Cameras".
     */
    public String getHeaderText(int position) {
        DeviceTypeInfo info = items.get(position);
        String type = info.getDeviceType();
        return type;
    }

    class ViewHolder {
        TextView textView;
    }

    /**
     * 设置item点击事件监听接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * item点击事件监听器
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
