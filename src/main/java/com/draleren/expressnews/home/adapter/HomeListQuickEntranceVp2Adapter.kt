/*
 * Shows up to ten quick-entrance icons as two groups of five (indices 0–4 and 5–9), each with a
 * title and an optional highlight badge. Badge state lives on the App singleton: mEntranceLights
 * holds one EntranceHighlightState per entrance in list order, and mUsedEntranceLights holds the
 * string indices that have already been shown or have no highlight text. setEntranceList brings
 * that shared state in line with the new data, then rotates the badge of each group that still has
 * unused slots. convert draws a badge only when its state's show flag is set. A click tracks
 * analytics, routes the scheme, and 500 ms later onHighlightDismissed hides the tapped badge,
 * picks another one and rebinds every row.
 */
package com.draleren.expressnews.home.adapter

import android.text.TextUtils
import android.view.View
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemQuickEntranceBinding
import com.mb.library.app.App
import com.mb.library.utils.RandomUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.home.EntranceHighlightState
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.AppLogger
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import image.ImageLoader
import com.draleren.expressnews.analytics.HomeMenuTracker
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest
import me.IconItem
import app.router.DeepLinkRouter
import com.draleren.expressnews.analytics.AnalyticsTracker
import java.nio.charset.Charset

class HomeListQuickEntranceVp2Adapter : BaseQuickAdapter<IconItem, DataBindingViewHolder>(R.layout.item_quick_entrance) {
    /**
     * Full list from the last setEntranceList call; only the first ten are bound, but highlight
     * state is built for every entry.
     */
    private var entrances = ArrayList<IconItem>()
    var categoryValue: String? = null

    /**
     * When set, it is sent nested under "abtest" in the third map passed to trackClick.
     */
    public var abTest: AbTest? = null

    /**
     * The position is reported 1-based, so the third icon (adapter position 2) is sent as 3.
     * Called only from the click handler, after the scheme has been checked to be non-null.
     */
    private fun trackEntranceClick(item: IconItem, position: Int) {
        val params = HashMap<String, Any>()
        params["id"] = item.id
        params["type"] = item.type
        params["page"] = "home_list"
        params["module"] = "entrance"
        categoryValue?.let { params["category_value"] = it }
        params["position"] = (position + 1)
        val otherParams = HashMap<String, String>()
        otherParams["res_type"] = item.scheme.schemeResType
        otherParams["scheme_type"] = item.scheme.schemeType
        otherParams["scheme_value"] = item.scheme.schemeValue

        val abjson = HashMap<String, Any>()
        abTest?.let {
            abjson["abtest"] = it
        }

        AnalyticsTracker(mContext).trackClick(params, otherParams, abjson)
    }

    /**
     * Returns true only when the sizes differ, which makes the caller rebuild everything.
     * Otherwise it finds the first index below 10 whose highlight text changed, copies the new
     * text, hides that badge and un-marks it, then stops and returns false. For example, with 12
     * stored and 12 new entries where only entry 3 changed, state 3 is updated, "3" leaves the
     * used set, and the result is false. Mismatches at index 10 or above are skipped.
     */
    private fun checkHighlightChanged() : Boolean {
        if (App.getInstance().mEntranceLights.size != entrances.size) {
            return true
        }

        for (i in entrances.indices) {
            if (entrances[i].highlight != App.getInstance().mEntranceLights[i].getHightLight()) {
                if (i < 10) {
                    App.getInstance().mEntranceLights[i].setHightLight(entrances[i].highlight)
                    App.getInstance().mEntranceLights[i].setShow(false)
                    App.getInstance().mUsedEntranceLights.remove(i.toString())
                    break
                }
            }
        }

        return false
    }

    /**
     * Entries with empty highlight text are marked used at once, so the group-complete checks
     * count them as done and they are never picked.
     */
    private fun rebuildHighlights() {
        App.getInstance().mEntranceLights.clear()
        App.getInstance().mUsedEntranceLights.clear()
        for (index in entrances.indices) {
            val state = EntranceHighlightState()
            state.setId(entrances[index].id)
            state.setHightLight(entrances[index].highlight)
            state.setClick(false)
            state.setShow(false)

            if (TextUtils.isEmpty(entrances[index].highlight)) {
                App.getInstance().mUsedEntranceLights.add(index.toString())
            }

            App.getInstance().mEntranceLights.add(state)
        }
    }

