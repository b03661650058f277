// Stand-in for the R of the image filter library org.insta, which the registry does not serve: the
// one resource the code reads through it, the app's name, is the app's own string.
package org.insta;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = au.com.belvonor.android.R.string.app_name;

        private string() {
        }
    }
}
