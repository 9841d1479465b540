/*
 * Lists connected bells by name. A tap on a row's cancel text goes to the BellCancelListener given
 * at construction, together with that row's ConnectBellInfo.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

import com.mm.android.logic.db.ConnectBellInfo;
import com.mm.android.lorex.R;

import java.util.List;

public class BellListAdapter extends BaseItemAdapter<ConnectBellInfo> {

	private BellCancelListener cancelListener;

	/**
	 * The owner implements this to act on a cancel request; the adapter itself neither removes the
	 * item nor refreshes the list.
	 */
	public interface BellCancelListener {
		void onCancelBell(ConnectBellInfo bellInfo);
	}

	public BellListAdapter(int layoutId, List<ConnectBellInfo> datas, Context context, BellCancelListener cancelListener) {
		super(layoutId, datas, context);
		this.cancelListener = cancelListener;
	}

	@Override
	public void convert(ViewHolder helper, final ConnectBellInfo item, int position, ViewGroup parent) {
		TextView bellName = (TextView) helper.findView(R.id.bell_list_item_name);
		TextView bellCancel = (TextView) helper.findView(R.id.bell_list_item_cancel);
		bellName.setText(item.getBellName());
		// A new listener is set on every bind, so a reused row reports the item it currently
		// shows, not an earlier one.
		bellCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelListener.onCancelBell(item);
			}
		});
	}
}
