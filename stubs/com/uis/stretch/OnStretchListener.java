// Stand-in for StretchPager (com.uis.stretch), which the registry does not serve: told when the pager
// is pulled past its first page (model 1) or its last page (model 16), how far, and when it is let go.
package com.uis.stretch;

public interface OnStretchListener {
    void onStretchStart(int model, int threshold);

    void onStretchProgress(int model, int progress);

    void onStretchEnd(int model);
}
