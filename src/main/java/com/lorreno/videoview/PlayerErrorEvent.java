/*
 * A PlayerEvent that also records which audio operation (open or close) failed.
 */
package com.lorreno.videoview;

public class PlayerErrorEvent extends PlayerEvent {

    private ErrorType errorType;

    public enum ErrorType {
        /**
         * 打开声音失败
         */
        OPEN_AUDIO_ERROR,
        /**
         * 关闭声音失败
         */
        CLOSE_AUDIO_ERROR
    }

    PlayerErrorEvent(EventID id, int sourceWindowID, int sourcePlayerID, ErrorType errorType) {
        // The constructor takes the window ID before the player ID, but passes them to super in
        // the opposite order.
        super(id, sourcePlayerID, sourceWindowID);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
