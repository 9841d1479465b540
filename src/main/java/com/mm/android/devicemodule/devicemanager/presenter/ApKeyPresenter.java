/*
 * Shows the keys (passwords, cards, fingerprints) of one access point, grouped by key type.
 * onNewIntent must supply the access point before loadKeys runs. loadKeys asks the model for the
 * key list through a message handler, and its callback replaces apKeys, regroups them into
 * keyGroups and pushes the groups to the view. updateKey hands a chosen key to the view for
 * navigation, and addKey applies a renamed key to the existing list. unInit cancels a pending load
 * and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.entity.ApKeyItem;
import com.mm.android.devicemodule.devicemanager.entity.IKeyGroupItem;
import com.mm.android.devicemodule.devicemanager.entity.IKeyItem;
import com.mm.android.devicemodule.devicemanager.entity.KeyGroupItem;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceKeyModel2;
import com.mm.android.devicemodule.contract2.ApKeyContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class ApKeyPresenter<T extends ApKeyContract.ApKeyView, F extends DeviceKeyModel2> extends BasePresenter<T> implements ApKeyContract.ApKeyPresenter {
    protected List<ApKeyInfo> apKeys;
    protected List<IKeyGroupItem> keyGroups;
    protected F model;
    protected DHAp ap = null;
    /**
     * Field initializers run after super(view) returns, so this relies on the base constructor
     * having already stored the view in viewRef.
     */
    protected Context context = this.viewRef.get().getContextInfo();
    /**
     * Handler for the current key request; each loadKeys replaces it and unInit releases it.
     */
    protected MessageHandler loadTask = null;

    public ApKeyPresenter(T view) {
        super(view);
        this.keyGroups = new ArrayList<>();
        this.apKeys = new ArrayList();
        // Runs from the constructor, so an overriding createModel cannot rely on the subclass's
        // own field initializers.
        createModel();
    }

    protected void createModel() {
        this.model = (F) new DeviceKeyModel();
    }

    private void setApKeys(ArrayList<ApKeyInfo> apInfos) {
        // A null list keeps the previous keys and groups; otherwise the list is replaced and the
        // groups are rebuilt.
        if (apInfos == null) {
            return;
        }
        this.apKeys.clear();
        this.apKeys.addAll(apInfos);
        rebuildKeyGroups();
    }

    private ApKeyInfo buildApKeyInfo(int group, int index) {
        // keyGroups is an ArrayList, so a group index out of range throws instead of reaching the
        // null checks.
        if (this.keyGroups == null || this.keyGroups.get(group) == null || this.keyGroups.get(group).getKey(index) == null) {
            return null;
        }
        IKeyItem key = this.keyGroups.get(group).getKey(index);
        // Only name, id and type are copied, into a new object that is passed to the next screen.
        ApKeyInfo info = new ApKeyInfo();
        info.setName(key.getName());
        info.setKeyId(key.getKeyId());
        info.setType(key.getType());
        return info;
    }

    // Groups the keys by type (password, card, fingerprint); the first key of a type creates its group.
    private void rebuildKeyGroups() {
        IKeyGroupItem group;
        this.keyGroups.clear();
        if (this.apKeys == null) {
            return;
        }
        // Each index records where a type's group sits, so groups appear in order of first
        // appearance; keys [card A, password B, card C] give [card: A, C] and [password: B].
        int passwordIndex = -1;
        int cardIndex = -1;
        int fingerPrintIndex = -1;
        for (ApKeyInfo apkey : this.apKeys) {
            ApKeyItem keyitem = new ApKeyItem(apkey);
            if (apkey.getType() == DHDevice.KeyType.password) {
                if (passwordIndex == -1) {
                    group = new KeyGroupItem();
                    group.setName(this.context.getString(R.string.key_type_password));
                    group.addKey(keyitem);
                    this.keyGroups.add(group);
                    passwordIndex = this.keyGroups.size() - 1;
                    continue;
                } else {
                    group = this.keyGroups.get(passwordIndex);
                }
            } else if (apkey.getType() == DHDevice.KeyType.card) {
                if (cardIndex == -1) {
                    group = new KeyGroupItem();
                    group.setName(this.context.getString(R.string.key_type_card));
                    group.addKey(keyitem);
                    this.keyGroups.add(group);
                    cardIndex = this.keyGroups.size() - 1;
                    continue;
                } else {
                    group = this.keyGroups.get(cardIndex);
                }
            } else if (apkey.getType() != DHDevice.KeyType.fingerPrint) {
                // Keys of any other type are left out of every group.
                continue;
            } else if (fingerPrintIndex == -1) {
                group = new KeyGroupItem();
                group.setName(this.context.getString(R.string.key_type_fingerprint));
                group.addKey(keyitem);
                this.keyGroups.add(group);
                fingerPrintIndex = this.keyGroups.size() - 1;
                continue;
            } else {
                group = this.keyGroups.get(fingerPrintIndex);
            }
            // Reached only for the second and later keys of a type, because the first key is added
            // when its group is created and then skips here via continue.
            group.addKey(keyitem);
        }
    }

    private void updateKeyName(ApKeyInfo key) {
        if (key == null || this.apKeys == null) {
            return;
        }
        for (ApKeyInfo apkey : this.apKeys) {
            // A key matches only when both id and type are equal, and every match is renamed, not
            // just the first.
            if (apkey != null && key.getKeyId().equals(apkey.getKeyId()) && key.getType() == apkey.getType()) {
                apkey.setName(key.getName());
            }
        }
        rebuildKeyGroups();
    }

    @Override
    public void loadKeys() {
        // Cancelling the earlier handler keeps a late response to an older request from
        // overwriting a newer one.
        if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }
        this.loadTask = new MessageCallback<T>(this.viewRef) {
            @Override
            protected void onHandleMessage(Message msg) {
                if (!ApKeyPresenter.this.viewRef.get().isViewActive()) {
                    return;
                }
                // what == 1 carries the key ArrayList; any other value is treated as a failure
                // whose obj is a BusinessException.
                if (msg.what == 1) {
                    ArrayList<ApKeyInfo> apKeylist = (ArrayList) msg.obj;
                    ApKeyPresenter.this.setApKeys(apKeylist);
                    ApKeyPresenter.this.viewRef.get().showKeys(ApKeyPresenter.this.keyGroups);
                    // Passes true when no supported keys were found.
                    ApKeyPresenter.this.viewRef.get().setLoading(ApKeyPresenter.this.keyGroups.isEmpty());
                    return;
                }
                ApKeyPresenter.this.viewRef.get().showEmpty();
                ApKeyPresenter.this.viewRef.get().showError((BusinessException) msg.obj);
            }

            @Override
            protected void onFinish() {
                ApKeyPresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                ApKeyPresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // Needs ap from onNewIntent; if ap is still null, this dereference throws.
        this.model.getApKeys(this.ap.getDeviceId(), this.ap.getApId(), this.loadTask);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Without extras, ap keeps its previous value.
            this.ap = (DHAp) intent.getExtras().getSerializable("DHAP_INFO");
        }
    }

    @Override
    public void updateKey(int group, int index) {
        Intent extra = new Intent();
        extra.putExtra("DHAP_INFO", this.ap);
        // buildApKeyInfo may return null, in which case the extra carries null.
        extra.putExtra("AP_KEY_INFO", buildApKeyInfo(group, index));
        this.viewRef.get().navigateTo(extra);
    }

    @Override
    public void deleteKey() {
        // After a delete, the whole list is reloaded from the model instead of removing the key
        // locally.
        loadKeys();
    }

    @Override
    public void addKey(ApKeyInfo apKeyInfo) {
        // Only renames keys already in apKeys; a key id not yet listed does not appear until the
        // next load.
        updateKeyName(apKeyInfo);
        this.viewRef.get().showKeys(this.keyGroups);
        this.viewRef.get().setLoading(this.keyGroups.isEmpty());
    }

    @Override
    public void unInit() {
        if (this.loadTask != null) {
            this.loadTask.cancel();
            // Queued messages are cleared as well, so none reach the callbacks after teardown.
            this.loadTask.removeCallbacksAndMessages(null);
            this.loadTask = null;
        }
        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }
    }
}
