/*
 * Controls the linkage-siren switch row for one accessory. loadData shows a live state only when
 * the accessory's parent device also has an alarm bell accessory; otherwise the row is forced off
 * and disabled. The status query and the toggle each use their own MessageCallback through the
 * model created in the constructor, and onDestroy cancels both and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.EmptyContract2;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public class LinkageSirenPresenter<T extends EmptyContract2.View2,F extends DeviceManageModel> extends BaseSettingPresenter<T> {
    protected DHAp ap;

    protected F model;

    protected MessageHandler queryHandler;

    protected MessageHandler switchHandler;

    public LinkageSirenPresenter(T viewRef, DHAp ap) {
        super(viewRef);
        this.ap = ap;
        // With a null accessory nothing is done beyond storing it, so the model and the label stay
        // unset and the row keeps its default view-model state.
        if (ap == null) {
            return;
        }
        this.model = (F) new DeviceModelImpl();
        viewModel.setEnabled(true);
        viewModel.setLabel(this.viewRef.get().getContextInfo().getString(
            R.string.linkage_siren_title));
    }

    private void queryStatus(){
        // A pending query is cancelled before a new one is sent, so its reply cannot overwrite the
        // newer state.
        if(queryHandler!=null){
            queryHandler.cancel();
            queryHandler=null;
        }
        queryHandler=new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive()){
                    return;
                }
                // A what of 1 is read as success carrying a Boolean state; setChecked also clears
                // any earlier sub-text.
                if (msg.what == 1) {
                    boolean enable = (Boolean) msg.obj;
                    viewModel.setChecked(enable);
                } else {
                    viewModel.setSubText(viewRef.get().getContextInfo()
                        .getString(R.string.load_failed));
                    // 查询失败，设置不可用
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onStart() {
                LinkageSirenPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                LinkageSirenPresenter.this.hideLoading();
            }
        };
        // Despite its name, setDeviceAbilityStatus reads the accessory's enable state (GetApEnable).
        // When what is 1, the reply is read as a Boolean switch state.
        model.setDeviceAbilityStatus(ap.getDeviceId(), ap.getApId(),
                        "linkageSiren", queryHandler);
    }

    @Override
    public void onToggle(View view) {
        // Any pending switch request is cancelled first, so only the latest toggle's reply changes
        // the row.
        if(switchHandler!=null){
            switchHandler.cancel();
            switchHandler=null;
        }
        switchHandler=new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if(!viewRef.get().isViewActive()){
                    return;
                }
                // The switch flips only when the reply is a success and its Boolean result is
                // true; an error reply or a false result keeps the switch as it is and shows a
                // failure toast.
                if (msg.what == 1 && (boolean) msg.obj) {
                    viewModel.setChecked(!viewModel.isChecked());
                } else {
                    viewRef.get().showToastInfo(R.string.linkage_siren_setting_failed);
                }
            }

            @Override
            protected void onStart() {
                LinkageSirenPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                LinkageSirenPresenter.this.hideLoading();
            }
        };
        // Requests the inverse of the switch's current state. The reply handler inverts the switch
        // again instead of applying a stored value.
        model.setApEnable(ap.getDeviceId(), ap.getApId(),
                        "linkageSiren", !viewModel.isChecked(), switchHandler);
    }

    @Override
    public void loadData() {
        // A missing parent device leaves the row untouched: no query is sent and no state is
        // forced.
        DHDevice dhDevice = ap.getDhDevice();
        if (dhDevice != null) {
            List<DHAp> aps = dhDevice.getAps();
            boolean shown = false;
            // The loop variable shadows the ap field. The loop scans the accessories of the same
            // device, and one of type AlarmBell (matched ignoring case) is enough to show the live
            // state.
            for (DHAp ap : aps) {
                if (ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name())) {
                    shown = true;
                    break;
                }
            }
            if (shown) {
                queryStatus();
            } else {
                // Without an alarm bell the switch is shown off and cannot be used, and no request
                // is sent.
                viewModel.setChecked(false);
                viewModel.setEnabled(false);
            }
        }

    }

    @Override
    public void onDestroy() {
        if(queryHandler!=null){
            queryHandler.cancel();
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler=null;
        }
        if(switchHandler!=null){
            switchHandler.cancel();
            switchHandler.removeCallbacksAndMessages(null);
            switchHandler=null;
        }
        if(model!=null){
            model.unInit();
            model=null;
        }
    }
}
