/*
 * Holds int resource identifiers for four colors, covering button states, text and text
 * background. It cannot be instantiated.
 */
package com.bigkoo.snappingstepper;

public final class R$color {
    public static final int cl_snappingstepper_button_normal = 0x7f060043;

    public static final int cl_snappingstepper_button_press = 0x7f060044;

    public static final int cl_snappingstepper_text = 0x7f060045;

    public static final int cl_snappingstepper_text_bg = 0x7f060046;

    private R$color() {
    }
}
