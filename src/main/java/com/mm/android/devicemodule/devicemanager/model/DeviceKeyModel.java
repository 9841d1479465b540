/*
 * Runs device key operations as BusinessOnSubscribe tasks submitted to a private
 * RxSubscriptionManager: adding and listing lock keys, checking a device code, reading and writing
 * a secret key, and fetching unlock, call and snap key records. Each task calls a service provider
 * or the shared KeyRecordCache from execute(). It then posts the result to the caller's Handler as
 * a message with what 1 and the result as obj. Paged unlock and snap key records go through
 * KeyRecordCache, which keeps what was already loaded across calls; every other list comes
 * straight from a provider. unInit must be the last call, because it drops the task runner.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.List;

import app.api.config.ServiceProviders;

public class DeviceKeyModel implements DeviceKeyModel2 {
    /**
     * Page length passed to getUnlockRecords and getCallRecords; the cache-backed record methods
     * use KeyRecordCache's own page size of 15 instead.
     */
    static final private int RECORD_PAGE_SIZE = 20;
    /**
     * Timeout in milliseconds handed to every SaaS provider call here; the device-custom provider
     * calls take no timeout argument.
     */
    static final private int REQUEST_TIMEOUT_MS = 15000;

    /**
     * Tracks the subscriptions of submitted tasks so unInit can clear them all at once.
     */
    private RxSubscriptionManager taskRunner = new RxSubscriptionManager();
    /**
     * Process-wide singleton, so every instance of this model reads and extends the same cached
     * record pages.
     */
    private KeyRecordCache keyCache = KeyRecordCache.getInstance();


    /////////////////////////////////////////////////////////////////////////////////////
    /////////////////////                   门锁Key                  ////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void addApKey(final String devSN, final String channel, final ApKeyInfo keyInfo, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean ok = ServiceProviders.getDhDeviceCustomProvider().addApKey(devSN, channel, keyInfo);

                // Reads the handler back from the task rather than the captured parameter; when it
                // is null the result is computed but nothing is posted.
                Handler handler = getHandler();
                if (null != handler) {
                    // The provider's boolean travels boxed as obj. Every method in this class
                    // posts with what 1, so a receiver can tell results apart only by which
                    // request it made.
                    handler.obtainMessage(1, ok).sendToTarget();
                }
            }
        };
        // Runs execute() on a background thread; the calling method returns at once, and the
        // result arrives later through the handler.
        taskRunner.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void checkDeviceCode(final String devSN, final String channel, final String code, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The code is sent to the device-custom provider as given, and the boolean answer
                // is reported unchanged.
                boolean ok = ServiceProviders.getDhDeviceCustomProvider().checkDeviceCode(devSN, channel, code);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, ok).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void getApKeys(final String devSN, final String channel, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The list is posted exactly as the provider returns it, with no caching, so each
                // call is a full request.
                List<ApKeyInfo> list = ServiceProviders.getSaasProvider().getApKeys(devSN, channel, REQUEST_TIMEOUT_MS);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void refreshUnlockRecords(final String devSN, final String channel, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Starts again from record id -1, replaces everything cached for unlock records,
                // and posts a fresh copy of the first page.
                List<ApUnlockRecordInfo> list = keyCache.refreshUnlockRecords(devSN, channel);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);
    }

    @Override
    public void loadMoreUnlockRecords(final String devSN, final String channel, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Continues from the last cached record id. If the page comes back empty, the
                // cache throws BusinessException 3033 before this line finishes, so no result
                // message is posted.
                List<ApUnlockRecordInfo> list = keyCache.loadMoreUnlockRecords(devSN, channel);
                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void refreshSnapKeys(final String devSN, final String channel, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Same refresh path as unlock records, but against the separate snap key cache and
                // its own lock.
                List<ApSnapKeyInfo> list = keyCache.refreshSnapKeys(devSN, channel);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void getUnlockRecords(final String devSN, final long start, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The window runs from the caller's start to the current time returned by
                // DateUtils. At most 20 records come back per request, and the next page must be
                // asked for with a new start.
                int end = DateUtils.getCurrentTime();
                List<UnlockRecordInfo> list = ServiceProviders.getSaasProvider().getUnlockRecords(devSN, start, RECORD_PAGE_SIZE, end, REQUEST_TIMEOUT_MS);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void setDeviceMotionEnabled(final String devSN, final String channel, final String keyId, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Passes keyId to the provider's deleteDevKeys and reports that call's boolean
                // result.
                boolean ok = ServiceProviders.getSaasProvider().deleteDevKeys(devSN, channel, keyId, REQUEST_TIMEOUT_MS);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, ok).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void getCallRecords(final String devSN, final long start, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Uses the same start-to-now window and page size of 20 as getUnlockRecords, but
                // against the call record endpoint.
                int end = DateUtils.getCurrentTime();
                List<CallRecordInfo> list = ServiceProviders.getSaasProvider().getCallRecords(devSN, start, RECORD_PAGE_SIZE, end, REQUEST_TIMEOUT_MS);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void unInit() {
        // The null check makes a repeated unInit harmless. After the first call, every request
        // method would dereference a null taskRunner, so no request may follow unInit.
        if (null != taskRunner) {
            taskRunner.clear();
            taskRunner = null;
        }

    }

    @Override
    public void getSnapKeyInfo(final String devSN, final String channel, final String snapKeyRecordId, final String count, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // snapKeyRecordId and count are passed through as strings, and the single
                // ApSnapKeyInfo is posted without touching the snap key cache.
                ApSnapKeyInfo info = ServiceProviders.getDhDeviceCustomProvider().getSnapKeyInfo(devSN, channel, snapKeyRecordId, count);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void loadMoreSnapKeys(final String devSN, final String channel, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Appends the next page after the last cached snap key. An empty page throws
                // BusinessException 3034 and leaves the cache unchanged.
                List<ApSnapKeyInfo> list = keyCache.loadMoreSnapKeys(devSN, channel);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void getSecretKey(final String devSN, final String channel, final String passwordId, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Fetches one SecretKeyInfo by passwordId; setSecretKey below writes such an
                // object back for the device.
                SecretKeyInfo info = ServiceProviders.getSaasProvider().getSecretKey(devSN, channel, passwordId, REQUEST_TIMEOUT_MS);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void setSecretKey(final String devSN, final SecretKeyInfo info, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean ok = ServiceProviders.getSaasProvider().setSecretKey(devSN, info, REQUEST_TIMEOUT_MS);
                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, ok).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);

    }

    @Override
    public void getDevKeys(final String devSN, Handler handler) {
        BusinessOnSubscribe task = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Lists keys for the whole device, since no channel is passed, and posts the list
                // uncached.
                List<DevKeyInfo> list = ServiceProviders.getSaasProvider().getDevKeys(devSN, REQUEST_TIMEOUT_MS);

                Handler handler = getHandler();
                if (null != handler) {
                    handler.obtainMessage(1, list).sendToTarget();
                }
            }
        };
        taskRunner.subscribeInBackgroundAndGet(task);
    }
}
