/*
 * Contract for a configuration step screen that supplies its input text and shows errors, loading
 * state and whether Next is enabled.
 */
package com.mm.android.adddevices.addinterface;

public interface ConfigStepView extends AddDeviceBaseView {
    boolean isDetach();
    void showError(String message);
    void setNextEnabled(boolean enable);
    void setLoading(boolean loading);
    String getInputText();
}
