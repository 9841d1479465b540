package app.googleauth

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast

/**
 * Google Authenticator package name.
 */
const val authenticatorPackage = "com.google.android.apps.authenticator2"

/**
 * Google Play Store package name.
 */
const val playStorePackage = "com.android.vending"

/**
 * URL link to Google Authenticator app in Google Play Store.
 */
const val authenticatorStoreUrl =
    "https://play.google.com/store/apps/details?id=$authenticatorPackage"

/**
 * Extended [Context] function to check if package is installed.
 * @param packageName name of the package to look for.
 * @return `true` if package is installed, `false` otherwise.
 */
fun Context.isPackageInstalled(packageName: String): Boolean {
    // A missing package is reported by NameNotFoundException rather than by a null return, so the
    // catch is what yields false.
    return try {
        packageManager.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
/**
 * Extended [Context] function to check if Google Authenticator is installed.
 * @return `true` if Google Authenticator is installed, `false` otherwise.
 */
fun Context.isGoogleAuthInstalled() = isPackageInstalled(authenticatorPackage)
/**
 * Extended [Context] function to open Google Authenticator app, if it's installed.
 */
fun Context.launchGoogleAuth() {
    val intent = packageManager.getLaunchIntentForPackage(authenticatorPackage)
    startActivity(intent)
}
/**
 * Extended [Context] function to open a [Uri] in Google Authenticator app, if it's installed.
 */
fun Context.openGoogleAuthUri(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(""))
    // Pinning the package keeps the Uri from opening in any other app that handles it.
    intent.setPackage(authenticatorPackage)
    // NEW_TASK lets this start from a non-Activity Context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.data = uri
    intent.action = Intent.ACTION_VIEW
    startActivity(intent)
}
/**
 * Extended [Context] function to open Google Authenticator's
 * Google Play store page if Google Authenticator is not installed.
 * This function navigates to any installed browser as a last resort.
 */
fun Context.openGoogleAuthOrStore() {
    // Checks run in order: Authenticator itself, then the Play Store app, then a browser as the
    // last resort.
    when {
        isPackageInstalled(authenticatorPackage) -> {
            // Authenticator is installed: launches app
            launchGoogleAuth()
        }
        isPackageInstalled(playStorePackage) -> {
            // Authenticator is not installed: launches Play Store app
            // and opens Authenticator's store page
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$authenticatorPackage")
            )
            // Pinning the package lets only the Play Store handle the market: Uri, so no chooser
            // appears.
            intent.setPackage(playStorePackage)
            // NEW_TASK lets this start from a non-Activity Context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The Play Store can be installed yet still not resolve this intent, so that case also
            // falls back to the browser.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                // Play Store not found: navigates to a browser
                // and opens Authenticator's store page
                openStoreInBrowser(this)
            }
        }
        else -> {
            // Play Store not found: navigates to a browser
            // and opens Authenticator's store page
            openStoreInBrowser(this)
        }
    }
}
/**
 * Extended [Context] function to explicitly open Google Authenticator's
 * Google Play store page, or any installed browser if Google Play Store
 * is not installed.
 */
fun Context.openPlayStore() {
    if (isPackageInstalled(playStorePackage)) {
        // Play Store is installed: opens Authenticator's store page
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$authenticatorPackage")
        )
        intent.setPackage(playStorePackage)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            // Play Store not found: navigates to a browser
            // and opens Authenticator's store page
            openStoreInBrowser(this)
        }
    } else {
        // Play Store not found: navigates to a browser
        // and opens Authenticator's store page
        openStoreInBrowser(this)
    }
}
/**
 * Fallback function to navigate to Google Authenticator's store page in an installed browser.
 * Only call this as last resort when Google Play Store or Google Authenticator apps are unavailable.
 */
private fun openStoreInBrowser(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(authenticatorStoreUrl))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    when {
        // When no app handles the https store URL, the user gets a short Toast and nothing is
        // started.
        intent.resolveActivity(context.packageManager) == null -> {
            // No browser, notify user.
            Toast.makeText(context, "No browser installed", Toast.LENGTH_SHORT).show()
        }
        else -> {
            // Opens user's browser
            context.startActivity(intent)
        }
    }
}
