package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.text.TextUtils;

import app.ad.model.PriceUnit;
import app.auth.UserBasicInfo;
import app.auth.UserProfile;
import app.model4.ProductDetail2;
import model.TagInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import model.BrandTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.SimpleBrand;

/**
 * A tip placed on an image at relative coordinates x and y, with a linked label.
 */
public class PribeNexTipPoint implements Serializable {

    public static final String ARROW_DIRECTION_LEFT = "0";
    public static final String ARROW_DIRECTION_RIGHT = "1";

    private static final long serialVersionUID = 1L;

    private String arrowDirection = "0";
    private LabelLink labelLinkView;
    private double x = 0;
    private double y = 0;

    // Clamps both coordinates to the range [0, 1]
    public void adjustXY() {
        x = Math.min(1, Math.max(0, x));
        y = Math.min(1, Math.max(0, y));
    }

    /**
     * Builds a TagInfo from the label's source data. It returns an empty tag when there is no
     * label, no type, or no source data, except for type "sp". The casts assume getSourceData
     * already converted to the class matching the type. A mismatch throws ClassCastException, and
     * for "sp" a null source data leaves the url unset.
     */
    @JSONField(serialize = false)
    public TagInfo getPribeNexTag() {
        TagInfo tag = new TagInfo();
        if (labelLinkView != null) {
            if (labelLinkView.getType() == null) {
                return tag;
            }
            if (labelLinkView.getSourceData() != null || "sp".equals(labelLinkView.getType())) {
                tag.setType(labelLinkView.getType());
                switch (labelLinkView.getType()) {
                    case "brand":
                        BrandTag o = (BrandTag) labelLinkView.getSourceData();
                        tag.setId(o.getId());
                        tag.setTitle(o.getTitle());
                        break;
                    case "user":
                        UserBasicInfo up = (UserProfile) labelLinkView.getSourceData();
                        tag.setId(up.getId());
                        tag.setTitle(up.getName());
                        break;
                    case "hashtag":
                        TagInfo h = (TagInfo) labelLinkView.getSourceData();
                        tag.setTitle(h.getTitle());
                        tag.setId(h.getId());
                        break;
                    case "price":
                        PriceUnit price = (PriceUnit) labelLinkView.getSourceData();
                        tag.setId(labelLinkView.getLinkId());
                        String title = price.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            tag.setTitle(title);
                        } else {
                            // Without a title, the unit comes first and then the value with no
                            // separator.
                            tag.setTitle(String.format("%s%s", price.getDisplayUnit(), price.getValue()));
                        }
                        break;
                    case "location":
                        LocationRelation lr = (LocationRelation) labelLinkView.getSourceData();
                        tag.setId(lr.getRelationId());
                        tag.setTitle(lr.getDisplayName());
                        break;
                    case "sp":
                        tag.setTitle(labelLinkView.getName());
                        tag.setId(labelLinkView.getLinkId());
                        if (!TextUtils.isEmpty(labelLinkView.getExtendInfo())) {
                            tag.setExtendInfo(PriceUnit.transformPrice(labelLinkView.getSubType()) + labelLinkView.getExtendInfo() + "(到手价)");
                        }

                        if (labelLinkView.getSourceData() != null) {
                            tag.setUrl(((ProductDetail2) labelLinkView.getSourceData()).imgUrl);
                        }
                        tag.setScheme(labelLinkView.getScheme());
                    // The "sp" case falls through into default, which only breaks.
                    default:
                        break;
                }
            }

        }
        return tag;
    }

    /** The brand a "brand" label links to (an empty brand for other labels), as the older tip's brand. */
    @JSONField(serialize = false)
    public SimpleBrand getBrand() {
        if (labelLinkView != null && "brand".equals(labelLinkView.getType()) && labelLinkView.getSourceData() instanceof BrandTag) {
            BrandTag b = (BrandTag) labelLinkView.getSourceData();
            return new SimpleBrand(b.getId(), b.getTitleCn(), b.getTitleEn());
        }
        return new SimpleBrand();
    }

    /** The product an "sp" label names (an empty label for other labels): getName() is the product's name. */
    @JSONField(serialize = false)
    public LabelLink getProduct() {
        return labelLinkView != null && "sp".equals(labelLinkView.getType()) ? labelLinkView : new LabelLink();
    }

    /** The brand's English title, else its Chinese one ("" for a label that names no brand), as the older tip showed it. */
    public String getDisplayBrandName(android.content.Context context) {
        SimpleBrand b = getBrand();
        return !TextUtils.isEmpty(b.getTitleEn()) ? b.getTitleEn() : (b.getTitleCn() == null ? "" : b.getTitleCn());
    }

    public String getArrowDirection() {
        return arrowDirection;
    }

    public LabelLink getLabelLinkView() {
        return labelLinkView;
    }

    public double getX() {
        return x;
    }


    public double getY() {
        return y;
    }

    public void setArrowDirection(String arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public void setLabelLinkView(LabelLink labelLinkView) {
        this.labelLinkView = labelLinkView;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        String str = super.toString();
        try {
            str = JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
