/*
 * Pairs the inherited position with a map from Integer keys to Boolean flags. The map is kept by
 * reference and is null until it is set.
 */
package com.mm.android.devicemodule.state;

import java.util.HashMap;

public class CheckedMapState extends BaseCheckState {

	private HashMap<Integer, Boolean> checkedMap;

	public HashMap<Integer, Boolean> getCheckedMap() {
		return checkedMap;
	}

	public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
		this.checkedMap = checkedMap;
	}

}
