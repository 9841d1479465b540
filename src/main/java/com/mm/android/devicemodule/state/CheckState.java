/*
 * Adds a single checked flag to the inherited position, plus a map from Integer keys to Boolean
 * flags. The map is kept by reference and is null until it is set.
 */
package com.mm.android.devicemodule.state;

import java.util.HashMap;

public class CheckState extends BaseCheckState {

	boolean checked;
	HashMap<Integer, Boolean> checkedMap;

	public HashMap<Integer, Boolean> getCheckedMap() {
		return checkedMap;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
		this.checkedMap = checkedMap;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
