/*
 * Supplies the pages of a seven-page pager, each page being a new AlarmMessageFragment built from
 * the stored start date, source fields and filter. getItem reads startDate, channels and
 * timeFilter only when a page is created. setDate and setFilter therefore affect only pages built
 * after those calls. currentFragment is the page most recently built, which may not be the page on
 * screen.
 */
package app.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mm.android.messagemodule.ui.activity.AlarmMessageFragment;
import com.mm.android.mobilecommon.entity.TimeFilterInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmMessagePagerAdapter extends FragmentStatePagerAdapter {
	private Date startDate;
	private Fragment currentFragment;
	private List<Integer> channels;
	private TimeFilterInfo.TimeFilter timeFilter;
	private String sourceId;
	private String sourceType;
	private String filterKey;
	private String sourceName;

	public AlarmMessagePagerAdapter(FragmentManager fm, String sourceId, String sourceType, String filterKey, String sourceName) {
		super(fm);
		this.sourceId = sourceId;
		this.sourceType = sourceType;
		this.filterKey = filterKey;
		this.sourceName = sourceName;
	}

	@Override
	public int getCount() {
		// Fixed at seven pages, whatever the date or filter.
		return 7;
	}

	@Override
	public Fragment getItem(int position) {
		currentFragment = AlarmMessageFragment.newInstance(startDate, sourceId, sourceType, filterKey, sourceName);
		((AlarmMessageFragment)currentFragment).updateFilter(channels, timeFilter);
		return currentFragment;
	}

	/**
	 * A null date means the current time. The hour, minute and second are then set to zero, so the
	 * start date is midnight of that local day.
	 */
	public void setDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
		startDate = calendar.getTime();
	}
	
	/**
	 * Returns the last fragment built by getItem, or null before any page exists.
	 */
	public Fragment getFragment(){
		return currentFragment;
	}
	
	public void setFilter(List<Integer> channels,TimeFilterInfo.TimeFilter timeFilter) {
		this.channels = channels;
		this.timeFilter = timeFilter;
	}
}
