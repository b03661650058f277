/*
 * Holds int resource identifiers for three dimensions: button padding, button width and text size.
 */
package com.bigkoo.snappingstepper;

public final class R$dimen {
    public static final int snappingstepper_padding_button = 0x7f0702f6;

    public static final int snappingstepper_textSize = 0x7f0702f7;

    public static final int snappingstepper_width_button = 0x7f0702f8;

    private R$dimen() {
    }
}
