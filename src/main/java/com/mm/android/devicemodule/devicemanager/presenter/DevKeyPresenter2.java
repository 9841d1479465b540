/*
 * Loads the access keys of a device and presents them grouped by kind. onNewIntent takes the
 * channel from the intent and finishes the view when none is known. loadKeys fetches the keys
 * through the model, stores them in keyInfos and rebuilds groupInfos with buildKeyGroups; both the
 * list view and getKeyInfo index into groupInfos. onKeyChanged applies a single edit or delete to
 * keyInfos and regroups, so the view stays in step without a reload. The model comes from
 * initModel, called in the constructor.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.DevKeyGroupContract;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel2;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 门禁卡列表
 */
public class DevKeyPresenter2<T extends DevKeyGroupContract.View2, F extends DeviceKeyModel2> extends BasePresenter<T> implements DevKeyGroupContract.Presenter {
    protected DHChannel channel;
    /**
     * Replaced on every loadKeys call, so only the latest request can deliver results.
     */
    protected MessageHandler callback;
    protected F model;
    /**
     * Flat list as returned by the model; groupInfos is only ever rebuilt from it, never edited
     * entry by entry.
     */
    protected List<DevKeyInfo> keyInfos;

    protected List<DevKeyGroupInfo> groupInfos;

    public DevKeyPresenter2(T view) {
        super(view);
        initModel();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null){
            if (intent.getExtras() != null){
                // The cast is unchecked.
                channel = (DHChannel)intent.getExtras().getSerializable("DHCHANNEL_INFO");
            }
        }
        // An intent without extras keeps any channel set earlier; the view finishes only when no
        // channel is known at all.
        if (channel == null){
            viewRef.get().viewFinish();
        }
    }

    @Override
    public void loadKeys() {
        // Cancels the previous request's callback so a late answer to an earlier load cannot
        // overwrite the new one.
        if (callback != null){
            callback.cancel();
            callback = null;
        }
        callback = new MessageCallback<T>(viewRef) {
            @Override
            public void onTaskStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onTaskFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()){
                    return;
                }
                if (msg.what == 1){
                    // On success msg.obj is the key list; on failure msg.arg1 is handed to
                    // showToastInfo unchanged.
                    ArrayList<DevKeyInfo> list = (ArrayList<DevKeyInfo>) msg.obj;
                    // Both lists are created on the first successful load; until then getKeyInfo
                    // returns null.
                    if (keyInfos == null) {
                        keyInfos = new ArrayList<>();
                    }
                    if (groupInfos == null) {
                        groupInfos = new ArrayList<>();
                    }
                    groupInfos.clear();
                    keyInfos.clear();
                    keyInfos.addAll(list);
                    List<DevKeyGroupInfo> groups = buildKeyGroups();
                    groupInfos.addAll(groups);
                    viewRef.get().showKeyGroups(groupInfos);
                    viewRef.get().showEmptyView(groupInfos.isEmpty());
                }
                else{
                    viewRef.get().showLoadFailed();
                    viewRef.get().showToastInfo(msg.arg1);
                }
            }
        };
        model.getDevKeys(channel.getDeviceId(),callback);
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    /**
     * Builds one group per key type in the order types first appear, and keeps the order of keys
     * within each group. Example: keys [card A, password B, card C] give card [A, C], then
     * password [B]. Each of the four index variables holds its group's position in res, with -1
     * meaning the group does not exist yet. Keys of any other type are left out, and group names
     * come from string resources through the view's context.
     */
    private List<DevKeyGroupInfo> buildKeyGroups() {
        if (keyInfos == null || keyInfos.isEmpty()){
            return new ArrayList<>();
        }
        List<DevKeyGroupInfo> res = new ArrayList<>();
        int pwdGrouIndex = -1;
        int keyGrouIndex = -1;
        int fingerPrintGrouIndex = -1;
        int faceGrouIndex = -1;
        for (DevKeyInfo info:keyInfos){
            // A new group object is made for every key but kept only when it starts a new group.
            DevKeyGroupInfo groupInfo = new DevKeyGroupInfo();
            if (info.getType() == DevKeyInfo.DevKeyType.password){
                if (pwdGrouIndex == -1){
                    groupInfo.setGroupType(DevKeyInfo.DevKeyType.password);
                    groupInfo.setGroupName(viewRef.get().getContextInfo().getString(R.string.dev_key_group_password));
                    List<DevKeyInfo> infos = new ArrayList<>();
                    infos.add(info);
                    groupInfo.setDevKeyInfos(infos);
                    res.add(groupInfo);
                    pwdGrouIndex = res.size()-1;
                }
                else{
                    groupInfo = res.get(pwdGrouIndex);
                    groupInfo.getDevKeyInfos().add(info);
                }
            }
            else if (info.getType() == DevKeyInfo.DevKeyType.card){
                if (keyGrouIndex == -1){
                    groupInfo.setGroupType(DevKeyInfo.DevKeyType.card);
                    groupInfo.setGroupName(viewRef.get().getContextInfo().getString(R.string.dev_key_group_card));
                    List<DevKeyInfo> infos = new ArrayList<>();
                    infos.add(info);
                    groupInfo.setDevKeyInfos(infos);
                    res.add(groupInfo);
                    keyGrouIndex = res.size()-1;
                }
                else{
                    groupInfo = res.get(keyGrouIndex);
                    groupInfo.getDevKeyInfos().add(info);
                }
            }
            else if (info.getType() == DevKeyInfo.DevKeyType.fingerPrint){
                if (fingerPrintGrouIndex == -1){
                    groupInfo.setGroupType(DevKeyInfo.DevKeyType.fingerPrint);
                    groupInfo.setGroupName(viewRef.get().getContextInfo().getString(R.string.dev_key_group_fingerprint));
                    List<DevKeyInfo> infos = new ArrayList<>();
                    infos.add(info);
                    groupInfo.setDevKeyInfos(infos);
                    res.add(groupInfo);
                    fingerPrintGrouIndex = res.size()-1;
                }
                else{
                    groupInfo = res.get(fingerPrintGrouIndex);
                    groupInfo.getDevKeyInfos().add(info);
                }
            }
            else if (info.getType() == DevKeyInfo.DevKeyType.face){
                if (faceGrouIndex == -1){
                    groupInfo.setGroupType(DevKeyInfo.DevKeyType.face);
                    groupInfo.setGroupName(viewRef.get().getContextInfo().getString(R.string.dev_key_group_face));
                    List<DevKeyInfo> infos = new ArrayList<>();
                    infos.add(info);
                    groupInfo.setDevKeyInfos(infos);
                    res.add(groupInfo);
                    faceGrouIndex = res.size()-1;
                }
                else{
                    groupInfo = res.get(faceGrouIndex);
                    groupInfo.getDevKeyInfos().add(info);
                }
            }
        }
        return res;
    }

    @Override
    public DevKeyInfo getKeyInfo(int groupIndex, int childIndex) {
        if (groupInfos == null){
            return null;
        }
        // Both indexes must match the groupInfos last shown; an index out of range makes List.get
        // throw.
        return groupInfos.get(groupIndex).getDevKeyInfos().get(childIndex);
    }

    /**
     * Matches on key id and type together. When deleting, the first match is removed and the loop
     * stops at once, so iteration does not go on over the changed list. When editing, every match
     * gets the new name and hijack-alarm flag.
     */
    private void updateKeyInfo(DevKeyInfo info, boolean isDelete){
        if (info == null || keyInfos == null){
            return;
        }
        for (DevKeyInfo localInfo:keyInfos){
            if (localInfo == null){
                continue;
            }
            // Calls equals on info's key id, so that id must not be null.
            if (info.getKeyId().equals(localInfo.getKeyId()) && info.getType() == localInfo.getType()){
                if (isDelete){
                    keyInfos.remove(localInfo);
                    break;
                }
                localInfo.setName(info.getName());
                localInfo.setHijackAlarm(info.isHijackAlarm());
            }
        }
        // Regroups even when nothing matched, so the groups always reflect keyInfos.
        List<DevKeyGroupInfo> groups = buildKeyGroups();
        groupInfos.clear();
        groupInfos.addAll(groups);
    }

    @Override
    public void onKeyChanged(DevKeyInfo info, boolean isDelete) {
        updateKeyInfo(info,isDelete);
        viewRef.get().showKeyGroups(groupInfos);
        viewRef.get().showEmptyView(groupInfos.isEmpty());
    }

    protected void initModel(){
        // Called from the constructor; the cast to F is unchecked.
        model = (F)new DeviceKeyModel();
    }

    @Override
    public void unInit() {
        // Releases the model and any pending callback; loadKeys cannot run after this.
        if (model != null){
            model.unInit();
            model = null;
        }

        if (callback != null) {
            callback.cancel();
            callback.removeCallbacksAndMessages(null);
            callback = null;
        }
    }
}
