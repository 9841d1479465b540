/*
 * Builds the concrete binding for one layout. A static table maps each view id to an array slot,
 * and the constructor asks ViewDataBinding.mapBindings to walk the inflated tree into an 18-slot
 * array, whose slots it then passes to the parent constructor as typed views. After tagging the
 * root, it marks itself dirty and requests a rebind. executeBindings later only clears that flag,
 * because no variables or observed fields are wired in. dirtyFlags is shared by these methods
 * under the instance lock.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.TimePicker12Hours;
import com.mm.android.mobilecommon.widget.WeekDayPicker;
import com.mm.android.mobilecommon.widget.setting.BaseSettingItem;
import com.mm.android.mobilecommon.widget.setting.SettingItemWithColorBlock;
import com.mm.android.mobilecommon.widget.setting.SettingItemWithGearPicker;

/**
 * Concrete binding for activity_custom_light_strip_schedule_edit. It has no variables, so the only binding work is clearing
 * the dirty flag.
 */
public class AlarmSettingBindingImpl extends AlarmSettingBinding {
  /**
   * There are no included layouts, so mapBindings has no include entries to resolve.
   */
  @Nullable
  private static final IncludedLayouts includes = null;

  /**
   * This table is filled once by the static block below; views whose ids are not listed here are
   * not captured into the bindings array.
   */
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts at -1, with every bit set, so the binding counts as pending from the moment it exists;
   * any nonzero value means a rebind is due.
   */
  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // Slot numbers must stay in step with the casts in the private constructor. For example,
    // R.id.title is put at slot 1, and bindings[1] is the value cast to CommonTitle for the title
    // field. Slots 1 to 17 are each used once, and slot 0 is left for the root.
    viewsWithIds.put(R.id.title, 1);
    viewsWithIds.put(R.id.layout_c, 2);
    viewsWithIds.put(R.id.value_text5, 3);
    viewsWithIds.put(R.id.value_text4, 4);
    viewsWithIds.put(R.id.end_time, 5);
    viewsWithIds.put(R.id.layout_a, 6);
    viewsWithIds.put(R.id.value_text3, 7);
    viewsWithIds.put(R.id.value_text2, 8);
    viewsWithIds.put(R.id.start_time, 9);
    viewsWithIds.put(R.id.header_text, 10);
    viewsWithIds.put(R.id.value_text6, 11);
    viewsWithIds.put(R.id.week_days, 12);
    viewsWithIds.put(R.id.value_text1, 13);
    viewsWithIds.put(R.id.layout_b, 14);
    viewsWithIds.put(R.id.color_block, 15);
    viewsWithIds.put(R.id.setting_item, 16);
    viewsWithIds.put(R.id.gear_picker, 17);
  }

  public AlarmSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 18 covers slot 0 for the root plus the seventeen ids in viewsWithIds; a smaller
    // size would leave the higher slot numbers out of range.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
  }

  private AlarmSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast must match the view class the layout declares for that id, or construction throws
    // ClassCastException. The zero means no local fields are observed.
    super(bindingComponent, root, 0,
        (TextView) bindings[10],
        (CommonTitle) bindings[1],
        (WeekDayPicker) bindings[12],
        (LinearLayout) bindings[6],
        (LinearLayout) bindings[14],
        (LinearLayout) bindings[2],
        (SettingItemWithGearPicker) bindings[17],
        (SettingItemWithColorBlock) bindings[15],
        (BaseSettingItem) bindings[16],
        (TimePicker12Hours) bindings[9],
        (TimePicker12Hours) bindings[5],
        (TextView) bindings[13],
        (TextView) bindings[8],
        (TextView) bindings[7],
        (TextView) bindings[4],
        (TextView) bindings[3],
        (TextView) bindings[11]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag the inflater left on the root. setRootTag then records this binding on the
    // root, which is how a later bind call on the same root finds this instance.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough, since there is nothing else to track.
        dirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings instead of running it inline.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // The read takes the same lock as the writers, so a flag set on another thread is seen.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and stores nothing; no variable reaches the views.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no change can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only resets the flag; no view property is written during a rebind.
      this.dirtyFlags = 0;
    }
  }
}
