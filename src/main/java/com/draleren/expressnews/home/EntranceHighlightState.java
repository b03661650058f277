package com.draleren.expressnews.home;

/**
 * The highlight of one quick entrance of the home feed, kept in App.mEntranceLights at the entrance's
 * index: the entrance's id, its highlight text, whether it was tapped and whether the highlight shows now.
 */
public class EntranceHighlightState {
    private String id;
    private String hightLight;
    private boolean click;
    private boolean show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHightLight() {
        return hightLight;
    }

    public void setHightLight(String hightLight) {
        this.hightLight = hightLight;
    }

    public boolean getClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
