/*
 * Serializable model for one group inside a CartOrder, pairing a GoodsGroup with its cart goods
 * items and preformatted total strings that default to empty.
 */
package app.mall;

import java.io.Serializable;
import java.util.ArrayList;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.GoodsGroup;

public class CartOrderGroup implements Serializable {
    public GoodsGroup goodsGroup;
    public ArrayList<CartGoodsItem> goods;
    public String totalAmountDesc = "";
    public String totalValueDesc = "";
    public String totalAmountWords = "";
}
