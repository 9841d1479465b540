/*
 * Loads a device's share list. cancelRequest fetches it as JSON on the shareManager thread, stores
 * it through SharedAccountManager and hands it to the view, while execute shows the locally stored
 * accounts instead. Results reach the view by posting to handler. A failed fetch falls back to
 * execute with loadFailed set, so the local list is followed by an error message. addListener
 * attaches the view and remove detaches it, and the posted tasks check the view before use.
 */
package com.mm.android.ralbera.deviceshare;

import android.os.Handler;

import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.db.SharedAccountManager;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.share.ThreadHandler;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.LinkedList;
import java.util.List;

/**
 * Description : 分享列表表现
 */
public class ShareListPresenterImpl implements RequestController<List<SharedAccount>> {
    ShareListView<List<SharedAccount>> view;
    /**
     * Background worker that runs the account lookups and the share fetch; cancelRequests cancels
     * its pending tasks.
     */
    ThreadHandler shareManager;
    /**
     * Created in the constructor, so view callbacks run on the looper of the thread that built
     * this presenter.
     */
    Handler handler;
    String deviceId;
    /**
     * Set after a failed fetch; execute's posted task shows the error once and then clears the
     * flag.
     */
    boolean loadFailed;
    private static final int TIMEOUT_MS = 1000 * 15;

    public ShareListPresenterImpl(String deviceId) {
        shareManager = ThreadHandler.create();
        handler = new Handler();
        this.deviceId = deviceId;
    }

    private void saveShareList(List<SharedAccount> shares) {
        SharedAccountManager.getInstance().hasAccount(deviceId);
        SharedAccountManager.getInstance().addAccounts(shares);
    }

    private void showShareList(final List<SharedAccount> shares) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareListView<List<SharedAccount>> shareListView = view;
                // remove() may have detached the view before this task runs, in which case the
                // list is dropped.
                if (shareListView == null) {
                    return;
                }
                shareListView.showAccounts(shares);
            }
        });
    }


    private void showLoadError() {
        // The message text is resolved before posting, and showError then runs on handler's
        // thread.
        final String errorMessage =
                BaseApplication.getInstance().getResources().getString(R.string.device_settings_share_list_fail);
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.showError(errorMessage);
            }
        });
    }


    private void handleShareResult(String json) {

        LinkedList<SharedAccount> shares = new LinkedList<SharedAccount>();

        int errorCode = JsonResponseParser.parseSharedAccounts(json, deviceId, shares);

        // 0x4E20 is 20000. Any other code shows the local accounts and flags the error instead of
        // showing the fetched ones.
        if (errorCode != 0x4E20) {
            execute();
            loadFailed = true;
        } else {
            saveShareList(shares);
            showShareList(shares);
        }
    }


    @Override
    public void execute() {
        shareManager.post(new Runnable() {
            @Override
            public void run() {

                final List<SharedAccount> shares = SharedAccountManager.getInstance().getAccounts(deviceId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareListView<List<SharedAccount>> shareListView = view;
                        if (shareListView == null) {
                            return;
                        }
                        shareListView.showLocalAccounts(shares);
                        if (loadFailed) {
                            loadFailed = false;
                            showLoadError();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancelRequest() {
        shareManager.post(new Runnable() {
            @Override
            public void run() {
                String json =
                        RalbeRaComponentApi.instance().GetDeviceShare(deviceId);
                LogUtils.debug("32752", "GetDeviceShare result->" + json);
                handleShareResult(json);
            }
        });
    }

    @Override
    public void addListener(ShareListView<List<SharedAccount>> shareView) {
        this.view = shareView;
    }

    public void cancelRequests() {
        shareManager.cancelAll();
    }

    @Override
    public void remove() {
        this.view = null;
    }
}
