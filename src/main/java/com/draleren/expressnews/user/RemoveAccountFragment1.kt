/*
 * Builds the first step of account removal: a letter-style summary of the user's account and a
 * continue button that unlocks after a ten-second countdown. loadData fetches the current user's
 * profile off the main thread. On success it calls buildAccountInfoText and then starts
 * countDownTimer. Once laid out, the summary is trimmed over two posted passes, adjustTextLines
 * and then adjustLayoutMargins, so it does not run into the signature view. Back, the back button
 * and continue each post an UnregisterStepEvent: false to cancel and true to go on. The timer and
 * the subscription are released in onDestroy.
 */
package com.draleren.expressnews.user

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.user.UserApi
import au.com.belvonor.android.R
import schedulers.IoSchedulers
import com.belvonor.android.databinding.RemoveAccountFragment1Binding
import com.mb.library.ui.widget.LineDividerTextView
import com.mb.library.utils.ToastHelper
import com.mb.library.utils.text.TextHighLightUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import format.DateUtils
import display.DpUtils
import event.UnregisterStepEvent
import image.ImageLoader
import image.ImageUrlBuilder
import io.reactivex.rxjava3.disposables.Disposable
import app.auth.UserProfile as UserInfo
import schedulers.SchedulerProvider
import bus.EventBus
import java.util.regex.Pattern
import kotlin.math.min

class RemoveAccountFragment1 : BaseKtFragment() {
    private lateinit var mBinding: RemoveAccountFragment1Binding
    private var disposable: Disposable? = null

    /**
     * Counts down ten seconds in one-second ticks. Its callbacks write to mBinding, so it is only
     * started after the view exists (in loadData) and is cancelled in onDestroy.
     */
    private val countDownTimer = object : CountDownTimer(10000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds rather than truncates because ticks arrive a little late. For example, 8995
            // ms left gives 9.0 and shows 9, where truncation would skip straight to 8.
            val second = Math.round(millisUntilFinished / 1000f)
            mBinding.btnContinue.text = if (second == 0) {
                getString(R.string.unregister_btn_continue)
            } else {
                getString(
                    R.string.unregister_btn_continue_count_time,
                    second
                )
            }
        }

