/*
 * Pairs an image path with a selection flag in a Serializable bean; the flag starts false and
 * changes only through setSelect.
 */
package app.image;

import java.io.Serializable;

public class SelectableImage implements Serializable {
    private String imagePath;

    private boolean isSelect;

    public String getImagePath() {
        return imagePath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
