package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.unifiedapimodule.oemconfig.IAppConfig;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;

/**
 * App variant switches, read from the AppVariant flags of the OEM config.
 */
@Route(path = "/OEMConfigModule/provider/AppConfigProvider")
public class AppConfigProvider implements IAppConfig {

    @Override
    public void init(Context context) {
    }

    /**
     * The config is valid once its app type flag has been read; an unread flag counts as 0.
     */
    @Override
    public boolean isAppConfigValid() {
        return getAppType() != 0;
    }

    @Override
    public int getAppType() {
        return OEMMoudle.getInstance().getVariantFlag("appType");
    }
}
