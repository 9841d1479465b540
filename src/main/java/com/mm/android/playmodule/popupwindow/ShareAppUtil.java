/*
 * Holds share-type codes and the package names of three external share apps, and checks whether a
 * package is installed by asking PackageManager for its info.
 */
package com.mm.android.playmodule.popupwindow;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareAppUtil {
    public static final int TYPE_COPY_LINK = 1;
    public static final int TYPE_MORE = 4;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_QQ = 7;
    public static final int TYPE_SAVE_LOCAL = 2;

    public static final int TYPE_SMS = 3;
    public static final int TYPE_WECHAT_SESSION = 2;

    public static final int TYPE_WECHAT_TIMELINE = 6;
    public static final int TYPE_WEIBO = 8;
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static final String TAG = "ShareUtil";

    /**
     * Returns false when PackageManager throws NameNotFoundException or
     * UnsupportedOperationException, and true otherwise. The lookup is synchronized on the given
     * context, so concurrent checks with the same context run one at a time.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            synchronized (context) {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo(pkgName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (UnsupportedOperationException e) {
            return false;
        }
        return true;
    }

}
