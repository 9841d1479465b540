package com.lorreno.lcsdk;

/**
 * 对讲回调: results, logs and audio data of a talk session started through LCSDK_Talk. The
 * talker of the player library calls it as well (AudioTalker.setListener).
 */
public interface LCSDK_TalkerListener {
    /** Talk result: code "0"/"-1" or a lookup error code; type 99 marks address failures. */
    void onTalkResult(String code, int type);

    void onTalkPlayReady();

    void onTalkLogMessage(String log);

    void onTalkStreamLogInfo(String info);

    /** Volume of the recorded audio. */
    void onDataLength(int dataLength);

    void onAudioReceive(byte[] buffer, int bufferLength, int audioType, int audioSampleRate, int audioCodecId);

    void onAudioRecord(byte[] buffer, int bufferLength, int reserved, int audioSampleRate, int audioCodecId);

    void onIVSInfo(String info, long frameIndex, long timeStamp, long signa);
}