    /**
     * showIndex 0 selects the first group, any other value the second. When exactly one index in
     * the group is still unused, that index is shown directly. Otherwise one is chosen from
     * RandomUtils offsets.
     */
    private fun refreshHighlight(showIndex: Int) {
        if (isGroupHidden(showIndex)) {
            return
        }

        val index = findMissingIndex(showIndex)
        if (index != -1) {
            showHighlight(index, App.getInstance().mEntranceLights[index])
        } else {
            showNextHighlight(showIndex, 5)
        }
    }

    private fun showNextHighlight(showIndex: Int, count: Int) {
        val state = App.getInstance()

        var len = count

        // The window is capped at the end of the list. For example, with 7 lights and showIndex 5,
        // len = min(5, 2) = 2, so only 5 and 6 are candidates.
        len = kotlin.math.min(len, state.mEntranceLights.size - showIndex)
        val result = RandomUtils.randomIndexes(kotlin.math.max(0, len))
        if (result == null || result.isEmpty()) {
            return
        }

        // Shows the first offset in the returned order that is not used and has highlight text,
        // then stops. If none qualifies, no badge is shown.
        for (i in result) {
            val index = i + showIndex
            if (!state.mUsedEntranceLights.contains(index.toString())) {
                if (!TextUtils.isEmpty(state.mEntranceLights[index].getHightLight())) {
                    showHighlight(index, state.mEntranceLights[index])
                    return
                }
            }
        }
    }

    /**
     * Keeps at most maxLen GBK bytes. len counts the current run of bytes with the high bit set
     * (negative as a signed Byte). If the last kept byte ends an odd-length run, it is taken as
     * half of a two-byte character and dropped. For example, "ab" followed by two such characters
     * is 6 bytes; with maxLen 5 the run after "b" reaches 3 at the last byte, so 4 bytes are
     * returned.
     */
    private fun truncateGbk(oldStr: String, maxLen: Int): String {
        val charset = Charset.forName("GBK")
        val bytes = oldStr.toByteArray(charset)
        if (bytes.size > maxLen) {
            var len = 0
            val retLen = mutableListOf<Byte>()
            for (i in 0 until maxLen) {
                if (bytes[i] > 0) {
                    len = 0
                } else {
                    len++
                }
                if (i == maxLen - 1 && bytes[i] < 0 && len % 2 == 1) {
                    AppLogger.debug("cutOffStrWithGbk: 末尾是半个中文,去掉")
                    break
                }
                retLen.add(bytes[i])
            }
            return String(retLen.toByteArray(), charset)
        }
        return String(bytes, charset)
    }

    override fun convert(dbvh: DataBindingViewHolder, entrance: IconItem) {
        dbvh.getBinding<ItemQuickEntranceBinding>()?.let { binding ->
            val itemWidth = (App.screenWidth - DimenUtils.dp2px(mContext, 10)) / 5
            val layoutParams = binding.root.layoutParams
            layoutParams.width = itemWidth
            val position = dbvh.getBindingAdapterPosition()

            ImageLoader.loadImage(mContext, 0, binding.ivImage, entrance.image)
            binding.tvTitle.setText(truncateGbk(entrance.title, 10))

            // The position indexes the shared list directly. This matches because setEntranceList
            // binds entrances 0–9 in the same order their states were built.
            if (!TextUtils.isEmpty(entrance.highlight) && !App.getInstance().mEntranceLights.isEmpty() && App.getInstance().mEntranceLights[position].getShow()) {
                binding.tvHighlight.setVisibility(View.VISIBLE)
                binding.tvHighlight.setText(truncateGbk(entrance.highlight, 8))
            } else {
                binding.tvHighlight.setVisibility(View.GONE)
            }

            ViewClickUtils.setOnSingleClick(binding.root, onSingleClick = {
                if (entrance.scheme != null) {
                    trackEntranceClick(entrance, position)

                    DeepLinkRouter.routeSchemeDefault(mContext, entrance.scheme)
                    // Routes with the matching scheme prefix also get a home-menu tracking event.
                    if (entrance.scheme.schemeUrl.startsWith("dealmoonaustralia://local/main")) {
                        HomeMenuTracker.trackMenuClick(mContext, "click-menu-home")
                    }

                    // 入口点击时添加埋点
                    val element = "click-shortcut-entrance-${position + 1}"
                    val eventParams = AnalyticsParams()
                    eventParams.objectId = entrance.id
                    eventParams.objectTitle = entrance.title
                    Analytics.onEvent("dm-shortcut-entrance-click", element, null, eventParams)

                    // The position captured at bind time is used. After 500 ms the tapped badge is
                    // hidden and the next one is chosen.
                    binding.root.postDelayed({
                        onHighlightDismissed(position)
                    }, 500)
                }
            })
        }
    }

