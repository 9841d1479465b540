package com.mm.android.usermodule.fingerPrint;

import app.usermodule.AppResources;

/**
 * 指纹识别再次进入界面
 */

public class BiometicIdentifyAgainFragment extends BaseBiometicIdentifyFragment {

    /**
     * Tip for the page shown after the first failed match.
     */
    @Override
    String getTipText() {
        return getResources().getString(AppResources.String2.biometic_identify_again_tip);
    }
}
