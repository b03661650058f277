package com.renvatec.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayHours;

import java.io.Serializable;

/** A business's opening hours as its header shows them: today's. */
public class BusinessHours implements Serializable {
    private static final long serialVersionUID = 1L;

    public DayHours today;
}
