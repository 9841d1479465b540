/*
 * Declares the per-window control calls a playback screen offers: showing, hiding or clearing
 * controls, channel selection, enabling and messages, and the encrypted-video password dialog,
 * which has two show methods that both take a PasswordCallback.
 */
package com.mm.android.playmodule.j;

import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;

public interface PlaybackControls {

    void clearControls();

    void showEncryptDialog(VideoEncryptInputDialog.PasswordCallback callback, int res, boolean isLecloud, int position);

    void showChannelMessage(int position, String string, boolean isSuccess);

    void setChannelEnabled(int winId, boolean controlsShown);

    VideoEncryptInputDialog getEncryptDialog();

    void showPasswordPrompt(VideoEncryptInputDialog.PasswordCallback callback, int everyScreenChannel, boolean isLecloud);

    void setControlsVisible(int video);

    boolean isControlsShown();

    void setChannelSelected(int position, boolean b);
}
