/*
 * Keeps image strings and their FormFile uploads in two lists that line up by index. Only the
 * images list is written out by fastjson.
 */
package app.ad.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.download.FormFile;

public class ImageList implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TAG_IMAGES = "images[]";

    private List<String> images = new ArrayList<>();


    /**
     * Left out of fastjson serialization, so JSON output holds only the image strings.
     */
    @JSONField(serialize = false)
    private List<FormFile> filenames = new ArrayList<>();


    /**
     * Appends to both lists together, so images.get(i) and filenames.get(i) refer to the same
     * upload. The two setters replace one list without the other and can break this pairing.
     */
    public void addImage(String image, FormFile filename) {
        images.add(image);
        filenames.add(filename);
    }


    public void setFilenames(List<FormFile> filenames) {
        this.filenames = filenames;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<FormFile> getFilenames() {
        return filenames;
    }
}
