/*
 * Holds int resource identifiers for three drawables, among them the minus and plus icons.
 */
package com.bigkoo.snappingstepper;

public final class R$drawable {
    public static final int ic_snappingstepper_minus = 0x7f0804f7;

    public static final int ic_snappingstepper_plus = 0x7f0804f8;

    public static final int sl_snappingstepper_button = 0x7f0806f6;

    private R$drawable() {
    }
}
