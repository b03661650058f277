/*
 * Progress comes from a ForwardingSink that counts bytes as the wrapped body writes through it.
 * The percent is written * 100 / total, and the listener is called only when that whole number
 * changes.
 */
package progress

import app.callback.ProgressListener
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Wraps an upload's body and tells the listener, as the body is written out, the percent (0-100)
 * sent so far; the last call is 100.
 */
class ProgressRequestBody(private val body: RequestBody) : RequestBody() {

    private var listener: ProgressListener? = null

    fun setProgressListener(listener: ProgressListener?) {
        this.listener = listener
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        var last = -1
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // With an unknown (-1) or zero length the percent stays 0 until the final call.
                // For example, 512 of 2048 bytes gives 25.
                val percent = if (total > 0) (written * 100 / total).toInt() else 0
                if (percent != last) {
                    last = percent
                    listener?.onProgress(percent)
                }
            }
        }.buffer()
        body.writeTo(counting)
        // Bytes still held in the buffer reach the counting sink only on flush, so this must come
        // before the check for a final 100.
        counting.flush()
        if (last != 100) {
            listener?.onProgress(100)
        }
    }
}
