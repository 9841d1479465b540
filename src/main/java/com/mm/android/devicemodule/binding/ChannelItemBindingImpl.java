/*
 * Implements the channel row binding by recording which variables changed in a bit mask and
 * writing only the affected values into the views on the next rebind. Each setter stores its
 * value, sets its bit under the object lock, notifies listeners and schedules a rebind.
 * executeBindings then takes and clears the mask and updates the listener, the checkmark view, the
 * title and the icon. Bit 0x8 means a full refresh and is part of every mask test, so
 * invalidateAll updates every view.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.DeviceStateCodes;
import com.mm.android.mobilecommon.common.ChannelItem;

public class ChannelItemBindingImpl extends ChannelItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, and the constructor then narrows it to the full-refresh bit 0x8.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final View mboundView4;

    public ChannelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's tagged views into a five-slot array. Slots 1 to 3
        // become the public views, slot 0 is the root layout and slot 4 is the view shown when
        // checked.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.itemLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.title.setTag(null);
        this.icon.setTag(null);
        // Stores this binding on the root, so a later bind or DataBindingUtil.getBinding on that
        // view returns it.
        setRootTag(root);
        // Forces the first rebind to write every view even while all variables are null. In that
        // case the title is set to null, the icon and the checkmark are GONE, and the row has no
        // click listener.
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
        // Unknown ids return false, so a caller can tell that this layout does not declare that
        // variable. A value of the wrong type throws ClassCastException.
        if (DeviceStateCodes.ITEM == variableId) {
            setItem((ChannelItem) variable);
        }
        else if (DeviceStateCodes.ITEM_CLICK_LISTENER == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (DeviceStateCodes.CHECKED == variableId) {
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ChannelItem Item) {
        // The field is written before the bit is set, so the rebind triggered by that bit reads
        // the new value.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DeviceStateCodes.ITEM);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DeviceStateCodes.ITEM_CLICK_LISTENER);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(DeviceStateCodes.CHECKED);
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
            // Takes a snapshot and clears it under the lock. A setter that runs while the views
            // are being updated sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemHasIcon = false;
        java.lang.String itemTitle = null;
        com.mm.android.mobilecommon.common.ChannelItem item = mItem;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.Boolean checked = mChecked;
        boolean androidxDatabindingViewDataBindingSafeUnboxChecked = false;

        // Mask 0x9 means the item changed or a full refresh was requested. A null item leaves the
        // title null and the icon flag false.
        if ((dirtyFlags & 0x9L) != 0) {

                if (item != null) {
                    // read item.hasIcon()
                    itemHasIcon = item.hasIcon();
                    // read item.title
                    itemTitle = item.getTitle();
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(itemHasIcon) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // safeUnbox turns a null checked value into false, so setChecked(null) hides the
                // checkmark view.
                androidxDatabindingViewDataBindingSafeUnboxChecked = androidx.databinding.ViewDataBinding.safeUnbox(checked);
            if((dirtyFlags & 0xcL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxChecked) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // Mask 0xa means the listener changed or a full refresh was requested. Example: after
        // setChecked(true) alone the mask is 0x4, so this block and the item block below are
        // skipped and only the checkmark view turns VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {

            this.itemLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView4.setVisibility((androidxDatabindingViewDataBindingSafeUnboxChecked) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
            this.icon.setVisibility((itemHasIcon) ? View.VISIBLE : View.GONE);
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): checked
        flag 3 (0x8L): null
        flag 4 (0x10L): checked ? View.VISIBLE : View.GONE
        flag 5 (0x20L): checked ? View.VISIBLE : View.GONE
        flag 6 (0x40L): item.hasIcon() ? View.VISIBLE : View.GONE
        flag 7 (0x80L): item.hasIcon() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
