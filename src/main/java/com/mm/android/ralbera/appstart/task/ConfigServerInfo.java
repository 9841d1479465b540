/*
 * Startup task that runs on the main thread after the OEM config, account, CA and client init
 * tasks, and sets up server information through the app provider. It then hands the server config
 * and server list requests to a background executor, so the main thread does not wait on them.
 */
package com.mm.android.ralbera.appstart.task;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.startup.task.BaseInitTask;
import com.mm.android.mobilecommon.base.TaskExecutor;
import app.api.config.ServiceProviders;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ConfigServerInfo extends BaseInitTask {


    /**
     * This task runs only after all four listed tasks; TelberenClientInit also waits on the first
     * two.
     */
    @NonNull
    @Override
    public List<Class<? extends BaseInitTask>> getDependencies() {
        return CollectionsKt.listOf(
                OemConfigInit.class,
                AccountInit.class,
                ApplyCaToTelberenClient.class,
                TelberenClientInit.class
        );
    }

    @Override
    public boolean isRunOnMainThread() {
        return true;
    }

    private static final void initServices() {
        ServiceProviders.getAppProvider().requestServerConfig();
        ServiceProviders.getAppProvider().requestServerList();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void execute() {
        ServiceProviders.getAppProvider().initServerInfo();
        // initServerInfo finishes on the calling thread before either request is queued. Inside
        // the queued job, the config request is issued before the list request.
        TaskExecutor.execute(() -> initServices());
    }
}
