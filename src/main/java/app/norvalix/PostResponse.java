/*
 * API response whose responseData carries a single Article under post.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;

public class PostResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so readers check it before reading post.
     */
    private PostResponseData responseData;

    public PostResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(PostResponseData responseData) {
        this.responseData = responseData;
    }

    public static class PostResponseData implements Serializable {
        private static final long serialVersionUID = 1L;
        private Article post;

        public Article getPost() {
            return post;
        }

        public void setPost(Article post) {
            this.post = post;
        }
    }
}
