/*
 * Maps this module's data-binding layouts to binding classes for the androidx data binding
 * runtime. A layout resource id is first turned into a small local constant through layoutIds. The
 * view's tag, which must equal that layout's "_0" tag string, then picks the binding class to
 * build. collectDependencies returns the base adapters mapper and the mobilecommon mapper
 * alongside this one. getLayoutId does the reverse lookup from tag to resource id, and
 * convertBrIdToString names binding ids, of which only id 0 is known here.
 */
package com.mm.android.ralbera.resource;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.resource.databinding.DetailPanelBindingImpl;
import com.mm.android.ralbera.resource.databinding.RecyclerListBindingImpl;
import com.mm.android.ralbera.resource.databinding.TextPanelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * marks a layout that is not in this module.
     */
    private static final int LAYOUT_ID_PUSH_MSG_ACTION_DIALOG = 1;
    private static final int LAYOUT_ID_HUB_CAMERA_LIST = 2;
    private static final int LAYOUT_ID_UPDATE_DEVICE = 3;

    private static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(R.layout.activity_push_msg_action_dialog, LAYOUT_ID_PUSH_MSG_ACTION_DIALOG);
        layoutIds.put(R.layout.fragment_hub_camera_list, LAYOUT_ID_HUB_CAMERA_LIST);
        layoutIds.put(R.layout.fragment_update_device, LAYOUT_ID_UPDATE_DEVICE);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.mm.android.mobilecommon.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layout id yields 0, which skips the switch, and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Every known layout needs a tag; a view without one throws instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ID_PUSH_MSG_ACTION_DIALOG: {
                    // A known layout with a tag other than its "_0" string throws
                    // IllegalArgumentException instead of falling through.
                    if ("layout/activity_push_msg_action_dialog_0".equals(tag)) {
                        return new TextPanelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_push_msg_action_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_ID_HUB_CAMERA_LIST: {
                    if ("layout/fragment_hub_camera_list_0".equals(tag)) {
                        return new RecyclerListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_hub_camera_list is invalid. Received: " + tag);
                }
                case LAYOUT_ID_UPDATE_DEVICE: {
                    if ("layout/fragment_update_device_0".equals(tag)) {
                        return new DetailPanelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_update_device is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Null or empty arrays and unknown layouts give null; for a known layout the first view's
        // tag is still checked, and the result is null after that check too.
        if (view == null || view.length == 0 || layoutIds.get(layoutId) <= 0) {
            return null;
        }
        final Object tag = view[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and a tag with no entry both map to 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids that were never put; only 0 maps to "_all".
        return IdToNameMap.idToName.get(localId);
    }


    /**
     * Held in a nested class so the map is built on the first getLayoutId call rather than when
     * the mapper loads.
     */
    private static class LayoutTagMap {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(3);

        static {
            tagToLayoutId.put("layout/activity_push_msg_action_dialog_0", R.layout.activity_push_msg_action_dialog);
            tagToLayoutId.put("layout/fragment_hub_camera_list_0", R.layout.fragment_hub_camera_list);
            tagToLayoutId.put("layout/fragment_update_device_0", R.layout.fragment_update_device);
        }
    }

    /**
     * Also built lazily, on the first convertBrIdToString call.
     */
    private static class IdToNameMap {
        static final SparseArray<String> idToName = new SparseArray<String>(1);

        static {
            idToName.put(0, "_all");
        }
    }
}
