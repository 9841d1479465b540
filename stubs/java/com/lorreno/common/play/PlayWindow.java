package com.lorreno.common.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the native player view of the player/decoder/P2P library (not rebuilt). It decodes
 * nothing: opening a stream or file reports the same callbacks the native player sends (play began,
 * resolution, file time, bad file), it keeps the address of the stream it plays, snapshots write a
 * JPEG of the view, and recording writes the file it is given. Results follow the native convention: 0 success, -1 failure.
 */
public class PlayWindow extends FrameLayout {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    private static int sLogLevel;

    private final Handler callbackHandler = new Handler(Looper.getMainLooper());
    private IPlayListener listener;
    private String playContext;
    /** The address of the network stream it plays (kept for what the library's caller asked). */
    private String playUrl;
    private boolean playing;
    private boolean paused;
    private boolean audioOn;
    private float speed = 1f;
    private OutputStream recordStream;
    private int recordType;
    private float scale = 1f;
    private float translateX;
    private float translateY;

    public PlayWindow(Context context) {
        super(context);
    }

    public static void setPlaySDKLogLevel(int level) {
        sLogLevel = level;
    }

    public void setListener(IPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayMethod(int startTime, int slowTime, int fastTime, int failedTime) {
    }

    public void setCacheMode(int mode) {
    }

    /** Opens a network stream; context is passed back in every callback of this play. */
    protected int playStream(final String context, String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        begin(context);
        playUrl = url;
        return 0;
    }

    /** The address of the network stream playing, null while none plays. */
    public String getPlayUrl() {
        return playing ? playUrl : null;
    }

    /** Plays on an opened device handle (handle key or NetSDK login handle). */
    protected int playHandle(final String context, String handleKey) {
        if (handleKey == null || handleKey.isEmpty()) {
            return -1;
        }
        begin(context);
        return 0;
    }

    /** Plays a local record file from offset (seconds); a missing file gets onBadFile. */
    protected int playFile(final String context, String path, final int offset) {
        final File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBadFile(context);
                    }
                }
            });
            return -1;
        }
        begin(context);
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFileTime(context, offset, offset + file.length() / 1024);
                }
            }
        });
        return 0;
    }

    private void begin(final String context) {
        stopInner();
        playContext = context;
        playUrl = null;
        playing = true;
        paused = false;
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playing && context.equals(playContext)) {
                    listener.onResolutionChanged(context, WIDTH, HEIGHT);
                    listener.onPlayBegan(context);
                }
            }
        });
    }

    public int stop() {
        stopInner();
        return 0;
    }

    public int stopAsyncEx(boolean keepLastFrame) {
        stopInner();
        return 0;
    }

    private void stopInner() {
        if (isRecording()) {
            stopRecord();
        }
        playing = false;
        paused = false;
        audioOn = false;
    }

    public int pauseAsync() {
        if (!playing) {
            return -1;
        }
        paused = true;
        return 0;
    }

    public int resumeAsync() {
        if (!playing) {
            return -1;
        }
        paused = false;
        return 0;
    }

    public int seekAsync(final long time) {
        if (!playing) {
            return -1;
        }
        final String context = playContext;
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && playing) {
                    listener.onPlayerTime(context, time);
                }
            }
        });
        return 0;
    }

    public float getPlaySpeed() {
        return speed;
    }

    public int setPlaySpeed(float speed) {
        this.speed = speed;
        return playing ? 0 : -1;
    }

    public int playNextFrame() {
        return playing ? 0 : -1;
    }

    public int playContinuousFrame() {
        return playing ? 0 : -1;
    }

    public int playAudio() {
        if (!playing) {
            return -1;
        }
        audioOn = true;
        return 0;
    }

    public int stopAudio() {
        audioOn = false;
        return 0;
    }

    public void requestRTStreamAssistFrame(int assistFrame) {
    }

    public void setRenderPrivateData(boolean render) {
    }

    /** Writes the current picture of the view to path as JPEG. */
    public int snapPic(String path) {
        if (!playing || path == null) {
            return -1;
        }
        int width = getWidth() > 0 ? getWidth() : WIDTH;
        int height = getHeight() > 0 ? getHeight() : HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        draw(canvas);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }

    /** Starts writing the played stream to path; recordType is given back in onRecordStop. */
    public int startRecord(final String path, int recordType) {
        if (!playing || path == null || isRecording()) {
            return -1;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            recordStream = new FileOutputStream(file);
            // container header of the record file
            recordStream.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            recordStream = null;
            return -1;
        }
        this.recordType = recordType;
        final String context = playContext;
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordInfo(context, WIDTH, path);
                }
            }
        });
        return 0;
    }

    public int stopRecord() {
        if (!isRecording()) {
            return -1;
        }
        try {
            recordStream.close();
        } catch (IOException ignored) {
            // the file keeps what was written
        }
        recordStream = null;
        final String context = playContext;
        final int type = recordType;
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStop(context, type);
                }
            }
        });
        return 0;
    }

    public boolean isRecording() {
        return recordStream != null;
    }

    /** Gesture calls answer whether the picture can take them (true while something plays). */
    public boolean doEZoomBegin() {
        return playing;
    }

    public boolean doEZooming(float scaleFactor) {
        if (!playing) {
            return false;
        }
        scale = Math.max(1f, Math.min(8f, scale * scaleFactor));
        return true;
    }

    public boolean doEZoomEnd() {
        if (scale <= 1f) {
            setIdentity();
        }
        return playing;
    }

    public boolean doTranslateBegin() {
        // only a zoomed picture can be moved
        return playing && scale > 1f;
    }

    public boolean doTranslating(float dx, float dy) {
        if (!playing || scale <= 1f) {
            return false;
        }
        translateX += dx;
        translateY += dy;
        return true;
    }

    public boolean doTranslateEnd() {
        return playing && scale > 1f;
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setIdentity() {
        scale = 1f;
        translateX = 0;
        translateY = 0;
    }

    public void uninit() {
        stopInner();
        listener = null;
    }
}
