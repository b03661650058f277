/*
 * Serializable page model that bundles one aggregated fan group with two product groups, a hot
 * list and a new list, plus a title, share info, a share image and a referral URL. It only stores
 * and returns these references.
 */
package app.model4;

import app.auth.ShareInfo;
import java.io.Serializable;

public class FansInfo2 implements Serializable {

    /**
     * No default is set, so fans stays null until setFans is called. Readers must handle a missing
     * group.
     */
    private AggregateGroup fans;
    /**
     * hotList and newList share the ProductGroup type and are told apart only by which field holds
     * them. Both are null until set.
     */
    private ProductGroup hotList;
    private ProductGroup newList;
    private String referUrl;
    private ShareInfo share;
    private String shareImg;
    private String title;

    public AggregateGroup getFans() {
        return fans;
    }

    public ProductGroup getHotList() {
        return hotList;
    }

    public ProductGroup getNewList() {
        return newList;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public ShareInfo getShare() {
        return share;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getTitle() {
        return title;
    }

    public void setFans(AggregateGroup fans) {
        this.fans = fans;
    }

    public void setHotList(ProductGroup hotList) {
        this.hotList = hotList;
    }

    public void setNewList(ProductGroup newList) {
        this.newList = newList;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
