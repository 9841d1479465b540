/*
 * Declares a view and presenter over RelateChimeInfo. The presenter sets, loads, saves and removes
 * the related chime, returns its name, and takes an Intent in handleResult. The view only shows a
 * chime list.
 */
package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.List;

public interface RelateChimeContract {
    interface RelateChimeView extends BaseView {
        void showChimes(List<RelateChimeInfo> list);
    }

    interface RelateChimePresenter extends PresenterContract {
        void setRelateChime(RelateChimeInfo chime);

        String getChimeName();

        void loadChime();

        void saveChime();

        void removeChime();

        void handleResult(Intent data);
    }
}
