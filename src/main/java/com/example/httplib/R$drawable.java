/*
 * Holds the launcher drawable's resource id; the class cannot be instantiated.
 */
package com.example.httplib;

public final class R$drawable {
         public static final int ic_launcher = 0x7f08047d;
         private R$drawable() {
    }
}
