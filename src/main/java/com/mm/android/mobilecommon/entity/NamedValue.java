/*
 * Pairs a string name with an int value; both stay mutable, and the no-argument constructor leaves
 * name null and value 0.
 */
package com.mm.android.mobilecommon.entity;

public class NamedValue {
	private String name;
	private int value;
	
	public NamedValue(){
		
	}
	
	public NamedValue(String name,int value){
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
}
