/*
 * Serializable model for a page's title-bar settings: a header holding visibility flags, a scroll
 * value, colours, a left icon and a list of right-side buttons, and a footer with a single global
 * flag. The constructor creates both parts, so header and footer are non-null on a new instance,
 * while the header's left and right start null.
 */
package app.message3;

import com.alibaba.fastjson.annotation.JSONField;

import app.annotation.AlternateName;

import java.io.Serializable;
import java.util.ArrayList;

public class TitleBarConfig implements Serializable {
    public HeaderConfig header;
    public FooterConfig footer;

    public TitleBarConfig() {
        header = new HeaderConfig();
        footer = new FooterConfig();
    }

    public static class HeaderConfig implements Serializable {
        public boolean global;
        public boolean showTitle;
        public int scrollToShow;
        public String foregroundColor;
        public String backgroundColor;
        public IconStyle left;
        public ArrayList<ButtonItem> right;
    }

    public static class FooterConfig implements Serializable {
        public boolean global;
    }

    public static class ButtonItem implements Serializable {
        public String text;
        public String icon;
        public String action;
        public String scheme;
        public String color;
        public String back_color;
        /**
         * fastjson reads this key spelled either data_direct or data-direct, and AlternateName
         * carries the same pair of spellings.
         */
        @JSONField(name = "data_direct", alternateNames = "data-direct")
        @AlternateName(value = "data_direct", alternate = "data-direct")
        public String data_direct;
        /**
         * Same pairing for data_method, which fastjson also accepts spelled data-method.
         */
        @JSONField(name = "data_method", alternateNames = "data-method")
        @AlternateName(value = "data_method", alternate = "data-method")
        public String data_method;
    }

    public static class IconStyle implements Serializable {
        public String icon;
        public String color;
        public String back_color;
    }
}
