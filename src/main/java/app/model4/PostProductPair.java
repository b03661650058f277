/*
 * Serializable pair that links one post with one product detail. Either side can be null, since
 * nothing here sets or checks them.
 */
package app.model4;

import java.io.Serializable;

public class PostProductPair implements Serializable {
    private PostInfo post;
    private ProductDetail2 sp;

    public PostInfo getPost() {
        return post;
    }

    public ProductDetail2 getSp() {
        return sp;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }

    public void setSp(ProductDetail2 sp) {
        this.sp = sp;
    }
}
