/*
 * Binds three notification rows of an account-notification screen to an AccountNotificationVM and
 * refreshes each row only when its own data changes. The view model exposes three
 * LiveData<NotificationItemState> values. executeBindings copies each value's name, visible,
 * loading and enable flags onto a CommonItem row and registers the LiveData, so a later change
 * calls onFieldChange, which sets that row's dirty bit for the next pass. Bits in mDirtyFlags tie
 * this together: 0x1, 0x2 and 0x4 mark the three LiveData, 0x10 marks a new view model and 0x80
 * marks a full rebind. Clicks come back through onItemClick, which runs the clicked row's action
 * from its current state.
 */
package com.mm.android.mine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mm.android.mine.viewmodel.AccountNotificationVM;
import com.mm.android.mobilecommon.entity.NotificationItemState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.mm.android.ralbera.R;

/**
 * Implements the click callback so that the three position listeners built in the constructor
 * report back to onItemClick.
 */
@SuppressWarnings("unchecked")
public class AccountNotificationBindingImpl extends ActivityAccountNotificationBinding implements com.mm.android.mine.listeners.PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The title is looked up by its id and placed in slot 4 of the array that mapBindings
        // returns; the other slots come from binding tags in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.accountNotificationTitle, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener clickListenerTwo;
    @Nullable
    private final android.view.View.OnClickListener clickListenerThree;
    @Nullable
    private final android.view.View.OnClickListener clickListenerOne;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings fills a five-slot array: slot 0 is the root LinearLayout, slots 1 to 3 are the
     * three CommonItem rows and slot 4 is the title.
     */
    public AccountNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AccountNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                           Object[] bindings) {
        // The 3 is the number of observable fields this binding can register, matching
        // localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
                , bindings[2] == null ? null : (com.mm.android.mobilecommon.widget.CommonItem) bindings[2], bindings[4] == null ? null : (com.mm.android.common.title.CommonTitle) bindings[4]
                , bindings[1] == null ? null : (com.mm.android.mobilecommon.widget.CommonItem) bindings[1], bindings[3] == null ? null : (com.mm.android.mobilecommon.widget.CommonItem) bindings[3]
                );
        // Clearing each tag after mapping removes the marker that mapBindings used to find the
        // view.
        this.notificationItem.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstItem.setTag(null);
        this.secondItem.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        this.clickListenerTwo = new com.mm.android.mine.listeners.PositionClickListener(this, 2);
        // Positions 1, 2 and 3 are the cases onItemClick switches on; the listeners are attached
        // to views only during a full rebind.
        this.clickListenerThree = new com.mm.android.mine.listeners.PositionClickListener(this, 3);
        this.clickListenerOne = new com.mm.android.mine.listeners.PositionClickListener(this, 1);
        // Replaces the initial -1 flags with 0x80, so the first executeBindings binds every row
        // and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies inside every mask that executeBindings tests (0x91, 0x92, 0x94 and
                // 0x80), so a full rebind re-reads all three LiveData and re-attaches the
                // listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including a LiveData change that has not been bound
        // yet.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a BindingVariables id to its setter and returns false for any other id;
        // IS_LAST_ITEM is routed to setPrimaryAccount.
        boolean variableSet = true;
        if (com.mm.android.mine.BindingVariables.IS_LAST_ITEM == variableId) {
            setPrimaryAccount((com.mm.android.mobilecommon.entity.NotificationItemState) variable);
        }
        else if (com.mm.android.mine.BindingVariables.ACCOUNT_NOTIFICATION_VM == variableId) {
            setAccountNotificationVm((com.mm.android.mine.viewmodel.AccountNotificationVM) variable);
        }
        else if (com.mm.android.mine.BindingVariables.TERTIARY_ACCOUNT == variableId) {
            setTertiaryAccount((com.mm.android.mobilecommon.entity.NotificationItemState) variable);
        }
        else if (com.mm.android.mine.BindingVariables.SECONDARY_ACCOUNT == variableId) {
            setSecondaryAccount((com.mm.android.mobilecommon.entity.NotificationItemState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration: 0 for
        // getPluggedSirenViewInfo, 1 for getPeriodMsgAlarmViewInfo and 2 for
        // getNormalMsgAlarmViewInfo.
        switch (localFieldId) {
            case 0 :
                return onFirstStateChanged((androidx.lifecycle.LiveData<com.mm.android.mobilecommon.entity.NotificationItemState>) object, fieldId);
            case 1 :
                return onSecondStateChanged((androidx.lifecycle.LiveData<com.mm.android.mobilecommon.entity.NotificationItemState>) object, fieldId);
            case 2 :
                return onThirdStateChanged((androidx.lifecycle.LiveData<com.mm.android.mobilecommon.entity.NotificationItemState>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstStateChanged(androidx.lifecycle.LiveData<com.mm.android.mobilecommon.entity.NotificationItemState> P_1, int fieldId) {
        // Only a whole-value change (ALL) sets bit 0x1. Returning true tells the base class that a
        // rebind is needed; returning false ignores the notification.
        if (fieldId == com.mm.android.mine.BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondStateChanged(androidx.lifecycle.LiveData<com.mm.android.mobilecommon.entity.NotificationItemState> P_1, int fieldId) {
        // Same rule as for the first row, using bit 0x2.
        if (fieldId == com.mm.android.mine.BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onThirdStateChanged(androidx.lifecycle.LiveData<com.mm.android.mobilecommon.entity.NotificationItemState> P_1, int fieldId) {
        // Same rule, using bit 0x4.
        if (fieldId == com.mm.android.mine.BindingVariables.ALL) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the state only; it sets no dirty bit and requests no rebind.
     */
    @Override
    public void setPrimaryAccount(@Nullable com.mm.android.mobilecommon.entity.NotificationItemState PrimaryAccount) {
        this.mPrimaryAccount = PrimaryAccount;
    }
    /**
     * Like setPrimaryAccount, this only stores the field.
     */
    @Override
    public void setSecondaryAccount(@Nullable com.mm.android.mobilecommon.entity.NotificationItemState SecondaryAccount) {
        this.mSecondaryAccount = SecondaryAccount;
    }
    /**
     * Like setPrimaryAccount, this only stores the field.
     */
    @Override
    public void setTertiaryAccount(@Nullable com.mm.android.mobilecommon.entity.NotificationItemState TertiaryAccount) {
        this.mTertiaryAccount = TertiaryAccount;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, and all three rows use this one reference for the whole
        // pass.
        AccountNotificationVM accountNotificationVm = mAccountNotificationVm;
        // These defaults (null name, false flags, and GONE once computed) are what a row receives
        // when the view model, its LiveData or the LiveData's value is null.
        java.lang.String pluggedSirenViewInfoName = null;
        boolean pluggedSirenViewInfoEnable = false;
        boolean pluggedSirenViewInfoLoading = false;
        int pluggedSirenViewInfoVisibility = 0;
        java.lang.String periodMsgAlarmViewInfoName = null;
        boolean periodMsgAlarmViewInfoEnable = false;
        boolean periodMsgAlarmViewInfoLoading = false;
        int periodMsgAlarmViewInfoVisibility = 0;
        java.lang.String normalMsgAlarmViewInfoName = null;
        boolean normalMsgAlarmViewInfoEnable = false;
        boolean normalMsgAlarmViewInfoLoading = false;
        int normalMsgAlarmViewInfoVisibility = 0;

        // 0x97 is the union of the three row masks; each row mask is its own LiveData bit plus
        // 0x10 and 0x80. Example: only the period LiveData changes, so dirtyFlags is 0x2. Then 0x2
        // & 0x92 is nonzero, while 0x2 & 0x91 and 0x2 & 0x94 are zero, so only notificationItem is
        // rebound.
        if ((dirtyFlags & 0x97L) != 0) {

                if ((dirtyFlags & 0x91L) != 0) {
                        LiveData<NotificationItemState> pluggedSirenViewInfo = null;
                        NotificationItemState pluggedSirenViewInfoValue = null;
                        boolean pluggedSirenViewInfoVisible = false;
                        if (accountNotificationVm != null) {
                            // read accountNotificationVm.getPluggedSirenViewInfo()
                            pluggedSirenViewInfo = accountNotificationVm.getPluggedSirenViewInfo();
                        }
                        // Registers this LiveData at index 0 so its changes reach
                        // onFirstStateChanged; with a null view model this passes null, which
                        // drops any earlier observer at that index.
                        updateLiveDataRegistration(0, pluggedSirenViewInfo);


                        if (pluggedSirenViewInfo != null) {
                            // read accountNotificationVm.getPluggedSirenViewInfo().getValue()
                            pluggedSirenViewInfoValue = pluggedSirenViewInfo.getValue();
                        }


                        if (pluggedSirenViewInfoValue != null) {
                            pluggedSirenViewInfoName = pluggedSirenViewInfoValue.getName();
                            pluggedSirenViewInfoVisible = pluggedSirenViewInfoValue.isVisible();
                            pluggedSirenViewInfoLoading = pluggedSirenViewInfoValue.isLoading();
                            pluggedSirenViewInfoEnable = pluggedSirenViewInfoValue.isEnable();
                        }
                        if((dirtyFlags & 0x91L) != 0) {
                            if(pluggedSirenViewInfoVisible) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }


                        // read accountNotificationVm.getPluggedSirenViewInfo().getValue().isVisible() ? View.VISIBLE : View.GONE
                        pluggedSirenViewInfoVisibility = ((pluggedSirenViewInfoVisible) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x92L) != 0) {
                        LiveData<NotificationItemState> periodMsgAlarmViewInfo = null;
                        NotificationItemState periodMsgAlarmViewInfoValue = null;
                        boolean periodMsgAlarmViewInfoVisible = false;
                        if (accountNotificationVm != null) {
                            // read accountNotificationVm.getPeriodMsgAlarmViewInfo()
                            periodMsgAlarmViewInfo = accountNotificationVm.getPeriodMsgAlarmViewInfo();
                        }
                        // Index 1 routes this LiveData's changes to onSecondStateChanged.
                        updateLiveDataRegistration(1, periodMsgAlarmViewInfo);


                        if (periodMsgAlarmViewInfo != null) {
                            // read accountNotificationVm.getPeriodMsgAlarmViewInfo().getValue()
                            periodMsgAlarmViewInfoValue = periodMsgAlarmViewInfo.getValue();
                        }


                        if (periodMsgAlarmViewInfoValue != null) {
                            periodMsgAlarmViewInfoLoading = periodMsgAlarmViewInfoValue.isLoading();
                            periodMsgAlarmViewInfoVisible = periodMsgAlarmViewInfoValue.isVisible();
                            periodMsgAlarmViewInfoEnable = periodMsgAlarmViewInfoValue.isEnable();
                            periodMsgAlarmViewInfoName = periodMsgAlarmViewInfoValue.getName();
                        }
                        if((dirtyFlags & 0x92L) != 0) {
                            if(periodMsgAlarmViewInfoVisible) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }


                        // read accountNotificationVm.getPeriodMsgAlarmViewInfo().getValue().isVisible() ? View.VISIBLE : View.GONE
                        periodMsgAlarmViewInfoVisibility = ((periodMsgAlarmViewInfoVisible) ? (View.VISIBLE) : (View.GONE));
                }

                if ((dirtyFlags & 0x94L) != 0) {
                        LiveData<NotificationItemState> normalMsgAlarmViewInfo = null;
                        NotificationItemState normalMsgAlarmViewInfoValue = null;
                        boolean normalMsgAlarmViewInfoVisible = false;
                        if (accountNotificationVm != null) {
                            // read accountNotificationVm.getNormalMsgAlarmViewInfo()
                            normalMsgAlarmViewInfo = accountNotificationVm.getNormalMsgAlarmViewInfo();
                        }
                        // Index 2 routes this LiveData's changes to onThirdStateChanged.
                        updateLiveDataRegistration(2, normalMsgAlarmViewInfo);


                        if (normalMsgAlarmViewInfo != null) {
                            // read accountNotificationVm.getNormalMsgAlarmViewInfo().getValue()
                            normalMsgAlarmViewInfoValue = normalMsgAlarmViewInfo.getValue();
                        }


                        if (normalMsgAlarmViewInfoValue != null) {
                            normalMsgAlarmViewInfoEnable = normalMsgAlarmViewInfoValue.isEnable();
                            normalMsgAlarmViewInfoName = normalMsgAlarmViewInfoValue.getName();
                            normalMsgAlarmViewInfoVisible = normalMsgAlarmViewInfoValue.isVisible();
                            normalMsgAlarmViewInfoLoading = normalMsgAlarmViewInfoValue.isLoading();
                        }
                        if((dirtyFlags & 0x94L) != 0) {
                            if(normalMsgAlarmViewInfoVisible) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }


                        // read accountNotificationVm.getNormalMsgAlarmViewInfo().getValue().isVisible() ? View.VISIBLE : View.GONE
                        normalMsgAlarmViewInfoVisibility = ((normalMsgAlarmViewInfoVisible) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // The period-message alarm state drives notificationItem.
        if ((dirtyFlags & 0x92L) != 0) {

            this.notificationItem.setVisibility(periodMsgAlarmViewInfoVisibility);
            this.notificationItem.setItemEnable(periodMsgAlarmViewInfoEnable);
            this.notificationItem.setLoadingVisible(periodMsgAlarmViewInfoLoading);
            this.notificationItem.setName(periodMsgAlarmViewInfoName);
        }
        // The listeners are final, so they are attached only on a full rebind. firstItem gets
        // position 1 through a plain click listener, while notificationItem (2) and secondItem (3)
        // use setContentClickListener.
        if ((dirtyFlags & 0x80L) != 0) {

            this.notificationItem.setContentClickListener(this.clickListenerTwo);
            this.firstItem.setOnClickListener(this.clickListenerOne);
            this.secondItem.setContentClickListener(this.clickListenerThree);
        }
        // The normal-message alarm state drives firstItem.
        if ((dirtyFlags & 0x94L) != 0) {

            this.firstItem.setVisibility(normalMsgAlarmViewInfoVisibility);
            this.firstItem.setItemEnable(normalMsgAlarmViewInfoEnable);
            this.firstItem.setLoadingVisible(normalMsgAlarmViewInfoLoading);
            this.firstItem.setName(normalMsgAlarmViewInfoName);
        }
        // The plugged-siren state drives secondItem.
        if ((dirtyFlags & 0x91L) != 0) {

            this.secondItem.setVisibility(pluggedSirenViewInfoVisibility);
            this.secondItem.setItemEnable(pluggedSirenViewInfoEnable);
            this.secondItem.setLoadingVisible(pluggedSirenViewInfoLoading);
            this.secondItem.setName(pluggedSirenViewInfoName);
        }
    }

    @Override
    public void setAccountNotificationVm(@Nullable com.mm.android.mine.viewmodel.AccountNotificationVM AccountNotificationVm) {
        // Bit 0x10 lies in all three row masks, so a new view model makes the next pass re-read
        // all three LiveData and replace the observers at indices 0 to 2.
        this.mAccountNotificationVm = AccountNotificationVm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding's ACCOUNT_NOTIFICATION_VM property, then schedules
        // executeBindings.
        notifyPropertyChanged(com.mm.android.mine.BindingVariables.ACCOUNT_NOTIFICATION_VM);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View v) {
        // invokes the action of the clicked item, if everything on the way is present
        AccountNotificationVM accountNotificationVm = mAccountNotificationVm;
        LiveData<NotificationItemState> viewInfo;
        // The positions mirror the rows the listeners sit on: 1 is firstItem (normal message), 2
        // is notificationItem (period message) and 3 is secondItem (plugged siren). Any other
        // position is ignored.
        switch (position) {
            case 1:
                if (accountNotificationVm == null) {
                    return;
                }
                viewInfo = accountNotificationVm.getNormalMsgAlarmViewInfo();
                break;
            case 2:
                if (accountNotificationVm == null) {
                    return;
                }
                viewInfo = accountNotificationVm.getPeriodMsgAlarmViewInfo();
                break;
            case 3:
                if (accountNotificationVm == null) {
                    return;
                }
                viewInfo = accountNotificationVm.getPluggedSirenViewInfo();
                break;
            default:
                return;
        }
        if (viewInfo == null) {
            return;
        }
        // The value is read at click time, so the action is whatever the state holds now, not what
        // it held at the last rebind.
        NotificationItemState viewInfoValue = viewInfo.getValue();
        if (viewInfoValue == null) {
            return;
        }
        Function0<Unit> action = viewInfoValue.getAction();
        if (action == null) {
            return;
        }

        action.invoke();
    }
}
