/*
 * Helpers for user posts, guide articles and drafts. They cover mention and web-link patterns,
 * login and visibility checks, SP link syncing, draft lookup and editor launching, guide content
 * edits, and staggered-grid spacing. The draft flows end in openDraftEditor, which gets its Intent
 * from draftIntent, and both showDraftRestoreDialog and openDealPost lead there.
 * replaceSpLinkInShow updates the post's own link list, then runs syncSpLinks over every image's
 * tips. lastClickTime is process-wide state shared by every caller of isClickAllowed.
 * observePribeNexEvents binds bus events to a caller's list and adapter until the returned
 * Disposable is disposed.
 */
@file:JvmName("UgcUtils")

package com.mb.library.utils

import account.LoginStore
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import appinfo.AppInfo
import appconfig.SessionStore
import au.com.belvonor.android.R
import capture.TitleImageCapture
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.photo.PhotoCapture
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.UserHelper
import com.renvatec.model.deal.Deal
import com.renvatec.model.guide.GuideContentItem
import com.renvatec.model.guide.GuideDetail
import com.renvatec.model.guide.GuideItem
import com.renvatec.model.pribenex.PribeNex
import display.DpUtils
import draft.DraftManager
import draftdata.DraftEntity
import emoji.EmojiFilter
import bus.EventBus
import app.router.DeepLinkRouter
import io.reactivex.rxjava3.disposables.Disposable
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import label.ImageTip
import label.LinkItem
import postevent.PostDeleteEvent
import postevent.PostLikeEvent
import app.model4.ProductDetail2
import rxandroid.AndroidSchedulers
import rxfunctions.Consumer
import showevent.MoonShowDeleteEvent
import showevent.MoonShowLikeEvent

/**
 * Time of the last isClickAllowed call, in milliseconds. Starting at 0 makes the first call pass
 * the 1500 ms check.
 */
private var lastClickTime: Long = 0L

/**
 * Group 1 is the shown text, group 2 one of the listed types, and group 3 the rest up to the
 * closing bracket. For example, "#Shoes[goods:123]#" gives "Shoes", "goods" and "123". The
 * non-greedy group 1 keeps one match from spanning several mentions.
 */
@JvmField
val mentionPattern: Pattern = Pattern.compile("#([^#]+?)\\[(goods|movie|link|location|brand|user|sp|deal|topic|affiliate|post|article|coupon):([^\\]]+)\\]#")

/**
 * Used only by linkifyWebLinksWith. The whole match, including path, query and fragment characters
 * from the last class, is replaced by the label.
 */
private val webLinkPattern = Pattern.compile(
    "http(s?)://(?:[A-za-z0-9-]+\\.)+[A-za-z]{2,4}(:\\d+)?" + "([?=&\\dA-Za-z.\\-/_%|+#!*:]+)"
)

/** 复制商品展示字段；[copyPrice] 为 true 时同时复制价格 */
private fun copyProductFields(src: ProductDetail2, dst: ProductDetail2, copyPrice: Boolean) {
    dst.imgUrl = src.imgUrl
    dst.imgUrls = src.imgUrls
    dst.isDmSp = src.isDmSp
    dst.storeName = src.storeName
    dst.titleCn = src.titleCn
    dst.titleEn = src.titleEn
    dst.displayTitle = src.displayTitle
    dst.convertedProductUrl = src.convertedProductUrl
    dst.spId = src.spId
    // When copyPrice is false, dst keeps its old price, so a refresh of the name and image alone
    // leaves pricing unchanged.
    if (copyPrice) {
        dst.finalPriceNum = src.finalPriceNum
        dst.finalPriceCode = src.finalPriceCode
    }
}

/**
 * 用 [link] 刷新 [selectedLinks] 中相同的 SP 链接（名称、链接，[copyExtra] 为 true 时还有 subType、extendInfo 和价格）。
 * 返回是否更新了至少一个链接。
 */
