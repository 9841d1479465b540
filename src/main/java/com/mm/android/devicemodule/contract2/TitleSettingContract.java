/*
 * Pairs a view that shows a title, subtitle, count, switch state, empty state or error string with
 * a presenter. The presenter refreshes, reads and sets an enabled flag, returns a long timestamp
 * and offers save, clear and restore actions.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

public interface TitleSettingContract {
    interface View2 extends IBaseView {
        void setSubtitle(String subtitle);

        void setTitle(String title);

        void showEmpty();

        void setCount(int count);

        void setSwitchChecked(boolean status);

        void showError(String errorInfo);
    }
    interface Presenter extends IBasePresenter {
        void onRefresh();

        boolean isEnabled();

        void setEnabled(boolean status);

        long getTimeStamp();

        void onSave();

        void onClear();

        void onRestore();
    }
}
