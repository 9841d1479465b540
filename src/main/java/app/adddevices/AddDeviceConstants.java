/*
 * Holds fixed build values for the device-adding module: package name, debug flag and build type.
 */
package app.adddevices;

public final class AddDeviceConstants {
    public static final String PACKAGE_NAME = "com.mm.android.adddevices";
    public static final boolean DEBUG = false;


    public static final String BUILD_TYPE = "release";
}
