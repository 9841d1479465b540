/*
 * Wraps a SmartLockSnapKeyInfo as an ISnapKeyItem. It maps the failed, bUsed and notUsed statuses
 * to the same expired, used and unused display resources that the access-point snap key item uses.
 * Each getter returns 0, false or the empty string when the info is null. Every time string is
 * built by displayTime, which parses a compact UTC stamp, shifts it by the DateUtils offset and
 * formats it with this item's formatter.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SnapKeyItem implements ISnapKeyItem {

    private SmartLockSnapKeyInfo mSnapKeyInfo;
    private SimpleDateFormat mSimpleDateFormat;

    public SnapKeyItem(SmartLockSnapKeyInfo info) {
        this.mSnapKeyInfo = info;
        this.mSimpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
    }


    /**
     * Here the failed status is what counts as expired; a null info or any other status gives
     * false.
     */
    @Override
    public boolean isExpired() {
        return mSnapKeyInfo != null && mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed;
    }

    /**
     * True only for notUsed.
     */
    @Override
    public boolean isCanUse() {
        return mSnapKeyInfo != null && mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed;
    }

    @Override
    public int getTitleResId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) {
            return 0;
        }
        return 0;
    }

    @Override
    public int getStatusImgId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) {
            return 0;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) {
            return 0;
        }
        return 0;
    }

    /**
     * failed uses the expired label and bUsed the used label, while notUsed gets its own
     * statusNotUsed string; any other status leaves 0.
     */
    @Override
    public int getStatusStrId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        int resId = 0;
        if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) {
            resId = R.string.statusExpired;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) {
            resId = R.string.statusUsed;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) {
            resId = R.string.statusNotUsed;
        }
        return resId;
    }

    /**
     * Colors follow the same three-way split, with notUsed drawn in the unused color.
     */
    @Override
    public int getStringColorId() {
        if (mSnapKeyInfo == null) {
            return 0;
        }
        int resId = 0;
        if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) {
            resId = R.color.colorStatusExpired;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) {
            resId = R.color.colorStatusUsed;
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) {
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

    @Override
    public String getSnapKeyName() {
        if (mSnapKeyInfo == null) {
            return "";
        }

        return mSnapKeyInfo.getName();
    }

    /**
     * bUsed shows the used time and failed the expired time, both read from getUtcTime, while
     * notUsed shows the creation time. Any other status gives the empty string.
     */
    @Override
    public String getTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }
        if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) {
            return getUsedTimeStr(isUTC);
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) {
            return getExpiredTimeStr(isUTC);
        } else if (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) {
            return getUnUsedTimeStr(isUTC);
        }
        return "";
    }

    /**
     * For a key that has not been used yet, the time shown is its creation stamp.
     */
    @Override
    public String getUnUsedTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }

        String timeText;
        timeText = displayTime(mSnapKeyInfo.getCreateUtcTime());

        return timeText;
    }

    @Override
    public String getUsedTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }

        String timeText;
        timeText = displayTime(mSnapKeyInfo.getUtcTime());

        return timeText;
    }

    @Override
    public String getExpiredTimeStr(boolean isUTC) {
        if (mSnapKeyInfo == null) {
            return "";
        }
        String timeText;
        //2017 09 29 T 11 19 50 Z
        //前8位  日期 20170929
        //第9位  T
        //10 11位 时 11
        //12 13位 分 19
        //14,15位 秒 50
        //后Z
        timeText = displayTime(mSnapKeyInfo.getUtcTime());

        return timeText;
    }

    /**
     * Parses a stamp in the form described above using the pattern yyyyMMdd'T'HHmmss'Z', then adds
     * the DateUtils offset. The offset is multiplied by 1000, so it is taken as seconds. For
     * example, an offset of 3600 adds 3,600,000 ms, so the formatted result shows a time one hour
     * later than the parsed one, such as 12:19:50 for 11:19:50.
     */
    private String displayTime(String inTime) {
        Date date = DateUtils.parseDate(inTime, "yyyyMMdd'T'HHmmss'Z'");
        long timeOffset = DateUtils.getTimeOffset();
        long time = date.getTime();
        time += timeOffset * 1000;
        // setTime changes the Date returned by parseDate in place instead of creating a new one.
        date.setTime(time);
        return mSimpleDateFormat.format(date);
    }
}
