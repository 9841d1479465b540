/*
 * Callbacks signalling that an operation started, paused or finished.
 */
package com.mm.android.playmodule.clouddownload;

public interface StatusListener {

	void onStarted();

	void onPaused();

	void onFinished();

}
