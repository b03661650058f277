/*
 * Serializable type with no fields and only an explicit no-argument constructor.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;

public class CommentListInfo implements Serializable {


    public CommentListInfo() {

    }

}
