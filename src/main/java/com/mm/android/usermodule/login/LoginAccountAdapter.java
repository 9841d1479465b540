/*
 * Binds a list of saved login accounts to item_login_account rows. Each row shows the stored user
 * name, and taps on its delete icon go to a listener supplied by the owning screen. That listener
 * gets the item and position captured when the row was bound. With no listener set, taps do
 * nothing.
 */
package com.mm.android.usermodule.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;

import java.util.List;

public class LoginAccountAdapter extends BaseListAdapter<LoginAccountInfo> {
    /**
     * Null until setOnDeleteListener is called, and checked on every click.
     */
    private OnAccountDeleteListener itemListener;

    LoginAccountAdapter(List<LoginAccountInfo> data, Context context){
        super(R.layout.item_login_account,data,context);
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, final LoginAccountInfo item, final int position, ViewGroup parent) {
        TextView accountTv = (TextView) viewHolder.getView(R.id.tv_account);
        ImageView deleteView = (ImageView) viewHolder.getView(R.id.iv_delete);
        accountTv.setText(item.userName);
        // A fresh click listener is attached on each bind and replaces the previous one, so a
        // reused row reports the item it currently shows.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onDelete(item, position);
                }
            }
        });
    }

    void setOnDeleteListener(OnAccountDeleteListener listener) {
        itemListener = listener;
    }

    public interface OnAccountDeleteListener {
        void onDelete(LoginAccountInfo accountInfo, int position);
    }
}
