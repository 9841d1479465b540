/*
 * Adds a SparseArray of Boolean flags keyed by int, plus a second int, position2, to the inherited
 * position. The array is kept by reference and starts null.
 */
package com.mm.android.devicemodule.state;

import android.util.SparseArray;

public class SparseCheckState extends BaseCheckState {

	SparseArray<Boolean> checkedStates;
	int position2;

	public SparseArray<Boolean> getCheckedStates() {
		return checkedStates;
	}

	public int getPosition2() {
		return position2;
	}

	public void setCheckedStates(SparseArray<Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}

	public void setPosition2(int position2) {
		this.position2 = position2;
	}

}
