/*
 * Serializable data holder for one feed entry. Plain fields such as id, date, content, title and
 * type are public and set directly. Per-kind payloads sit in private fields behind getters and
 * setters: the group buy, guide article, public test, subject details, alviDor item and post.
 * Several ContentType strings (guide, spSubjectDetail, alviDor, hotSp, post) match the names of
 * these payload fields.
 */
package app.message2;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Activity2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import app.ad.model.AdScheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model4.SubjectInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;

public class FeedItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @Deprecated
    public static final int TYPE_SUBJECT = 0;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_REWARD = 2;
    public static final int TYPE_GUIDE = 3;
    public static final int TYPE_PUBLIC_TEST = 4;
    public static final int TYPE_UNKNOW = 5;
    public static final int TYPE_SP_SUBJECT = 6;
    public static final int TYPE_GROUP_BUY = 7;
    /**
     * Equals the number of codes above (0 through 7), so it can size a table indexed by them;
     * adding a code means raising it.
     */
    public static final int TYPE_COUNTS = 8;

    /**
     * Public fields are read and written directly; id and contentId also have accessors, and both
     * routes reach the same field.
     */
    public String id;
    public long date;
    public String dateFormatStr;
    public String content;
    public String image;
    public String title;
    public String stateType;
    public String state;
    /**
     * Starts as an empty list, unlike images and customImages, which stay null until set.
     */
    public List<String> info = new ArrayList<String>();
    /**
     * A plain string, not a ContentType; ContentType.fromType converts it, giving TYPE_UNKNOWN for
     * unlisted values. Nothing here ties it to which payload field is filled.
     */
    public String type;
    public AdScheme scheme;
    public int contentId;

    private ArrayList<String> images;
    private GroupBuy groupBuy;
    /**
     * subject and guide start as empty objects, so their getters return non-null until a setter
     * stores null; the other payload fields start null.
     */
    private Subject subject = new Subject();
    private com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Activity2 publicTest;
    private com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article guide = new Article();
    private ArrayList<String> customImages;
    private String customTitle;


    private SubjectInfo spSubjectDetail;
    private LocalContentItem alviDor;
    private SubjectInfo hotSp;
    /**
     * The image size stays 0 by 0 unless set, and nothing here checks for negative values.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private PribeNex post;

    public int getContentId() {
        return contentId;
    }

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public GroupBuy getGroupBuy() {
        return groupBuy;
    }

    public Article getGuide() {
        return guide;
    }

    public SubjectInfo getHotSp() {
        return hotSp;
    }

    public String getId() {
        return id;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public LocalContentItem getAlviDor() {
        return alviDor;
    }

    public PribeNex getPost() {
        return post;
    }

    public Activity2 getPublicTest() {
        return publicTest;
    }

    public SubjectInfo getSpSubjectDetail() {
        return spSubjectDetail;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setGroupBuy(GroupBuy groupBuy) {
        this.groupBuy = groupBuy;
    }

    public void setGuide(Article guide) {
        this.guide = guide;
    }

    public void setHotSp(SubjectInfo hotSp) {
        this.hotSp = hotSp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setAlviDor(LocalContentItem alviDor) {
        this.alviDor = alviDor;
    }

    public void setPost(PribeNex post) {
        this.post = post;
    }

    public void setPublicTest(Activity2 publicTest) {
        this.publicTest = publicTest;
    }

    public void setSpSubjectDetail(SubjectInfo spSubjectDetail) {
        this.spSubjectDetail = spSubjectDetail;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }
}
