package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment (not served): ARouter's compiler 1.5.2 looks
 * this type up to tell fragment routes apart and stops when it is missing. Nothing in the app uses
 * it; the app's fragments are AndroidX ones.
 */
public class Fragment {
}
