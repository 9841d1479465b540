/*
 * Lists smart-lock snap keys with name, a local time, the key text coloured by status, and a click
 * that forwards the row position. getSnapKeyTime chooses which UTC timestamp applies to the key's
 * status. bindView parses that timestamp with the pattern yyyyMMdd'T'HHmmss'Z', adds the offset
 * from DateUtils and formats the result as "yy/MM/dd HH:mm:ss".
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SnapKeyAdapter2 extends BaseListAdapter<SmartLockSnapKeyInfo>
{
    /**
     * Uses the default locale with a 24-hour hour field.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    private OnSnapKeyClickListener listener;

    public SnapKeyAdapter2(List<SmartLockSnapKeyInfo> list, Context context)
    {
        super(R.layout.snap_key_item, list, context);
    }

    @Override
    public void bindView(CommonViewHolder holder, SmartLockSnapKeyInfo snapKeyInfo, final int position, ViewGroup parent)
    {
        RelativeLayout itemLayout = (RelativeLayout)holder.getView(R.id.snap_key_layout);
        TextView nameView = (TextView)holder.getView(R.id.snap_key_name);
        TextView timeView = (TextView)holder.getView(R.id.snap_key_time);
        TextView keyView = (TextView)holder.getView(R.id.snap_key_value);
        ImageView iconView = (ImageView)holder.getView(R.id.snap_key_icon);
        // A null item stops binding after the views are fetched.
        if (snapKeyInfo == null)
            return;
        nameView.setText(snapKeyInfo.getName());
        String utcTime = getSnapKeyTime(snapKeyInfo);
        // Parsing is skipped when getSnapKeyTime gives an empty string.
        if (!TextUtils.isEmpty(utcTime))
        {
            // The parsed UTC time is shifted by an offset given in seconds
            long millis = DateUtils.parseDate(utcTime, "yyyyMMdd'T'HHmmss'Z'").getTime() + DateUtils.getTimeZoneOffsetSeconds() * 1000;
            // An offset of 28800 seconds adds 28,800,000 ms, which is eight hours.
            Date date = new Date(millis);
            timeView.setText(this.dateFormat.format(date));
        }
        // 0 marks a status with no colour, and the check below then leaves the text colour as it
        // was.
        int colorRes;
        if (snapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed)
            colorRes = R.color.snap_key_not_used_color;
        else if (snapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed)
            colorRes = R.color.snap_key_used_color;
        else if (snapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed)
            colorRes = R.color.snap_key_failed_color;
        else
            colorRes = 0;
        keyView.setText(snapKeyInfo.getSnapKey());
        if (colorRes != 0)
            keyView.setTextColor(this.context.getResources().getColor(colorRes));
        iconView.setImageResource(0);
        itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clicks do nothing until setOnSnapKeyClickListener has been called.
                if (SnapKeyAdapter2.this.listener != null)
                    SnapKeyAdapter2.this.listener.onItemClick(position);
            }
        });
    }

    /**
     * Creation time for an unused key, usage time for a used or failed one.
     */
    public String getSnapKeyTime(SmartLockSnapKeyInfo snapKeyInfo)
    {
        // Returns "" for a null item or an unlisted status, which bindView treats as no time to
        // show.
        if (snapKeyInfo == null)
            return "";
        if (snapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed)
            return snapKeyInfo.getCreateUtcTime();
        if (snapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed)
            return snapKeyInfo.getUtcTime();
        if (snapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed)
            return snapKeyInfo.getUtcTime();
        return "";
    }

    public void setOnSnapKeyClickListener(OnSnapKeyClickListener listener)
    {
        this.listener = listener;
    }

    public static abstract interface OnSnapKeyClickListener
    {
        public abstract void onItemClick(int position);
    }
}
