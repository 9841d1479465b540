package com.mm.ralbera.dhcommonlib.convert;

import com.lorreno.lcsdk.LCSDK_Convert;
import com.lorreno.lcsdk.LCSDK_ConvertListener;

import java.io.File;

public class ConvertManager {

	public static final int CONVERT_TYPE_2 = 2;

	public static final int CONVERT_TYPE_5 = 5;

	public static final int CONVERT_TYPE_6 = 6;

	public static final int CONVERT_TYPE_7 = 7;

	/**
	 * Each ConvertManager owns its own converter, so every
	 * instance drives the one it created.
	 */
	private LCSDK_Convert converter;

	public ConvertManager() {
		converter = new LCSDK_Convert();
	}

	/**
	 * @param filePath  源文件路径
	 * @param targetDir 最终存放的文件路径
	 * @param videoName 录像名字
	 */
	public void convertToMp4(LCSDK_ConvertListener listener, String filePath, String targetDir, String videoName) {
		// The listener is set before starting so that callbacks from this conversion reach it.
		converter.setListener(listener);
		// Output is targetDir + separator + videoName + ".mp4", e.g. "/rec" and "a" give
		// "/rec/a.mp4". An extension already in videoName is kept, giving "a.mp4.mp4".
		converter.startConvert(filePath, targetDir + File.separator + videoName + ".mp4", 1);
	}

	public void stopConvert() {
		converter.stopConvert();
	}


}