fun syncSpLinks(selectedLinks: List<ImageTip>?, link: LinkItem?, copyExtra: Boolean): Boolean {
    // Null inputs or a non-"sp" type return false without touching anything.
    var changed = false
    if (selectedLinks == null || link == null || "sp" != link.type) return changed
    for (tie in selectedLinks) {
        // Tips are matched by LinkItem equality, not identity. Every tip equal to link is updated,
        // so two tips carrying the same SP both change.
        if (link != tie.labelLinkView) continue
        val tieLink = tie.labelLinkView
        tieLink.name = link.name
        tieLink.link = link.link
        if (copyExtra) {
            tieLink.subType = link.subType
            tieLink.extendInfo = link.extendInfo
        }
        // Both sourceData values must be ProductDetail2 for sp links; otherwise the cast throws.
        copyProductFields(link.sourceData as ProductDetail2, tieLink.sourceData as ProductDetail2, copyExtra)
        changed = true
    }
    return changed
}

/**
 * Either a non-empty login token or a non-empty session token counts as logged in. Because ||
 * short-circuits, context!! is reached only when no login token is found, and a null context then
 * throws.
 */
fun isLoggedIn(context: Context?): Boolean {
    return !TextUtils.isEmpty(LoginStore.getLoginToken(context)) || !TextUtils.isEmpty(SessionStore.getSessionToken(context!!))
}

/** 作者本人可见非 0/2 状态的内容，其他人只可见状态码不小于 16 的内容 */
fun isShowVisible(show: PribeNex?): Boolean {
    if (show == null) return false
    // Hidden content is invisible to everyone, the author included.
    if (show.isContentHidden()) return false
    val authorId = show.author?.id
    val myId = UserHelper.getUserId()
    val stateCode = show.stateCode
    // An empty author id never counts as the current user's, even when the user id is also empty.
    val isMine = !TextUtils.isEmpty(authorId) && authorId == myId
    // Example: stateCode 1 is visible to the author but not to others, while 16 is visible to
    // both.
    return if (isMine) {
        stateCode != 2 && stateCode != 0
    } else {
        stateCode >= 16
    }
}

/** 有本地草稿时提示继续编辑，否则直接以取消回调 [listener] */
fun showDraftRestoreDialog(
    context: Context,
    contentType: String?,
    listener: DialogInterface.OnClickListener
) {
    // Drafts are loaded on the IO dispatcher, and the dialog or callback then runs on Main. The
    // function returns before either happens.
    CoroutineScope(Dispatchers.Main).launch {
        val drafts = withContext(Dispatchers.IO) {
            DraftManager.loadDrafts(context, contentType)
        }
        // A null or empty result skips the dialog. The listener gets BUTTON_NEGATIVE with a null
        // DialogInterface, the same call the dialog's cancel button makes.
        if (!drafts.isNullOrEmpty()) {
            val dialog = DraftRestoreDialog(context, drafts, listener)
            dialog.setMessageText("上次编辑的内容已保存至本地草稿，是否继续编辑?")
            dialog.setTitleText("编辑器异常退出")
            dialog.setPositiveText("继续编辑")
            dialog.setNegativeText("取消")
            dialog.showDialog()
        } else {
            listener.onClick(null, DialogInterface.BUTTON_NEGATIVE)
        }
    }
}

/**
 * Uses the default color R.color.color_message_name and clickable labels.
 */
fun linkifyWebLinks(context: Context?, text: CharSequence?): CharSequence? {
    return linkifyWebLinksWith(context, text)
}

