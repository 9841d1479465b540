/*
 * Binds the search light settings screen: a root ConstraintLayout, a CommonTitle, a content layout
 * and two CusLinearLayout groups, each holding three included setting rows bound by
 * DeviceSettingItemBinding. The static tables tell mapBindings which of eleven view slots holds
 * which view or include. The constructor hands the six row bindings to SearchLightBinding, adopts
 * them as contained bindings and invalidates everything. A change reported by a row sets one bit
 * in mDirtyFlags. hasPendingBindings, invalidateAll, setLifecycleOwner and executeBindings each
 * fan out to all six rows.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mm.android.devicemodule.DeviceStateCodes;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.vm.SearchLightVM;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.CusLinearLayout;

public class SearchLightSettingBinding extends SearchLightBinding {

    /**
     * Include table: slots 1 and 2 are the two row groups, and each lists the names, slot indexes
     * and layouts of its three included rows.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // One bit per contained item binding; 128 marks everything as invalid.
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mConstraintRoot;
    @NonNull
    private final CusLinearLayout mItemLayoutA;
    @NonNull
    private final CusLinearLayout mItemLayoutB;


    static {
        // Rows inside slot 1 take binding slots 3, 4 and 5; the three arrays must stay the same
        // length and in matching order.
        String[] includeNames = new String[]{"include_device_setting_item", "include_device_setting_item", "include_device_setting_item"};
        int[] includeIndexes = new int[]{3, 4, 5};
        int[] includeLayouts = new int[]{R.layout.include_device_setting_item, R.layout.include_device_setting_item, R.layout.include_device_setting_item};
        // Eleven slots: 0 is the root, 1 and 2 the groups, 3 to 8 the rows, and 9 and 10 the views
        // found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, includeNames, includeIndexes, includeLayouts);
        sIncludes.setIncludes(2, new String[]{"include_device_setting_item", "include_device_setting_item", "include_device_setting_item"}, new int[]{6, 7, 8}, new int[]{R.layout.include_device_setting_item, R.layout.include_device_setting_item, R.layout.include_device_setting_item});
        // Views located by resource id rather than by binding tag, mapped to slots 9 and 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_title, 9);
        sViewsWithIds.put(R.id.content_layout, 10);
    }

    public SearchLightSettingBinding(@Nullable androidx.databinding.DataBindingComponent component, @NonNull View view) {
        // mapBindings walks the view tree and fills an array of 11 entries in the slot order set
        // by the static tables.
        this(component, view, ViewDataBinding.mapBindings(component, view, 11, sIncludes, sViewsWithIds));
    }

    private SearchLightSettingBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // Passes 6 as the local field count, one per row binding, matching cases 0 to 5 of
        // onFieldChange; rows are passed in slot order 4, 6, 3, 5, 7, 8, not in numeric order.
        super(component, view, 6, (CommonTitle) bindings[9], (LinearLayout) bindings[10], (DeviceSettingItemBinding) bindings[4], (DeviceSettingItemBinding) bindings[6], (DeviceSettingItemBinding) bindings[3], (DeviceSettingItemBinding) bindings[5], (DeviceSettingItemBinding) bindings[7], (DeviceSettingItemBinding) bindings[8]);
        mConstraintRoot = (ConstraintLayout) bindings[0];
        // Clears the tag data binding used to find this view, so the view no longer carries that
        // marker.
        mConstraintRoot.setTag(null);
        mItemLayoutA = (CusLinearLayout) bindings[1];
        mItemLayoutA.setTag(null);
        mItemLayoutB = (CusLinearLayout) bindings[2];
        mItemLayoutB.setTag(null);
        // Makes each row send its rebind requests to this binding instead of scheduling its own.
        setContainedBinding(item1);
        setContainedBinding(item2);
        setContainedBinding(item3);
        setContainedBinding(item4);
        setContainedBinding(item5);
        setContainedBinding(item6);
        // Tags the root view with this binding so DataBindingUtil can find it from the view later.
        setRootTag(view);
        // Sets the flags nonzero so the first pending pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        // Each row gets the same owner, so lifecycle-aware data observed by a row follows this
        // screen's lifecycle.
        super.setLifecycleOwner(owner);
        this.item3.setLifecycleOwner(owner);
        this.item1.setLifecycleOwner(owner);
        this.item4.setLifecycleOwner(owner);
        this.item2.setLifecycleOwner(owner);
        this.item5.setLifecycleOwner(owner);
        this.item6.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true only for the searchLightVM id; any other id changes nothing and returns
        // false, telling the caller the variable isn't declared here. A value of the wrong type
        // throws ClassCastException.
        boolean handled = true;
        if (DeviceStateCodes.searchLightVM == variableId) {
            setSearchLightVM((SearchLightVM) value);
            return handled;
        } else {
            handled = false;
            return handled;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock. For example, after onChangeItemBinding2 sets bit 4,
        // mDirtyFlags is 4 and this returns true without asking the rows.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        // With no own flags set, any row with pending work still makes the whole screen pending.
        if (this.item3.hasPendingBindings()) {
            return true;
        } else if (this.item1.hasPendingBindings()) {
            return true;
        } else if (this.item4.hasPendingBindings()) {
            return true;
        } else if (this.item2.hasPendingBindings()) {
            return true;
        } else if (this.item5.hasPendingBindings()) {
            return true;
        } else {
            return this.item6.hasPendingBindings();
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 128 is nonzero, so hasPendingBindings reports true until executeBindings clears it.
            this.mDirtyFlags = 128L;
        }
        this.item3.invalidateAll();
        this.item1.invalidateAll();
        this.item4.invalidateAll();
        this.item2.invalidateAll();
        this.item5.invalidateAll();
        this.item6.invalidateAll();
        // Rows are invalidated before the rebind is requested, so a single pass covers all of
        // them.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a row was registered in, 0 to 5; an unknown id returns false
        // and nothing is marked dirty.
        switch (localFieldId) {
            case 0:
                return this.onChangeItemBinding0((DeviceSettingItemBinding) object, fieldId);
            case 1:
                return this.onChangeItemBinding1((DeviceSettingItemBinding) object, fieldId);
            case 2:
                return this.onChangeItemBinding2((DeviceSettingItemBinding) object, fieldId);
            case 3:
                return this.onChangeItemBinding3((DeviceSettingItemBinding) object, fieldId);
            case 4:
                return this.onChangeItemBinding4((DeviceSettingItemBinding) object, fieldId);
            case 5:
                return this.onChangeItemBinding5((DeviceSettingItemBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemBinding0(DeviceSettingItemBinding binding, int fieldId) {
        // Only the all-fields id marks the row dirty; any other field id returns false and is
        // ignored.
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeItemBinding1(DeviceSettingItemBinding binding, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeItemBinding2(DeviceSettingItemBinding binding, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeItemBinding3(DeviceSettingItemBinding binding, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeItemBinding4(DeviceSettingItemBinding binding, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 32 is the highest row bit, so bits 1 through 32 cover slots 0 to 5.
     */
    private boolean onChangeItemBinding5(DeviceSettingItemBinding binding, int fieldId) {
        if (fieldId == DeviceStateCodes._all) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void setSearchLightVM(@Nullable SearchLightVM vm) {
        // Stores the model in the field inherited from SearchLightBinding.
        this.searchLightVM = vm;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are reset before the rows run, so a change arriving during the pass sets a
            // fresh bit and is not lost.
            mDirtyFlags = 0L;
        }
        // Runs each row's pending bindings right away, in the same row order used by the other
        // fan-out methods.
        ViewDataBinding.executeBindingsOn(item3);
        ViewDataBinding.executeBindingsOn(item1);
        ViewDataBinding.executeBindingsOn(item4);
        ViewDataBinding.executeBindingsOn(item2);
        ViewDataBinding.executeBindingsOn(item5);
        ViewDataBinding.executeBindingsOn(item6);
    }

}
