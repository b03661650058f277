/*
 * Holds one page of comments and a flag saying whether another page follows. Each comment is a
 * nested record carrying its text, a ready-to-show time string, and the commenter's name and
 * avatar URL. Both classes only store values through getters and setters, with no logic of their
 * own.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.List;

public class CommentsInfo implements Serializable {
    /**
     * False by default, so a new instance reports no further page until setHasNext(true) is
     * called.
     */
    private boolean hasNext;
    /**
     * Null until setTexts is called; getTexts hands back this same list reference rather than a
     * copy.
     */
    private List<CommentText> texts;

    public List<CommentText> getTexts() {
        return texts;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setTexts(List<CommentText> texts) {
        this.texts = texts;
    }

    /**
     * Static nested class, so entries can be built and serialized without an enclosing
     * CommentsInfo.
     */
    public static class CommentText implements Serializable {
        private String commendText;
        private String timeDesc;
        private String userImageUrl;
        private String userName;

        public String getCommendText() {
            return commendText;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setCommendText(String commendText) {
            this.commendText = commendText;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }

        public void setUserImageUrl(String userImageUrl) {
            this.userImageUrl = userImageUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