/** 将文本中的网址替换为“网页链接>>”并着色，[clickable] 为 true 时可点击打开 */
fun linkifyWebLinksWith(
    context: Context?,
    text: CharSequence?,
    color: Int = context?.resources?.getColor(R.color.color_message_name) ?: 0,
    clickable: Boolean = true
): CharSequence? {
    // Empty text or a null context returns the input itself, with no spans added.
    if (TextUtils.isEmpty(text) || context == null) return text
    val ssb = SpannableStringBuilder(text)
    val matcher = webLinkPattern.matcher(ssb)
    // Every match is collected before any edit, so the matcher never reads a builder whose
    // contents shift during replacement.
    val links = ArrayList<String>()
    while (matcher.find()) {
        links.add(matcher.group())
    }
    for (url in links) {
        // indexOf finds the first occurrence still present, and replaced ones no longer contain
        // the url. A url that appears twice is therefore replaced at its first spot, then its
        // second.
        val startL = ssb.toString().indexOf(url)
        ssb.replace(startL, startL + url.length, "网页链接>>")
        // The label "网页链接>>" is 6 characters long, which is why the spans end at start + 6.
        // Searching from startL lands on the label just inserted.
        val start = ssb.toString().indexOf("网页链接>>", startL)
        if (clickable) {
            ssb.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (!TextUtils.isEmpty(url)) {
                            // In-app routing is tried first. If it declines, the raw url opens
                            // through openWapStoreDefault.
                            if (!DeepLinkRouter.routeLinkSimple(context, url)) {
                                DeepLinkRouter.openWapStoreDefault("", url, context)
                            }
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Keeps the label free of the default link underline.
                        ds.isUnderlineText = false
                    }
                },
                start,
                start + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The color span is applied even when clickable is false, so plain labels are still
        // tinted.
        ssb.setSpan(
            ForegroundColorSpan(color),
            start,
            start + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return ssb
}

/**
 * Renders the title through TitleImageCapture and converts the bitmap to RGB_565. It saves the
 * result and returns the name that saveBitmap reports, calling release after saving.
 */
fun titleToImagePath(context: Context, title: String, canssitle: Boolean): String {
    val photoCapture: PhotoCapture = TitleImageCapture(context, canssitle)
    photoCapture.bindTitle(title)
    val b1 = photoCapture.captureBitmap()
    val dstB1 = PhotoCapture.copyBitmap(b1, Bitmap.Config.RGB_565, true)
    val name = photoCapture.saveBitmap(dstB1, true)
    photoCapture.release()
    return name
}

/** 将草稿实体转换为可打开的编辑 Intent；无法识别类型时返回 null */
private fun draftIntent(context: Context?, draftEntity: DraftEntity): Intent? {
    // A PribeNex payload is checked before dataType, so it takes precedence over "guide".
    return if (draftEntity.getDataObject() is PribeNex) {
        // The whole DraftEntity goes in under "pribenex", with its reedit flag under "isedit".
        DeepLinkRouter.newPribeNexPostIntent(context).apply {
            putExtra("pribenex", draftEntity)
            putExtra("isedit", draftEntity.isIsReedit)
        }
    } else if ("guide" == draftEntity.dataType) {
        Intent(context, EditArticleActivity::class.java).apply {
            // Guide drafts open EditArticleActivity with articleFrom set to 1 and the entity under
            // "article".
            val articleFrom = 1
            putExtra("articleFrom", articleFrom)
            putExtra("article", draftEntity)
        }
    } else {
        // Any other draft yields null, and both openDraftEditor overloads then launch nothing.
        null
    }
}

/** 清理文本：内容为空时使用默认文本，并去除空行 */
fun cleanText(content: String?, defaultText: String?): String {
    // Null or empty content falls back to defaultText. When both are null the result is "".
    val text = if (TextUtils.isEmpty(content)) defaultText else content
    // 去除所有空行（只包含空白字符或完全空的行）
    val cleaned = Pattern.compile("(?m)^\\s*$(\\n|\\r\\n)")
        .matcher(text ?: "")
        .replaceAll("")
    // Example: "a\n\n  \nb" becomes "a\nb". A trailing blank line with no line break after it is
    // kept, because the pattern needs a terminator.
    return String.format("%s", cleaned)
}

/** 构建默认列表间距装饰 */
fun defaultItemDecoration(): RecyclerView.ItemDecoration = itemDecoration()

/**
 * 构建自定义列表间距装饰
 * @param hasBanner 是否有顶部 Banner
 * @param hasFooter 是否有底部 Footer
 * @param footerSize 底部 Footer 高度（像素）
 */
fun itemDecoration(
    hasBanner: Boolean = false,
    hasFooter: Boolean = false,
    footerSize: Int = 0
): RecyclerView.ItemDecoration {
    val firstRowCount = if (hasBanner) 3 else 2
    return object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // The cast requires a StaggeredGridLayoutManager. Items under any other layout manager
            // throw here.
            val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            val pos = params.spanIndex
            // pos 0/2 为左列，pos 1/3 为右列
            if (pos and 1 != 0) {
                // A right-column item gets 3 dp inside and 6 dp outside, and the left column
                // mirrors this. Columns end up 6 dp apart and 6 dp from the edges.
                outRect.left = DpUtils.dp2px(3f)
                outRect.right = DpUtils.dp2px(6f)
            } else {
                outRect.right = DpUtils.dp2px(3f)
                outRect.left = DpUtils.dp2px(6f)
            }
            val itemPosition = parent.getChildAdapterPosition(view)
            // With no adapter attached, only the horizontal offsets are set.
            val count = parent.adapter?.itemCount ?: return
            // The banner can only be adapter position 0 and the footer only the last position,
            // each counted only when its flag is set.
            val isFirstLeft = itemPosition == 0 && hasBanner
            val isLastRight = itemPosition == count - 1 && hasFooter
            if (isFirstLeft || isLastRight) {
                // Banner 和最后一个 Footer 不缩进左右
                outRect.left = 0
                outRect.right = 0
            } else {
                if (itemPosition < firstRowCount) {
                    // 第一行
                    outRect.top = DpUtils.dp2px(6f)
                } else {
                    outRect.top = DpUtils.dp2px(6f)
                }
            }
            // 最后一行底部加 Footer 高度
            val isLast = if (isLastRight) {
                true
            } else if (!hasFooter && hasBanner && (itemPosition + 1) / 2 == count / 2) {
                true
            } else if (!hasFooter && !hasBanner && itemPosition / 2 == (count - 1) / 2) {
                // Without banner or footer, count 5 gives last row (5 - 1) / 2 = 2, so only
                // position 4 qualifies. Count 6 also gives row 2, covering positions 4 and 5.
                true
            } else {
                // When hasFooter is true, only the footer item itself gets footerSize.
                false
            }
            if (isLast) {
                outRect.bottom = footerSize
            }
        }
    }
}


