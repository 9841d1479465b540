/*
 * Holds one tour step: the title shown as tip text, the description that forms the seen-flag key
 * together with the user id, and the view to highlight.
 */
package com.mm.android.devicemodule.devicemanager.views.guideview;

import android.view.View;

public class GuidanceStep {
    String title;
    String description;
    /**
     * Not set by the constructor; it must be set before the step is shown, because its location
     * and snapshot are read then.
     */
    View target;

    public GuidanceStep(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public View getTarget() {
        return target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTarget(View target) {
        this.target = target;
    }
}
