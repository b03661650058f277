/*
 * Wraps the deletion reply on top of BaseBean's fields; callers read the id through
 * getResponseData().getId(), and responseData stays null until setResponseData or the parser fills
 * it, so check it first.
 */
package comment;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/** The answer to deleting a comment: the deleted comment's id (responseData.id). */
public class CommentDeleteResponse extends BaseBean {
    private Data responseData;

    public Data getResponseData() {
        return responseData;
    }

    public void setResponseData(Data responseData) {
        this.responseData = responseData;
    }

    public static class Data implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