/**
 * Copies the post's display fields into a new GuideItem. The description is cut to its first 300
 * characters, so 450 becomes 300. image is copied only when the post already is a GuideItem.
 */
fun toGuideItem(pribeNex: PribeNex): GuideItem {
    val guideItem = GuideItem()
    guideItem.author = pribeNex.author
    guideItem.title = pribeNex.title
    var description = pribeNex.description
    if (!TextUtils.isEmpty(description) && description.length > 300) {
        description = description.substring(0, 300)
    }
    guideItem.description = description
    guideItem.contentType = pribeNex.contentType
    guideItem.images = pribeNex.images
    guideItem.share = pribeNex.share
    guideItem.url = pribeNex.url
    if (pribeNex is GuideItem) {
        guideItem.image = pribeNex.image
    }
    return guideItem
}

fun updateGuideContent(
    guideItem: GuideDetail?,
    content: String,
    guideItemType: Int,
    add: Boolean,
    position: Int
) {
    // A null detail makes the whole call a no-op.
    if (guideItem == null) return
    val items = guideItem.items
    val type: String? = when (guideItemType) {
        0 -> "text"
        1 -> "title"
        2 -> "blockquote"
        // Types 3 and 4 always overwrite the item at position - 1, whatever add says.
        3, 4 -> {
            items[position - 1].content = content
            return
        }
        else -> null
    }
    // Any other type does nothing.
    if (type != null) {
        if (add) {
            val item = GuideContentItem()
            item.type = type
            item.content = content
            if (items == null) {
                val newItems = ArrayList<GuideContentItem>()
                newItems.add(item)
                guideItem.items = newItems
            } else {
                // Inserts use position clamped to the list size, while edits and removals use
                // position - 1. With size 3, position 5 appends at index 3, and position 2 inserts
                // at index 2.
                items.add(items.size.coerceAtMost(position), item)
            }
        } else {
            // Editing an item to empty content removes it.
            if (TextUtils.isEmpty(content)) {
                items.removeAt(position - 1)
            } else {
                items[position - 1].content = content
            }
        }
    }
}

