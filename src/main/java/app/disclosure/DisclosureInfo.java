/*
 * Serializable form model for one disclosure: a link, its images, title text, description, store,
 * review state and category, each read and written through plain getters and setters. Most string
 * fields start as empty strings, so their getters return non-null values unless a setter stores
 * null. categoryId, itemChecked and both category objects start null. Nothing here checks or links
 * the values to one another, so callers must keep them consistent.
 */
package app.disclosure;

import app.category.CategoryRecord;
import app.category.ChannelCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class DisclosureInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String type = "";
    private String originalUrl = "";
    private String originalimages = "";
    /**
     * The getter returns this same list and the setter stores the list it is given, so changes
     * made through either reference show up in this object.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private String title = "";
    private String titleEx = "";
    private String desc = "";
    private String storeName = "";
    /**
     * The getter and setter for this field are named getIsBugPrice and setIsBugPrice, not
     * isBugPrice, which matters for anything that maps fields by accessor name.
     */
    private boolean isBugPrice;
    /**
     * Public with no accessor; callers read and write it directly.
     */
    public String referUrl = "";
    private String disclosureState = "";
    private String blockDesc = "";
    /**
     * A boxed Boolean, so it has a third state: null until set, and unboxing it while null throws
     * NullPointerException.
     */
    private Boolean itemChecked;
    private String categoryId;
    private boolean reSubmit;
    /**
     * Two category fields of different types are kept side by side and set on their own; setting
     * one leaves the other untouched.
     */
    private ChannelCategory discloseCategory;
    private CategoryRecord disCategory;

    public String getBlockDesc() {
        return blockDesc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDesc() {
        return desc;
    }

    public CategoryRecord getDisCategory() {
        return disCategory;
    }

    public ChannelCategory getDiscloseCategory() {
        return discloseCategory;
    }

    public String getDisclosureState() {
        return disclosureState;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public boolean getIsBugPrice() {
        return isBugPrice;
    }

    public Boolean getItemChecked() {
        return itemChecked;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getOriginalimages() {
        return originalimages;
    }

    public boolean getReSubmit() {
        return reSubmit;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public String getType() {
        return type;
    }

    public void setBlockDesc(String blockDesc) {
        this.blockDesc = blockDesc;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDisCategory(CategoryRecord disCategory) {
        this.disCategory = disCategory;
    }

    public void setDiscloseCategory(ChannelCategory discloseCategory) {
        this.discloseCategory = discloseCategory;
    }

    public void setDisclosureState(String disclosureState) {
        this.disclosureState = disclosureState;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIsBugPrice(boolean isBugPrice) {
        this.isBugPrice = isBugPrice;
    }

    public void setItemChecked(Boolean itemChecked) {
        this.itemChecked = itemChecked;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setOriginalimages(String originalimages) {
        this.originalimages = originalimages;
    }

    public void setReSubmit(boolean reSubmit) {
        this.reSubmit = reSubmit;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public void setType(String type) {
        this.type = type;
    }
}
