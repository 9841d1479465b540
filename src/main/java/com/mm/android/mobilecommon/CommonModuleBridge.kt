package com.mm.android.mobilecommon

import android.app.Activity

/**
 * App-wide state the common module shares with the app's screens: whether a logout is under way,
 * whether the main screen is running, whether the Flutter screen should forward its lifecycle,
 * and an optional check every base screen runs before it sets itself up.
 */
object CommonModuleBridge {

    /** Decides whether a screen may open; a screen that fails it stops setting itself up. */
    interface AuthorizationChecker {
        fun check(activity: Activity): Boolean
    }

    @Volatile
    private var goingLogout = false

    @Volatile
    private var mainActivityRunning = false

    @Volatile
    private var flutterActLifecycleForward = false

    @Volatile
    private var authorizationChecker: AuthorizationChecker? = null

    fun isGoingLogout(): Boolean = goingLogout

    fun setGoingLogout(goingLogout: Boolean) {
        this.goingLogout = goingLogout
    }

    fun isMainActivityRunning(): Boolean = mainActivityRunning

    fun setMainActivityRunning(running: Boolean) {
        mainActivityRunning = running
    }

    fun getFlutterActLifecycleForward(): Boolean = flutterActLifecycleForward

    fun setFlutterActLifecycleForward(forward: Boolean) {
        flutterActLifecycleForward = forward
    }

    fun getAuthorizationChecker(): AuthorizationChecker? = authorizationChecker

    fun setAuthorizationChecker(checker: AuthorizationChecker?) {
        authorizationChecker = checker
    }
}
