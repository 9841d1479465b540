/*
 * Holds the sets of ids to include and exclude, plus a tag. Both lists start out empty rather than
 * null, but the setters can replace them with any list, null included.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

public class MessageTargets {

    /**
     * These fields are package-private, so code in this package can read or replace them directly
     * without the accessors.
     */
    List<String> includedIds = new ArrayList<>();
    List<String> excludedIds = new ArrayList<>();
    String tag;

    /**
     * The getter returns the live list, not a copy, so adding to what it returns changes this
     * object.
     */
    public List<String> getExcludedIds() {
        return excludedIds;
    }

    public List<String> getIncludedIds() {
        return includedIds;
    }

    public String getTag() {
        return tag;
    }

    public void setExcludedIds(List<String> excludedIds) {
        this.excludedIds = excludedIds;
    }

    public void setIncludedIds(List<String> includedIds) {
        this.includedIds = includedIds;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
