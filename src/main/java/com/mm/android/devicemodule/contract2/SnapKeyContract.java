/*
 * Declares a view and presenter over snap keys. The presenter loads, starts and stops a snap,
 * selects by position, clears, deletes by a long key id and adds an ApSnapKeyInfo. The view shows
 * IApSnapKeyItem lists, refreshing and loading flags, BusinessException errors and an empty state.
 */
package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface SnapKeyContract {
    interface SnapKeyView extends BaseView {
        void showSnapKeys(List<IApSnapKeyItem> list);

        void setRefreshing(boolean isRefreshing);

        void setLoading(boolean loading);

        /**
         * Takes an Intent together with a class and an int request code, unlike ApKeyContract's
         * navigateTo, which takes only an Intent.
         */
        void navigateForResult(Intent intent, Class aClass, int requestCode);

        void showError(BusinessException e);

        void showEmpty();
    }

    interface SnapKeyPresenter extends PresenterContract {
        void loadSnapKeys();

        void startSnap();

        void stopSnap();

        void selectSnapKey(int position);

        void clearSnapKeys();

        void deleteSnapKey(long keyId);

        void addSnapKey(ApSnapKeyInfo apSnapKeyInfo);
    }
}
