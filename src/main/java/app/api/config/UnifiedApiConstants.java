/*
 * Fixed build metadata for the unified API module: its package name, debugging off and a release
 * build type.
 */
package app.api.config;

public final class UnifiedApiConstants {
    public static final String packageName = "com.mm.android.unifiedapimodule";
    public static final boolean debugEnabled = false;
    public static final String buildType = "release";
}