/** 两次调用间隔小于 1500 毫秒时返回 false */
fun isClickAllowed(): Boolean {
    val time = System.currentTimeMillis()
    // The timestamp is refreshed even when a call is refused. Calls at T, T+1000 and T+2000 are
    // allowed, refused and refused, and one at T+3600 passes again.
    if (time - lastClickTime < 1500) {
        lastClickTime = time
        return false
    }
    lastClickTime = time
    return true
}

fun openDealPost(context: Context, deal: Deal?) {
    // Without a deal, an empty compose screen opens.
    if (deal == null) {
        DeepLinkRouter.openNewPostCompose(context)
        return
    }
    // A saved draft for this deal takes priority over a new compose and is opened with request
    // code -1.
    val draft = DraftManager.findDraft(context, deal.dealId, 1, "post")
    if (draft != null) {
        openDraftEditor(context, draft, -1)
    } else {
        val data = Bundle()
        // Otherwise the deal is passed serialized under "extra_deal".
        data.putSerializable("extra_deal", deal)
        DeepLinkRouter.openPostComposeWithData(context, data)
    }
}

fun observePribeNexEvents(
    senderId: Int,
    posts: List<PribeNex>,
    adapter: RecyclerView.Adapter<*>,
    likeType: String?
): Disposable {
    // Same as calling the main overload with notify false.
    return observePribeNexEvents(senderId, posts, adapter, likeType, false)
}

/** 监听晒单点赞与删除事件，同步更新 [posts] 并刷新 [adapter]；忽略 [senderId] 自己发出的点赞事件 */
fun observePribeNexEvents(
    senderId: Int,
    posts: List<PribeNex>,
    adapter: RecyclerView.Adapter<*>,
    likeType: String?,
    notify: Boolean = false
): Disposable {
    // Callbacks run on the main thread, and errors go to ErrorLogConsumer. The subscription keeps
    // touching posts and adapter until the returned Disposable is disposed.
    return EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
        Consumer<Any> { event ->
            if (event is MoonShowLikeEvent || event is PostLikeEvent) {
                val sourceId: Int
                val show: PribeNex

                if (event is MoonShowLikeEvent) {
                    sourceId = event.getSenderId()
                    show = event.getPribeNex()
                } else {
                    val likeEvent = event as PostLikeEvent
                    sourceId = likeEvent.getSenderId()
                    show = likeEvent.getPribeNex()
                }

                // Only like events are filtered by sender. Delete events apply whoever sent them.
                if (sourceId == senderId) return@Consumer

                // The lookup uses equals, so the event's object can be a different instance from
                // the list item.
                val pos = posts.indexOf(show)
                if (pos < 0) return@Consumer

                // In "mypostlikelist", an unlike removes the post instead of updating its count.
                if ("mypostlikelist" == likeType && !show.getIsLike()) {
                    // The item is removed only when posts is a mutable list. pos still holds the
                    // pre-removal index that notifyItemRemoved expects.
                    if (posts is MutableList<PribeNex>) {
                        posts.removeAt(pos)
                    } else if (posts is ArrayList<PribeNex>) {
                        posts.removeAt(pos)
                    }
                    if (notify) adapter.notifyDataSetChanged()
                    else adapter.notifyItemRemoved(pos)
                } else {
                    // Like state and count are copied onto the list's own instance rather than
                    // replacing it.
                    val target = posts[pos]
                    target.setIsLike(show.getIsLike())
                    target.setLikeNum(show.getLikeNum())
                    if (notify) adapter.notifyDataSetChanged()
                    else adapter.notifyItemChanged(pos)
                }
            } else if (event is MoonShowDeleteEvent || event is PostDeleteEvent) {
                val show: PribeNex = if (event is MoonShowDeleteEvent) {
                    event.getPribeNex()
                } else {
                    (event as PostDeleteEvent).getPribeNex()
                }

                val pos = posts.indexOf(show)
                if (pos < 0) return@Consumer

                if (posts is MutableList<PribeNex>) {
                    posts.removeAt(pos)
                } else if (posts is ArrayList<PribeNex>) {
                    posts.removeAt(pos)
                }
                // With notify true, a full refresh replaces the per-item notification.
                if (notify) adapter.notifyDataSetChanged()
                else adapter.notifyItemRemoved(pos)
            }
        }, ErrorLogConsumer
    )
}

