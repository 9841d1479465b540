/*
 * Binds each call record to a list row, showing a status string, the record's local time
 * reformatted for display, and text colors that single out answered calls; BaseListAdapter
 * supplies the row layout and calls bindView for each position.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class CallRecordAdapter extends BaseListAdapter<CallRecordInfo> {


    public CallRecordAdapter(List<CallRecordInfo> list, Context context) {
        super(R.layout.call_record_item, list, context);
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, CallRecordInfo info, int position, ViewGroup parent) {
        TextView tv_call_status = (TextView) viewHolder.findView(R.id.tv_call_status);
        TextView tv_call_time = (TextView) viewHolder.findView(R.id.tv_call_time);

        // The views are looked up before this check, so a null record returns and leaves a reused
        // row showing whatever the earlier row put in it.
        if (info == null)
            return;

        // Only the last row hides its divider; the else branch is needed because rows are reused,
        // and a recycled last row would otherwise stay hidden.
        if (position == getCount() - 1) {
            viewHolder.findView(R.id.v_call_record_divider).setVisibility(View.GONE);
        } else {
            viewHolder.findView(R.id.v_call_record_divider).setVisibility(View.VISIBLE);
        }
        tv_call_status.setText(getStatusText(info.getStatus()));
        // The local time arrives as text in yyyyMMdd'T'HHmmss form and is parsed, then printed
        // back as yy/MM/dd HH:mm:ss with a two-digit year.
        long timeStamp = DateUtils.parseDate(info.getLocalTime(),"yyyyMMdd'T'HHmmss").getTime();
        Date date = new Date(timeStamp);
        String dateFormat = DateUtils.getDateFormat("yy/MM/dd HH:mm:ss").format(date);
        tv_call_time.setText(dateFormat);

        boolean isAnswer = info.getStatus() == CallRecordInfo.CallStatus.answer;
        if(isAnswer){
            tv_call_status.setTextColor(context.getResources().getColor(R.color.call_answer_status_color));
            tv_call_time.setTextColor(context.getResources().getColor(R.color.call_answer_time_color));
        }else{
            tv_call_status.setTextColor(context.getResources().getColor(R.color.call_default_color));
            tv_call_time.setTextColor(context.getResources().getColor(R.color.call_default_color));
        }
    }

    /**
     * Maps answer to its own string and maps call and every other status to the call string; a
     * null status throws NullPointerException, as any switch on a null enum does.
     */
    public int getStatusText(CallRecordInfo.CallStatus status){
        switch (status){
            case call:
                return R.string.call_status_call;
            case answer:
                return R.string.call_status_answer;
            default:
                return R.string.call_status_call;
        }
    }
}
