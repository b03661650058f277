/*
 * Static helpers around posts (PribeNex), articles and their local drafts: permission checks,
 * resuming drafts in the right editor, turning URLs in text into tappable labels, editing article
 * content blocks, keeping product ("sp") links in sync, spacing a two-column staggered grid, and
 * keeping a list in step with like and delete events. Draft flows run through showDraftDialog or
 * openDeal into openEditor, which uses buildEditIntent to choose the post or the article editor.
 * updateSpLink updates a post's link list and description and then hands each image's tip points
 * to updateLabelLinks. isClickAllowed keeps one static click timestamp shared by every caller.
 */
package app.util2;

import app.history.model.UgcDraft;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.mb.library.ui.widget.ButtonDialog;

import app.draft.DraftStore;
import app.router.DeepLinkRouter;
import app.protocol.ServicePrefs;
import app.model4.ProductDetail2;
import app.util.TextCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import city.CityProvider;
import appinfo.AppInfo;
import bus.EventBus;
import events.DeleteEvent;
import events.LikeChangedEvent;
import events.LikeEvent;
import events.RemoveEvent;
import mainthread.MainSchedulers;
import display.DensityUtil;
import io.reactivex.rxjava3.disposables.Disposable;

public class PribeNexUtils {

    /**
     * Time of the last isClickAllowed call in epoch milliseconds; the initial 0 lets the first
     * call pass.
     */
    private static long lastClickTime = 0;

    public static boolean hasLoginInfo(Context context){
        // True when either a user token or a city is stored; one of them is enough.
        return !TextUtils.isEmpty(ServicePrefs.getUserToken(context)) || !TextUtils.isEmpty(CityProvider.getCity(context)) ;
    }

    public static boolean canEdit(PribeNex pribeNex){
        if(pribeNex == null)
            return false;
        String authorId = null;
        if(pribeNex.getAuthor() != null){
            authorId = pribeNex.getAuthor().id;
        }
        String userId = UserSessionHelper.getCachedId();
        int status = pribeNex.getStateCode();

        // The author (matched against the cached user id) may edit in any state but 0 and 2;
        // anyone else only from state 16 upward, so state 15 gives false and 16 gives true. A
        // missing author id always takes the second branch.
        if(!TextUtils.isEmpty(authorId) && authorId.equals(userId)){
            return status != 2 && status != 0 ;
        } else {
            return status >= 16;
        }
    }

    /**
     * 弹出是否继续编辑草稿的Dialog框
     * @param context
     * @param kind   draft中用于标识对应操作的key
     * @param listener    无草稿或取消时的回调
     */
    public static void showDraftDialog(final Context context, String kind, @NonNull final DialogInterface.OnClickListener listener) {
        final List<UgcDraft> drafts = DraftStore.prepareDraftsForSync(context, kind);
        // A null or empty list calls listener with a null dialog and BUTTON_NEGATIVE, the same
        // call the cancel button makes, so the listener cannot tell the two cases apart.
        if (drafts == null || drafts.isEmpty()) {
            //无草稿
            listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
        } else {
            //有草稿
            ButtonDialog dialog = new ButtonDialog(context) {
                @Override
                public void onPositiveAction() {
                    // Only the first draft in the list is resumed; request code -1 means an
                    // Activity caller gets no result back.
                    openEditor(context, drafts.get(0), -1);
                }
                @Override
                public void onNegativeAction() {
                  listener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                }
            };
            dialog.setMessage("上次编辑的内容已保存至本地草稿，是否继续编辑?");
            dialog.setTitle("编辑器异常退出");
            dialog.setConfirmText("继续编辑");
            dialog.setCancelText("取消");
            dialog.showFullWidth();
        }
    }

