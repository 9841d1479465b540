/*
 * Implements the mode card binding with a dirty-bit mask. Each setter stores its value, sets its
 * bit under the object lock, notifies listeners and schedules a rebind. executeBindings takes and
 * clears the mask, then sets the card height from the selected flag, copies the device's texts and
 * selected state onto the views, and attaches the click listener to the card root. Each of those
 * steps runs only when its own variable's bit or the full-refresh bit 0x8 is set.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.DeviceStateCodes;
import com.mm.android.mobilecommon.entity.ModeInfo;

public class DeviceCardBindingImpl extends DeviceCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with all bits set, and the constructor narrows it to 0x8 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public DeviceCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the four tagged views into slots 0 to 3. Slot 0 is the card root, 1
        // the label, 2 the text that receives the description line, and 3 the image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DeviceCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[2];
        this.mboundView3.setTag(null);
        this.label.setTag(null);
        // Registers this binding on the root, so bind or DataBindingUtil.getBinding on that view
        // returns it.
        setRootTag(root);
        // Makes the first rebind write every view. With all variables null, the card gets the
        // normal height, both texts are set to null, nothing is selected and the root has no
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Returns false for ids this layout does not declare. A value of the wrong type throws
        // ClassCastException.
        if (DeviceStateCodes.CARD_CLICK_LISTENER == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (DeviceStateCodes.SELECTED == variableId) {
            setSelected((Boolean) variable);
        }
        else if (DeviceStateCodes.DEVICE == variableId) {
            setDevice((ModeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            // Bit 0x2 feeds only the height branch, so changing selected never touches the texts
            // or the views' selected state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DeviceStateCodes.SELECTED);
        super.requestRebind();
    }
    @Override
    public void setDevice(@Nullable ModeInfo Device) {
        this.mDevice = Device;
        synchronized(this) {
            // Bit 0x4 feeds the text and selected-state branch. A new device object is written
            // again even if its content is unchanged.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(DeviceStateCodes.DEVICE);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DeviceStateCodes.CARD_CLICK_LISTENER);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears it under the lock, so a setter running during this pass
            // sets a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean selected = mSelected;
        int androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightInt0 = 0;
        boolean modeInfoIsSelected = false;
        java.lang.String modeInfoSubtitle = null;
        com.mm.android.mobilecommon.entity.ModeInfo device = mDevice;
        java.lang.String modeInfoName = null;
        float androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightFloat0Res4 = 0;
        float androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightFloat0Res4Selected = 0;

        if ((dirtyFlags & 0xaL) != 0) {


            if((dirtyFlags & 0xaL) != 0) {
                if(androidx.databinding.ViewDataBinding.safeUnbox(selected)) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // getDimension returns pixels as a float and the cast truncates, so 96.75 becomes
                // 96. A null selected unboxes to false and picks the normal height.
                if (androidx.databinding.ViewDataBinding.safeUnbox(selected)) {
                    // read @dimen/device_card_height_selected
                    androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightFloat0Res4Selected = mboundView0.getResources().getDimension(R.dimen.device_card_height_selected);
                    // read (@dimen/device_card_height_selected).toInt()
                    androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightInt0 = ((int)(androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightFloat0Res4Selected));
                }
                else {
                    // read @dimen/device_card_height_normal
                    androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightFloat0Res4 = mboundView0.getResources().getDimension(R.dimen.device_card_height_normal);
                    // read (@dimen/device_card_height_normal).toInt()
                    androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightInt0 = ((int)(androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightFloat0Res4));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // A null device leaves both texts null and the selected state false, which clears
                // the card instead of keeping the old values.
                if (device != null) {
                    // read device.currentSelect
                    modeInfoIsSelected = device.getCurrentSelect();
                    // read device.color (the description line)
                    modeInfoSubtitle = device.getColor();
                    // read device.modeName
                    modeInfoName = device.getModeName();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.image.setSelected(modeInfoIsSelected);
            // The image and the card root always get the same selected state, and it comes from
            // the device, not from the selected variable.
            this.mboundView0.setSelected(modeInfoIsSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modeInfoSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, modeInfoName);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            com.mm.android.mobilecommon.extension.ViewExtensions.setHeight(this.mboundView0, androidxConstraintLayoutWidgetConstraintLayoutLayoutParamsHeightInt0);
        }
        // Mask 0x9 means the listener changed or a full refresh was requested. Example: after
        // setSelected(true) alone the mask is 0x2, so only the height branch runs and the listener
        // is left as it was.
        if ((dirtyFlags & 0x9L) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
    }

    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): selected
        flag 2 (0x4L): device
        flag 3 (0x8L): null
        flag 4 (0x10L): selected
        flag 5 (0x20L): selected
    flag mapping end*/
}
