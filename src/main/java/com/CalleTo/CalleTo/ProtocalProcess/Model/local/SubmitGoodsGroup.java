package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The goods of one group of the shopping cart that the user picked, as the order is sent: the
 * group's id and, for each good, its id, how many and the version of it that was in the cart.
 */
public class SubmitGoodsGroup implements Serializable {

    public static class SubmitGoodsItem implements Serializable {
        private int id;
        private int quantity;
        private int version;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    private int goodsGroupId;
    private ArrayList<SubmitGoodsItem> goods;

    public int getGoodsGroupId() {
        return goodsGroupId;
    }

    public void setGoodsGroupId(int goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
    }

    public ArrayList<SubmitGoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<SubmitGoodsItem> goods) {
        this.goods = goods;
    }
}
