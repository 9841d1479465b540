/*
 * Binds a DeviceDetailInfo to two text views: the device id, wrapped in the deviceIdFormat string
 * resource, and the name. setDeviceInfo sets bit 0x2 and requests a rebind, invalidateAll sets
 * 0x4, and executeBindings updates the texts when either bit is set. loading can be set through
 * setVariable, but that only stores the value.
 */
package com.mm.android.mine.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

@SuppressWarnings("unchecked")
public class DeviceDetailBindingImpl extends DeviceDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds every view through binding tags in the layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public DeviceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Three slots: slot 0 is the root LinearLayout, slot 1 becomes nameText and slot 2 becomes
        // idText.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DeviceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                    Object[] bindings) {
        super(bindingComponent, root, 0
                , bindings[2] == null ? null : (android.widget.TextView) bindings[2], bindings[1] == null ? null : (android.widget.TextView) bindings[1]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.idText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // DEVICE maps to setDeviceInfo and NOTIFICATION_PERIOD to setLoading; any other id returns
        // false.
        if (com.mm.android.mine.BindingVariables.DEVICE == variableId) {
            setDeviceInfo((com.mm.android.mobilecommon.entity.DeviceDetailInfo) variable);
        }
        else if (com.mm.android.mine.BindingVariables.NOTIFICATION_PERIOD == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setDeviceInfo(@Nullable com.mm.android.mobilecommon.entity.DeviceDetailInfo DeviceInfo) {
        this.deviceInfo = DeviceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of DEVICE learn of the new object, and requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(com.mm.android.mine.BindingVariables.DEVICE);
        super.requestRebind();
    }
    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        // Stores the value without setting a dirty bit or requesting a rebind.
        this.loading = Loading;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setDeviceInfo call during binding
        // leaves a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String devId = null;
        java.lang.String deviceInfoName = null;
        com.mm.android.mobilecommon.entity.DeviceDetailInfo deviceInfo = this.deviceInfo;

        // 0x6 combines 0x2 (new device info) and 0x4 (full rebind). Example: after setDeviceInfo
        // alone, dirtyFlags is 0x2, and 0x2 & 0x6 is nonzero, so both texts refresh.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null deviceInfo both values stay null; the format call below still runs
                // with a null argument, and nameText is set to null.
                if (deviceInfo != null) {
                    // read deviceInfo.getDeviceId()
                    devId = deviceInfo.getDeviceId();
                    // read deviceInfo.getName()
                    deviceInfoName = deviceInfo.getName();
                }


                // put the device id into the id format string
                devId = java.lang.String.format(idText.getResources().getString(R.string.deviceIdFormat), devId);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, devId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, deviceInfoName);
        }
    }
}
