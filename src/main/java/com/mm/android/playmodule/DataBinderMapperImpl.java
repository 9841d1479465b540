/*
 * Maps this module's one data-bound layout to its generated binding class for the data binding
 * runtime. A layout resource id is first translated through layoutIdMap to a local id. A view
 * whose tag matches the expected layout tag then gets a DownloadPanelBindingImpl. getLayoutId does
 * the reverse lookup from tag to resource id, and collectDependencies names the other mappers
 * consulted for layouts this one does not know.
 */
package com.mm.android.playmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.playmodule.databinding.DownloadPanelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mm.android.ralbera.R;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_BASE_ID = 1;

    /**
     * SparseIntArray.get returns 0 for an absent key, so local ids start at 1 and 0 means the
     * layout is not this module's.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        layoutIdMap.put(R.layout.play_module_fragment_play_back_layout, LAYOUT_BASE_ID);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> mappers = new ArrayList<>(2);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.mm.android.mobilecommon.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return ViewNameHolder.ID_TO_NAME.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For a layout id not put in layoutIdMap this yields 0, so every check is skipped and null
        // is returned, leaving the layout to another mapper.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == LAYOUT_BASE_ID) {
                // The tag must match exactly; the same layout carrying any other tag fails with
                // IllegalArgumentException instead of returning null.
                if ("layout/play_module_fragment_play_back_layout_0".equals(tag)) {
                    return new DownloadPanelBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for play_module_fragment_play_back_layout is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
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
        // A null or unknown tag maps to 0, the same not-found value an absent layoutIdMap entry
        // gives.
        Integer tmpVal = LayoutTagHolder.TAG_TO_ID.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder classes are initialized on first use, so these maps are built only when the
     * first tag or name lookup happens.
     */
    private static class LayoutTagHolder {

        static final HashMap<String, Integer> TAG_TO_ID = new HashMap<>(1);

        static {
            TAG_TO_ID.put("layout/play_module_fragment_play_back_layout_0", R.layout.play_module_fragment_play_back_layout);
        }
    }

    private static class ViewNameHolder {

        static final SparseArray<String> ID_TO_NAME = new SparseArray<>(1);

        static {
            // Only id 0 has a name; any other id gets null from SparseArray.get.
            ID_TO_NAME.put(0, "_all");
        }
    }
}
