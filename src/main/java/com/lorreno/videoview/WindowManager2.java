/*
 * Declares what a grid of play windows offers, with most calls taking an integer window id. It
 * covers play control (play, pause, stop, speed), recording, audio and mute, talk, selection,
 * focus and full-screen state, layout and cell sizing, and swapping or moving windows. It also
 * binds players and sources to windows and finds windows by source. It extends EventDispatcher, so
 * implementations also take part in event dispatch alongside the player manager.
 */
package com.lorreno.videoview;

import java.util.List;

public interface WindowManager2 extends EventDispatcher {

    public boolean isWindowBusy(int winId);

    public boolean isWindowPlaying(int winId);

    public PlayWindow2 findWindowBySource(PlayerSource source);

    public void setAutoPlay(boolean autoPlay);

    public void setTalkWindow(int winId);

    public void clearWindow(int winId);

    public PlayState getPlayState(int winId);

    public int getCurTalkWinID();

    public void closeWindow(int winId);

    public void setWindowSpeed(int winId, float speed);

    public void resetWindows();

    public void removeWindow(int winId);

    public void toggleWindow(int winId);

    public void stopWindow(int winId);

    public void playWindow(int winId);

    public void startRecord(int winId);

    public void setWindowStyle(int winId, StreamSource source);

    public void showWindow(int winId);

    public void pauseWindow(int winId);

    public void replaceWindowPlayer(int winId, PlayerSlot player);

    public boolean isWindowActive(int winId);

    public boolean isWindowEnabled(int winId);

    public void resetLayout();

    public void unselectWindow(int winId);

    public void stopPlayback();

    public boolean isFullScreen();

    public boolean isPlaying();

    public void swapWindows(int srcWin, int destWin);

    public void refresh();

    public boolean isWindowOpen(int winId);

    public boolean isRecording();

    public void pauseAll();

    public void moveWindow(int srcWin, int destWin);

    public void setCoverViewAdapter(ItemAdapter adapter);

    public boolean hasSelection();

    public void removeAll();

    public void setWindowFlag(int winId, boolean flag);

    public void stopTalk();

    public int getSelectedWinID();

    public void clearSelection();

    public PlayerSource getWindowSource(int winId);

    public boolean isSwitchable();

    public void setWindowSource(int winId, PlayerSource source);

    public void setWindowPlayer(int winId, PlayerSlot player);

    public void muteWindow(int winId);

    public int getWindowCount();

    public int getMaxWindowCount();

    public void resetWindow(int winId);

    public int getCellWindowSize();

    public PlayerSlot getWindowPlayer(int winId);

    public int getWindowIndex(int index);

    public PlayWindow2 getWindowOverlay(int winId);

    public PlayWindow2 getWindowContainer(int winId);

    public PlayWindow2 getSelectedView();

    public PlayWindow2 getTalkView();

    public PlayWindow2 getMaxedView();

    public void setMuted(boolean muted);

    public int indexOfSource(PlayerSource source);

    public void setAudioWindow(int winId);

    public void focusWindow(int winId);

    public PlayWindow2 getWindowView(int index);

    public void setPreviewWindow(int winId);

    public void enterFullScreen(int winId);

    public int getWindowMode(int winId);

    public void updateLayout();

    public void setWindowAudio(int winId, boolean state);

    public void toggleMute(int winIndex);

    public PlayWindow2 getWindowHolder(int index);

    public void stopAll();

    public int getWindowPosition();

    public boolean isWindowTalking(int winId);

    public List<PlayWindow2> getWindowViews();
}
