package com.draleren.expressnews.dataengine.comment.model;

import androidx.annotation.Keep;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of comment/v1/issues: the kinds of error a reader can report about a deal in a comment
 * (expired, wrong price, ...), each with the id the comment is sent with.
 */
@Keep
public class CommentReportErrorResponse extends ApiResponse2<List<CommentReportErrorResponse.Issue>> {

    @Keep
    public static class Issue implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String text;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
