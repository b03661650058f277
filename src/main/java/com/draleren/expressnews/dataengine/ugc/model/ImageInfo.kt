package com.draleren.expressnews.dataengine.ugc.model

import java.io.ObjectInputStream
import java.io.Serializable

/**
 * One picture of a post, album or message: its address (a local path until an upload answers with
 * the server's) and size. imageUploadProgress is kept on the device only: a picture from the server
 * is complete (100, no progress overlay); a picture being sent starts at 0.
 */
class ImageInfo : Serializable {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0

    @Transient
    var imageUploadProgress: Float = 100f

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        imageUploadProgress = 100f
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
