package com.mm.android.mobilecommon.base;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * Base of the app's Application: keeps the instance for getInstance() and sets up ARouter, which
 * every ServiceProviders lookup and route goes through, before the subclass starts its tasks.
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    /**
     * Tables the ARouter compiler writes for this build's module ("app", the build's
     * AROUTER_MODULE_NAME) and those of ARouter itself. ARouter normally finds them by scanning the dex files.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            // ARouter's own: its interceptor and autowired services, which every non-green route needs
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"
    };

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerRouteTables();
        ARouter.init(this);
    }

    /**
     * Registers the tables the way ARouter's register plugin does (LogisticsCenter.register), so
     * groups, providers and interceptors are known even where no dex file can be scanned. Must run
     * before ARouter.init, which starts the interceptors from these tables.
     */
    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "route tables not registered", e);
        }
    }
}
