/*
 * Pairs a view that shows a list of DevKeyGroupInfo, a loading flag, an empty state or a
 * BusinessException with a presenter. The presenter loads the groups, looks up one DevKeyInfo,
 * switches a key by passing the DevKeyInfo itself and exposes the DHChannel.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface DevKeyGroupContract {
    interface View2 extends IBaseView{
        void showKeyGroups(List<DevKeyGroupInfo> groups);

        void setLoading(boolean status);

        void showError(BusinessException businessException);

        void showEmpty();

        void viewFinish();
    }
    interface Presenter extends IBasePresenter {
        void loadKeyGroups();

        /**
         * Takes two ints, index and position, to address a single DevKeyInfo.
         */
        DevKeyInfo getDevKeyInfo(int index, int position);

        void setKeyEnabled(DevKeyInfo info, boolean status);

        DHChannel getChannel();
    }
}
