package com.draleren.expressnews.pribenex.compose.draft;

import com.draleren.expressnews.shoppingguide.editarticle.PribenexArticleInfoData;

import java.util.Comparator;

/**
 * Orders drafts of the same type by published time, newest first.
 */
public class Mycomparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        PribenexArticleInfoData p1 = (PribenexArticleInfoData) object1;// 强制转换
        PribenexArticleInfoData p2 = (PribenexArticleInfoData) object2;

        if("moon".equals(p1.getType()) && "moon".equals(p2.getType())){
            // The long difference is cast to int, so a gap larger than the int range can overflow
            // and flip the order.
            return (int) (p2.getPribenex().getPublishedTime() - p1.getPribenex().getPublishedTime());
        } else if("guide".equals(p1.getType()) && "guide".equals(p2.getType())){
            return (int) (p2.getArticle().getPublishedTime() - p1.getArticle().getPublishedTime());
        }else {
            // Drafts of mixed types are ordered by their type name, so the ordering between
            // types is the same whichever way round the arguments are passed.
            return String.valueOf(p1.getType()).compareTo(String.valueOf(p2.getType()));
        }
    }

}
