/*
 * Build metadata constants for the LoadSir library, describing a release build with debugging
 * turned off.
 */
package app.loadsir;

final public class LoadSirConfig {

  public final static boolean DEBUG = false;
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 20180320;
  public final static String VERSION_NAME = "1.3.6";
  public final static String PACKAGE_NAME = "com.kingja.loadsir";

}
