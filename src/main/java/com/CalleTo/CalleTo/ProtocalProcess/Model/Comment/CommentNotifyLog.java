/*
 * Serializable notification record for a user, holding the message text, notify time as a string,
 * last editor and the related comment views.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentNotifyLog implements Serializable {
    public String id;
    public String uid;
    public String message;
    public String notify_time;
    public String lastEditor;
    public ArrayList<CommentView> comment;
}
