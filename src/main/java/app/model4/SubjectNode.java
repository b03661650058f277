/*
 * Wraps one entry of a subject listing: a kind code in mDataType plus up to three payloads, a
 * single SpItem, subject info and a list of post-product pairs. The kind is set separately through
 * setDataType, and nothing here ties it to which payload is filled.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectNode
        implements Serializable {
    public static final int NOTE_GROUP = 1;
    public static final int NOTE_ITEM = 2;
    public static final int NOTE_MOON = 3;
    public static final int NOTE_NaN = 0;
    private SpItem spDetail;
    private SubjectInfo subjectInfo;
    private ArrayList<PostProductPair> subjectPosts;
    /**
     * Starts at 0, the value of NOTE_NaN, until setDataType is called.
     */
    private int mDataType = 0;

    public int getDataType() {
        return this.mDataType;
    }

    public SpItem getSpDetail() {
        return this.spDetail;
    }

    public SubjectInfo getSubjectInfo() {
        return this.subjectInfo;
    }

    public ArrayList<PostProductPair> getSubjectPosts() {
        return this.subjectPosts;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public void setSpDetail(SpItem spDetail) {
        this.spDetail = spDetail;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public void setSubjectPosts(ArrayList<PostProductPair> subjectPosts) {
        this.subjectPosts = subjectPosts;
    }

    public String toString() {
        // Leaves out subjectPosts and embeds SpItem.toString, which itself lists only three
        // fields.
        return "SPSubjectNode{mDataType=" + this.mDataType + ", subjectInfo=" + this.subjectInfo + ", spDetail=" + this.spDetail + "}";
    }
}
