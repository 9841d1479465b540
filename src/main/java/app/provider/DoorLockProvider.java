/*
 * Sends three door-lock requests through the SaaS provider from ServiceProviders, each from the
 * execute body of a BusinessRunnable built with the caller's Handler. Each body makes one provider
 * call and, if the handler is non-null, posts the returned value as message what 1 with the value
 * as obj. No fields are kept, and release and init are empty, so calls need no set-up order.
 */
package app.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.device.IDoorLock;

import app.api.config.ServiceProviders;

@Route(path = "/apiModule/provider/DoorLockProvider")
public class DoorLockProvider implements IDoorLock {
    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void unlockDoor(final String deviceSnCode, final String businessId, final Handler handler) {
        new BusinessRunnable(handler) {

            @Override
            public void execute() throws BusinessException {

                // The type argument is the name of UniDeviceInfo.RelateType.quickReply, and the
                // RingstoneConfig returned is posted as obj without change.
                String type = UniDeviceInfo.RelateType.quickReply.name();
                RingstoneConfig result = ServiceProviders.getSaasProvider().getRingstoneConfigByName(deviceSnCode, businessId, type, 45000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void lockDoor(final String deviceSnCode, final String businessId, final Handler handler) {
        new BusinessRunnable(handler) {

            @Override
            public void execute() throws BusinessException {

                // lockDoor sends only the serial code, business id and the same 45000 value; the
                // boolean result is boxed into the message obj.
                boolean result = ServiceProviders.getSaasProvider().executeDeviceCommand(deviceSnCode, businessId, 45000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void setDoorLockMode(final String deviceSnCode, final String businessId, final int modeType, final Handler handler) {
        new BusinessRunnable(handler) {

            @Override
            public void execute() throws BusinessException {
                int type = modeType;
                // Unlike unlockDoor, the name comes from DHDevice.RelateType, and modeType goes
                // through unchanged as the int argument.
                String name = DHDevice.RelateType.quickReply.name();
                boolean result = ServiceProviders.getSaasProvider().setRelateRing(deviceSnCode, businessId, type, name, 45000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }
}
