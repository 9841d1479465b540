/*
 * Resolves the data-binding classes for eleven device-module layouts. A layout resource id is
 * first turned into a small internal id from 1 to 11 through LAYOUT_IDS, and getDataBinder then
 * checks the root view's tag and constructs the binding class paired with that layout. getLayoutId
 * works the other way, from a tag string back to the layout resource id, while convertBrIdToString
 * turns a numeric binding property id into its name. collectDependencies returns the mappers of
 * three other modules alongside this one. All lookup tables are static and filled once, by static
 * initialisers.
 */
package com.mm.android.devicemodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.binding.AlarmSettingBindingImpl;
import com.mm.android.devicemodule.binding.ChannelItemBindingImpl;
import com.mm.android.devicemodule.binding.ChannelListBindingImpl;
import com.mm.android.devicemodule.binding.CommonItemLayoutBinding;
import com.mm.android.devicemodule.binding.DeviceCardBindingImpl;
import com.mm.android.devicemodule.binding.DeviceSettingBinding;
import com.mm.android.devicemodule.binding.LightIntensityBinding2;
import com.mm.android.devicemodule.binding.RecordListBindingImpl;
import com.mm.android.devicemodule.binding.SearchLightSettingBinding;
import com.mm.android.devicemodule.binding.SelectModeActionBinding;
import com.mm.android.devicemodule.binding.WeekPlanBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mm.android.ralbera.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout resource id and valued by the internal ids below. SparseIntArray.get returns 0
   * for a missing key, so 0 is never used as an internal id, and getDataBinder tests for a value
   * above 0.
   */
  private static final SparseIntArray LAYOUT_IDS;

  /**
   * The internal ids run from 1 to 11, one per layout, and are used only as switch labels in
   * getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYCUSTOMLIGHTCOLORMODE = 1;

  private static final int LAYOUT_ACTIVITYCUSTOMLIGHTSTRIPSCHEDULEEDIT = 2;

  private static final int LAYOUT_ACTIVITYDETERRENCELIGHTSETTING = 3;

  private static final int LAYOUT_ACTIVITYLIGHTCOLORMODESETTING = 4;

  private static final int LAYOUT_ACTIVITYLIGHTINTENSITYSETTING = 5;

  private static final int LAYOUT_ACTIVITYSELECTMODE = 6;

  private static final int LAYOUT_ACTIVITYSENDSCREENSAVER = 7;

  private static final int LAYOUT_FRAGMENTSEARCHLIGHTSETTING = 8;

  private static final int LAYOUT_INCLUDEDEVICESETTINGITEM = 9;

  private static final int LAYOUT_ITEMCOMMONSELECTOR = 10;

  private static final int LAYOUT_ITEMSELECTMODE = 11;

  static {
    // The capacity of 11 matches the eleven layouts put below.
    SparseIntArray layoutIds = new SparseIntArray(11);
    LAYOUT_IDS = layoutIds;
    layoutIds.put(R.layout.activity_custom_light_color_mode, LAYOUT_ACTIVITYCUSTOMLIGHTCOLORMODE);
    layoutIds.put(R.layout.activity_custom_light_strip_schedule_edit, LAYOUT_ACTIVITYCUSTOMLIGHTSTRIPSCHEDULEEDIT);
    layoutIds.put(R.layout.activity_deterrence_light_setting, LAYOUT_ACTIVITYDETERRENCELIGHTSETTING);
    layoutIds.put(R.layout.activity_light_color_mode_setting, LAYOUT_ACTIVITYLIGHTCOLORMODESETTING);
    layoutIds.put(R.layout.activity_light_intensity_setting, LAYOUT_ACTIVITYLIGHTINTENSITYSETTING);
    layoutIds.put(R.layout.activity_select_mode, LAYOUT_ACTIVITYSELECTMODE);
    layoutIds.put(R.layout.activity_send_screensaver, LAYOUT_ACTIVITYSENDSCREENSAVER);
    layoutIds.put(R.layout.fragment_search_light_setting, LAYOUT_FRAGMENTSEARCHLIGHTSETTING);
    layoutIds.put(R.layout.include_device_setting_item, LAYOUT_INCLUDEDEVICESETTINGITEM);
    layoutIds.put(R.layout.item_common_selector, LAYOUT_ITEMCOMMONSELECTOR);
    layoutIds.put(R.layout.item_select_mode, LAYOUT_ITEMSELECTMODE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The three dependency mappers are created anew on every call.
    ArrayList arrayList = new ArrayList(3);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.mm.android.mobilecommon.DataBinderMapperImpl());
    arrayList.add(new com.mm.android.photocrop.DataBinderMapperImpl());
    return arrayList;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for any id outside 0 to 11, as SparseArray.get does for a missing key.
    return PropertyNameMap.PROPERTY_NAMES.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The parameter is reused, so from here on layoutId holds the internal id, not the resource
    // id. An unknown layout gives 0 and falls through to the null return at the end.
    layoutId = LAYOUT_IDS.get(layoutId);
    if (layoutId > 0) {
      Object tag = view.getTag();
      // A known layout whose root carries no tag is an error here, not a null result.
      if (tag == null)
        throw new RuntimeException("view must have a tag"); 
      // Each case accepts only the exact tag of its layout with the _0 suffix, and any other tag
      // throws instead of returning null. For example, a root tagged layout/item_select_mode_0
      // yields a DeviceCardBindingImpl, while one tagged layout/item_select_mode_1 throws.
      switch (layoutId) {
        default:
          return null;
        case LAYOUT_ITEMSELECTMODE:
          if ("layout/item_select_mode_0".equals(tag))
            return new DeviceCardBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for item_select_mode is invalid. Received: " + tag);
        case LAYOUT_ITEMCOMMONSELECTOR:
          if ("layout/item_common_selector_0".equals(tag))
            return new ChannelItemBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for item_common_selector is invalid. Received: " + tag);
        case LAYOUT_INCLUDEDEVICESETTINGITEM:
          if ("layout/include_device_setting_item_0".equals(tag))
            return new DeviceSettingBinding(component, view); 
          throw new IllegalArgumentException("The tag for include_device_setting_item is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTSEARCHLIGHTSETTING:
          if ("layout/fragment_search_light_setting_0".equals(tag))
            return new SearchLightSettingBinding(component, view); 
          throw new IllegalArgumentException("The tag for fragment_search_light_setting is invalid. Received: " + tag);
        case LAYOUT_ACTIVITYSENDSCREENSAVER:
          if ("layout/activity_send_screensaver_0".equals(tag))
            return new CommonItemLayoutBinding(component, view); 
          throw new IllegalArgumentException("The tag for activity_send_screensaver is invalid. Received: " + tag);
        case LAYOUT_ACTIVITYSELECTMODE:
          if ("layout/activity_select_mode_0".equals(tag))
            return new SelectModeActionBinding(component, view); 
          throw new IllegalArgumentException("The tag for activity_select_mode is invalid. Received: " + tag);
        case LAYOUT_ACTIVITYLIGHTINTENSITYSETTING:
          if ("layout/activity_light_intensity_setting_0".equals(tag))
            return new LightIntensityBinding2(component, view); 
          throw new IllegalArgumentException("The tag for activity_light_intensity_setting is invalid. Received: " + tag);
        case LAYOUT_ACTIVITYLIGHTCOLORMODESETTING:
          if ("layout/activity_light_color_mode_setting_0".equals(tag))
            return new ChannelListBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_light_color_mode_setting is invalid. Received: " + tag);
        case LAYOUT_ACTIVITYDETERRENCELIGHTSETTING:
          if ("layout/activity_deterrence_light_setting_0".equals(tag))
            return new RecordListBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_deterrence_light_setting is invalid. Received: " + tag);
        case LAYOUT_ACTIVITYCUSTOMLIGHTSTRIPSCHEDULEEDIT:
          if ("layout/activity_custom_light_strip_schedule_edit_0".equals(tag))
            return new AlarmSettingBindingImpl(component, view); 
          throw new IllegalArgumentException("The tag for activity_custom_light_strip_schedule_edit is invalid. Received: " + tag);
        // This case only breaks out of the switch, and its tag check and construction follow after
        // the switch.
        case LAYOUT_ACTIVITYCUSTOMLIGHTCOLORMODE:
          break;
      } 
      if ("layout/activity_custom_light_color_mode_0".equals(tag))
        return new WeekPlanBindingImpl(component, view); 
      throw new IllegalArgumentException("The tag for activity_custom_light_color_mode is invalid. Received: " + tag);
    } 
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Handles layouts with several root views. A null or empty array gives null, and for a known
    // layout only the first view's tag is checked.
    if (views == null || views.length == 0)
      return null; 
    if (LAYOUT_IDS.get(layoutId) > 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    // Every path ends in null or an exception, so no multi-root binding is ever built here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null)
      return 0; 
    Integer integer = LayoutTagMap.TAG_TO_LAYOUT_ID.get(tag);
    // Returns the layout resource id, not the internal id. For example, layout/item_select_mode_0
    // gives R.layout.item_select_mode.
    return (integer != null) ? integer.intValue() : 0;
  }

  /**
   * Java class initialisation builds this holder's map on the first getLayoutId call with a
   * non-null tag, not when the outer class loads.
   */
  private static class LayoutTagMap {
    static final HashMap<String, Integer> TAG_TO_LAYOUT_ID;

    static {
      HashMap<String, Integer> hashMap = new HashMap<String, Integer>(11);
      TAG_TO_LAYOUT_ID = hashMap;
      hashMap.put("layout/activity_custom_light_color_mode_0", Integer.valueOf(R.layout.activity_custom_light_color_mode));
      hashMap.put("layout/activity_custom_light_strip_schedule_edit_0", Integer.valueOf(R.layout.activity_custom_light_strip_schedule_edit));
      hashMap.put("layout/activity_deterrence_light_setting_0", Integer.valueOf(R.layout.activity_deterrence_light_setting));
      hashMap.put("layout/activity_light_color_mode_setting_0", Integer.valueOf(R.layout.activity_light_color_mode_setting));
      hashMap.put("layout/activity_light_intensity_setting_0", Integer.valueOf(R.layout.activity_light_intensity_setting));
      hashMap.put("layout/activity_select_mode_0", Integer.valueOf(R.layout.activity_select_mode));
      hashMap.put("layout/activity_send_screensaver_0", Integer.valueOf(R.layout.activity_send_screensaver));
      hashMap.put("layout/fragment_search_light_setting_0", Integer.valueOf(R.layout.fragment_search_light_setting));
      hashMap.put("layout/include_device_setting_item_0", Integer.valueOf(R.layout.include_device_setting_item));
      hashMap.put("layout/item_common_selector_0", Integer.valueOf(R.layout.item_common_selector));
      hashMap.put("layout/item_select_mode_0", Integer.valueOf(R.layout.item_select_mode));
    }
  }

  /**
   * Like LayoutTagMap, this table is built on the first convertBrIdToString call.
   */
  private static class PropertyNameMap {
    static final SparseArray<String> PROPERTY_NAMES;

    static {
      SparseArray<String> sparseArray = new SparseArray(12);
      PROPERTY_NAMES = sparseArray;
      // Id 0, _all, is the data-binding id that stands for all properties at once. The remaining
      // ids follow the names in alphabetical order.
      sparseArray.put(0, "_all");
      sparseArray.put(1, "channelId");
      sparseArray.put(2, "deviceSN");
      sparseArray.put(3, "hasNext");
      sparseArray.put(4, "isLastItem");
      sparseArray.put(5, "itemController");
      sparseArray.put(6, "mode");
      sparseArray.put(7, "onClick");
      sparseArray.put(8, "onStatusChange");
      sparseArray.put(9, "view");
      sparseArray.put(10, "viewState");
      sparseArray.put(11, "vm");
    }
  }
}
