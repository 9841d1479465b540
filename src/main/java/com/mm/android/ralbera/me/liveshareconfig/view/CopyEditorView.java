/*
 * Callbacks that CopyEditorPresenter uses to read the text and drive the editor screen.
 */
package com.mm.android.ralbera.me.liveshareconfig.view;

public interface CopyEditorView {

    String getContent();

    void setSaveEnabled(boolean enabled);

    void showProgress();

    void showToastInfo(String info);

    void viewFinish();
}
