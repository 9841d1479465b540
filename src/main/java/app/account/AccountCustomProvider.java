package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.api.config.ServiceProviders;
import app.client.core.provider.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.WebUrls;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.unifiedapimodule.user.IAccountCustom;

/**
 * Route path callers use to look up this provider. Both sides must use the same string.
 */
@Route(path = "/apiModule/provider/AccountCustomProvider")
public class AccountCustomProvider implements IAccountCustom {
    private String username;
    private static final String PRODUCT_NAME = "ralbera";
    private static final String[] CACHE_SUB_DIRS = { "snapshot", "video", "mp4", "thumb", "facedetection", "cache" };
    Context context;

    RxSubscriptionManager cacheCleaner;
    @Override
    public void showCustomLogin(Context context, String regionId) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", context.getResources().getString(R.string.policy));
        intent.putExtra("URL", WebUrls.getPrivacyPolicyUrl(regionId));
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }



    @Override
    public void loadCustomAccountInfo(Handler handler) {

    }

    @Override
    public void setCustomMode(int i) {

    }

    @Override
    public void setCustomNotify(boolean b, Handler handler) {

    }

    @Override
    public String getCustomAccountName() {
        return AppUtils.getAppName();
    }

    @Override
    public void release() {
       // init must run first. Until then cacheCleaner is null, and this call throws
       // NullPointerException.
       cacheCleaner.clear();
    }

    @Override
    public void clearCustomAccount(Context context) {
        LogUtils.debug("privacy","gotoprivacy");
    }

    @Override
    public String getCustomStringByCode(int i) {
        // Codes other than 3 and 4 are logged and return the empty string.
        String result = "";
        if (3 == i) {
            result = ServiceProviders.getAccountProvider().getUserId();
        } else if (4 == i) {
            // Prefixes the user id with a literal backslash, so id 42 gives uuid\42.
            result = "uuid\\" + ServiceProviders.getAccountProvider().getUserId();
        } else {
            LogUtils.info("medivh", "AccountCustomProvider.getUsername, invalid usage:" + i);
        }
        return result;
    }

    @Override
    public int checkCustomPermission(Activity activity, String s) {
        // Only stores s as the username and always returns 0.
        setUsername(s);
        return 0;
    }

    @Override
    public String getCustomLogoUrl() {
        return AppUtils.getAppName();
    }

    @Override
    public void handleCustomActivityResult(int i, int i1, Intent intent) {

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
    public void showCustomRegister(Context context, String regionId) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", context.getResources().getString(R.string.preference_developer_mode_register));
        intent.putExtra("URL", WebUrls.getTermsOfUseUrl(regionId));
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init(Context context) {
        // Creates the manager that release() clears.
        cacheCleaner = new RxSubscriptionManager();
        this.context = context;
    }
}
