/*
 * Subclasses kf.a_2 for AWT rendered images and holds a static bi.a_2 built from "image" and "*".
 */
package datatype;

import java.awt.image.RenderedImage;

public final class RenderedImageType extends kf.a_2<RenderedImage> {
    private static final bi.a_2 imageType = new bi.a_2("image", "*");
}
