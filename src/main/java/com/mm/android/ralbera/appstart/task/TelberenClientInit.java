/*
 * Startup task that configures the client on the main thread once the OEM config and account init
 * tasks have run. ConfigServerInfo lists this task among its dependencies, so this setup happens
 * before server info is configured.
 */
package com.mm.android.ralbera.appstart.task;

import androidx.annotation.NonNull;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.mobilecommon.startup.task.BaseInitTask;
import app.ralbera.session.RalbeRaLoginManager;
import app.api.config.ServiceProviders;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TelberenClientInit extends BaseInitTask {

    @NonNull
    @Override
    public List<Class<? extends BaseInitTask>> getDependencies() {
        return CollectionsKt.listOf(
                OemConfigInit.class,
                AccountInit.class
        );
    }

    @Override
    public boolean isRunOnMainThread() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void execute() {
        // Exactly one setup path runs, chosen by the login state at execution time. With no
        // logged-in account, the common helper creates the client; otherwise the login manager
        // configures it.
        if (!ServiceProviders.getAccountProvider().isLoggedIn()) {
            CommonHelper.initTelberenClient();
        } else {
            RalbeRaLoginManager.getInstance().configureClient();
        }
    }

}
