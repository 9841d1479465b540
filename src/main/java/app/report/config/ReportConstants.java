/*
 * Fixed build metadata for the report module: its package name, debugging off and a release build
 * type.
 */
package app.report.config;

public final class ReportConstants {
    public static final String packageName = "com.mm.android.report";
    public static final boolean debugEnabled = false;
    public static final String buildType = "release";
}
