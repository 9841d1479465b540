package com.mm.android.playmodule.ui;

/**
 * Callbacks of a PanoramaView: the panorama shown or touched, its build and load states, and
 * clicks on its prompt, action button and title. EmptyPlayerListener implements every callback
 * with an empty body, for callers that ignore events.
 */
public interface PlayerListener {

    void onPanoramaShown(int winId);

    void onPanoramaTouched(float rawX, float x, float y);

    void onBuildingStarted();

    void onBuildingFinished();

    void onLoadingFailed();

    void onExistingPanoramaPromptClicked();

    void onBuildPromptClicked();

    void onActionButtonClicked();

    void onTitleClicked();
}
