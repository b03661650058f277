/*
 * Holds the resource ids of two app themes; the class cannot be instantiated.
 */
package com.example.httplib;

public final class R$style {
         public static final int AppBaseTheme = 0x7f120010;
                  public static final int AppTheme = 0x7f120011;
         private R$style() {
    }
}
