/*
 * API response for one page of posts, which getPostsByTags in PostApi parses its reply into.
 * responseData holds the posts list and a total count.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import java.io.Serializable;
import java.util.ArrayList;

public class PostsResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private PostsResponseData responseData;

    public PostsResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(PostsResponseData responseData) {
        this.responseData = responseData;
    }

    public static class PostsResponseData implements Serializable {

        private static final long serialVersionUID = 1L;
        private ArrayList<PribeNex> posts;
        /**
         * Defaults to 0 when never set. posts defaults to null, so a missing list reads as null,
         * not as empty.
         */
        private int total;

        public ArrayList<PribeNex> getPosts() {
            return posts;
        }

        public int getTotal() {
            return total;
        }

        public void setPosts(ArrayList<PribeNex> posts) {
            this.posts = posts;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
