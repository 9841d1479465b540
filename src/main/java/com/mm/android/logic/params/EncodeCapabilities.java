/*
 * Serializable set of encode capabilities with three main and three extra options; the constructor
 * fills every slot, so none starts out null.
 */
package com.mm.android.logic.params;

import java.io.Serializable;

public class EncodeCapabilities implements Serializable {

	private static final long serialVersionUID = 1L;
	public EncodeCapOption[] mainFormat = new EncodeCapOption[3];
	public EncodeCapOption[] extraFormat = new EncodeCapOption[3];
	
	public EncodeCapabilities(){
	    for(int i=0;i<3;i++){
	        mainFormat[i] = new EncodeCapOption();
	        extraFormat[i] = new EncodeCapOption();
	    }
	}
}
