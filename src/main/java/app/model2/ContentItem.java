/*
 * Serializable pair of int fields, content and title, with getters and setters; both read as zero
 * until set.
 */
package app.model2;

import java.io.Serializable;

public class ContentItem implements Serializable {
    private int content;
    private int title;

    public int getContent() {
        return content;
    }

    public int getTitle() {
        return title;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
