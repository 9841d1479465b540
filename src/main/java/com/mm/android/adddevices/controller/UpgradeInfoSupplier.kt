/*
 * Wraps a single remote upgrade-status query for the upgrade's device and channel as a callable,
 * returning what the SaaS provider reports.
 */
package com.mm.android.adddevices.controller

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo

private class UpgradeInfoSupplier(private val upgrade: DeviceUpdateVM.BatteryCameraUpgrade) {
    operator fun invoke(): UpgradeStatusInfo = ServiceProviders.getSaasProvider().remoteQueryUpgradeStatus(
        upgrade.deviceId, upgrade.channelCode, 15000
    )
}
