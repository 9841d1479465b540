/*
 * Implements all nine PlayerListener callbacks as empty methods. Because the class is
 * package-private, only code in the ui package can create it, and it then serves as a listener
 * that ignores every event.
 */
package com.mm.android.playmodule.ui;

class EmptyPlayerListener implements PlayerListener {

    @Override
    public void onPanoramaShown(int winId) {

    }

    @Override
    public void onPanoramaTouched(float rawX, float x, float y) {

    }

    @Override
    public void onBuildingStarted() {

    }

    @Override
    public void onBuildingFinished() {

    }

    @Override
    public void onLoadingFailed() {

    }

    @Override
    public void onExistingPanoramaPromptClicked() {

    }

    @Override
    public void onBuildPromptClicked() {

    }

    @Override
    public void onActionButtonClicked() {

    }

    @Override
    public void onTitleClicked() {

    }
}
