package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods group of a cart pre-order (mall/cartpreorder sends a list of them): the group's id and
 * the goods taken from it, each with its id, quantity and the version the user saw.
 */
public class CartGoods implements Serializable {
    private static final long serialVersionUID = 1L;

    private int goodsGroupId;
    private ArrayList<GoodsItem> goods;

    public int getGoodsGroupId() { return goodsGroupId; }
    public void setGoodsGroupId(int goodsGroupId) { this.goodsGroupId = goodsGroupId; }
    public ArrayList<GoodsItem> getGoods() { return goods; }
    public void setGoods(ArrayList<GoodsItem> goods) { this.goods = goods; }

    public static class GoodsItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private int quantity;
        private int version;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
        public int getVersion() { return version; }
        public void setVersion(int version) { this.version = version; }
    }
}
