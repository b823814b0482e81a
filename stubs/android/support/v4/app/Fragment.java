package android.support.v4.app;

/**
 * Compile-time stand-in only: Glide 3.7's Glide.with(...) overloads name the old support
 * library's Fragment, which the app doesn't use (it passes a Context), so javac needs the name.
 */
public class Fragment {
}
