package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.unifiedapimodule.oemconfig.IFunctionConfig;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;

import app.api.config.ServiceProviders;

/**
 * Feature switches of the OEM config, answered from the app's function control switches and the
 * config's variant flags.
 */
@Route(path = "/OEMConfigModule/provider/FunctionConfigProvider")
public class FunctionConfigProvider implements IFunctionConfig {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isTalkFunctionEnabled() {
        return ServiceProviders.getFuncControlProvider().isTalkSupported();
    }

    @Override
    public boolean isPlaybackFunctionEnabled() {
        return ServiceProviders.getFuncControlProvider().isPlaybackSupported();
    }

    @Override
    public boolean isDownloadFunctionEnabled() {
        return ServiceProviders.getFuncControlProvider().isRecordSupported();
    }

    @Override
    public boolean isCloudStorageEnabled() {
        return ServiceProviders.getFuncControlProvider().isCloudSupported();
    }

    /**
     * The config's thirdPartyLogin variant flag; 1 offers third-party login.
     */
    @Override
    public boolean isThirdPartyLoginEnabled() {
        return OEMMoudle.getInstance().getVariantFlag("thirdPartyLogin") == 1;
    }

    /**
     * The config's ad variant flag; 1 shows ads on the device list.
     */
    @Override
    public boolean isAdEnabled() {
        return OEMMoudle.getInstance().getVariantFlag("ad") == 1;
    }
}
