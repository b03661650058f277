package com.draleren.expressnews.local.payment.model;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One way the customer pays, as the payment backend lists them: its id, its type ("card",
 * "apple_pay"...), the card behind it and whether it is the default one.
 */
public class PaymentSource implements Serializable {
    private String id;
    private String type;
    private CardEntity card;
    private boolean isDefault;

    /** The source from one entry of the backend's list; null when the entry can't be read. */
    public static PaymentSource parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            PaymentSource source = new PaymentSource();
            source.id = json.optString("id", null);
            source.type = json.optString("type", null);
            source.isDefault = json.optBoolean("isDefault", json.optBoolean("default", false));
            JSONObject card = json.optJSONObject("card");
            if (card != null) {
                source.card = JSON.parseObject(card.toString(), CardEntity.class);
            }
            return source;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CardEntity getCard() {
        return card;
    }

    public void setCard(CardEntity card) {
        this.card = card;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