    /**
     * The index is marked used even when it has no text, so it is not picked again.
     */
    private fun showHighlight(index: Int, state: EntranceHighlightState) {
        App.getInstance().mUsedEntranceLights.add(index.toString())
        if (!TextUtils.isEmpty(state.getHightLight())) {
            state.setShow(true)
        }
    }

    /**
     * True while the group still has unused indices. Set by updateRefillFlags and read by
     * setEntranceList.
     */
    private var needRefillFirst = false
    private var needRefillSecond = false

    private fun updateRefillFlags() {
        needRefillFirst = !isGroupHidden(0)
        needRefillSecond = !isGroupHidden(5)
    }

    /**
     * A group counts as done only when all five index strings are in the used set. Entries without
     * highlight text are added to that set by rebuildHighlights.
     */
    private fun isGroupHidden(showIndex: Int): Boolean {
        return if (showIndex == 0) {
            App.getInstance().mUsedEntranceLights.contains("0") && App.getInstance().mUsedEntranceLights.contains("1") &&
                    App.getInstance().mUsedEntranceLights.contains("2") && App.getInstance().mUsedEntranceLights.contains("3") &&
                    App.getInstance().mUsedEntranceLights.contains("4")
        } else {
            App.getInstance().mUsedEntranceLights.contains("5") && App.getInstance().mUsedEntranceLights.contains("6") &&
                    App.getInstance().mUsedEntranceLights.contains("7") && App.getInstance().mUsedEntranceLights.contains("8") &&
                    App.getInstance().mUsedEntranceLights.contains("9")
        }
    }

    /**
     * Checks each way that exactly four indices of the group can be used and returns the fifth;
     * returns -1 when two or more are unused. For example, with used indices {0, 1, 3, 4}, it
     * returns 2.
     */
    private fun findMissingIndex(showIndex: Int): Int {
        if (showIndex == 0) {
            if (App.getInstance().mUsedEntranceLights.contains("0") && App.getInstance().mUsedEntranceLights.contains("1") &&
                App.getInstance().mUsedEntranceLights.contains("2") && App.getInstance().mUsedEntranceLights.contains("3")) {
                return 4
            }

            if (App.getInstance().mUsedEntranceLights.contains("0") && App.getInstance().mUsedEntranceLights.contains("1") &&
                App.getInstance().mUsedEntranceLights.contains("2") && App.getInstance().mUsedEntranceLights.contains("4")) {
                return 3
            }

            if (App.getInstance().mUsedEntranceLights.contains("0") && App.getInstance().mUsedEntranceLights.contains("1") &&
                App.getInstance().mUsedEntranceLights.contains("3") && App.getInstance().mUsedEntranceLights.contains("4")) {
                return 2
            }

            if (App.getInstance().mUsedEntranceLights.contains("0") && App.getInstance().mUsedEntranceLights.contains("2") &&
                App.getInstance().mUsedEntranceLights.contains("3") && App.getInstance().mUsedEntranceLights.contains("4")) {
                return 1
            }

            if (App.getInstance().mUsedEntranceLights.contains("1") && App.getInstance().mUsedEntranceLights.contains("2") &&
                App.getInstance().mUsedEntranceLights.contains("3") && App.getInstance().mUsedEntranceLights.contains("4")) {
                return 0
            }
        } else {
            if (App.getInstance().mUsedEntranceLights.contains("5") && App.getInstance().mUsedEntranceLights.contains("6") &&
                App.getInstance().mUsedEntranceLights.contains("7") && App.getInstance().mUsedEntranceLights.contains("8")) {
                return 9
            }

            if (App.getInstance().mUsedEntranceLights.contains("5") && App.getInstance().mUsedEntranceLights.contains("6") &&
                App.getInstance().mUsedEntranceLights.contains("7") && App.getInstance().mUsedEntranceLights.contains("9")) {
                return 8
            }

            if (App.getInstance().mUsedEntranceLights.contains("5") && App.getInstance().mUsedEntranceLights.contains("6") &&
                App.getInstance().mUsedEntranceLights.contains("8") && App.getInstance().mUsedEntranceLights.contains("9")) {
                return 7
            }

            if (App.getInstance().mUsedEntranceLights.contains("5") && App.getInstance().mUsedEntranceLights.contains("7") &&
                App.getInstance().mUsedEntranceLights.contains("8") && App.getInstance().mUsedEntranceLights.contains("9")) {
                return 6
            }

            if (App.getInstance().mUsedEntranceLights.contains("6") && App.getInstance().mUsedEntranceLights.contains("7") &&
                App.getInstance().mUsedEntranceLights.contains("8") && App.getInstance().mUsedEntranceLights.contains("9")) {
                return 5
            }
        }

        return -1
    }

