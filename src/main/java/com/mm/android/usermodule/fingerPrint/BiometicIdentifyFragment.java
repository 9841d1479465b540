/*
 * First identify screen shown when the dialog opens, showing the initial fingerprint tip string.
 */
package com.mm.android.usermodule.fingerPrint;

import com.mm.android.ralbera.R;

/**
 * 生物识别第一次进入界面
 */

public class BiometicIdentifyFragment extends BaseBiometicIdentifyFragment {

    @Override
    String getTipText() {
        return getResources().getString(R.string.biometic_identify_tip);
    }

}
