/*
 * Binds a SelectModeVM to the select-mode screen, where the only data-driven view is the confirm
 * button's enabled state. setSelectMode and changes of the view model's submit-enabled LiveData OR
 * bits into dirtyFlags and call requestRebind. executeBindings then re-reads getSubmitEnabled(),
 * re-registers it as local field 0, and enables or disables confirmButton. The recycler view,
 * title and cancel button are found through viewIdMap, and the bindings do not touch them.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.DeviceStateCodes;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.vm.SelectModeVM;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SelectModeActionBinding extends SelectModeBinding {
  @Nullable
  private static final IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // pending rebind bits: 1 select enabled, 2 view model, 4 all
  private long dirtyFlags;

  @NonNull
  private final ConstraintLayout rootLayout;

  public SelectModeActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 5 slots: 0 is the root, 1 is the confirm button located by its binding tag, and 2
    // to 4 are the ids in the static block.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
  }

  private SelectModeActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observable local fields; only field 0, the submit-enabled LiveData,
    // exists.
    super(bindingComponent, root, 1, (RecyclerView) bindings[4], (CommonTitle) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
    // Overwritten by invalidateAll() below, which leaves only bit 4 set.
    this.dirtyFlags = -1L;
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.confirmButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long _dirtyFlags = 0;
    synchronized (this) {
      _dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    SelectModeVM viewModel = this.selectModeVM;
    java.lang.Boolean selectEnabledJavaLangBoolean0 = null;
    boolean selectEnabledApiPycharmNotNullAnnoAndroidxLifecycleLiveDataJavaLangBooleanViewModelSelectEnabledViewModelNullSelectEnabledApiFalse = false;
    LiveData<java.lang.Boolean> selectEnabled = null;
    // 7 covers all three bits, so any pending change re-reads the LiveData: a new view model (2),
    // a LiveData change (1) or a full pass (4). For example, setSelectMode sets 2, and 2 & 7 = 2.
    long dirtyFlags = _dirtyFlags & 7;
    if (dirtyFlags != 0) {
      if (viewModel != null) {
        selectEnabled = viewModel.getSubmitEnabled();
      } 
      // A null view model leaves selectEnabled null, so safeUnbox then receives null.
      updateLiveDataRegistration(0, selectEnabled);
      selectEnabledJavaLangBoolean0 = selectEnabled != null ? selectEnabled.getValue() : null;
      // A null LiveData or null value unboxes to false, which disables the confirm button.
      selectEnabledApiPycharmNotNullAnnoAndroidxLifecycleLiveDataJavaLangBooleanViewModelSelectEnabledViewModelNullSelectEnabledApiFalse = ViewDataBinding.safeUnbox(selectEnabledJavaLangBoolean0);
    } 
    if ((dirtyFlags) != 0) {
      // This uses the same mask as above, so the button state is written whenever the LiveData was
      // read.
      this.confirmButton.setEnabled(selectEnabledApiPycharmNotNullAnnoAndroidxLifecycleLiveDataJavaLangBooleanViewModelSelectEnabledViewModelNullSelectEnabledApiFalse);
    } 
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 4;
    } 
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    } 
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onSelectEnabledChanged((MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onSelectEnabledChanged(MutableLiveData<Boolean> mSelectEnabledBoolean, int fieldId) {
    // Changes with another fieldId return false, so no rebind is scheduled for them.
    if (fieldId == DeviceStateCodes.STATE_0) {
      synchronized(this) {
        this.dirtyFlags |= 0x1;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (DeviceStateCodes.STATE_19 == variableId) {
      // Only DeviceStateCodes.STATE_19 is accepted; any other id returns false.
      setSelectMode((SelectModeVM) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSelectMode(@Nullable SelectModeVM selectMode) {
    // Stores into selectModeVM, which getSelectModeVM returns. Bit 2 makes the next pass switch
    // the LiveData registration to the new view model's getSubmitEnabled().
    this.selectModeVM = selectMode;
    synchronized(this) {
      this.dirtyFlags |= 0x2;
    }
    notifyPropertyChanged(DeviceStateCodes.STATE_19);
    super.requestRebind();
  }

  static {
    viewIdMap.put(R.id.select_mode_title, 2);
    viewIdMap.put(R.id.select_mode_cancel, 3);
    viewIdMap.put(R.id.select_mode_list, 4);
  }
}
