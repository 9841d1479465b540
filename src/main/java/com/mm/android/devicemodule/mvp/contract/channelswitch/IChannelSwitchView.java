/*
 * Callbacks the light settings presenter draws through: loading, error, switch and text updates
 * for one item chosen by an int flag, plus the visibility of single rows.
 */
package com.mm.android.devicemodule.mvp.contract.channelswitch;

import com.mm.android.mobilecommon.base.mvp.IBaseView;

/**
 * View of a channel's light settings. Items are named by the presenter's FLAG_* values.
 */
public interface IChannelSwitchView extends IBaseView {
    void showItemLoading(int flag, boolean loading);

    void showItemError(int flag, int errorResId);

    void updateSwitchState(int flag, boolean selected);

    void updateItemText(int flag, String text);

    void showDependencyError();

    void showLinkageWhiteLightItem(boolean visible);

    void showLinkageWhiteLightHint(boolean visible);

    void showLightModeItem(boolean visible);

    void showWhnlItem(boolean visible);

    void showInllItem(boolean visible);

    /**
     * The deterrence light row, the light strip row and the light strip mode row are shown or
     * hidden together in this one call.
     */
    void showDeterrenceLightItems(boolean deterrenceLight, boolean lightStrip, boolean lightStripMode);
}
