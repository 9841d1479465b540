/*
 * Wraps an ApSnapKeyInfo as an IApSnapKeyItem and turns its status into display data: flags,
 * string and color resource ids, and a time string. Every getter checks for a null info first and
 * then returns 0, false or the empty string. The status decides which of the three timestamps
 * getTimeStr shows. The isUTC flag decides whether that time goes through this item's own
 * formatter or through the app-wide DateUtils formatting.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.text.SimpleDateFormat;

public class ApSnapKeyItem implements IApSnapKeyItem {

    private ApSnapKeyInfo mSnapKeyInfo;
    /**
     * Each item gets its own formatter, built in the constructor. It writes a two-digit year,
     * month and day, then a 24-hour time with seconds.
     */
    private SimpleDateFormat mSimpleDateFormat;

    public ApSnapKeyItem(ApSnapKeyInfo info) {
        this.mSnapKeyInfo = info;
        this.mSimpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    }


    /**
     * True only for the Expired status; a null info or any other status gives false.
     */
    @Override
    public boolean isExpird() {
        return mSnapKeyInfo != null && mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Expired;
    }

    /**
     * True only for Unused; Used, Expired, a null status or a null info all give false.
     */
    @Override
    public boolean isCanUse() {
        return mSnapKeyInfo != null && mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Unused;
    }

    @Override
    public int getTitleResId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Expired) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Used) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Unused) {
            return 0;
        }
        return 0;
    }

    @Override
    public int getStatusImgId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Expired) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Used) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Unused) {
            return 0;
        }
        return 0;
    }

    /**
     * Maps each of the three statuses to its label string. Any other status, including null,
     * leaves resId at 0, and 0 is never a valid Android resource id, so callers can test for it.
     */
    @Override
    public int getStatusStrId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        int resId = 0;
        if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Expired) {
            resId = R.string.statusExpired;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Used) {
            resId = R.string.statusUsed;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Unused) {
            resId = R.string.statusUnused;
        }
        return resId;
    }

    /**
     * Uses the same status checks as getStatusStrId but returns color resources, so a given status
     * gets a matching label and color.
     */
    @Override
    public int getStringColorId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        int resId = 0;
        if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Expired) {
            resId = R.color.colorStatusExpired;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Used) {
            resId = R.color.colorStatusUsed;
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Unused) {
            resId = R.color.colorStatusUnused;
        }
        return resId;
    }

    @Override
    public String getSnapKey() {
        if (mSnapKeyInfo == null) {
            return "";
        }

        return mSnapKeyInfo.getSnapKey();
    }

    /**
     * Picks the timestamp that fits the status: Used shows the used time, Expired the expired
     * time, and Unused the unused time. Any other status yields the empty string.
     */
    @Override
    public String getTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }
        if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Used) {
            return getUsedTimeStr(isUTC);
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Expired) {
            return getExpiredTimeStr(isUTC);
        } else if (mSnapKeyInfo.getStatus() == ApSnapKeyInfo.SnapKeyStatus.Unused) {
            return getUnUsedTimeStr(isUTC);
        }
        return "";
    }

    /**
     * With isUTC, the raw time goes through this item's formatter. Otherwise DateUtils.formatTime
     * formats it with the app context, an HH:mm:ss time pattern and a yy/MM/dd date pattern.
     */
    @Override
    public String getUnUsedTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }

        String timeText;
        if (isUTC) {
            timeText = mSimpleDateFormat.format(mSnapKeyInfo.getUnUsedTime());
        } else {
            timeText = DateUtils.formatTime(ServiceProviders.getAppProvider().getAppContext(), mSnapKeyInfo.getUnUsedTime(), "HH:mm:ss", null, "yy/MM/dd");
        }
        return timeText;
    }

    /**
     * Uses the same two-way formatting as getUnUsedTimeStr, applied to the used time.
     */
    @Override
    public String getUsedTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }
        String timeText;
        if (isUTC) {
            timeText = mSimpleDateFormat.format(mSnapKeyInfo.getUsedTime());
        } else {
            timeText = DateUtils.formatTime(ServiceProviders.getAppProvider().getAppContext(), mSnapKeyInfo.getUsedTime(), "HH:mm:ss", null, "yy/MM/dd");
        }
        return timeText;
    }

    /**
     * Uses the same two-way formatting, applied to the expired time.
     */
    @Override
    public String getExpiredTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }
        String timeText;
        if (isUTC) {
            timeText = mSimpleDateFormat.format(mSnapKeyInfo.getExpiredTime());
        } else {
            timeText = DateUtils.formatTime(ServiceProviders.getAppProvider().getAppContext(), mSnapKeyInfo.getExpiredTime(), "HH:mm:ss", null, "yy/MM/dd");
        }

        return timeText;
    }

}
