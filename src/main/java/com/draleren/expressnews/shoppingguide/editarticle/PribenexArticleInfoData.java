package com.draleren.expressnews.shoppingguide.editarticle;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.io.Serializable;

/**
 * One saved draft as PribeNexDraft keeps them (a JSON list in the user's preferences): a post
 * ("moon", in pribenex) or a guide article ("guide", in article).
 */
public class PribenexArticleInfoData implements Serializable {
    private String type;
    private PribeNex pribenex;
    private Article article;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PribeNex getPribenex() {
        return pribenex;
    }

    public void setPribenex(PribeNex pribenex) {
        this.pribenex = pribenex;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
