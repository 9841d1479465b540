/*
 * Constant build settings: the package name, a release build type, and debug mode off.
 */
package com.lorreno.videoview;

/**
 * 播放库的构建配置。
 */
public final class VideoViewConfig {
	public static final String PACKAGE_NAME = "com.lorreno.videoview";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG_MODE = false;
}
