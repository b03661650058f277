// Stand-in for the tag cloud library com.ns.developer.tagview, which the registry does not serve:
// one tag: its id (or key), its text and whether it is selected.
package com.ns.developer.tagview.entity;

import java.io.Serializable;

public class TagItem implements Serializable {
    private int id;
    private String key;
    private String text;
    private int type;
    private boolean selected;
    private String url;
    private Object object;

    public TagItem() {
    }

    public TagItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public TagItem(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
