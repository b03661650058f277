package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

/** The discounts a business offers: their heading, how long they hold, and the offers. */
public class DiscountView implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String validTime;
    public ArrayList<String> offersList;
}
