/*
 * Shows one alarm message on its view: parseArguments takes the message and the device type out of
 * a Bundle, and dispatchAlarmMessage then routes the message by type to a text view or to an
 * arming view.
 */
package app.message.alarm.presenter;

import static alarm.message.util.MessageConstants.DEVICE_TYPE_KEY;
import static alarm.message.util.MessageConstants.MESSAGE_INFO_KEY;

import android.os.Bundle;

import app.message.alarm.contract.AlarmMessageContract;

import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.message.IMessage;

public class AlarmMessageBasePresenter<T extends AlarmMessageContract.AlarmMessageView, F extends IMessage> extends BasePresenter<T> implements AlarmMessageContract.AlarmMessagePresenter {
    protected UniAlarmMessageInfo alarmMessageInfo;
    private String deviceType;

    public AlarmMessageBasePresenter(T view) {
        super(view);
    }

    @Override
    public void parseArguments(Bundle args) {
        // A null Bundle leaves the earlier fields as they were, so a later dispatch does nothing
        // unless a message was already set.
        if (args == null) {
            return;
        }
        alarmMessageInfo = (UniAlarmMessageInfo) args.getSerializable(MESSAGE_INFO_KEY);
        // The default is an empty string when the key is absent, so deviceType is never null after
        // this call.
        deviceType = args.getString(DEVICE_TYPE_KEY, "");
    }

    @Override
    public void dispatchAlarmMessage() {
        if (alarmMessageInfo == null) {
            return;
        }
        // Type names are compared to the enum constant names without regard to letter case, and a
        // type that matches none of the three branches calls no view method.
        if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType())) { //电池电量低告警
            viewRef.get().showAlarmMessage(deviceType, alarmMessageInfo.getcName(), alarmMessageInfo.getRemark(), DateUtils.formatTime(alarmMessageInfo.getTime(), "HH:mm:ss"));
        } else if (UniAlarmMessageType.Home.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType()) || UniAlarmMessageType.Away.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType()) || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType()) || UniAlarmMessageType.Mute.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType())) {//布撤防告警
            viewRef.get().showArmingMessage(alarmMessageInfo);
        } else if (UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(alarmMessageInfo.getAlarmMessageType())) {//无线设备电量低告警
            // Takes the same text path as the battery branch but shows getName() instead of
            // getcName(); both format the time as hours, minutes and seconds.
            viewRef.get().showAlarmMessage(deviceType, alarmMessageInfo.getName(), alarmMessageInfo.getRemark(), DateUtils.formatTime(alarmMessageInfo.getTime(), "HH:mm:ss"));
        }
    }

    @Override
    public void unInit() {
    }
}
