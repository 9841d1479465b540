/*
 * Fixed build-time values naming the message module's package, debug switch and build type.
 */
package app.message;

public final class MessageConfig {

  public static final String packageName = "com.mm.android.messagemodule";
  public static final boolean debugMode = false;
  public static final String buildType = "release";
}
