/*
 * Drives one row of a device settings screen. It keeps a SettingItemBuilder view model that the
 * layout binds to, a weak reference to the view that supplies the Context, and optional callbacks
 * that callers or subclasses plug in for click, toggle, activity result and data loading. Both
 * constructors register the instance with the default EventBus, and the base onDestroy unregisters
 * it. onClick tries its paths in a fixed order: an intercepted reload, then a custom click action,
 * then launching an Activity by class, then navigating by ARouter path. Results return through
 * onActivityResult, which forwards only OK results carrying the view model's request code.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.BindingAdapter;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.views.guideview.GuidanceStep;
import com.mm.android.mobilecommon.base.mvp.BaseContextProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import java.lang.ref.WeakReference;

import app.api.config.ServiceProviders;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSettingPresenter<T extends BaseContextProvider> {
    /**
     * Gates getGuideView and isGuideReady; while false, both report no guide even when guideView
     * is set.
     */
    protected boolean guideEnabled;
    /**
     * Set only by enableSharedElement; makes onClick start the target Activity with a scene
     * transition from the clicked view.
     */
    protected boolean sharedElementEnabled;
    protected GuidanceStep guideView;
    /**
     * Weak so the presenter does not keep the screen alive; its getContextInfo() supplies the
     * Context for strings, dialogs and navigation.
     */
    protected WeakReference<T> viewRef;
    protected SettingItemBuilder viewModel;
    /**
     * Holds the dialog built by the most recent call to either alert helper; each call replaces
     * it.
     */
    private LCAlertDialog dialog;
    /**
     * When true and onDataLoaded is set, the next click reloads data instead of navigating, and
     * that click clears the flag.
     */
    private boolean interceptClick;
    private Function1<BaseSettingPresenter<T>, Unit> onClickAction;
    private Function2<BaseSettingPresenter<T>, Intent, Unit> onActivityResultAction;
    private Function1<BaseSettingPresenter<T>, Unit> onToggleAction;
    private Function1<BaseSettingPresenter<T>, Unit> onDataLoaded;


    public BaseSettingPresenter(T view, SettingItemBuilder viewModel) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.viewModel = viewModel;
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Same as the other constructor, but starts from a fresh, empty SettingItemBuilder.
     */
    public BaseSettingPresenter(T view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.viewModel = new SettingItemBuilder();
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Data-binding adapter with a fixed priority: a non-empty URL is loaded and cropped; otherwise
     * a non-zero resource is shown centred inside; otherwise the default background is set. For
     * example, imageUrl "" with imageResId 0 falls through to the default background.
     */
    @BindingAdapter({"imageUrl", "imageResId"})
    public static void bindImage(ImageView imageView, String imageUrl, @DrawableRes int imageResId) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ServiceProviders.getImageLoader().displayImage(imageUrl, imageView);
        } else if (imageResId != 0) {
            imageView.setImageResource(imageResId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.default_image_background);
        }
    }

    /**
     * Lifecycle hook with no base behaviour.
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * Returns null whenever the guide is disabled, even if a guideView has been assigned.
     */
    public GuidanceStep getGuideView() {
        if (!guideEnabled) {
            return null;
        }
        return guideView;
    }

    public SettingItemBuilder getViewModel() {
        return viewModel;
    }

    public Function1<BaseSettingPresenter<T>, Unit> getOnClickAction() {
        return onClickAction;
    }

    public Function2<BaseSettingPresenter<T>, Intent, Unit> getOnActivityResultAction() {
        return onActivityResultAction;
    }

    public Function1<BaseSettingPresenter<T>, Unit> getOnToggleAction() {
        return onToggleAction;
    }

    public Function1<BaseSettingPresenter<T>, Unit> getOnDataLoaded() {
        return onDataLoaded;
    }

    public boolean isGuideReady() {
        return guideView != null && guideEnabled;
    }

    /**
     * For example, RESULT_OK with a requestCode equal to viewModel.getRequestCode() invokes the
     * action with data. A cancelled result, or a different code, is dropped silently.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (onActivityResultAction == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == viewModel.getRequestCode()) {
            onActivityResultAction.invoke(this, data);
        }
    }

    /**
     * The clicked view is ignored; the toggle logic lives entirely in onToggleAction.
     */
    public void onToggle(View view) {
        if (onToggleAction != null) {
            onToggleAction.invoke(this);
        }
    }

    /**
     * Hook for subclasses; the base class ignores guide changes.
     */
    public void onGuideViewChanged(@androidx.annotation.Nullable GuidanceStep guideView) {

    }

    public void enableSharedElement() {
        this.sharedElementEnabled = true;
    }

    protected void showAlertDialog(String title, String message, LCAlertDialog.ButtonClickListener listener) {
        // The dialog is shown through a support FragmentManager, so any other Context returns
        // without showing anything.
        FragmentActivity activity = viewRef.get().getContextInfo() instanceof FragmentActivity ? (FragmentActivity) viewRef.get().getContextInfo() : null;
        if (activity == null) {
            return;
        }
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(viewRef.get().getContextInfo());
        builder.setTitle(title);
        builder.setMessage(message);
        // The left button only dismisses, because its listener is null; listener runs only on
        // confirm.
        builder.setLeftButton(R.string.alert_cancel, null);
        builder.setRightButton(R.string.alert_confirm, listener);
        dialog = builder.build();
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Like showAlertDialog, but the right button takes its caption from content and the left uses
     * a different cancel string.
     */
    protected void showAlertDialogWithButton(String title, String message, String content, LCAlertDialog.ButtonClickListener listener){
        FragmentActivity activity = viewRef.get().getContextInfo() instanceof FragmentActivity ? (FragmentActivity) viewRef.get().getContextInfo() : null;
        if (activity == null){
            return;
        }
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(viewRef.get().getContextInfo());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftButton(R.string.alert_with_button_cancel,null);
        builder.setRightButton(content,listener);
        dialog = builder.build();
        dialog.show(activity.getSupportFragmentManager(),"");
    }

    // Only takes effect when a data-loading action has been set
    public void setInterceptClick(boolean interceptClick) {
        // Also copies the flag into viewModel.clickIntercepted so the bound layout can reflect the
        // intercepted state.
        if (onDataLoaded == null) {
            return;
        }
        this.interceptClick = interceptClick;
        viewModel.clickIntercepted.set(interceptClick);
    }


    public void setOnClickAction(Function1<BaseSettingPresenter<T>, Unit> onClickAction) {
        this.onClickAction = onClickAction;
    }

    public void setOnActivityResultAction(Function2<BaseSettingPresenter<T>, Intent, Unit> onActivityResultAction) {
        this.onActivityResultAction = onActivityResultAction;
    }

    public void setOnToggleAction(Function1<BaseSettingPresenter<T>, Unit> onToggleAction) {
        this.onToggleAction = onToggleAction;
    }

    public void setOnDataLoaded(Function1<BaseSettingPresenter<T>, Unit> onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
    }

    public void hideLoading() {
        viewModel.setLoading(false);
    }

    public void onClick(View view) {
        if (viewModel == null) return;
        // An intercepted click reloads the data instead of navigating
        if (interceptClick && onDataLoaded != null) {
            // Clears the flag before reloading, so the next tap navigates normally unless the
            // loader sets it again.
            setInterceptClick(false);
            onDataLoaded.invoke(this);
            return;
        }

        // A custom action replaces all built-in navigation below.
        if (onClickAction != null) {
            onClickAction.invoke(this);
            return;
        }

        // An explicit target class takes precedence over a route path; if neither is set, the
        // click does nothing.
        if (viewModel.getTargetClass() != null) {
            Intent intent = new Intent(viewRef.get().getContextInfo(), viewModel.getTargetClass());
            if (viewModel.getExtras() != null) {
                intent.putExtras(viewModel.getExtras());
            }
            // A scene transition needs API 21 or later and an Activity context; it uses the
            // clicked view's transition name as the shared element.
            if (sharedElementEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && viewRef.get().getContextInfo() instanceof Activity) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) viewRef.get().getContextInfo(), view, view.getTransitionName());
                ((Activity) viewRef.get().getContextInfo()).startActivityForResult(intent, viewModel.getRequestCode(), options.toBundle());
            } else if (viewRef.get().getContextInfo() instanceof Activity) {
                ((Activity) viewRef.get().getContextInfo()).startActivityForResult(intent, viewModel.getRequestCode());
            } else {
                // A non-Activity Context cannot receive results, so the Activity is started
                // without a request code.
                viewRef.get().getContextInfo().startActivity(intent);
            }
        } else if (viewModel.getRoutePath() != null) {
            // This Intent only collects the extras into a Bundle for ARouter's with().
            Intent intent = new Intent();
            if (viewModel.getExtras() != null) {
                intent.putExtras(viewModel.getExtras());
            }
            Postcard postcard = ARouter.getInstance().build(viewModel.getRoutePath()).with(intent.getExtras());
            if (viewRef.get().getContextInfo() instanceof Activity) {
                // Navigating from an Activity with the request code lets the result come back
                // through onActivityResult.
                postcard.navigation((Activity) viewRef.get().getContextInfo(), viewModel.getRequestCode());
            } else {
                postcard.navigation(viewRef.get().getContextInfo());
            }
        }
    }

    /**
     * The default loading simply delegates to the plugged-in onDataLoaded callback, if there is
     * one.
     */
    public void loadData() {
        if (onDataLoaded != null) {
            onDataLoaded.invoke(this);
        }
    }

    /**
     * Empty subscriber; subclasses override it to react to BaseEvent posts on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    /**
     * Unregisters only if still registered, so repeated calls are harmless.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showLoading() {
        viewModel.setLoading(true);
    }
}
