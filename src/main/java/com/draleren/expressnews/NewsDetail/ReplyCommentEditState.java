/*
 * Serializable draft of a comment reply: its comment tag, reply text and cached reply images.
 */
package com.draleren.expressnews.NewsDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyCommentEditState implements Serializable {
    public String mCommentTag = "";
    public String mRelpy = "";
    public ArrayList<String> mReplyImageCache;
}
