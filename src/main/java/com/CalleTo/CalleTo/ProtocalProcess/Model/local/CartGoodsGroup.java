/*
 * Groups cart items under one GoodsGroup together with the group's amount totals and display
 * strings, and works out whether the whole group is selected from its items.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同一组商品
 */
public class CartGoodsGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    public GoodsGroup goodsGroup;

    public ArrayList<CartGoodsItem> goods;

    public int totalAmount;

    public String totalAmountDesc = "";

    public int totalValue;

    public String totalValueDesc = "";

    public int group_item_type = 0;//显示的类型 0 正常成组显示的数据 1 必选但是没有成组的数据

    /**
     * True only if every item has isEditSelect set. A null or empty goods list also yields true,
     * and the scan stops at the first unselected item.
     */
    public boolean isEditSelect() {
        boolean isAllSelected = true;
        if (goods != null && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                CartGoodsItem item = goods.get(i);
                if (!item.isEditSelect) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }

    /**
     * Applies the same rule through each item's isSelect(), which compares status with "selected".
     * For example, statuses ["selected", ""] give false.
     */
    public boolean isSelect() {
        boolean isAllSelected = true;
        if (goods != null && goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                CartGoodsItem item = goods.get(i);
                if (!item.isSelect()) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }
}
