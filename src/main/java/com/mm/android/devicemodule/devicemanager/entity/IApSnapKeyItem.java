/*
 * Contract for a serializable key entry that supplies display data: a title resource, time strings
 * shaped by an expanded flag, usability and expiry state, color and status resources, and the key.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import java.io.Serializable;

public interface IApSnapKeyItem extends Serializable {

    public int getTitleResId();

    public String getTimeStr(boolean isExpand);

    public String getUsedTimeStr(boolean isExpand);

    public boolean isCanUse();

    public String getUnUsedTimeStr(boolean isExpand);

    public boolean isExpird();

    public int getStringColorId();

    public String getExpiredTimeStr(boolean isExpand);

    public int getStatusImgId();

    public int getStatusStrId();

    public String getSnapKey();

}
