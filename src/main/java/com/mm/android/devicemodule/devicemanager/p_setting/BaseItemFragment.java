/*
 * Builds a settings screen from ViewStub rows, each bound through DeviceSettingItemBinding to a
 * BaseSettingPresenter. onCreateView stores the root that createContentView returns. initData then
 * runs setupViews, where subclasses call inflateItem for each stub, tidies the dividers in
 * setting_item_container, and shows guidance steps before each row's data loads. inflatedViews,
 * keyed by stub id, is the shared record that getItemConfig, the guide, onActivityResult and
 * onDestroyView all walk. It lives from the first inflateItem until onDestroyView drops it.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.DeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuidanceDialog;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuidanceStep;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseItemFragment<T extends PresenterContract> extends BaseManagerFragment<T> {
    /**
     * Maps a ViewStub id to the view it inflated; null until the first inflateItem and again after
     * onDestroyView.
     */
    protected SparseArray<View> inflatedViews;
    /**
     * Set in onCreateView; every stub and container lookup here searches it.
     */
    private View rootView;

    // Whether the view is tagged as a divider line
    private boolean isDividerView(View view) {
        return view != null && view.getTag() != null && view.getTag() instanceof String &&
                "divider".equalsIgnoreCase((String) view.getTag());
    }

    // Hides trailing and repeated dividers, then inserts a divider between adjacent items without a description
    private void updateDividers(ViewGroup parent) {
        int children = parent.getChildCount();
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < children; i++) {
            View itemView = parent.getChildAt(i);
            // A view is considered only when it is visible, is not a still-uninflated ViewStub,
            // and is not tagged "notDeal"; rows skipped here are left untouched by both passes.
            if (itemView.getVisibility() != View.VISIBLE || itemView instanceof ViewStub) {
                continue;
            }

            if (itemView.getTag() == null || !(itemView.getTag() instanceof String)
                    || !"notDeal".equalsIgnoreCase((String) itemView.getTag())) {
                viewList.add(itemView);
            }
        }

        List<View> filterViews = new ArrayList<>();
        if (!viewList.isEmpty()) {
            View preView = null;
            // Walking backward makes preView the next view in display order, and preView is set
            // even for dividers that get hidden. A divider is hidden when it is last or is
            // followed by another divider. For [A, D1, D2, B, D3], D3 is hidden as last, D2 is
            // kept, and D1 is hidden because D2 follows it, which leaves [A, D2, B] after the
            // reverse. A leading divider is kept.
            for (int i = viewList.size() - 1; i > -1; i--) {
                View currentView = viewList.get(i);
                if (isDividerView(currentView)) {
                    if (i == viewList.size() - 1 || preView != null) {
                        currentView.setVisibility(View.GONE);
                    } else {
                        filterViews.add(currentView);
                    }
                    preView = currentView;
                } else {
                    filterViews.add(currentView);
                    preView = null;
                }
            }

            // Restores display order so that each pair below is (previous, current) as shown on
            // screen.
            Collections.reverse(filterViews);
        }


        if (filterViews.size() > 1) {
            for (int i = 1; i < filterViews.size(); i++) {
                View currentView = filterViews.get(i);
                View previousView = filterViews.get(i - 1);
                // The index is read for each pair because every inserted divider shifts the
                // children after it.
                int index = parent.indexOfChild(currentView);
                DeviceSettingItemBinding binding = DataBindingUtil.getBinding(previousView);
                if (binding == null) {
                    continue;
                }

                BaseSettingPresenter presenter = binding.getIncludedItem();
                if (presenter == null || presenter.getViewModel() == null) {
                    continue;
                }

                // A divider is added only when the upper row's description is empty and neither
                // row is already a divider. For [A, B] with A's description empty, one divider
                // goes in just before B. An upper row without an item binding or view model never
                // gets one.
                if (!TextUtils.isEmpty(presenter.getViewModel().getDescription()) || isDividerView(currentView)
                        || isDividerView(previousView)) {
                    continue;
                }

                View v = LayoutInflater.from(getActivity()).inflate(R.layout.setting_divider_line, null);
                // Inserted dividers are not in filterViews, so later pairs never examine them.
                parent.addView(v, index);
            }
        }
    }


    /**
     * Returns the presenter bound to the row inflated from viewStubId, so callers pass the stub
     * id, not an id inside the row. The result is null before onCreateView, before any
     * inflateItem, for a stub that was not inflated, or when the view has no binding.
     */
    public BaseSettingPresenter getItemConfig(int viewId) {
        if (rootView == null) {
            return null;
        }

        if (inflatedViews == null || inflatedViews.size() == 0) {
            return null;
        }

        View view = inflatedViews.get(viewId);
        if (view == null) {
            return null;
        }

        DeviceSettingItemBinding tempItemBinding = DataBindingUtil.getBinding(view);
        if (tempItemBinding == null) {
            return null;
        }

        return tempItemBinding.getIncludedItem();
    }

    public void inflateItem(int viewStubId, BaseSettingPresenter config) {
        // A row whose view model is not visible stays a ViewStub, and the divider pass skips it.
        if (!config.getViewModel().isVisible()) {
            return;
        }

        // Needs rootView, so call it after onCreateView, as initData does through setupViews. Each
        // stub id can be inflated only once, since ViewStub.inflate replaces the stub in the
        // hierarchy.
        View contentView = rootView.findViewById(viewStubId);
        ViewStub viewStub = (ViewStub) contentView;
        View view = viewStub.inflate();
        if (inflatedViews == null) {
            inflatedViews = new SparseArray<>();
        }
        inflatedViews.put(viewStubId, view);
        DeviceSettingItemBinding itemBinding = DataBindingUtil.bind(view);

        // The row's loading indicator starts animating before the presenter is bound.
        ObjectAnimator repeatLoading = LoadingAnimatorFactory.create(view.findViewById(R.id.loading_view));
        if (repeatLoading != null)
            repeatLoading.start();
        itemBinding.setIncludedItem(config);
    }


    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void setupViews(View view);

    /**
     * Adds one guidance step, targeted at the row's view, for each inflated row whose presenter
     * reports isGuideReady; nothing happens when no row was inflated.
     */
    protected void showGuideViews() {
        if (inflatedViews != null) {
            final GuidanceDialog guidanceDialog = new GuidanceDialog(getActivity());

            for (int i = 0; i < inflatedViews.size(); i++) {
                View view = inflatedViews.valueAt(i);
                DeviceSettingItemBinding itemBinding = DataBindingUtil.getBinding(view);
                BaseSettingPresenter config = itemBinding.getIncludedItem();
                if (config.isGuideReady()) {
                    GuidanceStep step = config.getGuideView();
                    step.setTarget(view);
                    guidanceDialog.addStep(step);
                }
            }

            // Posting defers the guide until the root's queued work has run. The isViewActive
            // checks drop it if the view was torn down in the meantime.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isViewActive()) {
                        return;
                    }

                    guidanceDialog.startGuide(new GuidanceDialog.FinishListener() {
                        @Override
                        public void onFinished() {
                            if (!isViewActive()) {
                                return;
                            }

                            // Data loading for every visible row that has not loaded yet starts
                            // only here, once the guide completes.
                            for (int i = 0; i < inflatedViews.size(); i++) {
                                View view = inflatedViews.valueAt(i);
                                DeviceSettingItemBinding itemBinding = DataBindingUtil.getBinding(view);
                                BaseSettingPresenter config = itemBinding.getIncludedItem();
                                if (config.getViewModel().isVisible() && !config.getViewModel().isLoaded()) {
                                    config.loadData();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Overridable hook that initData calls; by default it just runs showGuideViews.
     */
    protected void showGuide() {
        showGuideViews();
    }


    @Override
    protected void initData() {
        // Without an attached activity nothing is set up.
        if (getActivity() == null) {
            return;
        }
        // setupViews must run first so that the rows exist when dividers are updated and guide
        // steps are gathered.
        setupViews(rootView);
        updateDividers((ViewGroup) rootView.findViewById(R.id.setting_item_container));
        showGuide();
    }

    @Override
    protected void initView(View view) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every inflated row's presenter receives the result, whichever row started the request.
        if (inflatedViews != null) {
            for (int i = 0; i < inflatedViews.size(); i++) {
                View view = inflatedViews.valueAt(i);
                DeviceSettingItemBinding itemBinding = DataBindingUtil.getBinding(view);
                itemBinding.getIncludedItem().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each row's presenter is destroyed, removed from the default EventBus if it is still
        // registered, and its binding is unbound. The map is then dropped, so getItemConfig
        // returns null afterwards.
        if (inflatedViews != null) {
            for (int i = 0; i < inflatedViews.size(); i++) {
                View view = inflatedViews.valueAt(i);
                DeviceSettingItemBinding itemBinding = DataBindingUtil.getBinding(view);
                itemBinding.getIncludedItem().onDestroy();
                // Presenters that override onDestroy skip the base one's unregister.
                if (EventBus.getDefault().isRegistered(itemBinding.getIncludedItem())) {
                    EventBus.getDefault().unregister(itemBinding.getIncludedItem());
                }
                itemBinding.unbind();
            }
            inflatedViews.clear();
            inflatedViews = null;
        }
    }
}
