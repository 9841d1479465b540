/*
 * Retry identify screen that shows the again tip string in the shared dialog layout.
 */
package com.mm.android.usermodule.fingerPrint;

import com.mm.android.ralbera.R;

/**
 * 指纹识别再次进入界面
 */

public class BiometicIdentifyAgainFragment extends BaseBiometicIdentifyFragment {

    @Override
    String getTipText() {
        return getResources().getString(R.string.biometic_identify_again_tip);
    }
}
