/*
 * Holds int identifiers for five ids, among them the minus, plus and content views.
 */
package com.bigkoo.snappingstepper;

public final class R$id {
    public static final int auto = 0x7f09010a;

    public static final int custom = 0x7f0902b7;

    public static final int ivStepperMinus = 0x7f0906b4;

    public static final int ivStepperPlus = 0x7f0906b5;

    public static final int tvStepperContent = 0x7f090e21;

    private R$id() {
    }
}