/**
 * Forwards with isCheckNewApp false, so only the SharedSettings flag decides.
 */
fun isBelvonor(context: Context?): Boolean = isBelvonorBuild(context)

fun isBelvonorBuild(context: Context?, isCheckNewApp: Boolean = false): Boolean {
    val pn = AppInfo.getPackageName(context)
    // A package name of "com.belvonor.android" returns true only when isCheckNewApp is set.
    // Otherwise the result is SharedSettings.isEnabled alone.
    if (isCheckNewApp && "com.belvonor.android" == pn) return true
    val isNewCityApp = SharedSettings.isEnabled(context)
    val isMainPackage = "com.belvonor.android" == pn
    return isNewCityApp
}

fun openDraftEditor(context: Context, draftEntity: DraftEntity, requestCode: Int) {
    // Drafts of an unrecognised type launch nothing.
    val intent = draftIntent(context, draftEntity) ?: return
    // A non-Activity context cannot start for a result, so requestCode is ignored. NEW_TASK is
    // added because Android requires it when starting an activity from outside an Activity.
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    } else {
        context.startActivityForResult(intent, requestCode)
    }
}

fun openDraftEditor(fragment: Fragment, draftEntity: DraftEntity, requestCode: Int) {
    // fragment.context is null while detached and is passed to draftIntent as it is.
    val intent = draftIntent(fragment.context, draftEntity) ?: return
    fragment.startActivityForResult(intent, requestCode)
}

/** 去除换行和 # 符号后过滤 emoji */
fun toPlainText(content: String?): String {
    // Null or empty input returns "".
    if (content.isNullOrEmpty()) return ""
    // Example: "a#b\r\nc" becomes "abc" before emoji filtering.
    return EmojiFilter.filterEmoji(content.replace(Regex("[\r\n#]"), ""))
}

/**
 * 用 [link] 更新晒单中相同的 SP 链接，同步替换新描述中的标签文本，并刷新所有图片标签。
 * 返回是否更新了至少一个链接。
 */
fun replaceSpLinkInShow(context: Context, show: PribeNex?, link: LinkItem?, copyExtra: Boolean): Boolean {
    var changed = false
    if (show != null && link != null && "sp" == link.type) {
        val links = show.links
        if (!links.isNullOrEmpty()) {
            // Only the first link equal to link in show.links is updated here.
            val index = links.indexOf(link)
            if (index >= 0) {
                val target = links[index]
                if (copyExtra) {
                    target.extendInfo = link.extendInfo
                    target.subType = link.subType
                }
                // The old tag is formatted before name changes so it still matches the text
                // already in newDescription.
                val oldTag = context.getString(R.string.sp_tag_in_draft, target.name, target.linkId)
                target.name = link.name
                val newTag = context.getString(R.string.sp_tag_in_draft, target.contentTipName, link.linkId)
                val newDescription = show.newDescription
                if (newDescription != null) {
                    // Every occurrence of the old tag in the description is replaced.
                    show.newDescription = newDescription.replace(oldTag, newTag)
                }
                target.name = target.contentTipName
                // Both sourceData values must be ProductDetail2, or the casts throw.
                copyProductFields(link.sourceData as ProductDetail2, target.sourceData as ProductDetail2, copyExtra)
                changed = true
            }
        }
        val images = show.images
        if (images != null) {
            for (image in images) {
                // The non-short-circuit or keeps syncing each remaining image after changed turns
                // true.
                changed = changed or syncSpLinks(image.tips, link, copyExtra)
            }
        }
    }
    return changed
}
