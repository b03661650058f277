/*
 * An exception carrying an error code, a skipped flag and optional image info.
 */
package com.github.drarilio.zoomimage.subsampling.internal

import decoder.ImageInfo

class CreateTileDecoderException(
    val code: Int,
    val skipped: Boolean,
    message: String,
    imageInfo: ImageInfo?
) : Exception(message) {
    var imageInfo = imageInfo
        private set
}
