/*
 * Handles device sharing requests: sharing device info copies text to the clipboard, and both
 * share-list entry points navigate by ARouter to the same ShareListActivity path, always passing
 * the device under the key devSN. openShareRight takes its device id from a Bundle and stops
 * quietly when there is none, while startShareEdit navigates for a result.
 */
package app.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.callback.OperationCallback;
import com.mm.android.ralbera.R;
import com.mm.android.unifiedapimodule.share.IShare;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

@Route(path = "/apiModule/provider/ShareProvider")
public class ShareProvider implements IShare {
	public void release() {

	}

	@Override
	public void init(Context context) {

	}
	@Override
	public void shareDeviceInfo(Context context, int shareType, int method, String extra, String deviceName, OperationCallback callBack) {
		// Only extra is used: it goes to the clipboard with the copied_to_clipboard text, and
		// callBack is never called.
		DeviceUtils.copyToClipboard(context,extra,context.getString(R.string.copied_to_clipboard));
	}

    @Override
    public void shareDeviceInfoWithCode(Context context, int shareType, int method, String extra, String deviceName, String userName, OperationCallback callBack) {

    }

    /**
     * Opens the share list of the device named by "device_id" (or "devSN") in extras, where its
     * shares and their rights are kept.
     */
    @Override
    public void openShareRight(Bundle extras) {
        if (extras == null) {
            return;
        }
        // device_id wins; devSN is read only when device_id is absent or null.
        String devSN = extras.getString("device_id", extras.getString("devSN"));
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        // All extras are forwarded and devSN is then set, so the screen gets devSN even when the
        // caller gave only device_id.
        ARouter.getInstance().build("/app/activity/ShareListActivity")
                .with(extras)
                .withString("devSN", devSN)
                .navigation();
    }

    /**
     * Opens the share list of the device for editing; the result comes back to activity under
     * requestCode.
     */
    @Override
    public void startShareEdit(Activity activity, int requestCode, String deviceId, String catalog, boolean isWriteOnly) {
        ARouter.getInstance().build("/app/activity/ShareListActivity")
                .withString("devSN", deviceId)
                .withString("catalog", catalog)
                .withBoolean("isWriteOnly", isWriteOnly)
                .navigation(activity, requestCode);
    }
}