    private static Boolean sEnabled = false;
    /**
     * Matches http or https URLs with a dotted host whose last label has two to four characters,
     * an optional port, and at least one following path or query character; a space or any
     * character outside that class ends the match.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "http(s?)://(?:[A-za-z0-9-]+\\.)+[A-za-z]{2,4}(:\\d+)?([?=&\\dA-Za-z.\\-/_%|+#!*:]+)");

    public static CharSequence linkifyUrls(Context context, CharSequence text, @ColorInt int color) {
        if (TextUtils.isEmpty(text) || context == null) {
            return text;
        }
        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        final Matcher matcher = URL_PATTERN.matcher(ssb);
        List<String> matchedText = new ArrayList<String>();
        // All matches are collected first because the loop below rewrites the text the matcher was
        // reading.
        while (matcher.find()) {
            matchedText.add(matcher.group());
        }
        int count = matchedText.size();
        for (int i = 0; i < count; i++) {
            final String url = matchedText.get(i);
            String replaceText = "网页链接>>";
            int start = ssb.toString().indexOf(url);
            int end = start + url.length();
            ssb.replace(start, end, replaceText);
            // The label was just inserted at start, so this lookup returns start itself.
            int notifyStart = ssb.toString().indexOf(replaceText, start);
            int notifyEnd = notifyStart + replaceText.length();
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(url)) {
                        // A URL the router recognises as an in-app link is handled there; anything
                        // else opens as a web page.
                        if (! DeepLinkRouter.routeTagLink(context, url)) {
                            DeepLinkRouter.openWapStoreDefault("", url, context);
                        }
                    }
                }

            };
            // Both spans are exclusive at each end, so text typed next to the label does not
            // become part of the link.
            ssb.setSpan(span, notifyStart, notifyEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            final ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            ssb.setSpan(fcs, notifyStart, notifyEnd, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Returns null when the draft holds neither a PribeNex nor a "guide" data type. Callers pass
     * the result straight to startActivity, so data must be one of those two kinds.
     */
    public static Intent buildEditIntent(Context context, UgcDraft data) {
        Intent intent = null;
        // The PribeNex check comes first, so a PribeNex payload opens the post editor even if its
        // data type is "guide".
        if (data.getDataObject() instanceof PribeNex) {
            intent = DeepLinkRouter.newPribeNexPostIntent(context);
            // The whole draft is passed, not just its payload, and the editor also gets the
            // re-edit flag.
            intent.putExtra("pribenex", data);
            intent.putExtra("isedit", data.isIsReedit());
        } else if ("guide".equals(data.getDataType())) {
            intent = new Intent(context, EditArticleActivity.class);
            intent.putExtra("articleFrom", 1);
            intent.putExtra("article", data);
        }
        return intent;
    }

