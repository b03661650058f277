// Stand-in for image-chooser-library (com.kbeanie.imagechooser), which the registry does not serve:
// the kinds of chooser, which are also their request codes.
package com.kbeanie.imagechooser.api;

public final class ChooserType {
    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;

    private ChooserType() {
    }
}
