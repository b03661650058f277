/*
 * Holds the single int resource identifier of the stepper layout.
 */
package com.bigkoo.snappingstepper;

public final class R$layout {
    public static final int view_snappingstepper = 0x7f0c0535;

    private R$layout() {
    }
}
