// Stand-in for image-chooser-library (com.kbeanie.imagechooser), which the registry does not serve:
// the image chosen: the file it was saved to.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private String filePathOriginal;

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public void setFilePathOriginal(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }
}
