/*
 * Centered popup that shows a QR code for the string given at construction. show renders that
 * string into a bitmap through the device-add service provider each time it is called, and wires
 * the close image to dismiss the popup.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class QrCodePopup extends BasePopupWindow {
    private String code;

    QrCodePopup(View contentView, int width, int height, String deviceId) {
        super(contentView, width, height);
        this.code = deviceId;
    }

    private Bitmap createQrBitmap(String code, Activity activity) {
        // Requests a 100 by 100 dp image, converted to pixels through the application context.
        return ServiceProviders.getDeviceAddProvider().createQrCode(code, ViewUtils2.dpToPx(activity.getApplicationContext(), 100.0F),
                ViewUtils2.dpToPx(activity.getApplicationContext(), 100.0F));
    }

    @Override
    public void show(Activity activity) {
        View view = getContentView();
        ImageView cancelBtn = (ImageView) view.findViewById(R.id.qrcode_close);
        ImageView qrCodeBtn = (ImageView) view.findViewById(R.id.qrcode_image);
        Bitmap qrBmp = createQrBitmap(code, activity);
        qrCodeBtn.setImageBitmap(qrBmp);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodePopup.this.dismiss();
            }
        });
    }

    @Override
    public void updateLayout(Activity activity, boolean show) {

    }
}
