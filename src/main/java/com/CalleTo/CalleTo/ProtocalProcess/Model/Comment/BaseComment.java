/*
 * Serializable holder for a comment to send, with its text in escaped and raw form, target
 * resource and type, author name and reply target.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;

public class BaseComment implements Serializable {
    private String msg;// 评论内容
    private String rawmsg;// 未转义的评论内容
    private String resId;// 资源ID
    private String type;// 资源类型
    private String userName;//用户名
    private String replyId;// 回复的评论id
}
