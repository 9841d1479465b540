/*
 * Plays short sound resources through one SoundPool. Callers load each resource under their own
 * int id and then play or pause by that id, with the pool ids kept in a map. stopSound releases
 * the whole pool, so after a stop or release no sound can be loaded or played without a new
 * instance.
 */
package com.mm.android.playmodule.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEffectPlayer {
    private final Context context;
    private int currentSoundId = -1;
    /**
     * Stream id returned by the latest play call, which stopSound stops.
     */
    int streamId;

    public boolean isPlaying = false;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;

    public SoundEffectPlayer(Context context) {
        this.context = context;
        initSoundPool();
    }

    private void initSoundPool() {
        // Allows at most 10 simultaneous streams on stream type 3, which is
        // AudioManager.STREAM_MUSIC.
        this.soundPool = new SoundPool(10, 3, 5);
        this.soundIds = new HashMap<Integer, Integer>();
    }

    /**
     * Loads asynchronously with priority 1. currentSoundId keeps only the most recently loaded
     * pool id, and that is the only sound release unloads before releasing the pool.
     */
    public void loadSound(int id, int resourceId) {
        this.currentSoundId = this.soundPool.load(this.context, resourceId, 1);
        this.soundIds.put(id, Integer.valueOf(this.currentSoundId));
    }

    public void release() {
        if (this.soundPool != null) {
            if (this.currentSoundId != -1)
                this.soundPool.unload(this.currentSoundId);
            this.soundPool.release();
            this.soundPool = null;
            this.soundIds.clear();
            this.soundIds = null;
        }
    }

    public void pauseSound(int id) {
        this.soundPool.pause(this.soundIds.get(Integer.valueOf(id)).intValue());
    }

    /**
     * Each channel volume is the maximum divided by itself, 1.0 for any nonzero maximum. loop goes
     * to SoundPool, where 0 plays once and -1 repeats until stopped. An id that was never loaded
     * throws NullPointerException when its mapping is unboxed.
     */
    public void playSound(int id, int loop) {
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolume = audioManager.getStreamMaxVolume(3);
        this.streamId = this.soundPool.play(this.soundIds.get(Integer.valueOf(id)).intValue(), audioMaxVolume / audioMaxVolume, audioMaxVolume / audioMaxVolume, 1, loop, 1.0F);
        this.isPlaying = true;
    }

    /**
     * Does nothing unless playSound has run; once it stops the stream, the pool is released.
     */
    public void stopSound() {
        if (!this.isPlaying)
            return;
        this.soundPool.stop(this.streamId);
        release();
        this.isPlaying = false;
    }
}
