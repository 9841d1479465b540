/*
 * Item state for a labeled row: its text, an integer level and whether it is expanded. All three
 * are plain fields that callers read and set directly.
 */
package com.mm.android.ralbera.devicemanager.model;

/**
 * 表示列表的序列状态。
 */
public class LabeledState extends BaseState {
	String label;
	int level;
	boolean expanded;

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