    public static void openEditor(Context context, UgcDraft data, int requestCode) {
        Intent intent = buildEditIntent(context, data);
        // A non-Activity context cannot start an activity for a result and needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity uses startActivityForResult, where a negative
        // request code delivers no result.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static void openEditorForResult(Fragment fragment, UgcDraft data, int requestCode) {
        Context context = fragment.getContext();
        Intent intent = buildEditIntent(context, data);
        // The result is delivered to this fragment's onActivityResult with requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs onAgreed once the user has accepted the community rules for posting content of the
     * given type: the first time a dialog asks for it (and remembers the answer), later at once.
     */
    public static void checkUgcAgreement(Activity activity, String type, DialogInterface.OnClickListener onAgreed) {
        // Acceptance is stored per type as a boolean key in the private ugc_agreement preferences,
        // so each content type asks only once.
        android.content.SharedPreferences prefs = activity.getSharedPreferences("ugc_agreement", Context.MODE_PRIVATE);
        if (prefs.getBoolean(type, false)) {
            onAgreed.onClick(null, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        ButtonDialog dialog = new ButtonDialog(activity) {
            @Override
            public void onPositiveAction() {
                // The flag is written before onAgreed runs; cancelling stores nothing and skips
                // onAgreed, so the dialog appears again next time.
                prefs.edit().putBoolean(type, true).apply();
                onAgreed.onClick(null, DialogInterface.BUTTON_POSITIVE);
            }

            @Override
            public void onNegativeAction() {
            }
        };
        // Dialog text is Chinese or English according to the app language setting.
        boolean chinese = SharedSettings.isChinese();
        dialog.setMessage(chinese ? "发布内容前请阅读并同意社区公约。" : "Please read and accept the community rules before you post.");
        dialog.setConfirmText(chinese ? "同意" : "Accept");
        dialog.setCancelText(chinese ? "取消" : "Cancel");
        dialog.showDialog();
    }

    public static String cleanText(String description, String defaultString) {
        // An empty description falls back to defaultString, and a null result becomes an empty
        // string before the regex runs.
        if (TextUtils.isEmpty(description)) {
            description = defaultString;
        }
        if (description == null) {
            description = "";
        }
        // Multiline mode removes each whitespace-only line together with its line break: "a\n \nb"
        // becomes "a\nb". A blank last line with no break after it is kept.
        description = description.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "");
        return String.format("%s", description);// 去掉描述中的空行
    }

    public static Article convertToGuide(PribeNex moonSow) {
        Article guide = new Article();
        guide.setAuthor(moonSow.getAuthor());
        guide.setTitle(moonSow.getTitle());
        String des = moonSow.getDescription();
        if (!TextUtils.isEmpty(des)) {
            // Descriptions longer than 300 characters are cut to their first 300; shorter or empty
            // ones are copied as is.
            if (des.length() > 300) {
                des = des.substring(0, 300);
            }
        }
        guide.setDescription(des);
        guide.contentType = moonSow.contentType;
        guide.setImages(moonSow.getImages());
        guide.setShare(moonSow.getShare());
        guide.setUrl(moonSow.getUrl());
        // The image field is copied only when the source is itself an Article.
        if (moonSow instanceof Article)
            guide.image = ((Article) moonSow).image;
        return guide;
    }

    /**
     * 更新文章中的一个内容块
     * @param itemType 0 正文, 1 标题, 2 引用, 3/4 只更新已有块的内容
     * @param isAdd    true 时在 position 处插入新块, 否则更新或删除 position - 1 处的块
     */
    public static void updateArticleItem(Draft article, String content, int itemType, boolean isAdd, int position) {
        if (article == null) {
            return;
        }
        ArrayList<ContentBlock> items = article.getItems();
        String type = null;
        // Types 0 to 2 choose the block type; values other than 0 to 4 leave the draft unchanged.
        if (itemType == 0) {
            type = "text";
        } else if (itemType == 1) {
            type = "title";
        } else if (itemType == 2) {
            type = "blockquote";
        } else if (itemType == 3 || itemType == 4) {
            // For 3 and 4 only the content of the block at the 1-based position is replaced,
            // whatever isAdd says.
            items.get(position - 1).content = content;
            return;
        }
        if (type != null) {
            if (isAdd) {
                ContentBlock block = new ContentBlock();
                block.type = type;
                block.content = content;
                if (items == null) {
                    ArrayList<ContentBlock> list = new ArrayList<>();
                    list.add(block);
                    article.setItems(list);
                } else {
                    // Insert uses position as a 0-based index clamped to the list size: with two
                    // blocks and position 5 the block is appended at index 2.
                    items.add(Math.min(items.size(), position), block);
                }
            } else if (TextUtils.isEmpty(content)) {
                items.remove(position - 1);
            } else {
                items.get(position - 1).content = content;
            }
        }
    }

    // 与上次点击间隔不足 1.5 秒时返回 false
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // The timestamp is refreshed even on a rejected call, so taps at 0, 1000 and 2000 ms after
        // a long pause give true, false, false: each is measured from the previous tap, not from
        // the last allowed one.
        if (now - lastClickTime < 1500) {
            lastClickTime = now;
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static String sanitizeText(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Carriage returns, line feeds and '#' are removed before encoding; '#' is the delimiter
        // of TAG_PATTERN marks.
        str = str.replaceAll("[\r\n#]", "");
      return TextCodec.encode(str);
    }

    public static boolean updateSpLink(Context context, PribeNex pribeNex, LabelLink link, boolean isDraft){
        boolean isEditShow = false;
        // Only links of type "sp" are handled; any other type returns false with nothing changed.
        if(pribeNex != null && link != null && "sp".equals(link.getType())) {
            List<LabelLink> linkList = pribeNex.getLinks();
            if(linkList != null && !linkList.isEmpty()){
                // indexOf relies on LabelLink.equals, so link may be a different instance from the
                // stored entry, and the stored entry is the one updated.
                int linkIndex = linkList.indexOf(link);
                if(linkIndex >= 0){
                    isEditShow = true;
                    LabelLink linkInfo = linkList.get(linkIndex);
                    if(isDraft){
                        linkInfo.setExtendInfo(link.getExtendInfo());
                        linkInfo.setSubType(link.getSubType());
                    }

                    // The old mark text is formatted from the stored name and id before the name
                    // changes; the new name is set before getContentTipName is read, the mark is
                    // then rewritten with that tip name and the incoming link id, and the stored
                    // name ends as the tip name.
                    String findText = context.getString(R.string.sp_tag_in_draft, linkInfo.getName(), linkInfo.getLinkId());
                    linkInfo.setName(link.getName());
                    String replaceText = context.getString(R.string.sp_tag_in_draft, linkInfo.getContentTipName(), link.getLinkId());
                    String newDesc = pribeNex.getNewDescription();
                    if(newDesc != null){
                        pribeNex.setNewDescription(newDesc.replace(findText, replaceText));
                    }
                    linkInfo.setName(linkInfo.getContentTipName());

                    // Product fields are copied from the incoming link's ProductDetail2 into the
                    // stored entry's; both source data objects are cast to ProductDetail2, and
                    // prices are copied only for drafts.
                    final ProductDetail2 src = (ProductDetail2) link.getSourceData();
                    final ProductDetail2 des = (ProductDetail2) linkInfo.getSourceData();
                    des.imgUrl = src.imgUrl;
                    des.imgUrls = src.imgUrls;
                    des.isDmSp = src.isDmSp;
                    des.storeName = src.storeName;
                    des.titleCn = src.titleCn;
                    des.titleEn = src.titleEn;
                    des.setDisplayTitle(src.getDisplayTitle());
                    des.convertedProductUrl = src.convertedProductUrl;
                    des.spId = src.spId;

                    if(isDraft){
                        des.setFinalPriceNum(src.getFinalPriceNum());
                        des.setFinalPriceCode(src.getFinalPriceCode());
                    }
                }
            }

            List<PribeNexImage> images = pribeNex.getImages();
            if(images != null){
                for (PribeNexImage image : images){
                    // The non-short-circuit |= makes every image's tips update even after a match;
                    // the result is true if the link list or any tip matched.
                    isEditShow |= updateLabelLinks(image.getTips(), link, isDraft);
                }
            }
        }
        return isEditShow;
    }

    public static boolean updateLabelLinks(List<PribeNexTipPoint>  labelLinkList,LabelLink link, boolean isDraft){
        boolean isEditShow = false;
        if(labelLinkList != null && link != null && "sp".equals(link.getType())){
            for ( PribeNexTipPoint pribeNexTipPoint : labelLinkList){
                // Every matching tip is updated, not just the first, and each match sets the
                // result to true.
                if(link.equals(pribeNexTipPoint.getLabelLinkView())){
                    isEditShow = true;
                    LabelLink linkInfo = pribeNexTipPoint.getLabelLinkView();
                    linkInfo.setName(link.getName());
                    linkInfo.setLink(link.getLink());
                    if(isDraft){
                        linkInfo.setSubType(link.getSubType());
                        linkInfo.setExtendInfo(link.getExtendInfo());
                    }
                    final ProductDetail2 src = (ProductDetail2) link.getSourceData();
                    final ProductDetail2 des = (ProductDetail2) linkInfo.getSourceData();
                    des.imgUrl = src.imgUrl;
                    des.imgUrls = src.imgUrls;
                    des.isDmSp = src.isDmSp;
                    des.storeName = src.storeName;
                    des.titleCn = src.titleCn;
                    des.titleEn = src.titleEn;
                    des.setDisplayTitle(src.getDisplayTitle());
                    des.convertedProductUrl = src.convertedProductUrl;
                    des.spId = src.spId;
                    if(isDraft){
                        des.setFinalPriceNum(src.getFinalPriceNum());
                        des.setFinalPriceCode(src.getFinalPriceCode());
                    }
                }
            }
        }
        return isEditShow;
    }

    public static boolean isBelvonorAppCheck(Context context){
        return isBelvonorApp(context, false);
    }
    public static boolean isBelvonorApp(Context context, boolean allowTest){
        String pkg = AppInfo.getPackageName(context);
        // With allowTest, the package name being com.belvonor.android is enough; otherwise the
        // result is the post-show-position setting.
        if(allowTest && "com.belvonor.android".equals(pkg)){
            return true;
        }
        boolean tipVisible = SharedSettings.isPostShowPosition(context);
        "com.belvonor.android".equals(pkg);
        return tipVisible;
    }

    public static CharSequence linkifyWithDefaultColor(Context context, CharSequence text) {
        // Uses the color_message_name color resource for the link labels.
        return linkifyUrls(context, text, context.getResources().getColor(R.color.color_message_name));
    }

    public static RecyclerView.ItemDecoration createDefaultItemDecoration() {
        return createItemDecoration(false, false);
    }
    public static RecyclerView.ItemDecoration createItemDecoration(boolean hasHeader, boolean hasFooter) {
        return createGridItemDecoration(hasHeader, hasFooter, 0);
    }

    public static RecyclerView.ItemDecoration createGridItemDecoration(boolean hasHeader, boolean hasFooter, final int bottomOffset) {
        final int columnCount = hasHeader ? 3 : 2;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The cast requires a StaggeredGridLayoutManager. Odd span indexes are the right
                // column: insets are 3dp on the inner side and 6dp at the outer edge, so columns
                // sit 6dp apart and 6dp from the sides.
                int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                if ((spanIndex & 1) != 0) {
                    // 右列
                    outRect.left = DensityUtil.dp2px(3.0F);
                    outRect.right = DensityUtil.dp2px(6.0F);
                } else {
                    // 左列
                    outRect.right = DensityUtil.dp2px(3.0F);
                    outRect.left = DensityUtil.dp2px(6.0F);
                }

                // Horizontal insets are already set when the adapter is missing; header, footer
                // and bottom handling need the item count.
                if (parent.getAdapter() == null) {
                    return;
                }
                boolean isHeader = position == 0 && hasHeader;
                int itemCount = parent.getAdapter().getItemCount();
                int lastPos = itemCount - 1;
                boolean isFooter = position == lastPos && hasFooter;
                // A header at position 0 or a footer at the last position spans full width, so its
                // side insets are cleared; every other item gets 6dp on top.
                if (isHeader || isFooter) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else if (position < columnCount) {
                    outRect.top = DensityUtil.dp2px(6.0F);
                } else {
                    outRect.top = DensityUtil.dp2px(6.0F);
                }

                // bottomOffset goes to the footer when there is one, otherwise to the last row.
                // Without a header, itemCount 6 gives (6 - 1) / 2 = 2, so positions 4 and 5 match;
                // with a header, itemCount 5 gives 5 / 2 = 2, so positions 3 and 4 match.
                if (isFooter) {
                    outRect.bottom = bottomOffset;
                } else if (hasFooter) {

                } else if ((hasHeader ? (position + 1) / 2 == itemCount / 2
                        : (position / 2 == ((itemCount - 1) / 2))
                )) {
                    outRect.bottom = bottomOffset;
                }
            }
        };
    }

    public static Disposable subscribeLikeEvents(int userId, @NonNull List<? extends PribeNex> cells, @NonNull RecyclerView.Adapter adapter, @NonNull String kind) {
        // Same as subscribeLikeEventsWithFlag with per-item adapter notifications.
        return subscribeLikeEventsWithFlag(userId, cells, adapter, kind, false);
    }

    public static Disposable subscribeLikeEventsWithFlag(int userId, @NonNull List<? extends PribeNex> cells, @NonNull RecyclerView.Adapter adapter, @Nullable String kind, boolean strictMode) {
        // Listens to every bus event, observed on MainSchedulers.mainThread(); the caller must
        // dispose the returned Disposable to stop updates, and an error inside the handler is
        // printed and ends the subscription.
        return EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread())
                .subscribe(e -> {
                    if (e instanceof LikeEvent || e instanceof LikeChangedEvent) {
                        final int eventUserId;
                        final PribeNex pribeNex;
                        if (e instanceof LikeEvent) {
                            LikeEvent event = (LikeEvent) e;
                            eventUserId = event.getUserId();
                            pribeNex = event.getPribeNex();
                        } else {
                            LikeChangedEvent event = (LikeChangedEvent) e;
                            eventUserId = event.getUserId();
                            pribeNex = event.getPribeNex();
                        }
                        // Events whose user id equals the given userId are ignored.
                        if (eventUserId == userId) {
                            return;
                        }
                        // Lookup uses PribeNex.equals, so the event object can be a different
                        // instance from the list cell.
                        int pos = cells.indexOf(pribeNex);
                        if (pos < 0) {
                            return;
                        }
                        // In the "mypostlikelist" list an unliked post leaves the list; elsewhere
                        // only the like state and count are copied onto the list's own cell.
                        if ("mypostlikelist".equals(kind) && !pribeNex.getIsLike()) {
                            cells.remove(pos);
                            if (strictMode) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemRemoved(pos);
                            }
                        } else {
                            PribeNex cell = cells.get(pos);
                            cell.setIsLike(pribeNex.getIsLike());
                            cell.setLikeNum(pribeNex.getLikeNum());
                            // strictMode trades item animations for a full refresh via
                            // notifyDataSetChanged.
                            if (strictMode) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyItemChanged(pos);
                            }
                        }
                    } else if (e instanceof RemoveEvent || e instanceof DeleteEvent) {
                        // Remove and delete events both drop the matching cell; posts not in the
                        // list are ignored.
                        PribeNex pribeNex = e instanceof RemoveEvent ? ((RemoveEvent) e).getPribeNex() : ((DeleteEvent) e).getPribeNex();
                        int pos = cells.indexOf(pribeNex);
                        if (pos < 0) {
                            return;
                        }
                        cells.remove(pos);
                        if (strictMode) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRemoved(pos);
                        }
                    }
                }, t -> t.printStackTrace());


    }

    /**
     * Matches a tip mark #name[type:id]# whose type is one of the listed kinds:
     * "#Shoes[brand:12]#" gives group 1 "Shoes", group 2 "brand" and group 3 "12". The name cannot
     * contain '#'.
     */
    public static final Pattern TAG_PATTERN = Pattern.compile("#([^#]+?)\\[(goods|movie|link|location|brand|user|sp|deal|topic|affiliate|post|article|coupon):([^\\]]+)\\]#");

    public static void openDeal(Context context, DealSummary dealSummary) {
        if(dealSummary == null) {
            // Without a deal, a blank post composer opens.
            DeepLinkRouter.openNewPostCompose(context);
        } else {
          // A saved post draft for this deal id is resumed in the editor; otherwise the composer
          // starts with the deal passed as a Serializable under extra_deal.
          UgcDraft draft = DraftStore.getDraft(context, dealSummary.dealId, 1, "post");
            if(draft != null) {
                openEditor(context, draft, -1);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_deal", dealSummary);
                DeepLinkRouter.openPostComposeWithData(context, bundle);
            }
        }
    }

    /** The tip marks of a post text (#name[type:id]#), which the composer renders as tags. */
    public static final Pattern TIP_PATTERN = TAG_PATTERN;

    /** Whether posts can carry a place (the address tab of the tip search): as isBelvonorApp. */
    public static boolean isLocationAvailable(Context context, boolean allowTest) {
        return isBelvonorApp(context, allowTest);
    }

    /** Whether the composer offers nearby places: the channels that carry local businesses. */
    public static boolean isNearbySupported(Context context) {
        return ChannelUtils.isNearbyEnabled(context);
    }
}
