// Stand-in for image-chooser-library (com.kbeanie.imagechooser), which the registry does not serve:
// told the image chosen, or why none could be had.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
