/*
 * Chat input bar made of a text box, an emotion panel, a photo button and a send button, which
 * reports taps and focus through ActionListener. On Android R and later the keyboard's state comes
 * from window insets; on older versions it comes from KeyboardHeightHelper. Both sources feed
 * updateKeyboardState, which sizes the emotion panel to the keyboard and notifies
 * SoftInputListener. Text changes run a 300 ms crossfade between the photo and send buttons. The
 * emotion keyboard is set up only for Activity contexts.
 */
package com.draleren.expressnews.officialmessage.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvonor.android.databinding.SiteMessageInputLayoutBinding
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import app.toast.ToastUtils
import image.ImageLoader

class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Receives photo, send and focus events; while it is null, those events are dropped.
     */
    var mActionListener: ActionListener? = null
    fun getText(): String? {
        return binding.inputBox.text?.toString()
    }

    fun clearText() {
        binding.inputBox.text?.clear()
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    fun setText(text: CharSequence) {
        binding.inputBox.insertText(text)
    }

    /**
     * Must stay above the init block, because Kotlin runs initializers in order and the init block
     * uses binding.
     */
    private val binding: SiteMessageInputLayoutBinding =
        SiteMessageInputLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var emotionShowing = false
    /**
     * Last keyboard height given to applyKeyboardHeight; it stays 0 until the keyboard first
     * opens.
     */
    private var currentHeight = 0
    /**
     * Assigned only in setupEmotionKeyboard, which runs only when the context is an Activity.
     */
    private lateinit var mEmotionKeyboard: EmotionKeyboard
    var softInputListener: SoftInputListener? = null
    /**
     * Set only below Android R, where the keyboard height comes from this helper instead of from
     * insets.
     */
    private var keyboardHelper: KeyboardHeightHelper? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setOnApplyWindowInsetsListener { view: View, insets: WindowInsets ->
                //判断系统输入法是否显示
                if (insets.isVisible(WindowInsets.Type.ime())) {
                  updateKeyboardState(visible = false, height = insets.getInsets(WindowInsets.Type.ime()).bottom)  //显示
                } else {
                   updateKeyboardState(visible = true, height = 0)  //影藏
                }
                // Hands the insets on to the view's default handling so normal inset processing
                // still happens.
                view.onApplyWindowInsets(insets)
            }
        } else {
            val helper = KeyboardHeightHelper(context, this, object : HeightListener {
                override fun onHeightChanged(height: Int) {
                    if (height > 0) {
                        updateKeyboardState(visible = false, height = height)
                    } else {
                        updateKeyboardState(visible = true, height = 0)
                    }
                }
            })
            helper.start()
            keyboardHelper = helper
        }
        binding.emotionLayout.setOnItemClickListener { index, item ->
            if (item is String) {
                // Limits custom emotions to 20; a 21st tap shows a toast and inserts nothing.
                if (binding.inputBox.getEmotionCount() >= 20) {
                    ToastUtils.show("最多仅允许添加20个自定义表情哦~")
                    return@setOnItemClickListener
                }
                binding.inputBox.insertText(item)
                ImageLoader.get(context).load(item)
            } else if (index == -1) {
                deleteLastChar()
            }
        }

        binding.inputBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text collapses to the photo button; a change starting at offset 0, such as
                // typing the first character, expands to the send button.
                if (s.isNullOrEmpty()) animateEmojiCollapse() else if (start == 0) animateEmojiExpand()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.inputBox.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mActionListener?.onFocusGained()
            }
        }
        ViewClickUtils.setOnSingleClickListener(binding.btnPickPhoto) {
            mActionListener?.onMoreClick()
        }
        ViewClickUtils.setOnSingleClickListener(binding.btnSend) {
            // Sends the raw editable text; the box is not cleared here.
            mActionListener?.onSend(binding.inputBox.editableText.toString())
        }
        // Other contexts skip this, so mEmotionKeyboard stays uninitialized.
        if (context is Activity) {
            setupEmotionKeyboard(context)
        }

    }

    private fun setupEmotionKeyboard(activity: Activity) {
        mEmotionKeyboard = EmotionKeyboard()
            .bindActivity(activity)
            .bindEmotionButton(binding.btnEmoji)
            .bindEditText(binding.inputBox)
            .setEmotionView(binding.emotionLayout)
        binding.btnEmoji.setOnClickListener {
            // 两种情况都显示面板
            if (mEmotionKeyboard.isEmotionShowing()) {
                binding.emotionPanel.visibility = VISIBLE
            } else {
                binding.emotionPanel.visibility = VISIBLE
            }
            // Toggles the emotion view after the panel has been made visible in either state.
            mEmotionKeyboard.toggleEmotion()
        }
    }

    /**
     * visible is false while the keyboard is up: the panel is then sized to the keyboard and
     * shown. On hide, the panel is hidden unless the emotion view is showing. Listeners are told
     * shown or hidden based on the height alone.
     */
    private fun updateKeyboardState(visible: Boolean, height: Int) {
        emotionShowing = !visible
        if (!visible) {
            applyKeyboardHeight(height)
            binding.emotionPanel.visibility = VISIBLE
        } else if (!::mEmotionKeyboard.isInitialized || !mEmotionKeyboard.isEmotionShowing()) {
            binding.emotionPanel.visibility = GONE
        }
        if (height > 0) {
            softInputListener?.onKeyboardShown()
        } else {
            softInputListener?.onKeyboardHidden()
        }
    }

    private fun applyKeyboardHeight(height: Int) {
        if (height != currentHeight) currentHeight = height
        // Resizes the emotion layout only when the height really changes, but always refreshes it.
        if (binding.emotionLayout.height != height) binding.emotionLayout.updateHeight(height)
        binding.emotionLayout.refreshLayout()
        // 访问 mEmotionKeyboard，未初始化时抛出异常
        mEmotionKeyboard
    }

    //隐藏发送，显示选择照片
    private fun animateEmojiCollapse() {
        if (binding.btnSend.visibility == View.GONE) return
        val startWidth = binding.btnSend.width
        binding.btnPickPhoto.visibility = View.VISIBLE
        // The photo button is shown and measured first so that its natural width becomes the
        // animation target.
        binding.btnPickPhoto.measure(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0
        )
        val targetWidth = binding.btnPickPhoto.measuredWidth
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 300
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            binding.btnSend.alpha = 1 - (it.animatedValue as Float)
            binding.btnPickPhoto.alpha = (it.animatedValue as Float)
            // The send button's width moves toward the photo button's width, e.g. from 120 to 80
            // gives 100 at a value of 0.5.
            binding.btnSend.width = (startWidth + (targetWidth - startWidth) * value).toInt()
            if (value >= 1f) {
                binding.btnSend.visibility = View.GONE
                binding.btnSend.width = startWidth
            }
        }
        animator.start()
    }

    //隐藏选择照片，显示发送
    private fun animateEmojiExpand() {
        // Animates only when send is hidden; otherwise it just makes sure the photo button is
        // gone.
        if (binding.btnSend.visibility != View.VISIBLE) {
            val startWidth = binding.btnPickPhoto.width
            binding.btnSend.visibility = View.VISIBLE
            binding.btnSend.measure(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0
            )
            val targetWidth = binding.btnSend.measuredWidth
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 300
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                binding.btnPickPhoto.alpha = 1 - (it.animatedValue as Float)
                binding.btnSend.alpha = (it.animatedValue as Float)
                // Grows from the photo button's width to send's measured width, e.g. from 80 to
                // 120 gives 100 at 0.5.
                binding.btnSend.width = (startWidth + (targetWidth - startWidth) * value).toInt()
                if (value >= 1f) {
                    binding.btnPickPhoto.visibility = View.GONE
                }
            }
            animator.start()
        }else{
            binding.btnPickPhoto.visibility = View.GONE
        }
    }

    private fun deleteLastChar() {
        //用delete去实现
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        // Only a key-down event is dispatched, and the input box handles it like a backspace
        // press.
        binding.inputBox.dispatchKeyEvent(event)
    }

    open interface ActionListener {
        fun onMoreClick()
        fun onSend(text: String)
        fun onFocusGained()
    }

    /**
     * Used by the KeyboardHeightHelper path before Android R; a height above 0 means the keyboard
     * is up.
     */
    interface HeightListener {
        fun onHeightChanged(height: Int)
    }

    /**
     * Told "shown" when updateKeyboardState receives a positive height, and "hidden" otherwise.
     */
    open interface SoftInputListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    companion object

}
