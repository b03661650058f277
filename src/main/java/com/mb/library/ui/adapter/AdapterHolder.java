/*
 * Declares an empty public class with no fields and no methods of its own.
 */
package com.mb.library.ui.adapter;

public class AdapterHolder {

}
