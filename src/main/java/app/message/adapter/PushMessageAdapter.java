/*
 * Shows user push messages in a swipe-capable list as a title and a time formatted as "yy/MM/dd
 * HH:mm:ss". Every row has swiping turned off, although the swipe layout id is still supplied.
 */
package app.message.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.List;

public class PushMessageAdapter extends SwipeListAdapter<UniUserPushMessageInfo> {
	
	public PushMessageAdapter(int resId, List<UniUserPushMessageInfo> items, Context context) {
		super(resId, items, context);
	}
	
	@Override
	public void bindView(CommonViewHolder viewHolder, UniUserPushMessageInfo item, int position, ViewGroup parent) {
		TextView txtTitle = (TextView) viewHolder.getView(R.id.txtMessageTitle);
		TextView txtTime = (TextView) viewHolder.getView(R.id.txtMessageTime);
		txtTitle.setText(item.getTitle());
		txtTime.setText(DateUtils.formatTime(item.getTime(), "yy/MM/dd HH:mm:ss"));
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipeLayout;
	}

    /**
     * Swipe is off for every position.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        return false;
    }

}
