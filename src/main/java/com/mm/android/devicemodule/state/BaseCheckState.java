/*
 * Base holder for a single int position, extended by the other state holders here.
 */
package com.mm.android.devicemodule.state;

public class BaseCheckState {

	int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
