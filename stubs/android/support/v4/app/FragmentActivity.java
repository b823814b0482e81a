package android.support.v4.app;

/**
 * Compile-time stand-in only: Glide 3.7's Glide.with(...) overloads name the old support
 * library's FragmentActivity, which the app doesn't use (it passes a Context), so javac needs
 * the name. It is an Activity, as the real one, so that Glide's classes pass the JVM's checks.
 */
public class FragmentActivity extends android.app.Activity {
}
