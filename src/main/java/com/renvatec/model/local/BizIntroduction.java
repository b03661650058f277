package com.renvatec.model.local;

import java.io.Serializable;

/** A business's introduction: its text and the address of its declaration page. */
public class BizIntroduction implements Serializable {
    private static final long serialVersionUID = 1L;

    public String description;
    public String declareUrl;
}
