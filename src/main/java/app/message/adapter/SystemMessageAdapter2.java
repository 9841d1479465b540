/*
 * Shows system messages as a title and a "yy/MM/dd HH:mm:ss" timestamp, using the message content
 * as the title when the title is empty. Swiping is turned off for every row.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.List;

public class SystemMessageAdapter2 extends SwipeListAdapter<UniSystemMessageInfo> {

	public SystemMessageAdapter2(int resId, List<UniSystemMessageInfo> list, Context context) {
		super(resId, list, context);
	}

	@Override
	public void bindView(CommonViewHolder viewHolder, UniSystemMessageInfo t, int position, ViewGroup parent) {
		// The title and content come from getItem(position), while the time below is read from the
		// t argument.
		UniSystemMessageInfo item = getItem(position);

		TextView txtTitle = (TextView) viewHolder.getView(R.id.txtMessageTitle);
		TextView txtTime = (TextView) viewHolder.getView(R.id.txtMessageTime);

		String title=item.getTitle();
		// A null or empty title falls back to the content, so rows without a title still show some
		// text.
		if(TextUtils.isEmpty(title)){
			title = item.getContent();
		}

		txtTitle.setText(title);
		txtTime.setText(DateUtils.formatTime(t.getTime(), "yy/MM/dd HH:mm:ss"));
	}
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipeLayout;
	}

    @Override
    public boolean isSwipeEnabled(int position) {
        return false;
    }
}
