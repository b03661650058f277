/*
 * Second step of account removal: the user picks one reason from radio buttons spread through the
 * layout and may add up to 100 characters of detail. Radio buttons are found by walking the view
 * tree, and single selection is kept by hand in onReasonChecked. Submitting posts an
 * UnregisterStepEvent carrying the reason text and the detail, while cancelling or pressing back
 * posts a false event. Links open the privacy policy or feedback page in the language chosen by
 * SharedSettings.
 */
package com.draleren.expressnews.user

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.activity.OnBackPressedCallback
import au.com.belvonor.android.R
import com.belvonor.android.databinding.RemoveAccountFragment2Binding
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.more.set.SharedSettings
import event.UnregisterStepEvent
import bus.EventBus
import app.router.DeepLinkRouter

class RemoveAccountFragment2 : BaseKtFragment() {
    private lateinit var mBinding: RemoveAccountFragment2Binding
    /**
     * The currently selected reason; it stays null until the user checks one.
     */
    private var checkedButton: CompoundButton? = null

    /**
     * Walks the tree depth-first and collects every RadioButton, however deeply nested, in layout
     * order.
     */
    private fun collectRadioButtons(list: MutableList<View>, view: View) {
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val child = view.getChildAt(index)
                collectRadioButtons(list, child)
            }
        } else if (view is RadioButton) {
            list.add(view)
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        if (ActivityUtils.isStatusBarTranslucent(requireContext())) {
            val extraStatusBarHeight = ActivityUtils.getStatusBarHeight(requireContext())
            val stdTitleBarHeight = resources.getDimensionPixelSize(R.dimen.title_bar_height)
            val topHeight = stdTitleBarHeight + extraStatusBarHeight
            mBinding.titleBar.layoutParams.height = topHeight
            mBinding.titleBar.setPadding(0, extraStatusBarHeight, 0, 0)
            mBinding.contentLayout.setPadding(0, topHeight, 0, 0)
        }

        with(mBinding) {
            btnContinue.setOnClickListener { view ->
                onSubmitClick(view)
            }
            btnBack.setOnClickListener { view ->
                postCancelEvent(view)
            }

            // Every radio button found gets the same listener, which gives one-of-many selection
            // across containers.
            val list = arrayListOf<View>().apply {
                collectRadioButtons(this, mBinding.root)
            }
            list.forEach { view ->
                (view as RadioButton).setOnCheckedChangeListener { button, isChecked ->
                    onReasonChecked(button, isChecked)
                }
            }
            reason1Privacy.setOnClickListener { view ->
                onPrivacyButtonClick(view)
            }
            reason2Privacy.setOnClickListener { view ->
                onPrivacyLinkClick(view)
            }
            reason7Complaint.setOnClickListener { view ->
                onFeedbackButtonClick(view)
            }
            reason8CustomService.setOnClickListener { view ->
                onFeedbackLinkClick(view)
            }
            // Caps the detail text at 100 characters; longer input is cut off by the filter.
            reasonDetail.filters = arrayOf(InputFilter.LengthFilter(100))
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = RemoveAccountFragment2Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    EventBus.getDefault().post(UnregisterStepEvent(false))
                }
            })
    }

    override fun loadData() {

    }

    /**
     * Unchecking the previous button fires this listener again for it. That nested call sees
     * button == checkedButton and isChecked false, so it changes nothing. For example, with A
     * selected, checking B unchecks A and then stores B.
     */
    private fun onReasonChecked(button: CompoundButton, isChecked: Boolean) {
        if (button != checkedButton) {
            checkedButton?.isChecked = false
        }
        if (isChecked) {
            checkedButton = button
            // Nothing here disables the button again, so once any reason is picked continue stays
            // enabled.
            mBinding.btnContinue.isEnabled = true
        }
    }

    private fun onSubmitClick(view: View) {
        checkedButton?.run {
            // Each radio button's tag must name a string resource "unregister_reason_<tag>"; that
            // text is sent as the reason. Nothing is posted while no reason is checked.
            val reasonResId = "unregister_reason_$tag"
            val reasonStringResId = resources.getIdentifier(reasonResId, "string", requireActivity().packageName)
            EventBus.getDefault().post(UnregisterStepEvent(true, getString(reasonStringResId), mBinding.reasonDetail.text.toString()))
        }
    }

    private fun onPrivacyButtonClick(view: View) {
        openPrivacyPolicy()
    }

    private fun onPrivacyLinkClick(view: View) {
        openPrivacyPolicy()
    }

    private fun onFeedbackButtonClick(view: View) {
        openFeedback()
    }

    private fun onFeedbackLinkClick(view: View) {
        openFeedback()
    }

    private fun postCancelEvent(view: View) {
        EventBus.getDefault().post(UnregisterStepEvent(false))
    }

    private fun openPrivacyPolicy() {
        val privacyPolicyUrl = if (SharedSettings.isChinese()) SharedSettings.getPrivacyPolicyCnUrl(requireContext()) else SharedSettings.getPrivacyPolicyEnUrl(requireContext())
        // The page title follows the locale here, as does the feedback page title.
        DeepLinkRouter.openWapStoreTitled(if (SharedSettings.isChinese()) "隐私权政策" else "Privacy Policy", true, privacyPolicyUrl, requireContext())
    }

    private fun openFeedback() {
        // Same pattern as openPrivacyPolicy, except the boolean passed to the router is false
        // here.
        val feedbackUrl = if (SharedSettings.isChinese()) SharedSettings.getFeedbackUrlCn(requireContext()) else SharedSettings.getFeedbackUrlEn(requireContext())
        DeepLinkRouter.openWapStoreTitled(if (SharedSettings.isChinese()) "问题反馈" else "Feedback", false, feedbackUrl, requireContext())
    }
}
