package com.draleren.expressnews.rank.hot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ActivityShareHotCommentWallBinding
import app.util.StringUtils
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity
import com.draleren.expressnews.photo.PhotoCapture
import app.toast.ToastUtils
import de.CommentItem
import r8.FileUtils
import y7.ThreadUtils

/**
 * Share screen for one CommentItem; each channel gets its own rendered card, and the saved file is
 * reused only while the requested channel matches the last one rendered.
 */
class HotCommentWallShareActivity : GenerateAndSharePhotoActivity() {
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityShareHotCommentWallBinding>(
            layoutInflater,
            R.layout.activity_share_hot_comment_wall,
            null,
            false
        )
    }
    private var comment: CommentItem? = null
    private var shareCapture: HotBestCommentShareCapture? = null
    /**
     * Starts as "wechat", so the WeChat and Moments actions use the first saved image directly and
     * other channels re-render first.
     */
    private var shareChannel = "wechat"
    private var shareView: View? = null

    override fun setupContentView() {
        setContentView(binding.root)
    }

    override fun hasShareTarget(intent: Intent?): Boolean {
        return getShareObject() != null
    }

    override fun generatePhotoView(
        parentView: ViewGroup,
        generatePhotoListener: GenerateAndSharePhotoActivity.PhotoListener
    ) {
        // Throws if the share object is missing or not a CommentItem; hasShareTarget only checks
        // for null.
        comment = getShareObject() as CommentItem
        shareCapture = HotBestCommentShareCapture(this, object : PhotoCapture.CaptureListener {
            override fun onCaptured(capture: PhotoCapture?, localPath: String?) {
                // An empty localPath means the capture has rendered but not saved yet: build the
                // preview and image now; a non-empty path means the file is ready to share.
                if (TextUtils.isEmpty(localPath)) {
                    val cache = PhotoCapture.drawToBitmap(
                        capture!!.previewView,
                        Bitmap.Config.ARGB_8888,
                        true
                    )
                    generatePhotoListener.onPreviewReady(cache)
                    if (TextUtils.isEmpty(localPath)) {
                        // Always true here, because the outer check already requires an empty
                        // path.
                        capture.drawWatermark(captureBitmap(capture), true)
                    }
                    if (capture.watermarkView != null) {
                        generatePhotoListener.onImageReady(PhotoCapture.toBitmap(capture.watermarkView, Bitmap.Config.ARGB_8888))
                    } else {
                        // With no watermark view, a 400x400 translucent placeholder is sent, so
                        // onImageReady always gets a bitmap.
                        val bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
                        bmp.eraseColor(Color.parseColor("#55000000"))
                        generatePhotoListener.onImageReady(bmp)
                    }
                }

                // Independent of the branch above, so a single callback with a path only does the
                // share step.
                if (StringUtils.isNotNullOrEmpty(localPath)) {
                    shareView?.visibility = View.GONE
                    // Clamps the share container to the preview's measured height so it never
                    // grows taller than the preview; a smaller container is left as is.
                    val targetHeight = previewImageView.measuredHeight
                    if (binding.shareContainer.measuredHeight > targetHeight) {
                        val params = binding.shareContainer.layoutParams
                        params.height = targetHeight
                        binding.shareContainer.layoutParams = params
                    }
                    generatePhotoListener.onShareReady(localPath)
                }
            }

            override fun onCancelled() {
                generatePhotoListener.onCancelled()
            }
        })

        // The view is attached before load so the capture has a live view to fill in.
        shareView = shareCapture!!.createView(parentView, comment).also { view ->
            parentView.addView(view)
        }
        shareCapture!!.load(comment)
    }

    override fun onImageViewReady(imageView: ImageView?) {
    }

    override fun saveToAlbum() {
        // "album" is never the starting channel, so the first save always re-renders and then
        // stores that image as the current one.
        if ("album" == shareChannel) {
            super.saveToAlbum()
        } else {
            shareAndCapture("album", { super.saveToAlbum() }, "图片保存失败")
        }
    }

    override fun shareToWeibo() {
        if ("weibo" == shareChannel) {
            super.shareToWeibo()
        } else {
            shareWithFallback("weibo") { super.shareToWeibo() }
        }
    }

    override fun shareToWechat() {
        if ("wechat" == shareChannel) {
            super.shareToWechat()
        } else {
            shareWithFallback("wechat") { super.shareToWechat() }
        }
    }

    /**
     * Moments shares the "wechat" image, so switching between WeChat and Moments needs no
     * re-render.
     */
    override fun shareToWechatMoments() {
        if ("wechat" == shareChannel) {
            super.shareToWechatMoments()
        } else {
            shareWithFallback("wechat") { super.shareToWechatMoments() }
        }
    }

    private fun shareWithFallback(channel: String, postShare: Runnable) {
        shareAndCapture(channel, postShare, getString(R.string.share_failed))
    }

    // Re-renders the share card for the channel, saves it in the background, then runs postShare
    private fun shareAndCapture(channel: String, postShare: Runnable, errorMsg: String) {
        val pendingCapture = shareCapture ?: return
        showProgress()
        // Rebinds for the new channel and draws on the calling thread; only the file write runs in
        // the background.
        pendingCapture.bindComment(comment!!, channel)
        // Drawn with RGB_565, so any transparency in the card is lost in the saved file.
        val cache = captureBitmap(pendingCapture)
        ThreadUtils.runOnBackground {
            val savedPath = pendingCapture.saveBitmap(cache, true)
            if (StringUtils.isNotNullOrEmpty(savedPath)) {
                // shareChannel and shareImagePath change only after a save succeeds; after a
                // failure the old image stays current.
                shareChannel = channel
                if (StringUtils.isNotNullOrEmpty(shareImagePath)) {
                    // Deletes the previous channel's file before replacing the path, so at most
                    // one saved share image is kept.
                    FileUtils.deleteFile(shareImagePath)
                }
                shareImagePath = savedPath
                handler.post { hideProgress() }
                // Posted after hideProgress on the same handler, so the progress dialog closes
                // before the share starts.
                handler.post(postShare)
            } else {
                handler.post {
                    hideProgress()
                    ToastUtils.show(errorMsg)
                }
            }
        }
    }

    private fun captureBitmap(capture: PhotoCapture): Bitmap {
        val view = capture.createView(null, null)
        // Falls back to the whole view when the layout has no share_content.
        val contentView = view.findViewById<View>(R.id.share_content) ?: view
        return PhotoCapture.toBitmap(contentView, Bitmap.Config.RGB_565)
    }

    override fun onDestroy() {
        shareView?.let { view ->
            view.isDrawingCacheEnabled = false
            view.destroyDrawingCache()
        }
        // Fails if onDestroy runs before generatePhotoView has created the capture.
        shareCapture!!.release()
        super.onDestroy()
    }
}
