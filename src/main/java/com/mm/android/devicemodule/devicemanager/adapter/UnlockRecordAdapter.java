/*
 * Shows unlock records in a RecyclerView: each row has the record's name, a key-type label with
 * its icon, and a time turned from a compact local-time string into yy/MM/dd HH:mm:ss. The records
 * list is kept by reference. setRecords, addRecords and clearRecords change it in place without
 * notifying the RecyclerView, so the caller must notify. getLastRecordId returns the id of the
 * last loaded record, or -1 when there is none.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnlockRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UnlockRecordInfo> records;
    private Context context;

    private final SimpleDateFormat dateFormat;

    public UnlockRecordAdapter(Context context,List<UnlockRecordInfo> records) {
        this.context = context;
        this.records = records;
        // A single SimpleDateFormat is reused for every row; the class is not thread-safe, so it
        // should only be used from the binding thread.
        dateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UnlockRecordViewHolder viewHolder = (UnlockRecordViewHolder) holder;
        // A position past the end of the list leaves the holder as it is instead of throwing.
        if(records.size() <= position){
            return;
        }
        RelativeLayout relativeLayout = viewHolder.rootLayout;
        // Only the first row gets a 10dp top margin, and every other row resets it to 0. The reset
        // matters because holders are recycled: a holder first bound at position 0 would otherwise
        // carry the gap to later rows.
        if(position == 0){
            ViewUtils2.setMargins(relativeLayout,0, ScreenUtils.dp2px(context,10),0,0);
        }else{
            ViewUtils2.setMargins(relativeLayout,0, 0,0,0);
        }
        UnlockRecordInfo record = records.get(position);

        viewHolder.nameView.setText(record.getName());
        viewHolder.typeView.setText(getKeyTypeText(record.getType()));
        // The key-type icon is placed on the left of the type text, with no drawables on the other
        // sides.
        viewHolder.typeView.setCompoundDrawablesWithIntrinsicBounds(getKeyTypeIcon(record.getType()),0,0,0);
        //20200803T105418 -> 20/08/03 10:54:18
        long currentTimeMillis = DateUtils.parseDate(record.getLocalTime(),"yyyyMMdd'T'HHmmss").getTime();
        // The parsed instant is formatted again with dateFormat, so a value such as
        // 20200803T105418 is shown as 20/08/03 10:54:18.
        Date date = new Date(currentTimeMillis );
        viewHolder.timeView.setText(dateFormat.format(date));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if(context != null){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_unlock_record,parent,false);
            return new UnlockRecordViewHolder(itemView);
        }
        return null;
    }

    /**
     * Appends to the held list with no change notification.
     */
    public void addRecords(List<UnlockRecordInfo> records) {
        this.records.addAll(records);
    }

    public void clearRecords() {
        this.records.clear();
    }

    /**
     * snapkey and card share the card icon, and any other type falls back to the password icon.
     */
    public int getKeyTypeIcon(UnlockRecordInfo.KeyType type){
        switch (type){
            case password:
                return R.drawable.ic_unlock_password;
            case face:
                return R.drawable.ic_unlock_face;
            case fingerPrint:
                return R.drawable.ic_unlock_fingerprint;
            case snapkey:
                return R.drawable.ic_unlock_card;
            case card:
                return R.drawable.ic_unlock_card;
            default:
                return R.drawable.ic_unlock_password;

        }
    }

    /**
     * Returns -1 for a null or empty list; otherwise it returns the id of the last element, which
     * is the most recently appended record.
     */
    public long getLastRecordId() {
        if (this.records == null || this.records.isEmpty()){
            return -1;
        }
        UnlockRecordInfo lastRecord = this.records.get(this.records.size() - 1);
        return lastRecord.getRecordId();
    }

    /**
     * Unknown types fall back to the card text, while getKeyTypeIcon falls back to the password
     * icon.
     */
    public int getKeyTypeText(UnlockRecordInfo.KeyType type){
        switch (type){
            case password:
                return R.string.unlock_type_password;
            case face:
                return R.string.unlock_type_face;
            case fingerPrint:
                return R.string.unlock_type_fingerprint;
            case snapkey:
                return R.string.unlock_type_snapkey;
            case card:
                return R.string.unlock_type_card;
            default:
                return R.string.unlock_type_card;

        }
    }

    public void setRecords(List<UnlockRecordInfo> records) {
        // Passing the held list itself is skipped, because clearRecords would empty it before
        // addRecords copied from it.
        if(records != this.records){
            clearRecords();
            addRecords(records);
        }
    }

    /**
     * Caches the row's root layout and three text views so each bind avoids repeated view lookups.
     */
    static class UnlockRecordViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        TextView typeView;
        TextView timeView;
        RelativeLayout rootLayout;

        public UnlockRecordViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.unlock_record_root);
            nameView = (TextView) itemView.findViewById(R.id.unlock_record_name);
            typeView = (TextView) itemView.findViewById(R.id.unlock_record_type);
            timeView = (TextView) itemView.findViewById(R.id.unlock_record_time);
        }
    }
}
