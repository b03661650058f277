/*
 * Describes the stepper's attribute set. The SnappingStepper array lists the R$attr identifiers,
 * and each SnappingStepper_* constant is the position of one attribute inside that array.
 */
package com.bigkoo.snappingstepper;

public final class R$styleable {
    /**
     * Indices run from 0 to 15 in alphabetical attribute order. For example, SnappingStepper_max =
     * 0 selects array entry 0x7f0403ba, which equals R$attr.max.
     */
    public static final int SnappingStepper_max = 0;

    public static final int SnappingStepper_min = 1;

    public static final int SnappingStepper_step = 2;

    public static final int SnappingStepper_stepper_background = 3;

    public static final int SnappingStepper_stepper_buttonBackground = 4;

    public static final int SnappingStepper_stepper_contentBackground = 5;

    public static final int SnappingStepper_stepper_contentTextColor = 6;

    public static final int SnappingStepper_stepper_contentTextSize = 7;

    public static final int SnappingStepper_stepper_leftButtonBackground = 8;

    public static final int SnappingStepper_stepper_leftButtonResources = 9;

    public static final int SnappingStepper_stepper_mode = 10;

    public static final int SnappingStepper_stepper_resIdLayout = 11;

    public static final int SnappingStepper_stepper_rightButtonBackground = 12;

    public static final int SnappingStepper_stepper_rightButtonResources = 13;

    public static final int SnappingStepper_text = 14;

    public static final int SnappingStepper_value = 15;

    /**
     * Entries ascend numerically and match R$attr one for one. An index constant and this array
     * must change together, or a lookup reads the wrong attribute.
     */
    public static final int[] SnappingStepper = {
            0x7f0403ba, 0x7f0403d0, 0x7f04055e, 0x7f04055f,
            0x7f040560, 0x7f040561, 0x7f040562, 0x7f040563,
            0x7f040564, 0x7f040565, 0x7f040566, 0x7f040567,
            0x7f040568, 0x7f040569, 0x7f0405be, 0x7f040689
    };

    private R$styleable() {
    }
}
