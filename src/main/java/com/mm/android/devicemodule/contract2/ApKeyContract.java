/*
 * Declares a view and presenter over ApKeyInfo keys. The presenter loads, deletes, adds and
 * updates keys. The view answers with showKeys for IKeyGroupItem entries, setLoading, showError
 * taking a BusinessException, navigateTo with an Intent, and showEmpty.
 */
package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.entity.IKeyGroupItem;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface ApKeyContract {
    interface ApKeyView extends BaseView {
        void showKeys(List<IKeyGroupItem> list);

        void setLoading(boolean loading);

        void showError(BusinessException error);

        void navigateTo(Intent intent);

        void showEmpty();
    }

    interface ApKeyPresenter extends PresenterContract {
        void loadKeys();

        void deleteKey();

        void addKey(ApKeyInfo apKeyInfo);

        void updateKey(int relation, int source);
    }
}
