// Stand-in for the tag cloud library com.ns.developer.tagview, which the registry does not serve:
// one tag: its id (or key), its text, its colour and whether it is selected.
package com.ns.developer.tagview.entity;

import java.io.Serializable;

public class TagItem implements Serializable {
    private String id;
    private int color;
    private String text;
    private String type;
    private String data;
    private boolean selected;
    private String url;
    private Object object;

    public TagItem() {
    }

    public TagItem(int id, String text) {
        this.id = String.valueOf(id);
        this.text = text;
    }

    public TagItem(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return id;
    }

    public void setKey(String key) {
        this.id = key;
    }

    /** The text colour of the tag; 0 keeps the cloud's own colour. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return text;
    }

    public void setTitle(String title) {
        this.text = title;
    }

    /** What the tag stands for (a category, a store, a keyword...), and the value it carries. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return text;
    }
}
