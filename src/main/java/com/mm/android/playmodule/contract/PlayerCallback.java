package com.mm.android.playmodule.contract;

/**
 * Callback of the checks a presenter runs before it plays (network state, prompts, authority,
 * password). The presenter calls the hooks of the outcome; each caller overrides the hooks it
 * needs, under the names it uses, and the others do nothing.
 */
public abstract class PlayerCallback {
    // network state (PlayPresenter.setPlayerCallback calls exactly one of these)
    public void onNetworkUnavailable() {
    }

    public void onWifiConnected() {
    }

    public void onMobileDataConnected() {
    }

    // play confirmed or started
    public void onPlayConfirmed() {
    }

    public void onPlaySuccess() {
    }

    public void onStart() {
    }

    public void onAction() {
    }

    public void doAction() {
    }

    public void onPlay() {
    }

    public void onPlayDirectly() {
    }

    public void onPlayWithNotice() {
    }

    public void onAuthSuccess() {
    }

    public void refreshPlayability() {
    }

    // refused, cancelled or failed
    public void onPlayCancelled() {
    }

    public void onCancel() {
    }

    public void onRefused() {
    }

    public void onDenied() {
    }

    public void onGiveUp() {
    }

    public void onAuthDenied() {
    }

    public void onNetworkError() {
    }

    public void onNetworkUnusual() {
    }

    public void onPlayFailed() {
    }

    public void onPlayFinished() {
    }

    public void doActionFailed() {
    }

    public void onActionFallback() {
    }

    public void onActionRetry() {
    }

    // prompts and layout
    public void onPromptShown() {
    }

    public void onPromptDismissed() {
    }

    public void onShowTip() {
    }

    public void onDismissTip() {
    }

    public void onHideControls() {
    }

    public void hideControls() {
    }

    public void onRefreshLayout() {
    }

    public void refreshLayout() {
    }

    public void onRefreshState() {
    }

    public void turnOnSound() {
    }

    public void turnOffSound() {
    }

    // device password
    public void onPasswordRequired() {
    }

    public void onPasswordIncorrect() {
    }

    public void onPasswordChanged() {
    }

    public void onEncryptKeyRequired() {
    }

    public void onEncryptKeyError() {
    }
}
