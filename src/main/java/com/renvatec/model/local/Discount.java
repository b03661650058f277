package com.renvatec.model.local;

import java.io.Serializable;

/** A business's discount as its card shows it: the text and whether the discount mark shows. */
public class Discount implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public boolean showIcon;
}
