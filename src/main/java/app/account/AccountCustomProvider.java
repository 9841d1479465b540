/*
 * Provides the account customization service, registered with ARouter under the given path so it
 * can be looked up by that path. init must run first: it stores the Context and creates the
 * RxSubscriptionManager that the cloud decode methods, the directory getters and release rely on.
 * The cloud decode flag goes to the server in the background and then into PrefsStore under a
 * per-user key, where getCloudDecodeStatus reads it back. Both cloud decode methods report through
 * a Handler.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.File;

import app.api.config.ServiceProviders;
import app.client.core.provider.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.WebUrls;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.unifiedapimodule.user.IAccountCustom;

@Route(path = "/apiModule/provider/AccountCustomProvider")
public class AccountCustomProvider implements IAccountCustom {
    /**
     * Set by authorize or setUsername and returned by getUsername(); null until one of them runs.
     */
    private String username;
    private static final String PRODUCT_NAME = "ralbera";
    private static final String[] CACHE_SUB_DIRS = { "snapshot", "video", "mp4", "thumb", "facedetection", "cache" };
    /**
     * Application context given to init; the directory getters dereference it, so init must come
     * first.
     */
    Context context;

    /**
     * Created in init and cleared by release; setCloudDecodeStatus runs its work through it, so
     * calling either before init throws a NullPointerException.
     */
    RxSubscriptionManager cacheCleaner;
    @Override
    public void openPrivacyPolicy(Context context, String regionId) {
        // Uses the passed context, not the stored one, so it works before init; no
        // FLAG_ACTIVITY_NEW_TASK is set, so the context is expected to be an Activity.
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", context.getResources().getString(R.string.policy));
        intent.putExtra("URL", WebUrls.getPrivacyPolicyUrl(regionId));
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }



    /**
     * Reports (what 1, arg1 0) whether cloud decoding is on for the signed-in user, as last set
     * through setCloudDecodeStatus.
     */
    @Override
    public void getCloudDecodeStatus(Handler handler) {
        // Reads only the local copy and makes no server call; a user with nothing stored gets
        // false.
        boolean enabled = PrefsStore.getInstance(context).getBooleanOrDefault(cloudDecodeKey(), false);
        if (handler != null) {
            handler.obtainMessage(1, 0, 0, Boolean.valueOf(enabled)).sendToTarget();
        }
    }

    @Override
    public void setQrScanType(int type) {

    }

    /**
     * Sends the switch to the server (SetSwitch) and keeps it locally once accepted; what 1 with
     * arg1 0 on success, what 2 with the exception otherwise.
     */
    @Override
    public void setCloudDecodeStatus(final boolean enable, final Handler handler) {
        cacheCleaner.subscribeInBackgroundAndGet(new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                ServiceProviders.getSaasProvider().setAutoLogin(enable, 10000);
                // Runs only after the server call returns; if it throws BusinessException, both
                // the stored flag and the success message are skipped.
                PrefsStore.getInstance(context).putBoolean(cloudDecodeKey(), enable);
                if (handler != null) {
                    handler.obtainMessage(1, 0, 0, Boolean.valueOf(enable)).sendToTarget();
                }
            }
        });
    }

    private String cloudDecodeKey() {
        // One key per user, e.g. user id 42 gives "42_CLOUD_DECODE_ENABLE", so each user's switch
        // on the device is kept apart.
        return ServiceProviders.getAccountProvider().getUserId() + "_CLOUD_DECODE_ENABLE";
    }

    /**
     * Folder for temporary pictures (camera captures) of this app.
     */
    @Override
    public String getCacheDirPath() {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache dir is the fallback; the path is looked up again on each call.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath();
    }

    /**
     * Folder that keeps the users' avatar pictures; made when missing.
     */
    @Override
    public File getUserIconDir() {
        File dir = new File(context.getFilesDir(), "usericon");
        if (!dir.exists()) {
            // The mkdirs result is not checked; the same File is returned whether or not creation
            // succeeded.
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    public String getCustomAccountName() {
        return AppUtils.getAppName();
    }

    @Override
    public void release() {
       cacheCleaner.clear();
    }

    @Override
    public void clearCustomAccount(Context context) {
        LogUtils.debug("privacy","gotoprivacy");
    }

    @Override
    public String getUsername(int usage) {
        // Usage 3 gives the bare user id, e.g. 42 gives "42"; usage 4 gives "uuid" plus one
        // backslash plus the id, "uuid\42"; any other usage is logged and yields an empty string
        // rather than null.
        String result = "";
        if (3 == usage) {
            result = String.valueOf(ServiceProviders.getAccountProvider().getUserId());
        } else if (4 == usage) {
            result = "uuid\\" + ServiceProviders.getAccountProvider().getUserId();
        } else {
            LogUtils.info("medivh", "AccountCustomProvider.getUsername, invalid usage:" + usage);
        }
        return result;
    }

    @Override
    public int authorize(Activity activity, String username) {
        // Only stores the username and always returns 0.
        setUsername(username);
        return 0;
    }

    @Override
    public String getCustomLogoUrl() {
        return AppUtils.getAppName();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String userName)
    {
        this.username = userName;
    }

    @Override
    public void openUserAgreement(Context context, String regionId) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", context.getResources().getString(R.string.preference_developer_mode_register));
        intent.putExtra("URL", WebUrls.getTermsOfUseUrl(regionId));
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init(Context context) {
        cacheCleaner = new RxSubscriptionManager();
        this.context = context;
    }
}
