/*
 * Builds and shares an image of a single hot comment. prepareShareView casts sharePhotoBean to the
 * comment, creates the renderer with a capture callback, adds the renderer's view to the parent
 * and starts the capture. The callback reports a preview and a generated bitmap to the base class
 * when the path is empty, and reports the saved path when it is not. The share methods compare
 * shareChannel with the target channel. On a mismatch they re-render with that channel's QR code,
 * save off the main thread, replace imagePath and then run the base action.
 */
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
import com.draleren.expressnews.photo.ShareImageCapture as PhotoCapture
import com.draleren.expressnews.photo.HotBestShareRenderer as HotBestCommentShareCapture
import app.toast.ToastUtils
import app.comment.DealComment as CommentItem
import app.storage.FileCache as FileUtils
import executor.AppExecutors as ThreadUtils

class HotCommentWallShareActivity : GenerateAndSharePhotoActivity() {
    /**
     * Inflated with no parent; setupLayout makes its root the content view.
     */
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
     * Channel that the file at imagePath was rendered for. The share methods only reuse the file
     * when it matches, so a fresh activity starts out reusing its image for WeChat.
     */
    private var shareChannel = "wechat"
    private var shareView: View? = null

    override fun setupLayout() {
        setContentView(binding.root)
    }

    override fun isValidIntent(intent: Intent?): Boolean {
        return sharePhotoBean != null
    }

    override fun prepareShareView(
        parentView: ViewGroup,
        generatePhotoListener: GenerateAndSharePhotoActivity.ShareStateListener
    ) {
        // The as-cast throws ClassCastException if the bean is not a CommentItem; isValidIntent
        // only checks it for null.
        comment = sharePhotoBean as CommentItem
        shareCapture = HotBestCommentShareCapture(this, object : PhotoCapture.CaptureCallback<CommentItem> {
            override fun onCaptured(capture: PhotoCapture<CommentItem>?, localPath: String?) {
                // Empty path: the preview comes from the whole view in ARGB_8888, while the file
                // is saved from the content-only RGB_565 bitmap built by captureBitmap.
                if (TextUtils.isEmpty(localPath)) {
                    val cache = PhotoCapture.captureView(
                        capture!!.view,
                        Bitmap.Config.ARGB_8888,
                        true
                    )
                    generatePhotoListener.onBitmapPreview(cache)
                    if (TextUtils.isEmpty(localPath)) {
                        capture.saveBitmapAsync(captureBitmap(capture), true)
                    }
                    if (capture.secondaryView != null) {
                        generatePhotoListener.onBitmapGenerated(PhotoCapture.captureViewDefault(capture.secondaryView, Bitmap.Config.ARGB_8888))
                    } else {
                        // With no secondary view, a 400x400 bitmap filled with a fixed ARGB color
                        // is reported instead, so the base class always gets a generated bitmap.
                        val bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
                        bmp.eraseColor(Color.parseColor("#55000000"))
                        generatePhotoListener.onBitmapGenerated(bmp)
                    }
                }

                if (StringUtils.isNotNullOrEmpty(localPath)) {
                    shareView?.visibility = View.GONE
                    // The share container is shrunk to the measured height of the base class's
                    // image view. For example, 1200 px against 800 px sets the container to 800,
                    // and a shorter container is left as it is.
                    val targetHeight = imageView.measuredHeight
                    if (binding.shareContainer.measuredHeight > targetHeight) {
                        val params = binding.shareContainer.layoutParams
                        params.height = targetHeight
                        binding.shareContainer.layoutParams = params
                    }
                    generatePhotoListener.onPathGenerated(localPath)
                }
            }

            override fun onCaptureFailed() {
                generatePhotoListener.onFailure()
            }
        })

        // The view is attached to parentView before capture(comment) runs.
        shareView = shareCapture!!.getOrCreateView(parentView, comment).also { view ->
            parentView.addView(view)
        }
        shareCapture!!.capture(comment)
    }

    override fun initImageView(imageView: ImageView?) {
    }

    override fun saveImageToAlbum() {
        // When the image is not already the album version, it is re-rendered for "album", and a
        // failure shows the fixed save-failure text rather than share_failed.
        if ("album" == shareChannel) {
            super.saveImageToAlbum()
        } else {
            shareAndCapture("album", { super.saveImageToAlbum() }, "图片保存失败")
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

    override fun shareToMoments() {
        // Moments reuses the WeChat-rendered image, so switching between WeChat and Moments never
        // re-renders.
        if ("wechat" == shareChannel) {
            super.shareToMoments()
        } else {
            shareWithFallback("wechat") { super.shareToMoments() }
        }
    }

    private fun shareWithFallback(channel: String, postShare: Runnable) {
        shareAndCapture(channel, postShare, getString(R.string.share_failed))
    }

    // Re-renders the share card for the channel, saves it in the background, then runs postShare
    private fun shareAndCapture(channel: String, postShare: Runnable, errorMsg: String) {
        // Before prepareShareView has run, this returns without showing loading or running
        // postShare.
        val pendingCapture = shareCapture ?: return
        showLoading()
        // The QR code is loaded and the bitmap captured on the calling thread; only the file write
        // runs on the executor.
        pendingCapture.loadQrCode(comment!!, channel)
        val cache = captureBitmap(pendingCapture)
        ThreadUtils.execute {
            val savedPath = pendingCapture.saveBitmapToFile(cache, true)
            if (StringUtils.isNotNullOrEmpty(savedPath)) {
                // shareChannel and imagePath are written on the executor thread, and the previous
                // file is deleted before imagePath points to the new one.
                shareChannel = channel
                if (StringUtils.isNotNullOrEmpty(imagePath)) {
                    FileUtils.deleteFile(imagePath)
                }
                imagePath = savedPath
                // Both posts go to the same handler, so loading is dismissed before the base share
                // action runs.
                mHandler.post { dismissLoading() }
                mHandler.post(postShare)
            } else {
                // On failure, shareChannel and imagePath keep their old values, so the next tap
                // tries to render again.
                mHandler.post {
                    dismissLoading()
                    ToastUtils.show(errorMsg)
                }
            }
        }
    }

    // Null while the view has no height yet (ShareImageCapture.captureView); the save then fails and reports.
    private fun captureBitmap(capture: PhotoCapture<CommentItem>): Bitmap? {
        val view = capture.getOrCreateView(null, null)
        // Only the share_content subview is saved when it exists, otherwise the whole view.
        // RGB_565 drops alpha and uses two bytes per pixel.
        val contentView = view.findViewById<View>(R.id.share_content) ?: view
        return PhotoCapture.captureViewDefault(contentView, Bitmap.Config.RGB_565)
    }

    override fun onDestroy() {
        shareView?.let { view ->
            view.isDrawingCacheEnabled = false
            view.destroyDrawingCache()
        }
        shareCapture!!.clearDrawingCaches()
        super.onDestroy()
    }
}
