// Stand-in for uCrop (com.yalantis.ucrop), which the registry does not serve: the library's
// resource names that the code reads through uCrop's R. They are the app's own ids (res/values/ids.xml).
package com.yalantis.ucrop;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int image = au.com.belvonor.android.R.id.image;
        public static final int content = au.com.belvonor.android.R.id.content;
        public static final int scrollView = au.com.belvonor.android.R.id.scrollView;

        private id() {
        }
    }
}
