/*
 * Presents the about screen: loadVersion reads the app's installed version name from the package
 * manager and hands it to the view, and onClick either starts the open-source screen or finishes
 * the view, depending on which control was tapped.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.mm.android.ralbera.me.settings.OpenSourceActivity;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.me.settings.viewcontract.SaveStateView;
import com.mm.android.lorex.R;

public class AboutPresenter extends BaseSubscriptionHandler {

    private final SaveStateView view;
    private final Context context;

    public AboutPresenter(Context context, SaveStateView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * Looks up this app's own package with flags 0. If the lookup throws NameNotFoundException,
     * the stack trace is printed and the view gets no message.
     */
    public void loadVersion() {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            view.showMessage(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.opensource :
                context.startActivity(new Intent(context, OpenSourceActivity.class));
                break;
            case R.id.title_left:
                view.viewFinish();
                break;
            default:
        }
    }
}
