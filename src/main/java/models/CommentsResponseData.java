package models;

import java.util.List;

import app.comment2.Comment;

/**
 * One page of a resource's questions ("问大家"), as the quiz comment panel reads it: the questions
 * and how many there are in all.
 */
public class CommentsResponseData {
    private List<Comment> quizCommentList;
    private int quizTotalNum;

    public List<Comment> getQuizCommentList() {
        return quizCommentList;
    }

    public int getQuizTotalNum() {
        return quizTotalNum;
    }
}
