package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.callback.OperationCallback;
import com.mm.android.unifiedapimodule.share.IShare;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

@Route(path = "/apiModule/provider/ShareProvider")
public class ShareProvider implements IShare {
	@Override
	public void release() {

	}

	@Override
	public void init(Context context) {

	}
	@Override
	public void shareDeviceInfo(Context context, int shareType, int method, String extra, String deviceName, OperationCallback callBack) {
		// Only copies extra to the clipboard with a confirmation text. context must be non-null,
		// and callBack is never invoked.
		DeviceUtils.copyToClipboard(context,extra,context.getString(R.string.copied_to_clipboard));
	}

    /**
     * No-op; callBack is never called.
     */
    @Override
    public void shareDeviceInfoWithCode(Context context, int shareType, int method, String extra, String deviceName, String userName, OperationCallback callBack) {

    }
}
