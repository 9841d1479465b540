/*
 * Binds an unlock record to a row, showing the key name, a localized unlock-type label and the
 * unlock time.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.text.SimpleDateFormat;
import java.util.List;

public class UnlockRecordAdapter2 extends BaseListAdapter<ApUnlockRecordInfo> {
    public UnlockRecordAdapter2(List<ApUnlockRecordInfo> list, Context context) {
        super(R.layout.ap_unlock_record_item, list, context);
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, ApUnlockRecordInfo recordInfo, int position, ViewGroup parent) {
        TextView tv_key_name = (TextView) viewHolder.findView(R.id.tv_key_name);
        TextView tv_unlock_type = (TextView) viewHolder.findView(R.id.tv_unlock_type);
        TextView tv_unlock_time = (TextView) viewHolder.findView(R.id.tv_item_time);
        // Returns after the view lookups, so a null record leaves the reused row's previous text
        // in place.
        if (null == recordInfo)
            return;
        tv_key_name.setText(recordInfo.getName());

        // Types other than password, card and fingerPrint leave this empty, which also clears any
        // text left in a reused row.
        String unlock_type = "";
        if (recordInfo.getType() == DHDevice.KeyType.password) {
            unlock_type = this.context.getString(R.string.unlock_type_password);
        } else if (recordInfo.getType() == DHDevice.KeyType.card) {
            unlock_type = this.context.getString(R.string.unlock_type_card);
        } else if (recordInfo.getType() == DHDevice.KeyType.fingerPrint) {
            unlock_type = this.context.getString(R.string.unlock_type_fingerprint);
        }
        tv_unlock_type.setText(unlock_type);

        // A new formatter is built on each bind, using the default locale and time zone, and
        // prints the time as yy/MM/dd HH:mm:ss with a two-digit year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
        String unlockTime = simpleDateFormat.format(recordInfo.getUnlockTime());
        tv_unlock_time.setText(unlockTime);

    }
}
