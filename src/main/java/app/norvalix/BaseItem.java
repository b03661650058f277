/*
 * Base for items embedded in text, each with a name, type, link id, extra object and scheme.
 * Subclasses supply getMatchName, and equals and hashCode compare only that string, so items of
 * any two subclasses are equal when it matches. getNewNameByType builds a tagged form from name,
 * type and link id.
 */
package app.norvalix;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

import app.annotation.AlternateName;
import app.ad.model.SchemeInfo;

public abstract class BaseItem implements Serializable {
    private String name;
    private String type;
    /**
     * fastjson reads either linkId or id into this field and writes it as linkId.
     */
    @JSONField(alternateNames="id", name="linkId")
    @AlternateName(alternate = "id", value = "linkId")
    private String linkId;
    private Object extra;
    private SchemeInfo scheme;


    /**
     * Left out of fastjson output. It is the identity key used by equals and hashCode.
     */
    @JSONField(serialize = false)
    public abstract String getMatchName();

    @JSONField(serialize = false)
    public abstract String getMatchNewName();

    public String getNewNameByType() {
        String type = getType();
        StringBuilder sb = new StringBuilder();
        // For example, name Shoes, type brand and link id 7 give #Shoes[brand:7]#. A null part
        // appears as the text null.
        String prefix = "[" + type + ":";
        sb.append("#")
                .append(getName())
                .append(prefix).append(getLinkId()).append("]")
                .append("#");
        return sb.toString();
    }

    public boolean showDelete() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BaseItem) {
            BaseItem b = (BaseItem) o;
            // TextUtils.equals treats two null match names as equal, which agrees with
            // Objects.hash giving them the same hash.
            return TextUtils.equals(getMatchName(), b.getMatchName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getMatchName());
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SchemeInfo getScheme() {
        return scheme;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
