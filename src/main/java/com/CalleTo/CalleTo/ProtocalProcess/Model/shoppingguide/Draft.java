/*
 * Serializable, cloneable bean for a draft, holding its text, tags, images, links, location and
 * publishing state. Fields are private behind getters and setters, apart from title, the cover
 * fields and the nested RelationIds holder, whose lists are public. clone builds a fresh Draft
 * field by field instead of calling Object.clone, copying most list fields into new lists while
 * leaving some fields at their defaults. tempImages is left out of both Java serialization and
 * fastjson output, so it lives only in memory.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PublishLimits;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.RejectInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.alibaba.fastjson.annotation.JSONField;

import app.annotation.AlternateName;
import app.download.FormFile;
import model.TagInfo;
import model.BrandTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Draft implements Serializable, Cloneable {

    /**
     * 插图标签
     */
    public static final String TAG_IMAGES = "images[]";

    public static final int VERSION_CODE_1 = 1;
    public static final int VERSION_CODE_2 = 2;

    private static final long serialVersionUID = 1L;
    private String draftId;
    private Integer platform;
    private RelationIds relationItem;
    /**
     * Boxed times may be null; callers that unbox them must check first.
     */
    private Long createTime;
    private Long modifyTime;
    private Boolean saveDraft;
    private String content;
    /**
     * fastjson writes this field as description and, when reading, also accepts contentText;
     * AlternateName repeats the same mapping.
     */
    @JSONField(alternateNames = {"contentText"}, name = "description")
    @AlternateName(alternate = "contentText", value = "description")
    private String description;
    private ArrayList<LabelLink> links;
    private Long publishedTime;
    /**
     * Nullable; getStateCode hides null as 0, but the setter still accepts null.
     */
    private Integer stateCode;
    private RejectInfo reject;
    private Boolean hasEdit;
    /**
     * Stored on its own and not derived from images; setImages leaves it unchanged.
     */
    private int imageCount;
    private String publicTestId;
    private PublishLimits ugcEditConstraintData;
    private LocationRelation geoAddressInfo;
    /**
     * Starts at 0, which matches neither version constant, until setVersion is called.
     */
    private int version;

    /**
     * Null until set, unlike the other tag lists, which start empty.
     */
    private ArrayList<TagInfo> affiliateTags; //联署标签

    private ArrayList<BrandTag> brandTags = new ArrayList<>();
    /** 话题标签 */
    private ArrayList<TagInfo> topicTags = new ArrayList<>();
    @Deprecated
    private ArrayList<TagInfo> tags = new ArrayList<>();
    /**
     * Starts at 0 here, while Article's starts at 500.
     */
    private int contentTextCount;

    @Deprecated
    private ArrayList<ContentBlock> items = new ArrayList<>();
    private ArrayList<PribeNexImage> images;
    private String uuid;


    /**
     * 获取标签
     * 
     * @return 标签
     */
    public ArrayList<TagInfo> getTags() {
        // Replaces a null list, such as one left by setTags(null), with an empty one so callers
        // can add to the result directly; getTopicTags and getBrandTags do not do this.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    @Override
    public Draft clone() {
        // Starts from a new Draft, so any field not copied below keeps its constructor default:
        // platform, relationItem, hasEdit, imageCount, reject, images and coverImage are not
        // carried over.
        Draft newDraft = new Draft();
        newDraft.setPublishedTime(this.getPublishedTime());
        newDraft.setDraftId(this.getDraftId());
        newDraft.setId(this.getId());
        newDraft.setGeoAddressInfo(this.getGeoAddressInfo());
        newDraft.setUuid(this.getUuid());
        newDraft.coverImageUrl = this.coverImageUrl;
        newDraft.title = this.title;
        newDraft.setPublicTestId(this.publicTestId);
        newDraft.setUgcEditConstraintData(this.getUgcEditConstraintData());
        // Lists are copied into new ArrayLists, so adding or removing in the clone does not touch
        // the original, though the elements themselves are shared. A null source list is skipped,
        // so the clone keeps its own empty default instead of null.
        if (items != null) {
            newDraft.setItems(new ArrayList<>(items));
        }
        if (tempImages != null) {
            newDraft.setTempImages(new ArrayList<>(tempImages));
        }
        if (tags != null) {
            newDraft.setTags(new ArrayList<>(tags));
        }
        if (brandTags != null) {
            newDraft.setBrandTags(new ArrayList<>(brandTags));
        }
        if (topicTags != null) {
            newDraft.setTopicTags(new ArrayList<>(topicTags));
        }

        newDraft.setVersion(version);

        // affiliateTags is handed over as the same list, not copied, so changes through either
        // draft show in both.
        if (this.affiliateTags != null) {
            newDraft.setAffiliateTags(this.affiliateTags);
        }

        // Passes the raw Integer field, so a null state stays null in the clone rather than
        // becoming the 0 that getStateCode reports.
        newDraft.setStateCode(stateCode);
        newDraft.setContent(this.getContent());
        newDraft.setDescription(this.getDescription());
        newDraft.setContentTextCount(this.getContentTextCount());
        newDraft.setSaveDraft(this.getSaveDraft());
        // links has no default, so a null list stays null in the clone.
        if (this.links != null) {
            newDraft.setLinks(new ArrayList<>(this.links));
        }
        newDraft.setCreateTime(this.getCreateTime());
        newDraft.setModifyTime(this.getModifyTime());
        return newDraft;
    }

    public ArrayList<TagInfo> getAffiliateTags() {
        return this.affiliateTags;
    }

    public ArrayList<BrandTag> getBrandTags() {
        return this.brandTags;
    }

    public String getContent() {
        return this.content;
    }

    public int getContentTextCount() {
        return this.contentTextCount;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDraftId() {
        return this.draftId;
    }

    public LocationRelation getGeoAddressInfo() {
        return this.geoAddressInfo;
    }

    public Boolean getHasEdit() {
        return this.hasEdit;
    }

    public String getId() {
        return this.id;
    }

    public int getImageCount() {
        return this.imageCount;
    }

    public ArrayList<PribeNexImage> getImages() {
        return this.images;
    }

    public ArrayList<ContentBlock> getItems() {
        return this.items;
    }

    public ArrayList<LabelLink> getLinks() {
        return this.links;
    }

    public Long getModifyTime() {
        return this.modifyTime;
    }

    public Integer getPlatform() {
        return this.platform;
    }

    public String getPublicTestId() {
        return this.publicTestId;
    }

    public Long getPublishedTime() {
        return this.publishedTime;
    }

    public RejectInfo getReject() {
        return this.reject;
    }

    public RelationIds getRelationItem() {
        return this.relationItem;
    }

    public Boolean getSaveDraft() {
        return this.saveDraft;
    }

    /**
     * 获取状态，未设置时为0
     */
    public int getStateCode() {
        return this.stateCode != null ? this.stateCode : 0;
    }

    /**
     * Returns the live transient list; after Java deserialization it is null, because field
     * initializers do not run for a Serializable class's own fields.
     */
    public List<FormFile> getTempImages() {
        return tempImages;
    }

    public ArrayList<TagInfo> getTopicTags() {
        return this.topicTags;
    }

    public PublishLimits getUgcEditConstraintData() {
        return this.ugcEditConstraintData;
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAffiliateTags(ArrayList<TagInfo> tags) {
        this.affiliateTags = tags;
    }

    public void setBrandTags(ArrayList<BrandTag> brandTags) {
        this.brandTags = brandTags;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentTextCount(int contentTextCount) {
        this.contentTextCount = contentTextCount;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setGeoAddressInfo(LocationRelation geoAddressInfo) {
        this.geoAddressInfo = geoAddressInfo;
    }

    public void setHasEdit(Boolean hasEdit) {
        this.hasEdit = hasEdit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images = images;
    }

    public void setItems(ArrayList<ContentBlock> items) {
        this.items = items;
    }

    public void setLinks(ArrayList<LabelLink> links) {
        this.links = links;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }

    public void setPublishedTime(Long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setReject(RejectInfo reject) {
        this.reject = reject;
    }

    public void setRelationItem(RelationIds relationItem) {
        this.relationItem = relationItem;
    }

    public void setSaveDraft(Boolean saveDraft) {
        this.saveDraft = saveDraft;
    }

    public void setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    public void setTags(ArrayList<TagInfo> tags) {
        this.tags = tags;
    }

    public void setTempImages(List<FormFile> tempImages) {
        this.tempImages = tempImages;
    }

    public void setTopicTags(ArrayList<TagInfo> topicTags) {
        this.topicTags = topicTags;
    }

    public void setUgcEditConstraintData(PublishLimits ugcEditConstraintData) {
        this.ugcEditConstraintData = ugcEditConstraintData;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String coverImage;
    /**
     * coverImageUrl and title start empty rather than null and are copied directly by clone;
     * coverImage starts null and is not copied.
     */
    public String coverImageUrl = "";

    private String id = "";

    @JSONField(serialize = false)
    private transient List<FormFile> tempImages = new ArrayList<>();
    public String title = "";

    /**
     * Holder for related id lists; every list is public and null until assigned, and the class
     * adds no methods.
     */
    public static class RelationIds implements Serializable {
        public List<String> postIds;
        public List<String> discountIds;
        public List<String> localStoreIds;
        public List<SimpleProduct> sp;
        public List<String> couponImgLocalStoreIds;
    }
}
