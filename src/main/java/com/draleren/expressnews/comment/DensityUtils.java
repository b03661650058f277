package com.draleren.expressnews.comment;

import display.DensityUtil;

/** The comment screens' name for {@link DensityUtil}: dp to pixels with the density App measured. */
public class DensityUtils extends DensityUtil {
}
