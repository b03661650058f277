/*
 * Converts tag model objects (BrandTag, ProductBrief, Store, TagInfo, UserProfile,
 * LocationRelation) to and from the generic TagItem, keyed by a type string per kind: "brand",
 * "label", "affiliate", "hashtag", "user" and "location". toTagItem and toTagModel use the same
 * type strings, so a model passed through toTagItem comes back from toTagModel as the same class.
 * toLabelLinkView accepts a wider set, adding PriceUnit, ProductDetail2 and PribeNex, and wraps
 * the resulting LabelLink in a PribeNexTipPoint. launchTagInSearch converts through toTagItem and
 * stores the JSON of the result as a search keyword.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductBrief;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.search.SearchKeywordSaver;

import model.TagInfo;

import store.Store;

import app.auth.UserBasicInfo;
import app.auth.UserProfile;

import app.ad.model.PriceUnit;

import app.model4.ProductDetail2;

import model.BrandTag;

public class TagConverter {
    //将标签保存为搜索历史
    public static void launchTagInSearch(Object label, Context context) {
        TagItem item = toTagItem(label);
        // toTagItem returns null for unsupported types and hands back the very same instance when
        // the label is already a TagItem. The identity check therefore saves only labels that were
        // actually converted from a model.
        if (item != null && label != item) {
            try {
                String searchText = JSON.toJSONString(item);
                // Carriage returns and newlines become spaces so the serialized JSON is stored as
                // a single line.
                SearchKeywordSaver.saveKeyword(searchText.replaceAll("[\r\n]"," ").replace('\r',' '), context, 10);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * from 标签
     */
    public static Object toTagModel(TagItem tagItem) {
        // A type string that matches no case leaves tag null, and null is returned.
        Object tag = null;
        String type = tagItem.getType();
        switch (type){
            case "brand":
                BrandTag brandTag = new BrandTag();
                brandTag.setId(tagItem.getId());
                brandTag.setTitle(tagItem.getTitle());
                brandTag.setUrl(tagItem.getUrl());
                tag = brandTag;
                break;
            case "label":
                // The "label" type maps to ProductBrief, with the item title stored as the product
                // name; no URL is carried for this kind.
                ProductBrief productBrief = new ProductBrief();
                productBrief.setId(tagItem.getId());
                productBrief.setName(tagItem.getTitle());
                tag = productBrief;
                break;
            case "affiliate":
                Store store = new Store();
                store.setId(tagItem.getId());
                store.setName(tagItem.getTitle());
                store.setUrl(tagItem.getUrl());
                tag = store;
                break;
            case "hashtag":
                TagInfo hashTag = new TagInfo();
                hashTag.setId(tagItem.getId());
                hashTag.setTitle(tagItem.getTitle());
                hashTag.setUrl(tagItem.getUrl());
                tag = hashTag;
                break;
            case "user":
                // A UserProfile is created so that toTagItem's UserProfile check matches it again
                // on the way back.
                UserBasicInfo user = new UserProfile();
                user.setId(tagItem.getId());
                user.setName(tagItem.getTitle());
                tag = user;
                break;
            case "location":
                // Location is not rebuilt from the id and title. Instead, the attached object is
                // parsed: its toString() must yield JSON for a LocationRelation, and a null object
                // throws NullPointerException here.
                LocationRelation relation = JSON.parseObject(tagItem.getObject().toString(), LocationRelation.class);
                tag = relation;
                break;
        }
        return tag;
    }

    /**
     * to 标签
     */
    public static TagItem toTagItem(Object label) {
        // Each branch fills this fresh item with the id, title, type string and, where the model
        // has one, the URL.
        TagItem link = new TagItem();
        if (label instanceof BrandTag) {
            BrandTag tag = (BrandTag) label;
            link.setId(tag.getId());
            link.setTitle(tag.getTitle());
            link.setType("brand");
            link.setUrl(tag.getUrl());
        } else if (label instanceof ProductBrief) {
            ProductBrief tag = (ProductBrief) label;
            link.setId(tag.getId());
            link.setTitle(tag.getName());
            link.setType("label");
        } else if (label instanceof Store) {
            Store tag = (Store) label;
            link.setId(tag.getId());
            link.setTitle(tag.getName());
            link.setType("affiliate");
            link.setUrl(tag.getUrl());
        } else if (label instanceof TagItem) {
            // This check sits before the TagInfo check because TagItem extends TagInfo; in the
            // other order a TagItem would be rebuilt as a hashtag. The input is returned as is,
            // not copied.
            link = (TagItem) label;
        } else if (label instanceof TagInfo) {
            TagInfo tag = (TagInfo) label;
            link.setId(tag.getId());
            link.setTitle(tag.getTitle());
            link.setType("hashtag");
            link.setUrl(tag.getUrl());
        } else if (label instanceof UserProfile) {
            UserProfile tag = (UserProfile) label;
            link.setId(tag.getId());
            link.setTitle(tag.getName());
            link.setType("user");
        } else if (label instanceof LocationRelation) {
            LocationRelation tag = (LocationRelation) label;
            link.setId(tag.getRelationId());
            link.setTitle(tag.getDisplayName());
            // Only location items keep the source model in object, which toTagModel later reads
            // back.
            link.setObject(label);
            link.setType("location");
        } else {
            // Unsupported inputs, including null, give null.
            link = null;
        }

        return link;
    }

    public static PribeNexTipPoint toLabelLinkView(Object label) {
        // sourceData starts as the label itself. An input of an unlisted type therefore yields an
        // empty LabelLink that still carries the input as its source data.
        PribeNexTipPoint labelLinkView = new PribeNexTipPoint();
        LabelLink labelLink = new LabelLink();
        Object sourceData = label;
        if (label instanceof BrandTag) {
            BrandTag tag = (BrandTag) label;
            labelLink.setLinkId(tag.getId());
            labelLink.setName(tag.getTitle());
            labelLink.setType("brand");
            labelLink.setLink(tag.getUrl());
            sourceData = tag;
        } else if (label instanceof ProductBrief) {
            ProductBrief tag = (ProductBrief) label;
            labelLink.setLinkId(tag.getId());
            labelLink.setName(tag.getName());
            labelLink.setType("label");
            sourceData = tag;
        } else if (label instanceof Store) {
            Store tag = (Store) label;
            labelLink.setLinkId(tag.getId());
            labelLink.setName(tag.getName());
            labelLink.setType("affiliate");
            labelLink.setLink(tag.getUrl());
            sourceData = tag;
        } else if (label instanceof TagInfo) {
            TagInfo tag = (TagInfo) label;
            labelLink.setLinkId(tag.getId());
            labelLink.setName(tag.getTitle());
            labelLink.setType("hashtag");
            sourceData = tag;
        } else if (label instanceof PriceUnit) {
            // A price has no id of its own, so the current time in milliseconds is used as the
            // link id. The value becomes the name and the unit becomes the subtype.
            labelLink.setLinkId(String.valueOf(System.currentTimeMillis()));
            PriceUnit tag = (PriceUnit) label;
            labelLink.setName(tag.getValue());
            labelLink.setSubType(tag.getUnit());
            labelLink.setType("price");
            sourceData = tag;
        } else if (label instanceof UserProfile) {
            UserProfile tag = (UserProfile) label;
            labelLink.setLinkId(tag.getId());
            labelLink.setName(tag.getName());
            labelLink.setType("user");
            sourceData = tag;
        } else if (label instanceof LocationRelation) {
            LocationRelation tag = (LocationRelation) label;
            labelLink.setLinkId(tag.getRelationId());
            labelLink.setName(tag.getDisplayName());
            labelLink.setType("location");
            labelLink.setSubType(String.valueOf(tag.getRelationType()));
            // This clears the description on the caller's LocationRelation itself before that same
            // object is stored as source data.
            tag.setDescription("");
            sourceData = tag;
        } else if (label instanceof ProductDetail2) {
            ProductDetail2 tag = (ProductDetail2) label;
            // ProductDetail2 fields are read directly. The final price code becomes the subtype
            // and the final price number becomes the extend info, under the type "sp".
            labelLink.setLinkId(tag.spId);
            labelLink.setName(tag.titleCn);
            labelLink.setType("sp");
            labelLink.setSubType(tag.getFinalPriceCode());
            labelLink.setExtendInfo(tag.getFinalPriceNum());
            sourceData = tag;
        } else if (label instanceof PribeNex) {
            // PribeNex links carry no source data.
            sourceData = null;
            PribeNex tag = (PribeNex) label;
            labelLink.setLinkId(tag.getId());

            // The title is used when non-empty; for a null or empty title, the description is used
            // instead.
            if(!TextUtils.isEmpty(tag.getTitle())){
                labelLink.setName(tag.getTitle());
            } else {
                labelLink.setName(tag.getDescription());
            }

            // isPost() decides the type: "post" when true, otherwise "article".
            if (tag.isPost()) {
                labelLink.setType("post");
            } else {
                labelLink.setType("article");
            }

        }
        // Every path, including unmatched types, ends here with the link wrapped in a new tip
        // point.
        labelLink.setSourceData(sourceData);
        labelLinkView.setLabelLinkView(labelLink);
        return labelLinkView;
    }
}
