/*
 * Empty class with no fields or methods.
 */
package com.draleren.expressnews.banner;

public class ImageCache {
}
