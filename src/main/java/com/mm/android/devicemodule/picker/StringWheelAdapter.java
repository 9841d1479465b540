package com.mm.android.devicemodule.picker;

import android.content.Context;

import java.util.List;

/**
 * 字符串数据适配器
 */
public class StringWheelAdapter extends ListWheelAdapter<String> {
    
	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param streams
	 *            the strings to show
	 */
	public StringWheelAdapter(Context context, List<String> streams) {
	    super(context, streams);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Shows the string itself. An out-of-range index or a null entry gives null.
		String item = getItem(index);
		if (item != null) {
			return item;
		}
		return null;
	}

}
