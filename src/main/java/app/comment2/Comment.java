/*
 * Extends the base comment with a list of related comments, a product detail and a nullable
 * announced flag, exposed only through plain getters and setters.
 */
package app.comment2;

import app.model4.ProductDetail2;

import java.util.List;

/**
 * 用于接收评论的远程数据<br>
 * 评论的远程数据会扩展出来额外的数据，例如：relationComments、singleProduct字段
 */
public class Comment extends app.comment.Comment {

    /**
     * Related entries use this same subclass, so each one can carry its own related comments and
     * product in turn.
     */
    private List<Comment> relationComments;
    private ProductDetail2 singleProduct;
    private Boolean hasAnnounced;

    public Boolean getHasAnnounced() {
        return hasAnnounced;
    }

    public List<Comment> getRelationComments() {
        return relationComments;
    }

    public ProductDetail2 getSingleProduct() {
        return singleProduct;
    }

    public void setHasAnnounced(Boolean hasAnnounced) {
        this.hasAnnounced = hasAnnounced;
    }

    public void setRelationComments(List<Comment> relationComments) {
        this.relationComments = relationComments;
    }

    public void setSingleProduct(ProductDetail2 singleProduct) {
        this.singleProduct = singleProduct;
    }
}
