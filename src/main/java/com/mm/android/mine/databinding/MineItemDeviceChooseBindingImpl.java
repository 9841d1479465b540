/*
 * Concrete binding for the device choice row. Each setter stores its value, sets one bit in
 * mDirtyFlags, notifies a variable id and requests a rebind. executeBindings later takes and
 * clears the bits under the lock and writes only the views whose inputs changed. The Boolean
 * selects one of two padding dimensions, the device supplies selection state, name and a formatted
 * id, and the listener goes on the root view.
 */
package com.mm.android.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mm.android.mine.BindingVariables;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.binding.ViewBindingAdapters;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;

public class MineItemDeviceChooseBindingImpl extends MineItemDeviceChooseBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  static {
    // The layout has no included layouts and no views that are looked up by id only.
    sIncludes = null;
    sViewsWithIds = null;
  }
  
  @NonNull
  private final ConstraintLayout mboundView0;
  
  @NonNull
  private final TextView mboundView2;
  
  @NonNull
  private final ImageView mboundView3;
  
  /**
   * The starting value of -1 marks every bit. The constructor's invalidateAll then replaces it
   * with the full rebind bit 0x8.
   */
  private long mDirtyFlags = -1;
  
  public MineItemDeviceChooseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills four slots: the root at 0 and the three child views at 1 to 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    
  }
  
  private MineItemDeviceChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 becomes deviceNameView through the superclass constructor. 0 means the binding tracks
    // no observable fields.
    super(bindingComponent, root, 0, (TextView)bindings[1]);
    
    this.mboundView0 = (ConstraintLayout)bindings[0];
    // Each captured view's tag is set to null. The root then receives the binding's own tag
    // through setRootTag.
    this.mboundView0.setTag(null);
    TextView textView2 = (TextView)bindings[2];
    this.mboundView2 = textView2;
    textView2.setTag(null);
    ImageView imageView = (ImageView)bindings[3];
    this.mboundView3 = imageView;
    imageView.setTag(null);
    this.deviceNameView.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings writes every view.
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The masks 0xA, 0xC and 0x9 in executeBindings all include 0x8, so a full invalidation
      // passes every check.
      this.mDirtyFlags = 8L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields, changes inside the variables never cause a rebind. Only the
    // setters do.
    return false;
  }
  
  @Override
  public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
    this.mOnClickListener = onClickListener;
    synchronized (this) {
      // Each setter ORs its own bit, so several setters called before one rebind are applied
      // together.
      this.mDirtyFlags |= 0x1;
    } 
    notifyPropertyChanged(BindingVariables.ON_CLICK_LISTENER);
    super.requestRebind();
  }
  
  @Override
  public void setNotificationPeriod(@Nullable Boolean notificationPeriod) {
    this.mNotificationPeriod = notificationPeriod;
    synchronized (this) {
      this.mDirtyFlags |= 0x2;
    } 
    notifyPropertyChanged(BindingVariables.NOTIFICATION_PERIOD);
    super.requestRebind();
  }
  
  @Override
  public void setDevice(@Nullable DeviceDetailInfo device) {
    this.mDevice = device;
    synchronized (this) {
      this.mDirtyFlags |= 0x4;
    } 
    // The device setter notifies DEVICE_REPORT (3), the same id that setVariable accepts for it.
    notifyPropertyChanged(BindingVariables.DEVICE_REPORT);
    super.requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BindingVariables.ON_CLICK_LISTENER == variableId) {
      setOnClickListener((View.OnClickListener)variable);
    } else if (BindingVariables.NOTIFICATION_PERIOD == variableId) {
      setNotificationPeriod((Boolean)variable);
    } else {
      // Any id other than these three, DEVICE (2) included, returns false without a change.
      if (BindingVariables.DEVICE_REPORT != variableId)
        return false; 
      setDevice((DeviceDetailInfo)variable);
    } 
    return true;
  }
  
  @Override
  protected void executeBindings() {
    // Dirty bits: 0x1 click listener, 0x2 padding flag, 0x4 device, 0x8 full rebind.
    long dirtyFlags = 0L;
    synchronized (this) {
      // The bits are copied and cleared inside the lock. A setter that runs after this sets its
      // bit again, and its own requestRebind schedules another pass.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    View.OnClickListener onClickListener = this.mOnClickListener;
    Boolean notificationPeriod = this.mNotificationPeriod;
    DeviceDetailInfo device = this.mDevice;
    boolean deviceSelected = false;
    String deviceId = null;
    int devicePaddingVertical = 0;
    // 0xA combines the padding flag bit 0x2 with the full rebind bit 0x8.
    long tempFlag = dirtyFlags & 0xA;
    if (tempFlag != 0L) {
      // safeUnbox turns null into false, so an unset flag gives the normal padding.
      boolean isLastItem = ViewDataBinding.safeUnbox(notificationPeriod);
      if (tempFlag != 0L)
        if (isLastItem) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }  
      if (isLastItem) {
        // getDimension returns pixels as a float, and the cast drops the fraction: 12.7 becomes
        // 12.
        devicePaddingVertical = (int)this.mboundView0.getResources().getDimension(R.dimen.padding_vertical_last);
      } else {
        devicePaddingVertical = (int)this.mboundView0.getResources().getDimension(R.dimen.padding_vertical_normal);
      } 
    } 
    String deviceName = null;
    // tempFlag now holds the device or full rebind result. It is reused unchanged as the condition
    // at the view updates below.
    tempFlag = dirtyFlags & 0xC;
    if (tempFlag != 0L) {
      if (device != null) {
        deviceSelected = device.isSelected();
        deviceName = device.getName();
        deviceId = device.getDeviceId();
      } 
      // The format runs even when device is null, with a null id as its argument.
      deviceId = String.format(this.mboundView2.getResources().getString(R.string.device_id_format), new Object[] { deviceId });
    } 
    // The padding is written only when the flag or a full rebind is pending, using the value
    // computed above.
    if ((dirtyFlags & 0xA) != 0L) {
      ViewBindingAdapters.setPaddingVertical(this.mboundView0, devicePaddingVertical);
    } 
    // 0x9 is the listener bit or a full rebind. A null listener is passed through as well.
    if ((dirtyFlags & 0x9) != 0L) {
      this.mboundView0.setOnClickListener(onClickListener);
    } 
    // The root and the image share one selected state from the device. With a null device, this is
    // false and the name is null.
    if (tempFlag != 0L) {
      this.mboundView0.setSelected(deviceSelected);
      TextViewBindingAdapter.setText((TextView)this.mboundView2, deviceId);
      this.mboundView3.setSelected(deviceSelected);
      TextViewBindingAdapter.setText(this.deviceNameView, deviceName);
    } 
  }
}
