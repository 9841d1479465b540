/*
 * Holds an int index, a selected flag and a text label on top of the inherited position. index and
 * position are separate fields, and no setter keeps them in step.
 */
package com.mm.android.devicemodule.state;

public class TextCheckState extends BaseCheckState {

	int index;
	boolean selected;
	String label;

	public String getLabel() {
		return label;
	}

	public int getIndex() {
		return index;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