    fun setEntranceList(newData: ArrayList<IconItem>?) {
        // A null list becomes empty, and in that case the shared highlight state is left alone.
        entrances = newData ?: arrayListOf()

        if (entrances.size > 0) {
            if (checkHighlightChanged()) {
                rebuildHighlights()
            }

            updateRefillFlags()
            // Each group with unused slots has its shown badge hidden and a new one chosen, so
            // each call can rotate the badges.
            if (needRefillFirst) {
                resetFirstGroup()
            }
            if (needRefillSecond) {
                resetSecondGroup()
            }
        }

        val subList = ArrayList<IconItem>()
        // At most ten items are bound, and sPosition records each item's index in the list.
        for (i in 0 until kotlin.math.min(entrances.size, 10)) {
            entrances[i].sPosition = i
            subList.add(entrances[i])
        }
        super.setNewData(subList)
    }

    /**
     * Shown badges in 0–4 are hidden and removed from the used set, so they can be picked again.
     * Any exception, such as an index past the end of the shared list, is printed and swallowed.
     */
    private fun resetFirstGroup() {
        try {
            // 把第一组展示的highlight隐藏
            for (i in 0 until 5) {
                // Stops early when there are fewer than five states.
                if (i >= App.getInstance().mEntranceLights.size) {
                    break
                }
                if (App.getInstance().mEntranceLights[i].getShow()) {
                    App.getInstance().mEntranceLights[i].setShow(false)
                    App.getInstance().mUsedEntranceLights.remove(i.toString())
                }
            }
            refreshHighlight(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as resetFirstGroup, but for indices 5–9 and the second group.
     */
    private fun resetSecondGroup() {
        try {
            // 把第二组展示的highlight隐藏
            val highlights = App.getInstance().mEntranceLights
            val clickList = App.getInstance().mUsedEntranceLights
            for (i in 5 until 10) {
                if (i >= highlights.size) {
                    break
                }
                if (highlights[i].getShow()) {
                    highlights[i].setShow(false)
                    clickList.remove(i.toString())
                }
            }
            refreshHighlight(5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns early when the badge at this position is not showing, for example on a second tap or
     * an entry without a badge.
     */
    fun onHighlightDismissed(position: Int) {
        try {
            if (!App.getInstance().mEntranceLights[position].getShow()) {
                return
            }
            // The show flag is cleared before the group reset. Resets un-mark only badges still
            // showing, so this index stays used and is not picked again until the state is
            // rebuilt.
            App.getInstance().mEntranceLights[position].setShow(false)

            updateRefillFlags()

            if (position < 5) {
                resetFirstGroup()
            } else {
                resetSecondGroup()
            }
            // Rebinds every row so that convert draws the new show flags.
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
