/*
 * Holds the server's answer to ArticleApi's submit: the common fields come from the ApiResponse
 * superclass, and responseData wraps the published Article.
 */
package article;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;

/** The answer to an article (an old-version guide draft) sent by ArticleApi: the article as published. */
public class ArticleResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Nested so the answer's responseData object maps onto it. getResponseData returns null until
     * it is set, so callers check it before reading the article.
     */
    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;
        private Article article;

        public Article getArticle() {
            return article;
        }

        public void setArticle(Article article) {
            this.article = article;
        }
    }
}
