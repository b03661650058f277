/*
 * Models a category tree: the root CategoryNode holds a list of CategoryChild, and each
 * CategoryChild may hold a list of the same type, so the data alone sets how deep it goes. Child
 * gives only the long id that CategoryChild inherits. The flags choose, checked and pressed are
 * plain booleans, false until set; nothing in this class sets or clears them. Lists pass in and
 * out by reference, so editing a list a getter returned edits the node itself.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.List;

/**
 * A channel's category tree as the server sends it: the top category, its sub categories and
 * their tags. The chosen, checked and pressed flags are the screens' own marks.
 */
public class CategoryNode implements Serializable {
    /**
     * Fixed so that serialized trees still read back after fields are added to the root.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String imageUrl;
    private String cityName;
    /**
     * Null until set, not an empty list, so walking the tree needs a null check at each level.
     */
    private List<CategoryChild> children;
    private boolean choose;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<CategoryChild> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryChild> children) {
        this.children = children;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /** A node of the tree, known by its id. */
    public static class Child implements Serializable {
        /**
         * Each serializable class is versioned on its own, so Child and CategoryChild each fix
         * their own UID.
         */
        private static final long serialVersionUID = 1L;

        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }

    /** A sub category or a tag: its names, picture, how many businesses it holds, its own tags. */
    public static class CategoryChild extends Child {
        private static final long serialVersionUID = 1L;

        /**
         * Three names are kept side by side; this class never picks one over another.
         */
        private String name;
        private String nameCn;
        private String nameEn;
        private String imageUrl;
        /**
         * 0 until set, like any unset int.
         */
        private int totalBizNum;
        /**
         * The same type as its owner, which lets a CategoryChild hold further CategoryChild
         * entries to any depth; null until set.
         */
        private List<CategoryChild> children;
        /**
         * checked and pressed are separate flags; setting one leaves the other as it was.
         */
        private boolean checked;
        private boolean pressed;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameCn() {
            return nameCn;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getTotalBizNum() {
            return totalBizNum;
        }

        public void setTotalBizNum(int totalBizNum) {
            this.totalBizNum = totalBizNum;
        }

        public List<CategoryChild> getChildren() {
            return children;
        }

        public void setChildren(List<CategoryChild> children) {
            this.children = children;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isPressed() {
            return pressed;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }
    }
}
