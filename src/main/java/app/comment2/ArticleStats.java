/*
 * Holds a serializable bundle of counts, a share URL, a score and a list of DealComment entries,
 * all as public fields.
 */
package app.comment2;

import app.comment.DealComment;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleStats implements Serializable {

    public int total;
    public int golds;
    public String shareUrl;
    public int score;
    public ArrayList<DealComment> comments;

}
