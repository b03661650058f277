/*
 * Serializable sub-item of a deal, held in DealDetail.sp. It carries current and original prices,
 * Chinese and English variants of price and title, plus an image, buy link, id and subtitle. Every
 * field defaults to an empty string.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * 代表一单促销详细信息里过渡节点的信息
 */
public class DealDetailSp implements Serializable {
    private static final long serialVersionUID = 1L;
    public String currentPrice = "";
    public String imgUrl = "";
    public String buyUrl = "";
    public String originalPrice = "";
    public String currentPriceCn = "";
    public String currentPriceEn = "";
    public String title = "";
    public String titleCn = "";
    public String titleEn = "";
    public String id = "";
    public String subTitle = "";
}
