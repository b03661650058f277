/*
 * Serializable holder of an id, a highlight text and two flags, click and show, which stay false
 * until set. It has no logic beyond its getters and setters, so changing its fields changes its
 * serialized form.
 */
package com.draleren.expressnews.home;

import java.io.Serializable;

public class HighlightItem implements Serializable{
    private boolean click=false;
    private boolean show=false;
    private String id;
    private String hightLight;

    public boolean getClick() {
        return click;
    }

    public String getHightLight() {
        return hightLight;
    }

    public String getId() {
        return id;
    }

    public boolean getShow() {
        return show;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setHightLight(String hightLight) {
        this.hightLight = hightLight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
