/*
 * Edits either a device name or a channel name, on top of BaseModifyNameActivity. The presenter
 * receives the launch intent in initView, and its isOnline answer selects the hint, the title and,
 * later, the result key. saveName logs a statistics event, hides the keyboard and shortens names
 * above 20 bytes before calling requestDeviceInfo. On success, showDeviceInfo hands the name back
 * both as the activity result and as a MODIFY_DEVICE_INFO event-bus message, then finishes. On
 * error, showDeviceError passes the message to fillName.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import app.api.config.ServiceProviders;
import app.util.StringUtils;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.DeviceInfoContract2;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceNamePresenter;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.widget.CommonTitle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

public class ModifyDeviceNameActivity<T extends DeviceInfoContract2.DeviceInfoPresenter> extends BaseModifyNameActivity<T> implements DeviceInfoContract2.DeviceInfoView {

    @Override
    public void initPresenter() {
        presenter = (T) new DeviceNamePresenter<>(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The intent is handed over before isOnline is first read, both here and again in
        // showDeviceInfo.
        presenter.onNewIntent(getIntent());
        if (!presenter.isOnline()) {
            setHintText(R.string.device_name_hint);
            titleBar.setTitleCenter(R.string.modify_device_name_title);
        } else {
            setHintText(R.string.channel_name_hint);
            titleBar.setTitleCenter(R.string.modify_channel_name_title);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Guards against a missing input service and only hides the keyboard when input is active,
        // using the name field's window token.
        if (inputManger != null && inputManger.isActive())
            inputManger.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // The enabled state of title item 2 (save) is passed to the helper. finish() is supplied as the
        // confirm action, and returning null satisfies the Kotlin Unit type.
        PageHelperKt.goBack(this, R.string.common_cancel, R.string.modify_name_exit_tip, titleBar.isTitleEnabled(CommonTitle.ID_RIGHT), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finish();
                return null;
            }
        });
    }

    @Override
    public void showDeviceInfo() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        String keyName;
        // Uses the same isOnline branch as initView, so the result key matches the title shown;
        // when isOnline is false, the name is stored under "DEVICE_NAME".
        if (!presenter.isOnline()) {
            keyName = "DEVICE_NAME";
        } else {
            keyName = "CHANNEL_NAME";
        }
        // The same name goes into the result intent for the launching page and into the bundle
        // that event-bus subscribers receive.
        intent.putExtra(keyName, getName());
        bundle.putString(keyName, getName());
        this.setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new MessageEvent("MODIFY_DEVICE_INFO", bundle));
        finish();
    }

    @Override
    public void showDeviceError(String errMsg) {
        fillName(errMsg);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void saveName(String newName) {
        // Reported before any length handling, so each save attempt is counted, including ones
        // that are later shortened.
        ServiceProviders.getStatisticsProvider().reportEvent("E20_device_deviceDetail_setName", "E20_device_deviceDetail_setName");
        hideKeyboard();
        int byteLen = StringUtils.getByteLength(newName);
        // Names longer than 20 bytes are cut down before saving
        if (byteLen > 20) {
            // indexAtWidth supplies the end index, and subSequence keeps the characters before it;
            // the shortened text, not the typed one, is what gets requested.
            int len = StringUtils.indexAtWidth(newName);
            String limitName = String.valueOf(newName.subSequence(0, len));
            presenter.requestDeviceInfo(limitName);
        } else {
            presenter.requestDeviceInfo(newName);
        }
    }

    @Override
    protected void hideKeyboard() {
        InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs when input is active or any view has focus, and hides the keyboard through the root
        // content view's token rather than the name field's.
        if (inputManger.isActive() || getCurrentFocus() != null) {
            inputManger.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }
}
