/*
 * Keeps a SparseArray that maps int keys to maps of String keys to Boolean flags, alongside the
 * inherited position, giving a two-level lookup. The structure is kept by reference.
 */
package com.mm.android.devicemodule.state;

import android.util.SparseArray;

import java.util.HashMap;

public class NestedCheckState extends BaseCheckState {

	private SparseArray<HashMap<String, Boolean>> nestedChecks;

	public SparseArray<HashMap<String, Boolean>> getNestedChecks() {
		return nestedChecks;
	}

	public void setNestedChecks(SparseArray<HashMap<String, Boolean>> nestedChecks) {
		this.nestedChecks = nestedChecks;
	}

}
