/*
 * Build-time constants: debug logging off, fixed package name, release build type.
 */
package app.config;

public final class AppConfig {
	public final static boolean DEBUG = false;
	public final static String PACKAGE_NAME = "com.mm.android.logic";
	public final static String BUILD_TYPE = "release";
}
