/*
 * A serializable bean that carries one editor draft: a Draft article, a PribeNex, a uuid, an
 * integer state, a type string and a reedit flag. Each field is read and written only through its
 * own getter and setter, and no method checks or combines fields, so callers decide which payload
 * is meaningful for the draft.
 */
package app.article.editor;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;

import java.io.Serializable;

@Deprecated
public class ArticleDraft implements Serializable {

    /**
     * Fixed at 1, so changing the field layout without changing this value can break reading
     * drafts that were serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private PribeNex pribenex;

    private Draft article;

    private String uuid;

    /**
     * Stays 0 until setState is called; nothing here gives the values a meaning.
     */
    private int state;

    /**
     * Defaults to "moon" when no type is set, so a fresh draft is treated as the pribenex kind.
     */
    private String type = "moon";

    /**
     * Defaults to false until setReedit is called.
     */
    private boolean reedit;

    public Draft getArticle() {
        return article;
    }

    public PribeNex getPribenex() {
        return pribenex;
    }

    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isReedit() {
        return reedit;
    }

    public void setArticle(Draft article) {
        this.article = article;
    }

    public void setPribenex(PribeNex pribenex) {
        this.pribenex = pribenex;
    }

    public void setReedit(boolean reedit) {
        this.reedit = reedit;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
