// Stand-in shell for the support library's android.support.v4.app.FragmentActivity (not on the
// class path): the served Glide 3.7.0 names it in a Glide.with(...) overload, so the compiler and
// Glide's own instanceof checks need the class. Nothing in the project uses it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
