/*
 * Callback contract a player uses to report login, playback state, audio, full-screen, talk,
 * window, PTZ, progress, speed, recording, device-status, record-date and extra-data events. None
 * of the thirteen methods has a default, so every implementer must provide them all.
 */
package app.player.listener;

import android.os.Bundle;

public interface PlayerListener {

  void onLoginResult(boolean result, String session);

  void onPlayStateChanged(int mode, boolean result);

  void onAudioChanged(boolean open);

  void onFullScreen(boolean full);

  void onTalkChanged(boolean open);

  void onWindowChanged(int index);

  void onPtzResult(int cmd, boolean result, String errInfo);

  void onProgress(int sec, int total);

  void onSpeedChanged(int speed);

  void onRecordStop(int winCell, int errorCode);

  void onDeviceStatus(String name, int status);

  void onRecordTime(int year, int month, int day);

  void onExtraData(int key, Bundle data);
}
