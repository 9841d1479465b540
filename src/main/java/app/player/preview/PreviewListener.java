/*
 * Adds seven preview callbacks to PlayerListener, so an implementer provides these as well as the
 * thirteen inherited methods.
 */
package app.player.preview;

import app.player.listener.PlayerListener;

public interface PreviewListener extends PlayerListener {

  void onPreviewStart();

  void onPreviewPause();

  int getPreviewMode();

  void onMuteChanged(boolean off);

  void onStreamChanged(boolean main, int index);

  void onTimeUpdate(long time);

  void onSeek(long time);
}
