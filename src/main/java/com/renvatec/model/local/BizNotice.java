package com.renvatec.model.local;

import java.io.Serializable;

/** A notice a business puts above its detail. */
public class BizNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
}
