package com.mm.android.mobilecommon.base;

/**
 * How a page wants its status bar handled (see PermissionPage.getStatusBarConfig): one shared
 * instance per kind.
 */
public abstract class StorageProvider {

    private StorageProvider() {
    }

    /**
     * The app's status bar color, content laid out below the bar.
     */
    public static final class Default extends StorageProvider {
        public static final Default INSTANCE = new Default();

        private Default() {
        }
    }

    /**
     * The page keeps its own status bar setup.
     */
    public static final class StorageProviderHolder extends StorageProvider {
        public static final StorageProviderHolder INSTANCE = new StorageProviderHolder();

        private StorageProviderHolder() {
        }
    }

    /**
     * The page's content is drawn under a transparent status bar.
     */
    public static final class Immersive extends StorageProvider {
        public static final Immersive INSTANCE = new Immersive();

        private Immersive() {
        }
    }
}
