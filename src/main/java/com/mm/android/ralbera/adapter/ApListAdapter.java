/*
 * Binds an ApInfo entry into a list row, showing its name, a status text and an icon. The
 * statusMode flag given at construction decides whether live status is shown. Without it, every
 * row is disabled and labelled offline.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

import com.mm.android.logic.db.ApInfo;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.List;

public class ApListAdapter extends BaseItemAdapter<ApInfo> {

	private boolean statusMode;

	public ApListAdapter(int layoutId, List<ApInfo> datas, Context context, boolean statusMode) {
		super(layoutId, datas, context);
		this.statusMode = statusMode;
	}

	@Override
	public void convert(ViewHolder helper, ApInfo item, int position, ViewGroup parent) {
		RelativeLayout ap_list_item = (RelativeLayout) helper.findView(R.id.ap_list_item_rl);
		ImageView ap_list_item_img = (ImageView) helper.findView(R.id.ap_list_item_img);
		TextView ap_list_item_name = (TextView) helper.findView(R.id.ap_list_item_name);
		TextView ap_list_item_status = (TextView) helper.findView(R.id.ap_list_item_status);
		// Outside status mode the whole row layout is disabled through ViewUtils2, so the list is
		// only a listing there.
		if (!statusMode){
			ViewUtils2.setViewsEnabledWithAnimation(false, ap_list_item);
		}
		ap_list_item_name.setText(item.getApName());
		// Status 1 shows the enable text: "on" gives the open string and any other non-empty value
		// gives the close string. An empty value leaves the status text unchanged.
		if (statusMode && item.getApStatus() ==1) {
			if (!TextUtils.isEmpty(item.getApEnable())) {
				int id = item.getApEnable().equals("on") ? R.string.common_open : R.string.common_close;
				ap_list_item_status.setText(id);
			}
		} else {
			// In status mode, status -1 gives the abnormal string. Every other status, and every
			// row outside status mode, gives offline.
			int id = statusMode && item.getApStatus() == -1 ? R.string.common_abnormal : R.string.common_offline;
			ap_list_item_status.setText(id);
		}
		// 网关设备,安防，幕帘，报警，磁力 仪
		if (item.getApType().equals("defence")) {

		} else if (item.getApType().equals("curtainsensor")) {

		} else if (item.getApType().equals("alarmbell")) {

		} else if (item.getApType().equals("magnetomer")){

		}else {
			// Only types other than the four named ones set the default icon. The named types
			// leave the image view untouched.
			ap_list_item_img.setImageResource(R.drawable.gatewaylist_icon_default);
		}
	}
}
