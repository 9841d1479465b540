/*
 * Data binding mapper for the app module. It lists six library module mappers as dependencies,
 * maps binding property ids to names, and looks up its own layouts. Its own layout tables are
 * empty, so every layout lookup here ends in null or 0.
 */
package com.mm.android.ralbera;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get returns 0 for every layout id and neither tag check can throw.
   */
  private static final SparseIntArray LAYOUTS_REQUIRING_TAG = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the six mappers added below.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mm.android.devicemodule.DataBinderMapperImpl());
    result.add(new com.mm.android.ralbera.resource.DataBinderMapperImpl());
    result.add(new com.mm.android.mine.DataBinderMapperImpl());
    result.add(new com.mm.android.mobilecommon.DataBinderMapperImpl());
    result.add(new com.mm.android.playmodule.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 19 return null from the SparseArray.
    return PropertyNames.idToName.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingCompo, View view, int layoutId) {
    if(LAYOUTS_REQUIRING_TAG.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returns null for every layout id; this module binds none of its own layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingCompo, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    if(LAYOUTS_REQUIRING_TAG.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = null;
    // A null tag returns 0 before the map lookup; unknown tags also give 0, and with the empty map
    // every tag is unknown.
    if (tag == null) {
      return 0;
    }
    tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class PropertyNames {
    /**
     * Index 0, "_all", is the id data binding uses to signal that all properties changed.
     */
    static final SparseArray<String> idToName = new SparseArray<String>(20);

    static {
      idToName.put(0, "_all");
      idToName.put(1, "actVM");
      idToName.put(2, "channelId");
      idToName.put(3, "device");
      idToName.put(4, "deviceReport");
      idToName.put(5, "deviceSN");
      idToName.put(6, "doorbellMsgRing");
      idToName.put(7, "fbVM");
      idToName.put(8, "hasNext");
      idToName.put(9, "isLastItem");
      idToName.put(10, "itemController");
      idToName.put(11, "mode");
      idToName.put(12, "model");
      idToName.put(13, "normalMsgRing");
      idToName.put(14, "notificationPeriod");
      idToName.put(15, "onClick");
      idToName.put(16, "onStatusChange");
      idToName.put(17, "view");
      idToName.put(18, "viewState");
      idToName.put(19, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
