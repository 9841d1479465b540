/*
 * Plays a local video file. The file path and start offset are set first; onCellWindowUpdate then
 * casts the cell's play window to LCSDK_PlayWindow and calls playLocalFile with them.
 */
package com.lorreno.videoview.command;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AbstractPlayerSource;
import com.lorreno.videoview.PlayWindow2;
import com.lorreno.videoview.ViewUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

/**
 * Not Encryptable, so PlayCommand reaches onCellWindowUpdate only if CAN_PLAY is already in the
 * slot.
 */
public class LocalFileCamera extends AbstractPlayerSource {
    private String filePath;
    private int startOffset;
    private int channelNo;

    public String getFilePath() {
        return filePath;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    /**
     * The file path also serves as the device ID, so the device ID stays null until setFilePath is
     * called.
     */
    @Override
    public String getDeviceId() {
        return filePath;
    }

    @Override
    public void onCellWindowUpdate(PlayWindow2 cellWindow) {
        if(ViewUtils.isNull(cellWindow.getPlayWindow()))
        {
            LogUtils.debug("LocalFileCamera","play cellWindow.getPlayWindow() == null");
            return ;
        }
        ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).playLocalFile(getFilePath(), getStartOffset());
    }
}