        override fun onFinish() {
            mBinding.btnContinue.isEnabled = true
            mBinding.btnContinue.text = getString(R.string.unregister_btn_continue)
        }
    }

    /**
     * Assembles the summary as a SpannableStringBuilder, one line per section, and adds each
     * section only when its counts are positive. It then bolds every digit run and hands the text
     * to adjustTextLines after layout.
     */
    private fun buildAccountInfoText(accountInfo: UserInfo) {
        val letterContent by mBinding::letterContent

        // 注册时间
        val createDays = ((System.currentTimeMillis() - DateUtils.toMillis(accountInfo.createTime?.toLong() ?: 0L)) / (24 * 60 * 60 * 1000)).toInt()
        val infoTextBuilder = SpannableStringBuilder().apply {
            // createDays is whole elapsed days, floored, and a missing createTime is treated as 0.
            // The +1 makes the first day read as 1; an account created 36 hours ago computes 1 and
            // shows 2.
            append(getString(R.string.unregister_register_time, createDays + 1))
            append("\n")
        }

        // 收藏/发帖/攻略
        accountInfo.counts?.run {
            // Favorites, published items and public tests are only considered when counts is
            // non-null. postNum and guideNum come from counts, while the other figures come from
            // accountInfo itself.
            if (accountInfo.totalFavoriteNum > 0) {
                infoTextBuilder.append(getString(R.string.unregister_fav_num, accountInfo.totalFavoriteNum))
                infoTextBuilder.append("\n")
            }
            // The sum decides whether the publish prefix is written at all. Each published item is
            // followed by a full-width comma.
            var date = postNum + guideNum + accountInfo.disclosureNum
            if (date > 0) {
                infoTextBuilder.append(getString(R.string.unregister_publish_start))
                if (postNum > 0) {
                    infoTextBuilder.append(getString(R.string.unregister_publish_post, postNum))
                    infoTextBuilder.append("，")
                }
                if (guideNum > 0) {
                    infoTextBuilder.append(getString(R.string.unregister_publish_article, guideNum))
                    infoTextBuilder.append("，")
                }
                if (accountInfo.disclosureNum > 0) {
                    infoTextBuilder.append(getString(R.string.unregister_publish_disclosure, accountInfo.disclosureNum))
                    infoTextBuilder.append("，")
                }
            }
            if (accountInfo.publicTestNum > 0) {
                infoTextBuilder.append(getString(R.string.unregister_publish_public_test, accountInfo.publicTestNum))
            }
            // Drops the final character when it is the trailing comma left by the last published
            // item.
            if (infoTextBuilder.endsWith("，")) {
                infoTextBuilder.delete(infoTextBuilder.length - 1, infoTextBuilder.length)
            }
            // The newline ends this line only if something was written on it. A favorites-only
            // profile already ended its line with its own newline.
            if (date > 0 || accountInfo.publicTestNum > 0) {
                infoTextBuilder.append("\n")
            }
        }

        // 帖子点赞/粉丝
        if (accountInfo.totalLikeNum > 0 || accountInfo.fansNum > 0) {
            if (accountInfo.totalLikeNum > 0) {
                infoTextBuilder.append(getString(R.string.unregister_like, accountInfo.totalLikeNum))
            }
            if (accountInfo.fansNum > 0) {
                // The separator is written only when both the like count and the fan count appear.
                if (accountInfo.totalLikeNum > 0) {
                    infoTextBuilder.append("，")
                }
                infoTextBuilder.append(getString(R.string.unregister_fans, accountInfo.fansNum))
            }
            infoTextBuilder.append("\n")
        }

        // 专家/勋章
        val expertTagsTextBuilder = StringBuilder()
        val kolCategories = accountInfo.kolAllInfo?.kolCategories
        // Keeps at most the first two categories, each followed by an enumeration mark; the
        // substring below then removes the last mark.
        kolCategories?.forEachIndexed { index, kolCategory ->
            if (index < 2) {
                expertTagsTextBuilder.append(kolCategory.name).append("、")
            }
        }
        val medals = accountInfo.medals
        val combinedHonor = expertTagsTextBuilder.isNotEmpty() || !medals.isNullOrEmpty()
        if (combinedHonor) {
            infoTextBuilder.append(getString(R.string.unregister_honor_start))
        }
        if (expertTagsTextBuilder.isNotEmpty()) {
            val expertTagsText = expertTagsTextBuilder.substring(0, expertTagsTextBuilder.length - 1)
            val expertTagsIntro = getString(R.string.unregister_honor_1, expertTagsText)
            SpannableString(expertTagsIntro).apply {
                // The span covers the first expertTagsText.length characters of the formatted
                // intro. It therefore only lines up with the tags when the format string opens
                // with them.
                setSpan(TextHighLightUtils.ForegroundColorBoldSpan(ContextCompat.getColor(requireContext(), R.color.dm_main)).apply { setBold(true) }, 0, expertTagsText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }.let { word ->
                infoTextBuilder.append(word)
            }
        }
        if (!medals.isNullOrEmpty()) {
            if (expertTagsTextBuilder.isNotEmpty()) {
                // Joins the two honor parts only when both are present; medals alone start right
                // after the honor prefix.
                infoTextBuilder.append("和")
            }
            infoTextBuilder.append(getString(R.string.unregister_honor_2, medals.size))
        }
        if (combinedHonor) {
            infoTextBuilder.append("\n")
        }

        // 金币
        if (accountInfo.gold > 0) {
            infoTextBuilder.append(getString(R.string.unregister_gold_coin, accountInfo.gold))
            infoTextBuilder.append("\n")
        }

        // Every section ends with a newline, so this removes the one left by the last section and
        // avoids an empty final line.
        if (infoTextBuilder.contains("\n")) {
            infoTextBuilder.delete(infoTextBuilder.length - 1, infoTextBuilder.length)
        }
        // 数字加粗
        Pattern.compile("[0-9]+").matcher(infoTextBuilder).let {
            // Bolds each run of digits wherever it appears, including digits inside category
            // names. For example, "365" in the register line becomes bold as a whole.
            while (it.find()) {
                infoTextBuilder.setSpan(StyleSpan(Typeface.BOLD), it.start(), it.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // Kept invisible until lineCount can be read after layout, so the user never sees the
        // untrimmed text jump.
        letterContent.visibility = View.INVISIBLE
        letterContent.text = infoTextBuilder
        letterContent.post {
            adjustTextLines(letterContent, this)
        }
    }

    /**
     * Short texts of up to seven lines are padded with newlines to nine and then capped at seven,
     * so the letter shows at least seven ruled lines. For example, 5 lines gets 4 newlines. Longer
     * texts get one extra newline and keep their count, and the overlap check then runs after the
     * next layout.
     */
    private fun adjustTextLines(lineTextView: LineDividerTextView, fragment: RemoveAccountFragment1) {
        val maxLines = lineTextView.lineCount
        val stdLines = 9
        val minLines = 7

        // 行数不足时补空行
        var originLine = maxLines
        if (originLine <= minLines) {
            while (originLine < stdLines) {
                lineTextView.append("\n")
                originLine ++
            }
            lineTextView.maxLines = minLines
            lineTextView.visibility = View.VISIBLE
        } else {
            lineTextView.append("\n")
            lineTextView.maxLines = originLine
            // A copy of the line count, taken before layout, is passed to the posted check.
            val oldMaxLine = originLine
            lineTextView.post {
                adjustLayoutMargins(lineTextView, fragment, oldMaxLine)
            }
        }
    }

    /**
     * fillHeight is how many pixels the text's bottom reaches past the signature's top. Any
     * overlap is removed in order: up to 10dp from the signature's bottom margin, then up to 18dp,
     * capped at what is left, from the greeting's top margin, and finally by dropping lines.
     */
    private fun adjustLayoutMargins(lineTextView: LineDividerTextView, fragment: RemoveAccountFragment1, maxLines: Int) {
        // 文字超出签名位置时，先压缩间距，仍超出则减少行数
        var fillHeight = lineTextView.bottom - fragment.mBinding.letterSign.top
        if (fillHeight > 0) {
            (fragment.mBinding.letterSign.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                bottomMargin -= DpUtils.dpToPx(10f)
                fillHeight -= DpUtils.dpToPx(10f)
            }
            if (fillHeight > 0) {
                (fragment.mBinding.letterStart.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                    // coerceAtMost stops the greeting from moving up further than the remaining
                    // overlap.
                    val offset = DpUtils.dpToPx(18f).coerceAtMost(fillHeight)
                    topMargin -= offset
                    fillHeight -= offset
                }
            }
            fragment.mBinding.letterSign.requestLayout()
        }
        if (fillHeight > 0) {
            // Adding 0.5 before rounding drops at least as many lines as the overlap covers. For
            // example, 30 px over 40 px lines gives 1.25, so one line is dropped; 50 px gives
            // 1.75, so two are dropped.
            lineTextView.maxLines = maxLines - Math.round((fillHeight.toFloat() / lineTextView.lineHeight) + 0.5f)
        }
        lineTextView.visibility = View.VISIBLE
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // With a translucent status bar, the title bar grows by the status bar height and pads its
        // content below it. The guideline moves to the combined height so content starts under the
        // bar.
        if (ActivityUtils.isStatusBarTranslucent(requireContext())) {
            val extraStatusBarHeight = ActivityUtils.getStatusBarHeight(requireContext())
            val stdTitleBarHeight = resources.getDimensionPixelSize(R.dimen.title_bar_height)
            val topHeight = stdTitleBarHeight + extraStatusBarHeight
            mBinding.titleBar.layoutParams.height = topHeight
            mBinding.titleBar.setPadding(0, extraStatusBarHeight, 0, 0)
            mBinding.guideLine.setGuidelineBegin(topHeight)
        }

        with(mBinding) {
            letterStart.text = getString(R.string.unregister_letter_start, UserSession.getUserName())
            ImageLoader.load(requireContext(), R.drawable.account_avatar, avatar, ImageUrlBuilder.build(UserSession.getAvatarUrl(), 200, 200, 2))

            btnBack.setOnClickListener { view ->
                postCancelEvent(view)
            }

            val barHeight = DpUtils.dpToPx(23f) + mBinding.titleBar.layoutParams.height
            mBinding.titleBar.setBackgroundColor(0x00ffffff)

            // Fades the title bar from transparent to opaque white over barHeight pixels of
            // scroll. For example, with barHeight 200, scrollY 100 gives alpha 127, which is
            // 0x7FFFFFFF.
            scrollContainer.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                val alpha = ((min(scrollY.toFloat() / barHeight, 1f) * 255).toInt() shl 24) or 0x00ffffff
                mBinding.titleBar.setBackgroundColor(alpha)
            }

            // Starts disabled and showing 10. It is only enabled by countDownTimer.onFinish, and
            // the timer starts only after the profile loads, so it stays disabled if loading
            // fails.
            btnContinue.text = getString(R.string.unregister_btn_continue_count_time, 10)
            btnContinue.isEnabled = false
            btnContinue.setOnClickListener { view ->
                postConfirmEvent(view)
            }
        }
    }

    private fun postCancelEvent(view: View) {
        EventBus.getDefault().post(UnregisterStepEvent(false))
    }

    private fun postConfirmEvent(view: View) {
        EventBus.getDefault().post(UnregisterStepEvent(true))
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = RemoveAccountFragment1Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tying the callback to this fragment's lifecycle means system back posts a cancel event
        // instead of popping, and only while this fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    EventBus.getDefault().post(UnregisterStepEvent(false))
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending profile request and the countdown, because both would otherwise update a
        // destroyed view.
        disposable?.dispose()
        countDownTimer.cancel()
    }

    override fun loadData() {
        // The network call runs on the io scheduler and the result is delivered on the main
        // thread, because buildAccountInfoText touches views. Failure and error responses both
        // show the same toast.
        disposable = UserApi.getInstance()
            .getUserByUid(UserSession.getUserId())
            .subscribeOn(IoSchedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ response ->
                if (response.isSuccess && response.data?.userInfo != null) {
                    buildAccountInfoText(response.data!!.userInfo!!)
                    countDownTimer.start()
                } else {
                    ToastHelper.show("获取用户信息失败")
                }
            }, {
                ToastHelper.show("获取用户信息失败")
            })
    }
}
