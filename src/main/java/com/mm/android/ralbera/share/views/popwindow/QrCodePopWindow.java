/*
 * Shows a QR code for a fixed string in a full-screen popup that closes when its back view is
 * tapped. setupViews encodes qrContent through encodeQrBitmap, requesting a 400 by 400 bitmap.
 * encodeQrBitmap is static and can also be used on its own.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mm.android.lorex.R;

import java.util.Hashtable;

class QrCodePopWindow extends BasePopWindow {

    /**
     * Opaque black and white in ARGB, used for set and unset modules.
     */
    private static final int COLOR_BLACK = 0xff000000;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private String qrContent;

    QrCodePopWindow(View contentView, int width, int height, String qr){
        super(contentView, width, height);
        this.qrContent = qr;
    }

    /**
     * Returns null when encoding fails or the content is empty, which leaves the ImageView without
     * an image.
     */
    private Bitmap createQrBitmap(String content){
        Bitmap bitmap = null;
        try {
            bitmap = encodeQrBitmap(content, 400);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap encodeQrBitmap(String stringUTF8, int bitmapSize) throws WriterException {
        // Empty or null content returns null instead of throwing.
        if (TextUtils.isEmpty(stringUTF8)) {
            return null;
        }

        BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
        Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
        // The hint makes the content encode as UTF-8 rather than in the library's default charset.
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(stringUTF8, barcodeFormat, bitmapSize, bitmapSize, hashtable);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // One ARGB int per cell, row-major: cell (x, y) sits at y*w + x, so in a 400-wide matrix
        // (5, 2) is index 805.
        int[] pixels = new int[w * h];

        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? COLOR_BLACK : COLOR_WHITE;
            }
        }

        // The matrix can come out larger than bitmapSize, so the bitmap takes w and h from the
        // matrix.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @Override
    public void setupViews(Activity activity) {
        View view = getContentView();
        ImageView backGround = (ImageView) view.findViewById(R.id.device_settings_back);
        ImageView deviceCode = (ImageView)view.findViewById(R.id.device_settings_scan_code);
        deviceCode.setImageBitmap(createQrBitmap(qrContent));
        backGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onShowChanged(Activity activity, boolean isShow) {

    }
}
