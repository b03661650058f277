// Stand-in for the R of the image filter library org.insta, which the registry does not serve: the
// resources the code reads through it, the app's name and the filters' thumbnails, are the app's own.
package org.insta;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = au.com.belvonor.android.R.string.app_name;

        private string() {
        }
    }

    public static final class drawable {
        public static final int dm_normal = au.com.belvonor.android.R.drawable.dm_normal;
        public static final int dm_greenlandscape = au.com.belvonor.android.R.drawable.dm_greenlandscape;
        public static final int dm_coldsummer = au.com.belvonor.android.R.drawable.dm_coldsummer;
        public static final int dm_warmforest = au.com.belvonor.android.R.drawable.dm_warmforest;
        public static final int dm_cyanforest = au.com.belvonor.android.R.drawable.dm_cyanforest;
        public static final int dm_softwhite = au.com.belvonor.android.R.drawable.dm_softwhite;
        public static final int dm_tukief = au.com.belvonor.android.R.drawable.dm_tukief;
        public static final int dm_super = au.com.belvonor.android.R.drawable.dm_super;
        public static final int dm_wheat = au.com.belvonor.android.R.drawable.dm_wheat;
        public static final int dm_citynight = au.com.belvonor.android.R.drawable.dm_citynight;
        public static final int dm_fearless = au.com.belvonor.android.R.drawable.dm_fearless;
        public static final int dm_pinkromantic = au.com.belvonor.android.R.drawable.dm_pinkromantic;
        public static final int dm_whitefade = au.com.belvonor.android.R.drawable.dm_whitefade;

        private drawable() {
        }
    }
}
