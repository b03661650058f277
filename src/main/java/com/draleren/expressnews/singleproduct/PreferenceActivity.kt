/*
 * Lets the user choose gender and children's age preferences, loads the saved choice from the
 * server and sends a new choice back. Opening runs loadData into loadPreferences, whose result
 * goes through restoreSelection, or resetCheckBoxes on failure, to set the six check boxes. The
 * four children's boxes copy their state into flags that updateHeaderState turns into the selected
 * state of their shared container. Pressing OK collects the checked boxes with buildSelectedItems
 * and posts them with setGenderPreference. Only a successful post stores the list locally, returns
 * RESULT_OK and closes the screen.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import au.com.belvonor.android.R
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.belvonor.android.databinding.ActivityPreferenceBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.more.set.SharedSettings
import loading.CompositeLoading
import loading.LoadingDialog
import app.model4.PreferenceOption
import app.toast.ToastUtils

class PreferenceActivity : BaseKtActivity() {

    /**
     * The layout is inflated against the content view with attachToRoot false, so the parent
     * supplies layout params but the view is not attached here. createContentView returns its
     * root, and that first access is what triggers the inflation.
     */
    private val bindingLazy = lazy {
        DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.activity_preference, findViewById(android.R.id.content), false) as ActivityPreferenceBinding
    }
    private val binding by bindingLazy

    private val apiManager by lazy { ApiSpDataManagerKt() }

    /**
     * These four flags are written only by the check-change listeners registered in initialize, so
     * they follow the children's boxes. They can change only after those listeners exist,
     * including when resetCheckBoxes or restoreSelection unchecks a box.
     */
    private var boyChecked = false
    private var girlChecked = false
    private var femaleInfantChecked = false
    private var maleInfantChecked = false

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun loadData() {
        loadPreferences()
    }

    override fun initialize(savedInstanceState: Bundle?) {
        binding.btnCacnle.clickWithDelay {
            finish()
        }
        binding.btnOk.clickWithDelay {
            // The list is built once before the request, so the saved labels are exactly what was
            // posted, even if boxes change while the request is running.
            val preferences = buildSelectedItems()
            apiManager.setGenderPreference(preferences)
                    .observe(
                            this,
                            RequestCallbackWrapperForJava(CompositeLoading(LoadingDialog(this)), null, object : RequestCallback<Any> {
                                override fun onSuccess(data: Any?) {
                                    SharedSettings.saveLikeLabels(preferences)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }

                                // On failure a toast is shown and the screen stays open with the
                                // selection unchanged, so the user can press OK again.
                                override fun onFailed(errorCode: Int, message: String): Boolean {
                                    ToastUtils.showBottomCustomToast("保存失败")
                                    return false
                                }
                            })
                    )
        }

        binding.layoutBoy.rbBoy.setOnCheckedChangeListener { _, isChecked ->
            boyChecked = isChecked
            updateHeaderState()
        }

        binding.layoutBoy.rbGirl.setOnCheckedChangeListener { _, isChecked ->
            girlChecked = isChecked
            updateHeaderState()
        }

        binding.layoutBoy.rbFemaleInfant.setOnCheckedChangeListener { _, isChecked ->
            femaleInfantChecked = isChecked
            updateHeaderState()
        }

        binding.layoutBoy.rbMaleInfant.setOnCheckedChangeListener { _, isChecked ->
            maleInfantChecked = isChecked
            updateHeaderState()
        }
    }

    /**
     * Each checked box adds one option carrying the box's current label, a fixed value key and
     * selected set to true. Items come out in a fixed order: female, male, female_infant,
     * male_infant, girl, boy. For example, with the male and girl boxes checked the result is
     * [male, girl]. With nothing checked the list is empty.
     */
    private fun buildSelectedItems(): List<PreferenceOption> {
        val result = mutableListOf<PreferenceOption>()

        if (binding.rbFemale.isChecked) {
            PreferenceOption().apply {
                name = binding.rbFemale.text.toString()
                value = "female"
                selected = true
                result.add(this)
            }
        }

        if (binding.rbMale.isChecked) {
            PreferenceOption().apply {
                name = binding.rbMale.text.toString()
                value = "male"
                selected = true
                result.add(this)
            }
        }

        if (binding.layoutBoy.rbFemaleInfant.isChecked) {
            PreferenceOption().apply {
                name = binding.layoutBoy.rbFemaleInfant.text.toString()
                value = "female_infant"
                selected = true
                result.add(this)
            }
        }

        if (binding.layoutBoy.rbMaleInfant.isChecked) {
            PreferenceOption().apply {
                name = binding.layoutBoy.rbMaleInfant.text.toString()
                value = "male_infant"
                selected = true
                result.add(this)
            }
        }

        if (binding.layoutBoy.rbGirl.isChecked) {
            PreferenceOption().apply {
                name = binding.layoutBoy.rbGirl.text.toString()
                value = "girl"
                selected = true
                result.add(this)
            }
        }

        if (binding.layoutBoy.rbBoy.isChecked) {
            PreferenceOption().apply {
                name = binding.layoutBoy.rbBoy.text.toString()
                value = "boy"
                selected = true
                result.add(this)
            }
        }

        return result
    }

    /**
     * Clears all six boxes and the selected state of the children's layout root.
     */
    private fun resetCheckBoxes() {
        binding.rbFemale.isChecked = false
        binding.rbMale.isChecked = false
        binding.layoutBoy.root.isSelected = false
        binding.layoutBoy.rbFemaleInfant.isChecked = false
        binding.layoutBoy.rbMaleInfant.isChecked = false
        binding.layoutBoy.rbGirl.isChecked = false
        binding.layoutBoy.rbBoy.isChecked = false
    }

    /**
     * Resetting first means any box absent from the server list ends up unchecked. Each known
     * value sets its box's checked state from selected and replaces the box label with the
     * server's name. Unknown values are ignored, and a value listed twice keeps the last entry.
     * For example, [{value "girl", selected true}] checks only the girl box, which sets
     * girlChecked and marks the children's container selected.
     */
    private fun restoreSelection(options: List<PreferenceOption>) {
        resetCheckBoxes()
        options.forEach {
            when (it.value) {
                "female" -> binding.rbFemale.apply {
                    isChecked = it.selected
                    text = it.name
                }
                "male" -> binding.rbMale.apply {
                    isChecked = it.selected
                    text = it.name
                }
                "female_infant" -> binding.layoutBoy.rbFemaleInfant.apply {
                    isChecked = it.selected
                    text = it.name
                }
                "male_infant" -> binding.layoutBoy.rbMaleInfant.apply {
                    isChecked = it.selected
                    text = it.name
                }
                "boy" -> binding.layoutBoy.rbBoy.apply {
                    isChecked = it.selected
                    text = it.name
                }
                "girl" -> binding.layoutBoy.rbGirl.apply {
                    isChecked = it.selected
                    text = it.name
                }
            }
        }
    }

    // Marks the children's section as selected while any of its options is checked
    private fun updateHeaderState() {
        binding.layoutBoy.container.isSelected = boyChecked || girlChecked || femaleInfantChecked || maleInfantChecked
    }

    /**
     * The request shows a loading dialog while it runs. Null data is treated as an empty list, so
     * every box ends up cleared, the same outcome as a failed request.
     */
    fun loadPreferences() {
        apiManager.getGenderPreference()
                .observe(
                        this,
                        RequestCallbackWrapperForJava(CompositeLoading(LoadingDialog(this)), null, object : RequestCallback<List<PreferenceOption>> {
                            override fun onSuccess(data: List<PreferenceOption>?) {
                                restoreSelection(data ?: emptyList())
                            }

                            override fun onFailed(errorCode: Int, message: String): Boolean {
                                resetCheckBoxes()
                                return false
                            }
                        })
                )
    }
}
