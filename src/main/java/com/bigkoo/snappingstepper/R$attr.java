/*
 * Holds int identifiers for the stepper's custom XML attributes, one constant per attribute. The
 * class only serves as a namespace of static constants and cannot be instantiated.
 */
package com.bigkoo.snappingstepper;

public final class R$attr {
    public static final int max = 0x7f0403ba;

    public static final int min = 0x7f0403d0;

    public static final int step = 0x7f04055e;

    public static final int stepper_background = 0x7f04055f;

    public static final int stepper_buttonBackground = 0x7f040560;

    public static final int stepper_contentBackground = 0x7f040561;

    public static final int stepper_contentTextColor = 0x7f040562;

    public static final int stepper_contentTextSize = 0x7f040563;

    public static final int stepper_leftButtonBackground = 0x7f040564;

    public static final int stepper_leftButtonResources = 0x7f040565;

    public static final int stepper_mode = 0x7f040566;

    public static final int stepper_resIdLayout = 0x7f040567;

    public static final int stepper_rightButtonBackground = 0x7f040568;

    public static final int stepper_rightButtonResources = 0x7f040569;

    public static final int text = 0x7f0405be;

    public static final int value = 0x7f040689;

    /**
     * The private constructor blocks instances. Every value above reappears, in the same order, in
     * the R$styleable.SnappingStepper array.
     */
    private R$attr() {
    }
}
