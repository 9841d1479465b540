/*
 * Serializable holder for a video standard value, meant to be compared with the PAL (0) and NTSC
 * (1) constants.
 */
package com.mm.android.logic.params;

import java.io.Serializable;

public class VideoStandar implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final int NTSC = 1;
	public static final int PAL = 0;
	public int videoStandar;
	public void setVideoStandar(int videoStandar){
		this.videoStandar = videoStandar;
	}
	
}
