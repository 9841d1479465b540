/*
 * Typed access to the views of the playback download panel layout, with static factories to create
 * or wrap it. Every inflate overload ends in ViewDataBinding.inflateInternal, and every bind
 * overload ends in ViewDataBinding.bind, each with the same layout id. The concrete subclass
 * locates the views and hands them to the constructor, which stores each one in a final field.
 * Nothing here observes data, so the fields are the whole public surface.
 */
package com.mm.android.playmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.ui.ChoicesRecyclerView;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.HorizontalPlaybackToolBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.VerticalPlaybackToolBar;

/**
 * Binding for the play_module_fragment_play_back_layout layout. Each field is a view from that layout, set once in the
 * constructor; rootLayout is the layout's root view.
 */
public abstract class DownloadPanelBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitle titleBar;

  @NonNull
  public final DownloadProgressBar downloadProgressBar;

  @NonNull
  public final ChoicesRecyclerView choicesList;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final ImageView thumbIcon;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ThumbImageView thumbImage;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final HorizontalPlaybackToolBar horizontalToolBar;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final VerticalPlaybackToolBar verticalToolBar;

  @NonNull
  public final LCVideoView videoView;

  /**
   * Subclasses pass the views in this parameter order; a mismatch would assign the wrong view to a
   * field. The local field count is the number of observable fields the base class tracks, and
   * DownloadPanelBindingImpl passes 0.
   */
  protected DownloadPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitle titleBar, DownloadProgressBar downloadProgressBar,
      ChoicesRecyclerView choicesList, TextView fileNameText, ImageView thumbIcon, TextView sizeText,
      TextView progressText, ThumbImageView thumbImage, LinearLayout topLayout,
      ConstraintLayout contentLayout, LinearLayout controlLayout,
      HorizontalPlaybackToolBar horizontalToolBar, LinearLayout bottomLayout, View divider,
      RelativeLayout rootLayout, TextView startTimeText, TextView endTimeText,
      VerticalPlaybackToolBar verticalToolBar, LCVideoView videoView) {
    // The base class records the root view and binding component before the fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.downloadProgressBar = downloadProgressBar;
    this.choicesList = choicesList;
    this.fileNameText = fileNameText;
    this.thumbIcon = thumbIcon;
    this.sizeText = sizeText;
    this.progressText = progressText;
    this.thumbImage = thumbImage;
    this.topLayout = topLayout;
    this.contentLayout = contentLayout;
    this.controlLayout = controlLayout;
    this.horizontalToolBar = horizontalToolBar;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.rootLayout = rootLayout;
    this.startTimeText = startTimeText;
    this.endTimeText = endTimeText;
    this.verticalToolBar = verticalToolBar;
    this.videoView = videoView;
  }

  @NonNull
  public static DownloadPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent, so the root view gets no layout params from a container; this ends
    // up in the inflate overload with a null parent and attachToRoot false.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DownloadPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // the layout params.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // An explicit component replaces the default one from DataBindingUtil, which can be null if
    // none was ever set.
    return ViewDataBinding.<DownloadPanelBinding>inflateInternal(inflater, R.layout.play_module_fragment_play_back_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DownloadPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the overload above with a null parent and attachToRoot false.
    return ViewDataBinding.<DownloadPanelBinding>inflateInternal(inflater, R.layout.play_module_fragment_play_back_layout, null, false, component);
  }

  /**
   * The view must already be inflated from play_module_fragment_play_back_layout; this wraps it rather than inflating a
   * new one.
   */
  public static DownloadPanelBinding bind(@NonNull View view) {
    // Uses the default binding component from DataBindingUtil, which may be null.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from play_module_fragment_play_back_layout, which is the layout id passed to
    // the lookup.
    return (DownloadPanelBinding)ViewDataBinding.bind(component, view, R.layout.play_module_fragment_play_back_layout);
  }
}
