package app.suggest;

import java.io.Serializable;
import java.util.ArrayList;

import app.ad.model.AdScheme;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;

/**
 * One keyword the search box suggests while typing (search/keyword replies): its text, the label
 * and tags shown beside it, the kind of result it leads to, and where a tap on it goes (a scheme,
 * or the object it stands for).
 */
public class KeywordSuggestion implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String tag;
    private ArrayList<String> tags;
    private String type;
    private AdScheme scheme;
    private BusinessInfo object;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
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

    public BusinessInfo getObject() {
        return object;
    }

    public void setObject(BusinessInfo object) {
        this.object = object;
    }
}
