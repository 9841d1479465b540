/*
 * Lists SharedAccount entries by their getToAccount text, each with a cancel control. Tapping
 * cancel passes that row's account to OnAccountCancelListener. The adapter does not remove the
 * row, and the listener is called without a null check, so it must be supplied.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.lorex.R;

import java.util.List;

/**
 * 描述：共享账号详情列表适配器
 * <p>
 */
public class SharedAccountAdapter extends BaseItemAdapter<SharedAccount> {

    private OnAccountCancelListener listener;

    public interface OnAccountCancelListener {
        void onCancel(SharedAccount sharedAccount);
    }

    public SharedAccountAdapter(int layoutId, List<SharedAccount> items, Context context, OnAccountCancelListener listener) {
        super(layoutId, items, context);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final SharedAccount sharedAccount, int position, ViewGroup parent) {
        TextView accountView = (TextView) holder.findView(R.id.share_list_item_to_account);

        TextView cancelView = (TextView) holder.findView(R.id.share_list_item_cancel);
        accountView.setText(sharedAccount.getToAccount());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(sharedAccount);
            }
        });
    }

}
