/*
 * Holds what a checkout sends: the chosen card id, the contact info, the goods group id, and a
 * list of CheckoutGoods lines, each with an item id, a quantity and a version.
 */
package order;

import java.util.List;

public class CheckoutRequest {
  private String cardId;
  private ContactInfo contactInfo;
  private List<CheckoutGoods> goods;
  /**
   * This is a primitive int, so it reads 0 until it is set.
   */
  private int goodsGroupId;

  public String getCardId() {
    return this.cardId;
  }

  public ContactInfo getContactInfo() {
    return this.contactInfo;
  }

  public List<CheckoutGoods> getGoods() {
    return this.goods;
  }

  public int getGoodsGroupId() {
    return this.goodsGroupId;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public void setContactInfo(ContactInfo contactInfo) {
    this.contactInfo = contactInfo;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes to that list show
   * through.
   */
  public void setGoods(List<CheckoutGoods> goods) {
    this.goods = goods;
  }

  public void setGoodsGroupId(int goodsGroupId) {
    this.goodsGroupId = goodsGroupId;
  }

  public static class CheckoutGoods {
    private int id;
    private int quantity;
    /**
     * All three ints in a goods line default to 0 when they are not set.
     */
    private int version;

    public int getId() {
      return this.id;
    }

    public int getQuantity() {
      return this.quantity;
    }

    public int getVersion() {
      return this.version;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setQuantity(int quantity) {
      this.quantity = quantity;
    }

    public void setVersion(int version) {
      this.version = version;
    }
  }
}
