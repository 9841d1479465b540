/*
 * Keeps one CoverViewHolder per grid cell of a multi-window video player and routes the player's
 * window events to it. The constructor registers the adapter as the player's window listener.
 * getView creates a holder for each position and stores it in cells under that position, and every
 * other method looks up the holder by window id in the same map, so window ids and adapter
 * positions share one key space. Events for a window that has no holder are ignored. Most
 * callbacks only toggle holder views; handleNetworkOff and the play-state checks query the player
 * before acting.
 */
package com.mm.android.playmodule.coverview;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.AbstractVideoListener;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.image.ImageLoadListener;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends AbstractVideoListener {

  private final String tag = getClass().getSimpleName();

  protected LCVideoView player;
  /**
   * Maps window id, which is the getView position, to its holder. Recycling removes a holder's old
   * entry before the new one is added.
   */
  protected SparseArray<CoverViewHolder> cells;
  /**
   * Given to every holder in getView; it stays null when the single-argument constructor is used.
   */
  private CoverViewHolder.CoverActionListener cellConfig;

  public VideoGridAdapter(LCVideoView player) {
    this.player = player;
    player.addWindowListener(this);
    cells = new SparseArray<>();
  }

  public VideoGridAdapter(LCVideoView player, CoverViewHolder.CoverActionListener cellConfig) {
    this(player);
    this.cellConfig = cellConfig;
  }

  /**
   * Its result goes to every loadCoverImage call, so a subclass can override it to change the flag
   * the holders receive.
   */
  protected boolean shouldShowControls() {
    return false;
  }

  public void updateCell(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.hideRotatingLoading();
  }

  @Override
  public void onLongPress(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    if (player.isWindowPaused(winID)) {
      holder.startDurationTimer();
      holder.showSpeedText();
    } else {
      holder.stopDurationTimer();
      holder.hideSpeedText();
    }
  }

  public void handleNetworkOff(int winID, String networkType) {
    LogUtils.debug(tag, "onNetworkOff: winID == " + winID + "\n"
        + " lastNetworkType == " + networkType);
    if (player == null || cells == null) {
      return;
    }
    // When the player is ready, only the reporting window is checked; otherwise every integer from
    // 0 to cells.size() - 1 is treated as a window id.
    List<Integer> restartWindowIds = new ArrayList<>();
    if (player.isReady()) {
      restartWindowIds.add(winID);
    } else {
      for (int i = 0; i < cells.size(); i++) {
        restartWindowIds.add(i);
      }
    }
    //没网的时候也要判断一下摄像头是否存在，摄像头不存在的时候不更新播放器状态
    for (Integer id : restartWindowIds) {
      if (player.isCameraExist(id) && !player
          .hasWindowProperty(id, "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE")
          && !player.hasWindowProperty(id, "lc.player.property.STOP_BY_USER")) {
        startCellIfIdle(id);
      }
    }
  }

  private void startCellIfIdle(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }

    if (holder.getState() == 0) {
      holder.showRootView();
      holder.showRefreshButton();
    }
  }

  public void updateLockButton(int winID) {
    LogUtils.debug(tag, "showLockBtn: winID == " + winID);
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showLockButton();
  }

  public void showLockButton(int winID) {
    LogUtils.debug(tag, "showLockBtn: winID == " + winID);
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showAuthLockButton();
  }

  public void applyToAllCells(int visibility) {
    // Looks up keys 0 to size - 1 with get rather than valueAt, so it reaches every holder when
    // the keys run contiguously from 0. Absent keys are skipped.
    int size = cells.size();
    for (int i = 0; i < size; i++) {
      CoverViewHolder holder = cells.get(i);
      if (holder != null) {
        holder.refreshLockLayout(visibility);
      }
    }
  }


  public void setCellMode(int winID, int mode) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.setState(mode);
  }

  public void setCellVolume(int winID, int volume) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.setSpeedTextTop(volume);
  }

  public int getCellStatus(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      // A missing holder reports 0, the same state that startCellIfIdle treats as idle and offers
      // a refresh button for.
      return 0;
    }
    return holder.getState();
  }

  public void resetCell(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.hideLockedButton();
  }

  public void clearCell(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.setPausedState();
  }

  public void hideCell(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.hideStartPlayButton();
  }

  public void bindCell(int winID, final String url, ImageLoadListener listener,
                       DhImageDecoder decoder) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.loadImageWithListener(url, listener, decoder);
  }

  public void setCellProgress(int winID, int progress) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showImageResource(progress);
  }

  public void setCellUrl(int winID, String url) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }

    holder.loadCoverImage(url, shouldShowControls());
  }

  @Override
  public View getView(int position, View contentView, ViewGroup parent) {

    // A holder is created and registered for every position. A recycled view first drops the cells
    // entry of the holder from its previous position.
    if (null == contentView) {
      contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcvideoview_item_mutil_video
          , parent, false);
    } else {
      // The tag holds the holder made when this view was last bound. Dropping its entry stops the
      // old position from pointing at a view that now shows another position.
      int staleIndex = cells.indexOfValue((CoverViewHolder) contentView.getTag());
      if (staleIndex >= 0) {
        cells.removeAt(staleIndex);
      }
    }
    // A fresh holder is built on each call, including for a recycled view, and gets the player and
    // listener before it is registered.
    CoverViewHolder holder = new CoverViewHolder(contentView, position);
    contentView.setTag(holder);
    holder.setPlayer(player);
    holder.setCoverActionListener(cellConfig);
    cells.put(position, holder);
    return contentView;
  }

  // 更新布局 根据高度设置播放器是否大窗显示
  private void updateCellLayout(int winID, int h) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    DisplayMetrics dm = player.getResources().getDisplayMetrics();
    // Example: a 1080x2340 screen gives halfScreenHeight 540, so a window 400px high is below 490
    // and counts as split, while one 500px high does not.
    int halfScreenHeight = Math.min(dm.heightPixels, dm.widthPixels) / 2;
    boolean isSplitLayout = (h < halfScreenHeight - 50);
    // The first argument is true for a large window; the second marks a nine-cell page.
    holder.updateLayoutForSplit(!isSplitLayout,
            player.getCurPageCellCount() == 9,
            player.getCurPageCellCount());
  }

  public void refreshCell(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    // refreshCell and restartCell both leave the start button untouched while the window is
    // LOADING.
    if (player.getPlayState(winID) == PlayState.LOADING) {
      return;
    }
    holder.hideStartPlayButton();
  }

  public void restartCell(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    if (player.getPlayState(winID) == PlayState.LOADING) {
      return;
    }
    holder.showStartPlayButton();
  }

  public void dismissCell(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showRotatingLoading();
  }

  public void layoutCell(int winID, boolean drawVideoMode, boolean pauseBySystem,
                         boolean isDisconnect) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showLoadingWithSize(player.getCurPageCellCount(), pauseBySystem, isDisconnect);
  }

  @Override
  public void onPositionChanged(int winID) {
    final CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    // The holder update is posted to the main looper, so its views are changed on the UI thread
    // whichever thread delivers the callback.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        holder.updateDebugInfo();
      }
    });
  }

  @Override
  public void onRecordStarted(int winID) {
    LogUtils.debug(tag, "onPlayBegin: winID == " + winID);
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showRootView();
    holder.hideWaitingProgress();
    holder.startSpeedTimer();
    holder.fadeOutCoverImage();
    holder.onPlayBegin2();
  }

  @Override
  public void onStatusChanged(int winID, String errorMessage, int errorCode) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    LogUtils.debug(tag, "onPlayError: winID == " + winID);
    holder.showRootView();
    holder.hideRoot();
    holder.stopSpeedTimer();
    holder.showRefreshButtonWithError(errorMessage, errorCode);
  }

  @Override
  public void onPlayFinished(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showRootView();
    holder.loadCoverImage(null, shouldShowControls());
    holder.showReplayButton();
    holder.hideRoot();
    holder.stopSpeedTimer();
  }

  @Override
  public void onLoading(int winID) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    LogUtils.debug(tag, "onPlayStopped: winID == " + winID);
    holder.showRootView();
    holder.loadCoverImage(null, shouldShowControls());
    holder.stopSpeedTimer();
    holder.hideRoot();
    holder.onCoverReset();
  }

  @Override
  public void onDisconnected(int winID) {
    LogUtils.debug(tag, "onLoading: winID == " + winID);
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.showRootView();
    holder.showWaitingProgress();
  }

  @Override
  public void onAudioToggled(int winID, boolean isLock) {

    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    LogUtils.debug(tag, "onKeyMismatch: winID == " + winID);
    holder.showRootView();
    holder.loadCoverImage(null, shouldShowControls());
    holder.showLockButton();
    holder.hideRoot();
    holder.stopSpeedTimer();
  }

  @Override
  public void onReceiveData(int winID, int stream) {
    CoverViewHolder holder = cells.get(winID);
    if (holder == null) {
      return;
    }
    holder.addStreamBytes(stream);
  }

  @Override
  public void onWindowSizeChanged(int winID, int width, int height) {
    // Only the height feeds the split-layout decision.
    updateCellLayout(winID, height);
  }

  @Override
  public void onWindowFocused(int winID) {
    // A null play state counts as not playing, so the cell is also shown for windows the player
    // holds no state for.
    if (player.getPlayState(winID) == null || player.getPlayState(winID) != PlayState.PLAYING) {
      CoverViewHolder holder = cells.get(winID);
      if (holder == null) {
        return;
      }
      holder.showRootView();
    }
  }
}
