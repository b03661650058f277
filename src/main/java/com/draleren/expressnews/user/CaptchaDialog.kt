package com.draleren.expressnews.user

import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import image.ImageSizeUtil
import com.belvonor.android.databinding.DialogImageCaptchForSmsBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show

class CaptchaDialog(
    context: Context,
    val listener: CaptchaListener
) : Dialog(context) {

    private val binding: DialogImageCaptchForSmsBinding by lazy {
        DataBindingUtil.inflate<DialogImageCaptchForSmsBinding>(layoutInflater,
            R.layout.dialog_image_captch_for_sms, findViewById(android.R.id.content), false)
    }

    /**
     * Screen pixels per bitmap pixel; stays 1 until loadImages has measured the view.
     */
    private var imageScale: Float = 1f

    init {
        setContentView(binding.root)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val display = window!!.windowManager.defaultDisplay
        val lp = window!!.attributes
        // Dialog width is 86% of the display width.
        lp.width = (display.width * 0.86).toInt()
        window!!.attributes = lp

        binding.title.paint.setFakeBoldText(true)

        binding.closeButton.setOnClickListener { cancel() }
        binding.seekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps progress 0..100 onto the track the jigsaw can move, e.g. image 300px, piece
                // 60px, progress 50 gives 120px past the image's left edge.
                binding.jigsawLayout.x = binding.image.x + (binding.image.width - binding.jigsawLayout.width) * progress / 100f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Divides by imageScale so the reported x is in the decoded bitmap's pixels, not
                // screen pixels.
                listener.onSlideFinished(((binding.jigsawLayout.x - binding.image.x) / imageScale).toInt())
            }
        })
        binding.refreshButton.setOnClickListener {
            startLoading()
        }
    }

    fun startLoading() {
        // 启动旋转动画
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.interpolator = LinearInterpolator()
        animation.duration = 800L
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        binding.refreshButton.startAnimation(animation)
        listener.onRefresh()
        // Consuming every touch locks the slider while a new image is loading.
        binding.seekBar.setOnTouchListener { v, event -> true }
    }

    fun stopLoading() {
        binding.refreshButton.clearAnimation()
        binding.seekBar.setOnTouchListener { v, event -> false }
    }

    fun loadImages(image: String, jigsaw: String, y: Int) {
        binding.seekBar.progress = 0
        val backBitmap = ImageSizeUtil.base64ToBitmap(image)
        val frontBitmap = ImageSizeUtil.base64ToBitmap(jigsaw)
        binding.image.setImageBitmap(backBitmap)
        binding.jigsaw.setImageBitmap(frontBitmap)

        // 调整缩放比例
        binding.image.post {
            imageScale = binding.image.width / backBitmap.width.toFloat()
            val lp = binding.jigsaw.layoutParams
            lp.width = (frontBitmap.width * imageScale).toInt()
            lp.height = (frontBitmap.height * imageScale).toInt()
            binding.jigsaw.layoutParams = lp
            // y arrives in bitmap pixels and is scaled to place the piece at the right height on
            // screen.
            binding.jigsawLayout.y = binding.image.y + (y * imageScale).toInt()
        }

        // 停止loading
        binding.refreshButton.clearAnimation()
        binding.seekBar.setOnTouchListener { v, event -> false }
    }

    override fun show() {
        // Each show starts with the slider back at 0.
        binding.seekBar.progress = 0
        super.show()
    }

    fun finishVerify(success: Boolean) {
        show(binding.tipsLayout)
        if (success) {
            hide(binding.tipsLayout)
            cancel()
        } else {
            // After a failure the slider stays locked for the 1s tip, then a refresh is requested
            // automatically.
            binding.seekBar.setOnTouchListener { v, event -> true }
            binding.tips.postDelayed({
                hide(binding.tipsLayout)
                startLoading()

            }, 1000)
        }
    }
}
