package com.mm.android.dhqrscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mm.android.dhqrscanner.util.ScanUtils;

/**
 * Scanner view: takes camera preview frames while decoding is on and decodes them with ZXing
 * (QR and PDF417, see ScanUtils.DECODE_HINTS) off the main thread. Each decoded text goes once to
 * the listener on the main thread; decoding then stays off until startDecode is called again.
 */
public abstract class BaseScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface DecodeResultListener {
        void handleDecodeResult(String result, byte[] data, int width, int height);

        void openCamerError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DecodeResultListener listener;
    private volatile boolean decoding;
    private volatile boolean busy;

    public BaseScannerView(Context context) {
        super(context);
    }

    public BaseScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandleDecodeResuleListener(DecodeResultListener listener) {
        this.listener = listener;
    }

    protected DecodeResultListener getDecodeResultListener() {
        return listener;
    }

    public void startDecode() {
        decoding = true;
    }

    public void stopDecode() {
        decoding = false;
    }

    protected boolean isDecoding() {
        return decoding;
    }

    /**
     * Decodes one image; returns the text, or null when it holds no code.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * Decodes one camera frame (NV21: its luminance plane comes first); returns the text, or null
     * when it holds no code.
     */
    public static String decodeFrame(byte[] data, int width, int height) {
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    private static String decode(LuminanceSource source) {
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), ScanUtils.DECODE_HINTS);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!decoding || busy || data == null || camera == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        busy = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decodeFrame(data, size.width, size.height);
                busy = false;
                if (text == null || !decoding) {
                    return;
                }
                decoding = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.handleDecodeResult(text, data, size.width, size.height);
                        }
                    }
                });
            }
        }).start();
    }
}
