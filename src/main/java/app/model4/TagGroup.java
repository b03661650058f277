/*
 * Serializable titled group of tag items, with an int id, a stored tag total and a list of nested
 * TagItem entries. Each TagItem carries a resource id, name and type, an image, two counts kept as
 * strings, and its own product list. The tags list has no default, so it is null until setTags is
 * called, and tagTotal is never recomputed from the list's size.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagGroup implements Serializable {

    private int id;
    private int tagTotal;
    private String title;
    private String subTitle;
    /**
     * Declared as List, so setTags accepts any List implementation, while TagItem's own spList
     * must be an ArrayList.
     */
    private List<TagItem> tags;

    public int getId() {
        return id;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTagTotal() {
        return tagTotal;
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTagTotal(int tagTotal) {
        this.tagTotal = tagTotal;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Static nested, so it can be built without a TagGroup. It implements Serializable, like
     * TagGroup.
     */
    public static class TagItem implements Serializable {

        /**
         * resId, resName and resType are stored exactly as given. Nothing here checks them or
         * limits resType's values.
         */
        private String resId;
        private String resName;
        private String resType;
        /**
         * spClickCount and spCount are Strings, not numbers. Doing arithmetic on them requires
         * parsing, which must handle null and non-numeric text.
         */
        private String spClickCount;
        /**
         * No default: spList is null until setSpList is called, and the getter returns the stored
         * list itself.
         */
        private ArrayList<ProductDetail2> spList;
        private String showImage;
        private String spCount;

        public String getResId() {
            return resId;
        }

        public String getResName() {
            return resName;
        }

        public String getResType() {
            return resType;
        }

        public String getShowImage() {
            return showImage;
        }

        public String getSpClickCount() {
            return spClickCount;
        }

        public String getSpCount() {
            return spCount;
        }

        public ArrayList<ProductDetail2> getSpList() {
            return spList;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public void setResType(String resType) {
            this.resType = resType;
        }

        public void setShowImage(String showImage) {
            this.showImage = showImage;
        }

        public void setSpClickCount(String spClickCount) {
            this.spClickCount = spClickCount;
        }

        public void setSpCount(String spCount) {
            this.spCount = spCount;
        }

        public void setSpList(ArrayList<ProductDetail2> spList) {
            this.spList = spList;
        }
    }

}
