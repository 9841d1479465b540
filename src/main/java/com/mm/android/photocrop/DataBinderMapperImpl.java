/*
 * Maps this module's two data-binding layouts to their binding classes. A layout resource id is
 * first turned into a local code, and the view's tag is checked before the matching binding is
 * built. Tag strings map back to layout ids, and binding ids map to names, through holder classes
 * loaded on first use. Layouts from other modules are left to the mappers returned by
 * collectDependencies.
 */
package com.mm.android.photocrop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.mm.android.photocrop.databinding.ActivityCroppyBindingImpl;
import com.mm.android.photocrop.databinding.FragmentImageCropBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mm.android.ralbera.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITY_CROPPY = 1;

  private static final int LAYOUT_FRAGMENT_IMAGE_CROP = 2;

  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(2);

  static {
    LAYOUT_ID_MAP.put(R.layout.activity_croppy, LAYOUT_ACTIVITY_CROPPY);
    LAYOUT_ID_MAP.put(R.layout.fragment_image_crop, LAYOUT_FRAGMENT_IMAGE_CROP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mm.android.mobilecommon.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown id, so the > 0 test rejects layouts outside this
    // module and they fall through to null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_CROPPY: {
          // The tag must match exactly; for example, a view tagged layout/activity_croppy_1
          // reaches the exception below.
          if ("layout/activity_croppy_0".equals(tag)) {
            return new ActivityCroppyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_croppy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_IMAGE_CROP: {
          if ("layout/fragment_image_crop_0".equals(tag)) {
            return new FragmentImageCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_crop is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Neither layout is handled as multiple root views, so after the tag check this method returns
    // null on every path that does not throw.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same as a null tag.
    Integer tmpVal = TagLookup.LAYOUT_TAG_MAP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 maps to _all and 1 maps to viewState; any other id yields null.
    return IdNameLookup.ID_NAME_MAP.get(localId);
  }

  /**
   * The JVM initializes a nested holder class only when it is first accessed, so these maps are
   * built at the first lookup.
   */
  private static class TagLookup {
    static final HashMap<String, Integer> LAYOUT_TAG_MAP = new HashMap<String, Integer>(2);

    static {
      LAYOUT_TAG_MAP.put("layout/activity_croppy_0", R.layout.activity_croppy);
      LAYOUT_TAG_MAP.put("layout/fragment_image_crop_0", R.layout.fragment_image_crop);
    }
  }

  private static class IdNameLookup {
    static final SparseArray<String> ID_NAME_MAP = new SparseArray<String>(2);

    static {
      ID_NAME_MAP.put(0, "_all");
      ID_NAME_MAP.put(1, "viewState");
    };
  }
}
