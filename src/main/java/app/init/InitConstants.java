/*
 * Shared string constants for the init system: the SharedPreferences file and key that cache
 * scanned class names, and the package and generated class-name prefixes that InitManager scans
 * for task providers.
 */
package app.init;

/**
 * Constants hold by Lf.
 */
public final class InitConstants {
    public static final String PREFIX = "Lf";
    public static final String PREFIX_TAG = PREFIX + "::";
    public static final String SUFFIX = "$$";
    public static final String DOT = ".";
    public static final String LAST_VERSION_NAME_KEY = "LAST_VERSION_NAME";
    public static final String LAST_VERSION_CODE_KEY = "LAST_VERSION_CODE";
    public static final String CACHE_PREFS_NAME = "SP_INIT_CACHE";
    public static final String INIT_MAP_KEY = "INIT_MAP";
    public static final String CONFIGS_PACKAGE = "com.lc.lf.configs";
    /**
     * Concatenates to com.lc.lf.configs.Lf$$Container$$Init. InitManager treats any scanned class
     * whose name starts with this as a TaskProvider, so the AutoConfig and Protocol names below
     * share the package but not this prefix.
     */
    public static final String INIT_CLASS_NAME = CONFIGS_PACKAGE + DOT + PREFIX + SUFFIX + "Container" + SUFFIX + "Init";
    public static final String AUTO_CONFIG_CLASS_NAME = CONFIGS_PACKAGE + DOT + PREFIX + SUFFIX + "Container" + SUFFIX + "AutoConfig";
    public static final String PROTOCOL_CLASS_NAME = CONFIGS_PACKAGE + DOT + PREFIX + SUFFIX + "Container" + SUFFIX + "Protocol";
}
