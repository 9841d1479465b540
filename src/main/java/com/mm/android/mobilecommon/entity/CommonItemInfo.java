package com.mm.android.mobilecommon.entity;

/**
 * What a common setting row shows: its description text and whether it is loading, enabled and
 * shows its arrow. The state methods change this item and return it, for posting to a LiveData.
 */
public class CommonItemInfo {

    private boolean loading;
    private boolean enabled;
    private boolean arrowVisible;
    private String desc;

    /** Waiting for data: loading, not clickable, no arrow. */
    public CommonItemInfo loadingState() {
        loading = true;
        enabled = false;
        arrowVisible = false;
        return this;
    }

    /** Data arrived: shows the description, clickable with its arrow. */
    public CommonItemInfo successState(String desc) {
        loading = false;
        enabled = true;
        arrowVisible = true;
        this.desc = desc;
        return this;
    }

    /** Loading failed: no longer loading, not clickable, no arrow; the description stays as it was. */
    public CommonItemInfo errorState() {
        loading = false;
        enabled = false;
        arrowVisible = false;
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
