/*
 * Renders a string as a square-module QR code bitmap through ZXing's QRCodeWriter, using UTF-8 and
 * no margin. It is registered as an ARouter provider whose init and release do nothing.
 */
package app.device.provider;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mm.android.unifiedapimodule.deviceadd.IDeviceAdd;

import java.util.Hashtable;

@Route(path = "/DeviceAddModule/provider/DeviceAddProvider")
public class DeviceAddProvider implements IDeviceAdd {

    public DeviceAddProvider() {

    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {

    }

    @Override
    public Bitmap createQrCode(String content, int w, int h) {
        try {
            // Null or empty content returns null without any encoding.
            if (null == content || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<com.google.zxing.EncodeHintType, String> hst = new Hashtable<com.google.zxing.EncodeHintType, String>();
            hst.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"); // 编码类型
            hst.put(com.google.zxing.EncodeHintType.MARGIN, "0"); // 边框距

            BitMatrix martix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(content, com.google.zxing.BarcodeFormat.QR_CODE, w,
                            h, hst);

            // The loops read only the first w by h modules of the matrix and fill the pixels row
            // by row at index y * w + x. With w = 3, the module at x = 1, y = 2 lands at index 7.
            // Set modules become opaque black and the rest opaque white.
            int[] pixels = new int[w * h];

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (martix.get(x, y)) {

                        pixels[y * w + x] = 0xff000000;

                    } else {

                        pixels[y * w + x] = 0xffffffff;

                    }

                }
            }

            Bitmap bitmap = Bitmap
                    .createBitmap(w, h, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;

        } catch (com.google.zxing.WriterException e) {

            // An encoding failure is printed as a stack trace and falls through to return null,
            // the same result as empty content.
            e.printStackTrace();

        }

        return null;
    }
}
