/*
 * Resolves this module's data bindings for the data binding library, in both directions.
 * getDataBinder turns an R.layout id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the root view's tag against the expected "layout/<name>_0" string, and constructs the matching
 * binding class. getLayoutId maps such a tag string back to its R.layout id. convertBrIdToString
 * maps a numeric variable id to its name. collectDependencies returns the mappers of the base
 * adapters library and the mobilecommon module, so layouts of those modules are resolved by their
 * own mappers.
 */
package com.mm.android.mine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.mine.databinding.AccountNotificationBindingImpl;
import com.mm.android.mine.databinding.ConstraintTitleImageThreeTextBinding;
import com.mm.android.mine.databinding.DetailInfoBindingImpl;
import com.mm.android.mine.databinding.DeviceChooseBinding2;
import com.mm.android.mine.databinding.DeviceDetailBindingImpl;
import com.mm.android.mine.databinding.LinearTitleImageTextsMyTextBinding;
import com.mm.android.mine.databinding.LinearTitleMyTextBinding;
import com.mm.android.mine.databinding.MineDoubleTextBindingImpl;
import com.mm.android.mine.databinding.MineItemDeviceChooseBindingImpl;
import com.mm.android.mine.databinding.MineTripleTextBindingImpl;
import com.mm.android.mine.databinding.RelativeWebViewBinding;
import com.mm.android.mine.databinding.ReportProblemFormBinding;
import com.mm.android.mine.databinding.SuggestFeatureBindingImpl;
import com.mm.android.mine.databinding.TitleImageBindingImpl;
import com.mm.android.mine.databinding.TitleImageTextLinearBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mm.android.ralbera.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key. In
   * getDataBinder, 0 therefore means the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITY_ACCOUNT_NOTIFICATION = 1;

  private static final int LAYOUT_ALEXA_ACCOUNT_LINK_FAIL_ACTIVITY = 2;

  private static final int LAYOUT_ALEXA_ACCOUNT_LINKED_ACTIVITY = 3;

  private static final int LAYOUT_ALEXA_ACCOUNT_UNLINKED_ACTIVITY = 4;

  private static final int LAYOUT_ALEXA_ACCOUNT_LINK_FAIL_FRAGMENT = 5;

  private static final int LAYOUT_ALEXA_ACCOUNT_LINKED_FRAGMENT = 6;

  private static final int LAYOUT_ALEXA_ACCOUNT_UNLINKED_FRAGMENT = 7;

  private static final int LAYOUT_ALEXA_H5_FRAGMENT = 8;

  private static final int LAYOUT_DEVICE_CHOOSE_FRAGMENT = 9;

  private static final int LAYOUT_REPORT_PROBLEM_FRAGMENT = 10;

  private static final int LAYOUT_REPORT_RESULT_FRAGMENT = 11;

  private static final int LAYOUT_SUGGEST_FEATURE_FRAGMENT = 12;

  private static final int LAYOUT_SUGGEST_RESULT_FRAGMENT = 13;

  private static final int LAYOUT_DEVICECHOOSEITEM = 14;

  private static final int LAYOUT_DEVICEREPORTITEM = 15;

  /**
   * Built once in the static block, with one entry for each of the 15 layouts. It maps each
   * R.layout id to the index used by the switch in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Adding a layout means adding an entry here, a case in getDataBinder with its tag string, and
    // the same tag in InnerLayoutIdLookup. Otherwise lookups by id and by tag disagree.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_notification, LAYOUT_ACTIVITY_ACCOUNT_NOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_activity_amazon_alexa_account_link_fail, LAYOUT_ALEXA_ACCOUNT_LINK_FAIL_ACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_activity_amazon_alexa_account_linked, LAYOUT_ALEXA_ACCOUNT_LINKED_ACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_activity_amazon_alexa_account_unlinked, LAYOUT_ALEXA_ACCOUNT_UNLINKED_ACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_amazon_alexa_account_link_fail, LAYOUT_ALEXA_ACCOUNT_LINK_FAIL_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_amazon_alexa_account_linked, LAYOUT_ALEXA_ACCOUNT_LINKED_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_amazon_alexa_account_unlinked, LAYOUT_ALEXA_ACCOUNT_UNLINKED_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_amazon_alexa_h5, LAYOUT_ALEXA_H5_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_device_choose, LAYOUT_DEVICE_CHOOSE_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_report_problem, LAYOUT_REPORT_PROBLEM_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_report_result, LAYOUT_REPORT_RESULT_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_suggest_feature, LAYOUT_SUGGEST_FEATURE_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment_suggest_result, LAYOUT_SUGGEST_RESULT_FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_item_device_choose, LAYOUT_DEVICECHOOSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_item_device_report, LAYOUT_DEVICEREPORTITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity is 2, for the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mm.android.mobilecommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.mine_item_device_choose maps to 14, and case LAYOUT_DEVICECHOOSEITEM
    // builds MineItemDeviceChooseBindingImpl. An id absent from the table yields 0, skips the
    // switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view only after the layout is known to be this module's. A
      // missing tag throws before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_ACCOUNT_NOTIFICATION: {
          // The literal's equals is called on the tag, so a tag that is not a String fails the
          // comparison. It then reaches the IllegalArgumentException instead of throwing a
          // ClassCastException.
          if ("layout/activity_account_notification_0".equals(tag)) {
            return new AccountNotificationBindingImpl(bindingComponent, view);
          }
          // A known layout whose root carries a different tag is an error, not a null result. The
          // message includes the tag actually received.
          throw new IllegalArgumentException("The tag for activity_account_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ALEXA_ACCOUNT_LINK_FAIL_ACTIVITY: {
          if ("layout/mine_activity_amazon_alexa_account_link_fail_0".equals(tag)) {
            return new TitleImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_activity_amazon_alexa_account_link_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_ALEXA_ACCOUNT_LINKED_ACTIVITY: {
          if ("layout/mine_activity_amazon_alexa_account_linked_0".equals(tag)) {
            return new DetailInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_activity_amazon_alexa_account_linked is invalid. Received: " + tag);
        }
        case  LAYOUT_ALEXA_ACCOUNT_UNLINKED_ACTIVITY: {
          if ("layout/mine_activity_amazon_alexa_account_unlinked_0".equals(tag)) {
            return new TitleImageTextLinearBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_activity_amazon_alexa_account_unlinked is invalid. Received: " + tag);
        }
        case  LAYOUT_ALEXA_ACCOUNT_LINK_FAIL_FRAGMENT: {
          if ("layout/mine_fragment_amazon_alexa_account_link_fail_0".equals(tag)) {
            return new ConstraintTitleImageThreeTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_amazon_alexa_account_link_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_ALEXA_ACCOUNT_LINKED_FRAGMENT: {
          if ("layout/mine_fragment_amazon_alexa_account_linked_0".equals(tag)) {
            return new LinearTitleImageTextsMyTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_amazon_alexa_account_linked is invalid. Received: " + tag);
        }
        case  LAYOUT_ALEXA_ACCOUNT_UNLINKED_FRAGMENT: {
          if ("layout/mine_fragment_amazon_alexa_account_unlinked_0".equals(tag)) {
            return new LinearTitleMyTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_amazon_alexa_account_unlinked is invalid. Received: " + tag);
        }
        case  LAYOUT_ALEXA_H5_FRAGMENT: {
          if ("layout/mine_fragment_amazon_alexa_h5_0".equals(tag)) {
            return new RelativeWebViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_amazon_alexa_h5 is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICE_CHOOSE_FRAGMENT: {
          if ("layout/mine_fragment_device_choose_0".equals(tag)) {
            return new DeviceChooseBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_device_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORT_PROBLEM_FRAGMENT: {
          if ("layout/mine_fragment_report_problem_0".equals(tag)) {
            return new ReportProblemFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_report_problem is invalid. Received: " + tag);
        }
        case  LAYOUT_REPORT_RESULT_FRAGMENT: {
          if ("layout/mine_fragment_report_result_0".equals(tag)) {
            return new MineTripleTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_report_result is invalid. Received: " + tag);
        }
        case  LAYOUT_SUGGEST_FEATURE_FRAGMENT: {
          if ("layout/mine_fragment_suggest_feature_0".equals(tag)) {
            return new SuggestFeatureBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_suggest_feature is invalid. Received: " + tag);
        }
        case  LAYOUT_SUGGEST_RESULT_FRAGMENT: {
          if ("layout/mine_fragment_suggest_result_0".equals(tag)) {
            return new MineDoubleTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment_suggest_result is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICECHOOSEITEM: {
          if ("layout/mine_item_device_choose_0".equals(tag)) {
            return new MineItemDeviceChooseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_item_device_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEREPORTITEM: {
          if ("layout/mine_item_device_report_0".equals(tag)) {
            return new DeviceDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for mine_item_device_report is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // In this overload, only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. For a known layout with a tagged first view, this overload falls
      // through to null, and with an untagged first view it throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/mine_fragment_amazon_alexa_h5_0" gives
    // R.layout.mine_fragment_amazon_alexa_h5. A tag without the "_0" suffix is not a key and gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 to 11 are registered. Any other id, including 12 to 19 from BindingVariables,
    // returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The JVM initializes a nested holder class on first use, so this table is filled only when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Id 0 is the name for ALL in BindingVariables. The other entries match the constants 1 to
      // 11 there in order.
      sKeys.put(0, "_all");
      sKeys.put(1, "actVM");
      sKeys.put(2, "device");
      sKeys.put(3, "deviceReport");
      sKeys.put(4, "doorbellMsgRing");
      sKeys.put(5, "fbVM");
      sKeys.put(6, "isLastItem");
      sKeys.put(7, "model");
      sKeys.put(8, "normalMsgRing");
      sKeys.put(9, "notificationPeriod");
      sKeys.put(10, "onStatusChange");
      sKeys.put(11, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the exact tag strings that getDataBinder compares against. Each value is the
     * R.layout id whose case expects that tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_account_notification_0", R.layout.activity_account_notification);
      sKeys.put("layout/mine_activity_amazon_alexa_account_link_fail_0", R.layout.mine_activity_amazon_alexa_account_link_fail);
      sKeys.put("layout/mine_activity_amazon_alexa_account_linked_0", R.layout.mine_activity_amazon_alexa_account_linked);
      sKeys.put("layout/mine_activity_amazon_alexa_account_unlinked_0", R.layout.mine_activity_amazon_alexa_account_unlinked);
      sKeys.put("layout/mine_fragment_amazon_alexa_account_link_fail_0", R.layout.mine_fragment_amazon_alexa_account_link_fail);
      sKeys.put("layout/mine_fragment_amazon_alexa_account_linked_0", R.layout.mine_fragment_amazon_alexa_account_linked);
      sKeys.put("layout/mine_fragment_amazon_alexa_account_unlinked_0", R.layout.mine_fragment_amazon_alexa_account_unlinked);
      sKeys.put("layout/mine_fragment_amazon_alexa_h5_0", R.layout.mine_fragment_amazon_alexa_h5);
      sKeys.put("layout/mine_fragment_device_choose_0", R.layout.mine_fragment_device_choose);
      sKeys.put("layout/mine_fragment_report_problem_0", R.layout.mine_fragment_report_problem);
      sKeys.put("layout/mine_fragment_report_result_0", R.layout.mine_fragment_report_result);
      sKeys.put("layout/mine_fragment_suggest_feature_0", R.layout.mine_fragment_suggest_feature);
      sKeys.put("layout/mine_fragment_suggest_result_0", R.layout.mine_fragment_suggest_result);
      sKeys.put("layout/mine_item_device_choose_0", R.layout.mine_item_device_choose);
      sKeys.put("layout/mine_item_device_report_0", R.layout.mine_item_device_report);
    }
  }
}
