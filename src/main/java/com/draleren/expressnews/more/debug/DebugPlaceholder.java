/*
 * Declares an empty public class with no fields or methods.
 */
package com.draleren.expressnews.more.debug;

public class DebugPlaceholder {}
