/*
 * One entry of a flattened comment list: a node links its CommentGroup parent and an optional
 * CommentView child, and carries an id, a parent id and an int type taken from the constants
 * below. Being a leaf depends only on whether a child is set, not on the type, so the two can
 * disagree.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommentNode implements Serializable{
    /**
     * Type codes for setType and getType; nothing here checks that a stored type is one of them.
     */
    public final static int LEAF_UNKOW = 0;
    public final static int ROOT_DATA = 1;
    public final static int ROOT_MORE = 2;
    public final static int LEAF_DATA = 3;
    public final static int LEAF_MORE = 4;
    public final static int LEAF_MORE_ALL = 5;
    public final static int DETAIL_ALL_MORE = 6;
    public final static int DATA_EMPTY = 7;

    /**
     * SOURCE retention drops this annotation after compilation, so it only marks code in source
     * and lists no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType{}

    private int id;
    /**
     * Defaults to 0 when a node is built without a parent id.
     */
    private int pid = 0;
    private int type;
    private String name;
    private CommentView child = null;
    private CommentGroup parent = null;

    public CommentNode() { }

    /**
     * Leaves type at 0, which equals LEAF_UNKOW, until setType is called.
     */
    public CommentNode(int id, int pid, CommentGroup parent, CommentView child) {
        this.id = id;
        this.pid = pid;
        this.parent = parent;
        this.child = child;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public CommentGroup getParent() {
        return parent;
    }

    public void setParent(CommentGroup parent) {
        this.parent = parent;
    }

    public CommentView getChild() {
        return child;
    }

    public void setChild(CommentView child) {
        this.child = child;
    }

    /**
     * True whenever child is non-null: a node built with a null child returns false even if its
     * type was set to LEAF_DATA.
     */
    public boolean isLeaf() {
        return child != null;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
