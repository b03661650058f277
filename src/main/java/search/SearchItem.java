package search;

import java.io.Serializable;

import app.ad.model.AdScheme;

/**
 * One entry of the search history: the words searched, and for a suggestion that was picked, its id,
 * type (such as "bizName"), scheme and the object it stood for. Kept as JSON by SearchHistoryCache.
 */
public class SearchItem implements Serializable {
    private String id;
    private String text;
    private String type;
    private AdScheme scheme;
    private Object object;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
