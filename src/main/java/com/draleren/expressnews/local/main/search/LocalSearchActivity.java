/*
 * Runs a local search screen for one city. Typing asks for keyword suggestions after a 500 ms
 * pause, submitting loads paged results, and empty input shows a panel of featured deal, history
 * tags and explore keywords. Network callbacks (onResult, onError) store each response in fields
 * and post a message code to mHandler, and parserMessage acts on that code by swapping the
 * RecyclerView between the suggestion adapter and the result adapter. searchTerm, fromResultList,
 * requestTag, currentPage and pageNumber are shared across all of these paths. Requests are tagged
 * with requestTag so that answers to superseded requests are dropped.
 */
package com.draleren.expressnews.local.main.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.draleren.expressnews.analytics.AnalyticsConstants;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.city.LocalChangeActivity;
import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.draleren.expressnews.local.medical.ReportStyleUtil;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchHistoryCache;
import com.draleren.expressnews.search.adapter.SearchCompleteSuggestAdapter;

import app.auth.UserProfile;
import bus.EventBus;
import app.location.CityCacheManager;
import events.CityEvent;
import app.image2.GlideImageUtils;
import local.home.LocalGuideHeader;
import local.home.LocalHotAdapter;
import app.router.DeepLinkRouter;
import app.search.api.DealKeywordResponse;
import app.search.api.KeywordSuggestResponse;
import app.search.api.LocalSearchResponse;
import app.search.api.SearchApi;
import app.suggest.KeywordSuggestion;
import search.SearchItem;
import app.ad.model.SearchKeyword;
import app.ad.model.TaggedItem;
import app.util.StringUtils;
import app.alvidor.AlviDorUtils;
import app.ui.FooterStyle;
import app.net.UrlParamUtils;
import app.util2.KeyboardUtils;
import app.util2.ScreenUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.BelvonorTagView;

public class LocalSearchActivity extends BaseListAppCompatAct {
    private EditTextWithDeleteButton searchInput;
    private TextView cityNameView;
    private PtrFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SearchCompleteSuggestAdapter suggestAdapter;
    private LocalRecyclerAdapter resultAdapter;
    private LocalGuideHeader headerProvider;
    private View headerView;
    /**
     * Chosen city, taken from the "city" extra or looked up by cityId in CityCacheManager, and
     * replaced when the city picker returns a different one; it can stay null, so each analytics
     * use checks it first.
     */
    private CityInfo city;
    private RelativeLayout hotdealLayout;
    private View dealLineDivider;

    /**
     * Rows of suggestAdapter, filled from suggestKeywords in message 3 and emptied by loadHistory
     * and on empty input; the history tag cloud reads historyItems, not this list.
     */
    private final ArrayList<TaggedItem> historyTags = new ArrayList<>();
    /**
     * Latest keyword list of a search.keyword response; onResult replaces the reference, and
     * message 3 empties it after copying it into historyTags.
     */
    private ArrayList<KeywordSuggestion> suggestKeywords = new ArrayList<>();
    /**
     * Page counter for suggestions, separate from the base class's currentPage used for results;
     * typing, pull-to-refresh and a city change reset it to 1, and each message 3 increments it.
     */
    private int pageNumber = 1;
    /**
     * Kept as the server's string; only the exact value "false" ends result paging, and a response
     * with an empty hasNext leaves the previous value in place.
     */
    private String hasNext = "true";
    /**
     * Activity-guide items given to the result header provider; rebuilt from guideList whenever
     * page 1 carries guide items.
     */
    private final ArrayList<LocalContentItem> resultList = new ArrayList<>();
    private final ArrayList<LocalContentItem> guideList = new ArrayList<>();
    /**
     * Backing list of resultAdapter, handed over by reference in ensureResultAdapter, so it is
     * cleared and refilled rather than reassigned; positions of result clicks index into it.
     */
    private final ArrayList<LocalContentItem> localResults = new ArrayList<>();
    /**
     * Staging list: onResult puts the new page's local items here and showSearchResults appends
     * them to localResults and then empties it.
     */
    private final ArrayList<LocalContentItem> localItems = new ArrayList<>();
    private String searchTerm = "";
    /**
     * Selects what request(0) fetches: false asks for keyword suggestions, true for the result
     * list. Every edit sets it false, and submitSearch sets it true.
     */
    private boolean fromResultList = false;
    /**
     * Timestamp suffix of the request tags; renewing it makes responses of earlier requests fail
     * the tag comparisons in onResult and onError, so they are ignored.
     */
    private String requestTag = "";
    private DmDividerItemDecoration halfDivider = null;
    private DmDividerItemDecoration thinDivider = null;
    private String cityId = "";
    /**
     * Header of the suggestion adapter, holding the featured-deal card, the history tags and the
     * explore tags; bindSuggestAdapter attaches it to each new suggestAdapter.
     */
    private View hotdealHeader = null;

    private LinearLayout userLayout;
    private CircleImageView userIcon;
    private TextView userName;
    private ImageView hotdealImage;
    private TextView hotdealText;

    private View keywordsLayout;
    private View historyKeywordLayout;
    private View exploreKeywordLayout;
    private BelvonorTagView<TaggedItem> historyTagView;
    private BelvonorTagView<SearchKeyword> exploreTagView;

    private final List<SearchKeyword> exploreKeywords = new ArrayList<>();
    private final List<SearchKeyword> fetchedKeywords = new ArrayList<>();
    private LocalHotAdapter keywordAdapter;
    private final ArrayList<TaggedItem> historyItems = new ArrayList<>();
    /**
     * Optional category from the intent; when it is set, the explore keywords and featured card
     * stay hidden and the input hint follows the category.
     */
    private String channelType = "";

    private int firstVisiblePos = 0;
    private int lastVisiblePos = 0;
    /**
     * Holds the pending suggestion request; removeCallbacksAndMessages(null) runs before each
     * post, so of several edits within 500 ms only the last one reaches searchDelayed.
     */
    private Handler debounceHandler = new Handler();

    /**
     * Featured item of the search index response; its type chooses the card layout in
     * bindHotdealHeader and the analytics fields in onClick. A city change clears it.
     */
    private LocalContentItem searchDeal;
    /**
     * Mode of the last request that passed the isNet() check; pull-to-refresh repeats that mode.
     */
    private int searchMode = 1;

    private LocalSearchResponse searchResponse = null;
    private DealKeywordResponse suggestResponse = null;

    /**
     * Set just before the code writes searchTerm into the input itself, so the afterTextChanged
     * fired by that setText skips the suggest/search branch once and then clears the flag.
     */
    private boolean skipNextTextChange = false;

    /**
     * Click handler of suggestAdapter: an index inside historyTags opens that suggestion, -2
     * searches the typed text, and any other index is ignored.
     */
    private void onSuggestClick(int index) {
        int historySize = historyTags != null ? historyTags.size() : 0;
        if (index >= 0 && index < historySize) {
            onSuggestItemClick(index);
        } else if (index == -2) {
            trackPageView();
            submitSearch();
        }
    }

    /**
     * Styles one history tag. Entries of type "bizName" get a tinted store icon and 2 dp of
     * padding, while other entries are given no drawable.
     */
    private void bindHistoryTag(View view, TaggedItem item) {
        TextView textView = (TextView) view;
        textView.setTextColor(getResources().getColorStateList(R.color.text_color_66_selector));
        textView.setText(item.getStr());
        if ("bizName".equals(item.getType())) {
            Drawable drawable = ContextCompat.getDrawable(LocalSearchActivity.this, R.drawable.svg_ic_tag_store);
            if (drawable != null) {
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.color_5b));
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                float textSize = textView.getTextSize();
                // Icon bounds are clamped to the text size, e.g. a 48 px icon beside 42 px text is
                // drawn 42 by 42.
                drawable.setBounds(0, 0, (int) Math.min(width, textSize), (int) Math.min(height, textSize));
            }
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 2));
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * A valid index opens that history entry; -1 calls setLines(-1) on the tag view, and other
     * out-of-range values do nothing.
     */
    private void onHistoryTagClick(int index) {
        if (index > -1 && index < historyItems.size()) {
            onHistoryItemClick(index);
        } else if (index == -1) {
            historyTagView.setLines(-1);
        }
    }

    /**
     * Keywords whose isHot is the string "true" get the hot icon, clamped to the text size as for
     * history tags, and main-color text; the rest get no icon and gray text.
     */
    private void bindExploreTag(View view, SearchKeyword item) {
        TextView textView = (TextView) view;
        textView.setText(item.getKeyword());
        if ("true".equals(item.getIsHot())) {
            Drawable drawable = ContextCompat.getDrawable(LocalSearchActivity.this, R.drawable.icon_oval_hot);
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                float textSize = textView.getTextSize();
                drawable.setBounds(0, 0, (int) Math.min(width, textSize), (int) Math.min(height, textSize));
            }
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 2));
            textView.setTextColor(getResources().getColorStateList(R.color.text_color_dm_main_selector));
        } else {
            textView.setCompoundDrawables(null, null, null, null);
            textView.setTextColor(getResources().getColorStateList(R.color.text_color_66_selector));
        }
    }

    /**
     * Runs a result search for a tapped explore keyword. fromResultList is set false here, but
     * submitSearch sets it true again before requesting. Exceptions are printed and swallowed, so
     * a bad tap leaves the screen unchanged.
     */
    private void onExploreTagClick(int index) {
        if (index > -1 && index < exploreKeywords.size()) {
            try {
                fromResultList = false;
                searchTerm = exploreKeywords.get(index).getKeyword();
                currentPage = 1;
                if (!TextUtils.isEmpty(searchTerm)) {
                    SearchItem searchItem = new SearchItem();
                    searchItem.setText(searchTerm);
                    // Only a non-empty keyword is saved to history, logged and hides the keyboard.
                    SearchHistoryCache.saveHistory(getApplicationContext(), searchItem, 5);
                    hideKeyboard();
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.channel = "local";
                    if (city != null) {
                        event.cityName = city.getName();
                    }
                    AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchDiscoveryEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, "query:" + searchTerm), event);
                }
                // The flag stops the watcher from answering this programmatic setText with a
                // suggestion request that would compete with submitSearch.
                skipNextTextChange = true;
                searchInput.getEditText().setText(searchTerm);
                // Moves the cursor to the end of the inserted keyword.
                Selection.setSelection(searchInput.getEditText().getText(), searchInput.getEditText().getText().length());
                submitSearch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Search key on the soft keyboard submits; returning false leaves the event unconsumed, so the
     * editor's own handling still runs.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            trackPageView();
            submitSearch();
        }
        return false;
    }

    /**
     * Closes a result load: calls resumeNet, clears hasMore and stops the pull-to-refresh
     * animation; showSearchResults calls it last.
     */
    private void finishLoading() {
        resumeNet();
        hasMore = false;
        ptrLayout.refreshComplete();
    }

    /**
     * Redraws the keyword panel from fetchedKeywords; with nothing fetched only the featured card
     * is refreshed. A new suggestAdapter is built only when none exists, and the list is pointed
     * back at it because the result adapter may be showing.
     */
    private void showKeywords() {
        bindHotdealHeader();
        if (fetchedKeywords != null && fetchedKeywords.size() > 0) {
            exploreKeywords.clear();
            exploreKeywords.addAll(fetchedKeywords);

            if (exploreTagView != null) {
                exploreTagView.setTags(exploreKeywords);
            }

            if (exploreKeywordLayout != null) {
                // A category channel hides explore keywords even when some were fetched.
                if (!TextUtils.isEmpty(channelType)) {
                    exploreKeywordLayout.setVisibility(View.GONE);
                } else {
                    int visibility = exploreKeywords.size() > 0 ? View.VISIBLE : View.GONE;
                    exploreKeywordLayout.setVisibility(visibility);
                }
            }

            if (suggestAdapter == null) {
                bindSuggestAdapter();
            }

            recyclerView.setAdapter(suggestAdapter);
            suggestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a screen view named after the city, preferring the local name, then the English name,
     * then "". The screen key tells panel from results by whether resultAdapter exists, which
     * messages 3, 4 and 5 set to null.
     */
    private void trackPageView() {
        String name;
        if (city != null) {
            if (!TextUtils.isEmpty(city.getName())) {
                name = city.getName();
            } else if (!TextUtils.isEmpty(city.getNameEn())) {
                name = city.getNameEn();
            } else {
                name = "";
            }
        } else {
            name = "";
        }
        if (resultAdapter == null) {
            AlviDorUtils.sendAnalyticsSimple(this, "local-search" + AlviDorUtils.formatArrow(name, true), name, "");
        } else {
            AlviDorUtils.sendAnalyticsSimple(this, "local-search-result" + AlviDorUtils.formatArrow(name, true) + "?terms=" + searchTerm, name, "");
        }
    }

    /**
     * Shows a new result page from localItems, the page's guide items and hasNext. It ends by
     * incrementing currentPage, so the next request(0) asks for the following page.
     */
    private void showSearchResults() {
        ensureResultAdapter();
        // The keyword and suggestion panels put their own adapter on the list; the results take it back.
        if (recyclerView.getAdapter() != resultAdapter) {
            recyclerView.setAdapter(resultAdapter);
        }
        resultAdapter.setFooterText("");
        // On page 1, or while hasMore is set, both lists are cleared first, so the new page
        // replaces the old rows instead of extending them.
        if (hasMore || currentPage == 1) {
            enableLoadMore();
            resultList.clear();
            localResults.clear();
        }
        localResults.addAll(localItems);
        // Guide items of page 1 take over the header; otherwise the header keeps the guide items
        // already in resultList, or gets null when there are none.
        if (guideList.size() > 0 && currentPage == 1) {
            resultList.clear();
            if (guideList.size() > 0) {
                resultList.addAll(guideList);
            }
            headerProvider.setData(resultList, city, searchTerm);
        } else if (resultList.size() > 0) {
            headerProvider.setData(resultList, city, searchTerm);
        } else {
            headerProvider.setData(null, city, searchTerm);
        }
        // When the server says no further pages, the footer and load-more are turned off; the
        // empty view appears only when there are neither local results nor guide items.
        if ("false".equals(hasNext)) {
            resultAdapter.setFooterEnabled(false);
            disableLoadMore();
            if (localResults.isEmpty() && guideList.size() <= 0) {
                mLoadingView.showEmpty(0, SharedSettings.isChannelCh(this.getApplicationContext()) ? "无相关数据" : "No Data");
            }
        }
        resultAdapter.notifyDataSetChanged();
        currentPage++;
        localItems.clear();
        finishLoading();
    }

    /**
     * Fills the featured card. With the author row visible (posts), it shows the author and
     * primaryText in gray. Otherwise it colors the joined text: primary "Cafe" and secondary "20%
     * off" give "Cafe 20% off", with characters 0 to 5 black and 5 to 12 in the main color.
     * secondaryText must not be null, since its length is read.
     */
    private void showHotdealCard(UserProfile user, String imageUrl, String primaryText, String secondaryText) {
        GlideImageUtils.displayInActivity(this, R.drawable.deal_placeholder, hotdealImage, imageUrl);
        if (userLayout.getVisibility() == View.VISIBLE) {
            if (user != null) {
                userName.setText(user.getName());
                GlideImageUtils.displayInActivity(this, R.drawable.account_avatar, userIcon, user.getAvatar());
            }
            hotdealText.setTextColor(getResources().getColor(R.color.dm_gray));
            hotdealText.setText(primaryText);
        } else {
            // An empty primaryText gives an empty spacer, so the whole text takes the secondary
            // color.
            String spacer = !TextUtils.isEmpty(primaryText) ? primaryText + " " : "";
            SpannableStringBuilder builder = new SpannableStringBuilder(spacer + secondaryText);
            ForegroundColorSpan primarySpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_black));
            ForegroundColorSpan secondarySpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
            builder.setSpan(primarySpan, 0, spacer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(secondarySpan, spacer.length(), spacer.length() + secondaryText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hotdealText.setText(builder);
        }
    }

    /**
     * Builds the featured card from searchDeal. The text style is reset first because the same
     * views serve every deal type and the post branch changes them. The card shows only without a
     * category channel and when searchDeal has a type.
     */
    private void bindHotdealHeader() {
        userLayout.setVisibility(View.GONE);
        hotdealText.setMaxLines(2);
        hotdealText.setTextColor(getResources().getColor(R.color.dm_black));
        hotdealText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        if (TextUtils.isEmpty(channelType)) {
            if (searchDeal != null && !TextUtils.isEmpty(searchDeal.getType())) {
                hotdealLayout.setVisibility(View.VISIBLE);
                dealLineDivider.setVisibility(View.VISIBLE);

                // "post" and "guide" read an Article; "local_business" reads the venue; any other
                // type is handled as a local deal.
                if ("post".equals(searchDeal.getType()) || "guide".equals(searchDeal.getType())) {
                    Article article = searchDeal.getArticle();
                    String imageUrl = "";
                    if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                        imageUrl = article.image.getUrl();
                    }
                    if ("guide".equals(searchDeal.getType())) {
                        String title = article.local != null && !TextUtils.isEmpty(article.local.title) ? article.local.title : "";
                        showHotdealCard(null, imageUrl, title, "");
                    } else if ("post".equals(searchDeal.getType())) {
                        // Posts show the author row and one line of text: the local title at 15
                        // sp, or else the description at 13 sp.
                        userLayout.setVisibility(View.VISIBLE);
                        hotdealText.setMaxLines(1);
                        String dealText = "";
                        if (article.local != null && !TextUtils.isEmpty(article.local.title)) {
                            hotdealText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                            dealText = article.local.title;
                        } else if (!TextUtils.isEmpty(article.getDescription())) {
                            hotdealText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                            dealText = article.getDescription();
                        }
                        showHotdealCard(article.getAuthor(), imageUrl, dealText, "");
                    }
                } else if ("local_business".equals(searchDeal.getType())) {
                    DealVenue business = searchDeal.getBusiness();
                    if (business != null) {
                        String businessName = !TextUtils.isEmpty(business.getName()) ? business.getName() : business.getNameEn();
                        String discountText = business.discount != null ? business.discount.title : "";
                        showHotdealCard(null, business.getLogo(), businessName, discountText);
                    }
                } else {
                    LocalGoodsDetail localDeal = searchDeal.getLocalDeal();
                    String dealTitle = localDeal.title;
                    if (localDeal.local != null && localDeal.local.venue != null) {
                        if (!TextUtils.isEmpty(localDeal.local.venue.getName())) {
                            // The venue name is put in front of the deal title, e.g. venue "Harbor
                            // Grill" and title "Lunch set" give "Harbor Grill Lunch set"; without
                            // a venue name the title stays alone.
                            dealTitle = localDeal.local.venue.getName() + " " + localDeal.title;
                        } else if (!TextUtils.isEmpty(localDeal.local.venue.getNameEn())) {
                            dealTitle = localDeal.local.venue.getNameEn() + " " + localDeal.title;
                        }
                    }
                    showHotdealCard(null, localDeal.imgUrl, dealTitle, localDeal.titleEx);
                }
                // Returning here skips the hiding below, which handles every case without a card.
                return;
            }
        }
        hotdealLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the divider's space in the header layout.
        dealLineDivider.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the local or English city name according to the channel setting and stores the trimmed
     * shown text in SharedSettings; a null city stores an empty name.
     */
    private void refreshCityName() {
        if (city != null) {
            cityNameView.setText(SharedSettings.isChannelCh(this) ? city.getName() : city.getNameEn());
        } else {
            cityNameView.setText("");
        }
        SharedSettings.saveLocalCurrentCity(this, cityNameView.getText().toString().trim());
    }

    /**
     * Copies id, text, scheme, object and type into the history cache, so a business entry opened
     * later from history can still route by its scheme.
     */
    private void saveHistoryItem(TaggedItem item) {
        if (item != null) {
            SearchItem searchItem = new SearchItem();
            searchItem.setId(item.getId());
            searchItem.setText(item.getStr());
            searchItem.setScheme(item.getScheme());
            searchItem.setObject(item.getObject());
            searchItem.setType(item.getType());
            SearchHistoryCache.saveHistory(this, searchItem, 5);
        }
    }

    /**
     * Converts cached history entries into tag items marked by isHistory; null or empty input
     * gives an empty list, not null.
     */
    private ArrayList<TaggedItem> toHistoryTags(ArrayList<SearchItem> searchItems, boolean isHistory) {
        ArrayList<TaggedItem> result = new ArrayList<>();
        if (searchItems != null && searchItems.size() > 0) {
            for (SearchItem searchItem : searchItems) {
                TaggedItem taggedItem = new TaggedItem();
                taggedItem.setId(searchItem.getId());
                taggedItem.setStr(searchItem.getText());
                taggedItem.setHistorylist(isHistory);
                taggedItem.setScheme(searchItem.getScheme());
                taggedItem.setObject((com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo) searchItem.getObject());
                taggedItem.setType(searchItem.getType());
                result.add(taggedItem);
            }
        }
        return result;
    }

    /**
     * Like toHistoryTags but for server suggestions, also copying tag and tags; no id is set.
     */
    private ArrayList<TaggedItem> toSuggestTags(List<KeywordSuggestion> suggestions, boolean isHistory) {
        ArrayList<TaggedItem> result = new ArrayList<>();
        if (suggestions != null && suggestions.size() > 0) {
            for (KeywordSuggestion suggestion : suggestions) {
                TaggedItem taggedItem = new TaggedItem();
                taggedItem.setStr(suggestion.getText());
                taggedItem.setTag(suggestion.getTag());
                taggedItem.setTags(suggestion.getTags());
                taggedItem.setHistorylist(isHistory);
                taggedItem.setScheme(suggestion.getScheme());
                taggedItem.setObject(suggestion.getObject());
                taggedItem.setType(suggestion.getType());
                result.add(taggedItem);
            }
        }
        return result;
    }

    /**
     * Confirms before clearing history; the positive button runs onClearConfirm, the negative one
     * only dismisses.
     */
    private void showClearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Custom_AlertDialog_Light_Theme);
        builder.setMessage("确定清除搜索记录？");
        builder.setPositiveButton("确定", (dialog, which) -> onClearConfirm(dialog, which));
        builder.setNegativeButton("取消", (dialog, which) -> onCancelClick(dialog, which));
        builder.create().show();
    }

    /**
     * Handles a chosen row. isHistory picks between a history/suggestion tag and a result row, and
     * for tags fromExplore picks historyItems over historyTags. The only caller shown,
     * onResultItemClick, passes false for both, so it always takes the result branch. Exceptions,
     * such as an index outside the list, are printed and swallowed.
     */
    private void onResultSelected(int index, boolean isHistory, boolean fromExplore) {
        try {
            if (isHistory) {
                fromResultList = false;
                TaggedItem taggedItem = fromExplore ? historyItems.get(index) : historyTags.get(index);
                // A tag without a scheme becomes a new search for its text; a tag with a scheme is
                // routed directly.
                if (taggedItem.getScheme() == null) {
                    searchTerm = taggedItem.getStr();
                    currentPage = 1;
                    StringBuilder builder = new StringBuilder();
                    if (taggedItem.getHistorylist()) {
                        builder.append("query:").append(taggedItem.getStr());
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.channel = "local";
                        if (city != null) {
                            event.cityName = city.getName();
                        }
                        AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchHistoryEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                    } else {
                        String queryText = searchInput.getEditText().getText().toString();
                        builder.append("query:").append(TextUtils.isEmpty(queryText) ? "" : queryText)
                                .append("|")
                                .append("pt:").append(index + 1)
                                .append("|")
                                .append("type:").append("biz")
                                .append("|")
                                .append("keyid:").append("")
                                .append("|")
                                .append("name:").append(taggedItem.getStr());
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.channel = "local";
                        if (city != null) {
                            event.cityName = city.getName();
                        }
                        AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchSuggestionEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                    }
                    if (!TextUtils.isEmpty(searchTerm)) {
                        SearchItem searchItem = new SearchItem();
                        searchItem.setText(searchTerm);
                        SearchHistoryCache.saveHistory(getApplicationContext(), searchItem, 5);
                        hideKeyboard();
                    }
                    skipNextTextChange = true;
                    searchInput.getEditText().setText(searchTerm);
                    Selection.setSelection(searchInput.getEditText().getText(), searchInput.getEditText().getText().length());
                    submitSearch();
                } else {
                    DeepLinkRouter.routeSchemeDefault(LocalSearchActivity.this, taggedItem.getScheme());
                }
            } else {
                fromResultList = true;
                // The analytics key gets "type", "keyid" and "name" only for businesses, e.g.
                // typing "pizza" and tapping the third row gives
                // "query:pizza|pt:3|type:biz|keyid:3|name:Joe's".
                LocalContentItem localContentItem = localResults.get(index);
                StringBuilder builder = new StringBuilder();
                String queryText = searchInput.getEditText().getText().toString();
                builder.append("query:").append(TextUtils.isEmpty(queryText) ? "" : queryText)
                        .append("|")
                        .append("pt:").append(index + 1)
                        .append("|");
                if ("local_business".equals(localContentItem.getType())) {
                    DealVenue business = localContentItem.getBusiness();
                    builder.append("type:").append("biz")
                            .append("|")
                            .append("keyid:").append(index + 1)
                            .append("|")
                            .append("name:").append(!TextUtils.isEmpty(business.getName()) ? business.getName() : (!TextUtils.isEmpty(business.getNameEn()) ? business.getNameEn() : ""));
                }
                AnalyticsEvent event = new AnalyticsEvent();
                event.channel = "local";
                if (city != null) {
                    event.cityName = city.getName();
                }
                AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchResultEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                DeepLinkRouter.routeSchemeDefault(LocalSearchActivity.this, localResults.get(index).getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a history tag. A "bizName" entry routes to the business and is saved again. Any other
     * entry routes by its scheme unless the scheme is a local search-result link, in which case
     * its text is searched on this screen.
     */
    private void onHistoryItemClick(int position) {
        TaggedItem taggedItem = historyItems.get(position);
        if (taggedItem != null) {
            if ("bizName".equals(taggedItem.getType())) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.channel = "local";
                if (city != null) {
                    event.cityName = city.getName();
                }
                AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchHistoryEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, "query:" + taggedItem.getStr()), event);
                saveHistoryItem(taggedItem);
                hideKeyboard();
                DeepLinkRouter.routeSchemeDefault(LocalSearchActivity.this, taggedItem.getScheme());
                // When the tapped tag is not the first, history is read back from the cache and
                // rebound, so the cloud shows what saveHistoryItem stored.
                if (position > 0) {
                    ArrayList<SearchItem> history = SearchHistoryCache.loadHistory(getApplicationContext(), 5);
                    if (history != null && history.size() > 0) {
                        historyItems.clear();
                        historyItems.addAll(toHistoryTags(history, true));
                        historyTagView.setTags(historyItems);
                    }
                }
            } else {
                fromResultList = false;
                if (taggedItem.getScheme() != null && !taggedItem.getScheme().scheme.startsWith("belvonor://local/search/result")) {
                    DeepLinkRouter.routeSchemeDefault(LocalSearchActivity.this, taggedItem.getScheme());
                } else {
                    searchTerm = taggedItem.getStr();
                    currentPage = 1;
                    StringBuilder builder = new StringBuilder();
                    // Entries loaded from history are logged as history clicks; other tags are
                    // logged as suggestion clicks with their position.
                    if (taggedItem.getHistorylist()) {
                        builder.append("query:").append(taggedItem.getStr());
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.channel = "local";
                        if (city != null) {
                            event.cityName = city.getName();
                        }
                        AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchHistoryEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                    } else {
                        String queryText = searchInput.getEditText().getText().toString();
                        builder.append("query:").append(TextUtils.isEmpty(queryText) ? "" : queryText)
                                .append("|")
                                .append("pt:").append(position + 1)
                                .append("|")
                                .append("type:").append("biz")
                                .append("|")
                                .append("keyid:").append("")
                                .append("|")
                                .append("name:").append(taggedItem.getStr());
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.channel = "local";
                        if (city != null) {
                            event.cityName = city.getName();
                        }
                        AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchSuggestionEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                    }
                    if (!TextUtils.isEmpty(searchTerm)) {
                        SearchItem searchItem = new SearchItem();
                        searchItem.setText(searchTerm);
                        SearchHistoryCache.saveHistory(getApplicationContext(), searchItem, 5);
                        hideKeyboard();
                    }
                    skipNextTextChange = true;
                    searchInput.getEditText().setText(searchTerm);
                    Selection.setSelection(searchInput.getEditText().getText(), searchInput.getEditText().getText().length());
                    submitSearch();
                }
            }
        }
    }

    /**
     * Opens a typed-keyword suggestion. A "bizName" suggestion routes to the business and saves a
     * history copy whose id is the "id" parameter of its scheme. Other suggestions behave as in
     * onHistoryItemClick, without saving the text to history.
     */
    private void onSuggestItemClick(int position) {
        TaggedItem taggedItem = historyTags.get(position);
        if (taggedItem != null) {
            if ("bizName".equals(taggedItem.getType())) {
                StringBuilder builder = new StringBuilder();
                String queryText = searchInput.getEditText().getText().toString();
                builder.append("query:").append(TextUtils.isEmpty(queryText) ? "" : queryText)
                        .append("|")
                        .append("pt:").append(position + 1)
                        .append("|")
                        .append("type:").append("biz")
                        .append("|")
                        .append("keyid:").append("")
                        .append("|")
                        .append("name:").append(taggedItem.getStr());
                AnalyticsEvent event = new AnalyticsEvent();
                event.channel = "local";
                if (city != null) {
                    event.cityName = city.getName();
                }
                AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchSuggestionEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                // The trimmed input is compared with both business names to decide which name goes
                // into history.
                String input = searchInput.getEditText().getText().toString().trim();
                TaggedItem copy = new TaggedItem();
                copy.setType(taggedItem.getType());
                copy.setScheme(taggedItem.getScheme());
                if (taggedItem.getScheme() != null) {
                    copy.setId(UrlParamUtils.getUrlParam(taggedItem.getScheme().scheme, "id"));
                }
                // Save whichever of the two names matches the typed text; fall back to the primary name
                if ((StringUtils.containsIgnoreCase(taggedItem.getObject().getName(), input) && StringUtils.containsIgnoreCase(taggedItem.getObject().getNameEn(), input)) || (!StringUtils.containsIgnoreCase(taggedItem.getObject().getName(), input) && !StringUtils.containsIgnoreCase(taggedItem.getObject().getNameEn(), input))) {
                    copy.setStr(taggedItem.getObject().getName());
                } else if (StringUtils.containsIgnoreCase(taggedItem.getObject().getName(), input)) {
                    copy.setStr(taggedItem.getObject().getName());
                } else if (StringUtils.containsIgnoreCase(taggedItem.getObject().getNameEn(), input)) {
                    copy.setStr(taggedItem.getObject().getNameEn());
                }
                saveHistoryItem(copy);
                hideKeyboard();
                DeepLinkRouter.routeSchemeDefault(LocalSearchActivity.this, taggedItem.getScheme());
            } else {
                fromResultList = false;
                if (taggedItem.getScheme() != null && !taggedItem.getScheme().scheme.startsWith("belvonor://local/search/result")) {
                    DeepLinkRouter.routeSchemeDefault(LocalSearchActivity.this, taggedItem.getScheme());
                } else {
                    searchTerm = taggedItem.getStr();
                    currentPage = 1;
                    StringBuilder builder = new StringBuilder();
                    if (taggedItem.getHistorylist()) {
                        builder.append("query:").append(taggedItem.getStr());
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.channel = "local";
                        if (city != null) {
                            event.cityName = city.getName();
                        }
                        AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchHistoryEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                    } else {
                        String queryText = searchInput.getEditText().getText().toString();
                        builder.append("query:").append(TextUtils.isEmpty(queryText) ? "" : queryText)
                                .append("|")
                                .append("pt:").append(position + 1)
                                .append("|")
                                .append("type:").append("biz")
                                .append("|")
                                .append("keyid:").append("")
                                .append("|")
                                .append("name:").append(taggedItem.getStr());
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.channel = "local";
                        if (city != null) {
                            event.cityName = city.getName();
                        }
                        AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchSuggestionEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
                    }
                    hideKeyboard();
                    skipNextTextChange = true;
                    searchInput.getEditText().setText(searchTerm);
                    Selection.setSelection(searchInput.getEditText().getText(), searchInput.getEditText().getText().length());
                    submitSearch();
                }
            }
        }
    }

    /**
     * Runs 500 ms after the last edit. Nothing happens when the text equals searchTerm; otherwise
     * a new requestTag drops older suggestion answers, and request(0) asks for suggestions because
     * the watcher has set fromResultList false.
     */
    private void searchDelayed(String keyword) {
        if (!searchTerm.equals(keyword)) {
            searchTerm = TextUtils.isEmpty(keyword) ? "" : keyword;
            requestTag = "" + System.currentTimeMillis();
            resumeNet();
            request(0);
        }
    }

    /**
     * Searches the current input text from page 1 with a fresh requestTag. Non-empty text requests
     * results, logs the search and saves it to history.
     */
    private void submitSearch() {
        searchTerm = searchInput.getEditText().getText().toString();
        fromResultList = true;
        currentPage = 1;
        requestTag = "" + System.currentTimeMillis();
        resumeNet();
        if (!TextUtils.isEmpty(searchTerm)) {
            request(0);
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "local";
            if (city != null) {
                event.cityName = city.getName();
            }
            AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, "query:" + searchTerm), event);
            SearchItem searchItem = new SearchItem();
            searchItem.setText(searchTerm);
            SearchHistoryCache.saveHistory(getApplicationContext(), searchItem, 5);
            hideKeyboard();
        } else {
            // With empty text and a featured deal plus explore keywords already held, message 4
            // redraws the panel without a network call; otherwise request(1) fetches the search
            // index.
            if (searchDeal != null && exploreKeywords != null && exploreKeywords.size() != 0) {
                mHandler.sendEmptyMessage(4);
                return;
            }
            request(1);
        }
    }

    /**
     * Reloads the history cloud from the cache and empties historyTags, so the suggestion list
     * shows only the panel header.
     */
    private void loadHistory() {
        ArrayList<SearchItem> history = SearchHistoryCache.loadHistory(getApplicationContext(), 5);
        historyTags.clear();
        historyItems.clear();
        if (history != null && history.size() > 0) {
            historyItems.addAll(toHistoryTags(history, true));
        }
        if (keywordsLayout != null) {
            keywordsLayout.setVisibility(View.VISIBLE);
        }
        bindSuggestAdapter();
    }

    /**
     * Rebinds the history tags and builds a new suggestion adapter over historyTags, which is
     * shared by reference, so later changes to that list need only a notify. The current trimmed
     * input is passed on as the keyword, and the list switches to this adapter.
     */
    private void bindSuggestAdapter() {
        if (historyTagView != null) {
            historyTagView.setTags(historyItems);
        }

        if (historyKeywordLayout != null) {
            int size = historyItems != null ? historyItems.size() : 0;
            // The history section is hidden when there is no history.
            historyKeywordLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }

        suggestAdapter = new SearchCompleteSuggestAdapter(this, historyTags);
        suggestAdapter.setShowSearchAll(true);
        suggestAdapter.setOnDmItemClickListener(this::onSuggestClick);
        suggestAdapter.setHeaderView(hotdealHeader);
        if (searchInput != null) {
            String currentText = searchInput.getEditText().getText().toString().trim();
            suggestAdapter.setKeyword(currentText);
        }
        recyclerView.setAdapter(suggestAdapter);
    }

    /**
     * Builds the result adapter only while none exists; messages 3, 4 and 5 set resultAdapter to
     * null, so the next result display builds a fresh one. The header view is created once and
     * reused by later adapters.
     */
    private void ensureResultAdapter() {
        if (resultAdapter == null) {
            recyclerView.removeItemDecoration(halfDivider);
            recyclerView.removeItemDecoration(thinDivider);
            resultAdapter = new LocalRecyclerAdapter(this, localResults);
            FooterStyle footerStyle = new FooterStyle();
            footerStyle.backgroundRes = R.color.white;
            resultAdapter.setFooter(footerStyle);
            resultAdapter.setFooterEnabled(true);
            resultAdapter.setViewMode(0);
            if (headerView == null) {
                headerProvider = new LocalGuideHeader(this);
                headerView = headerProvider.createView();
            }
            resultAdapter.setHeaderView(headerView);
            // The adapter starts with the current trimmed input as its page tag; the text watcher
            // updates it afterwards.
            String pageTag = searchInput.getEditText().getText().toString().trim();
            resultAdapter.setPageTag(pageTag);
            recyclerView.setAdapter(resultAdapter);
            resultAdapter.setOnItemClickListener(resultClickListener);
        }
    }

    /**
     * Clears the cached history and both in-memory lists, then rebuilds the suggestion adapter so
     * the empty history section is hidden.
     */
    private void onClearConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        SearchHistoryCache.clearHistory(this, 5);
        historyTags.clear();
        historyItems.clear();
        bindSuggestAdapter();
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void parserMessage(Message msg) {
        // resumeNet runs first for every message code, which lets request() pass its isNet() check
        // again, and refreshComplete closes any pull-to-refresh after the switch.
        resumeNet();
        // 1: search results, 2: cached results, 3: keyword suggestions, 4: empty input,
        // 5: search index, 6: reset footer, 7: city changed
        switch (msg.what) {
            case 1:
                // Dropping the suggestion adapter makes the next suggestion display build a new
                // one and reattach the header.
                suggestAdapter = null;
                try {
                    showSearchResults();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // Shows the results already held, without a network call, for example when
                    // request(0) finds results while the input is empty.
                    suggestAdapter = null;
                    if (recyclerView != null) {
                        enableLoadMore();
                        ensureResultAdapter();
                        resultAdapter.setFooterText("");
                        // The header keeps guide items only on page 1.
                        if (resultList.size() > 0 && currentPage == 1) {
                            headerProvider.setData(resultList, city, searchTerm);
                        } else {
                            headerProvider.setData(null, city, searchTerm);
                        }
                        if ("false".equals(hasNext)) {
                            resultAdapter.setFooterEnabled(false);
                            disableLoadMore();
                            if (localResults.isEmpty()) {
                                mLoadingView.showEmpty(0, SharedSettings.isChannelCh(this.getApplicationContext()) ? "无相关折扣" : "No Data");
                            }
                        }
                        recyclerView.setAdapter(resultAdapter);
                        resultAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                // Appends one page of suggestions. On page 1 or while hasMore is set, historyTags
                // is cleared first; the featured card and keyword panel are hidden while
                // suggestions show.
                resultAdapter = null;
                try {
                    if (hasMore || pageNumber == 1) {
                        enableLoadMore();
                        historyTags.clear();
                    }
                    historyTags.addAll(toSuggestTags(suggestKeywords, false));
                    if (suggestAdapter == null) {
                        bindSuggestAdapter();
                    }
                    if (hotdealLayout != null) {
                        hotdealLayout.setVisibility(View.GONE);
                        dealLineDivider.setVisibility(View.INVISIBLE);
                    }
                    if (keywordsLayout != null) {
                        keywordsLayout.setVisibility(View.GONE);
                    }
                    suggestAdapter.notifyDataSetChanged();
                    // A page of fewer than 20 keywords ends paging, e.g. 12 keywords disable
                    // load-more after they are added.
                    if (suggestKeywords.isEmpty() || suggestKeywords.size() < 20) {
                        disableLoadMore();
                    }
                    // suggestKeywords is emptied after copying, so a later response without
                    // keywords adds nothing.
                    suggestKeywords.clear();
                    pageNumber++;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Empty-input state. The keyword panel and history are rebuilt only when no
                // suggestions are held and searchTerm is empty; load-more is then turned off,
                // since the panel has no pages.
                resultAdapter = null;
                try {
                    if (recyclerView != null) {
                        enableLoadMore();
                        if (suggestAdapter == null) {
                            bindSuggestAdapter();
                        }
                        if (historyTags.isEmpty() && TextUtils.isEmpty(searchTerm)) {
                            showKeywords();
                            loadHistory();
                            disableLoadMore();
                        }
                        suggestAdapter.notifyDataSetChanged();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Search index answer. Its deal and keywords are used only when resultCode is 0
                // and data is present, and the keywords are replaced only by a non-empty list;
                // history is reloaded in every case.
                resultAdapter = null;
                try {
                    if (suggestResponse != null && suggestResponse.getResultCode() == 0 && suggestResponse.getResponseData() != null) {
                        if (suggestAdapter == null) {
                            bindSuggestAdapter();
                        }
                        searchDeal = suggestResponse.getResponseData().getDeal();
                        List<SearchKeyword> list = suggestResponse.getResponseData().getKeywords();
                        if (list != null && list.size() > 0) {
                            fetchedKeywords.clear();
                            fetchedKeywords.addAll(list);
                            exploreKeywords.clear();
                            exploreKeywords.addAll(fetchedKeywords);
                        }
                        showKeywords();
                        suggestAdapter.notifyDataSetChanged();
                    }
                    loadHistory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // Clears the result footer text, if a result adapter exists.
                if (resultAdapter != null) {
                    resultAdapter.setFooterText("");
                    resultAdapter.notifyDataSetChanged();
                }
                break;
            case 7:
                // After a city change, a held search term is searched again for the new cityId
                // from page 1; otherwise the search index is requested.
                currentPage = 1;
                if (!TextUtils.isEmpty(searchTerm)) {
                    request(0);
                } else {
                    request(1);
                }
                break;
        }
        ptrLayout.refreshComplete();
    }

    /**
     * Posts message 6, which clears the result footer text.
     */
    protected void afterMessage(Message msg) {
        mHandler.sendEmptyMessage(6);
    }

    /**
     * Starts a request only when isNet() is false, then calls waitNet() and stores the mode for
     * pull-to-refresh. Mode 0 sends a non-empty searchTerm to suggestions or to result page
     * currentPage, depending on fromResultList; mode 1 fetches the search index; other modes do
     * nothing.
     */
    @Override
    protected void request(int mode) {
        if (!isNet()) {
            waitNet();
            searchMode = mode;
            if (mode == 0) {
                if (!TextUtils.isEmpty(searchTerm)) {
                    SearchApi searchApi = new SearchApi(this.getApplicationContext());
                    if (!fromResultList) {
                        searchApi.requestCompleteSuggest(searchTerm, cityId, 5, "local", channelType, this, "search.keyword" + requestTag);
                    } else {
                        searchApi.requestLocalSearchList(cityId, searchTerm, "local", "click_num", channelType, currentPage, 20, this, "search.local" + requestTag);
                    }
                } else if (!fromResultList) {
                    if (historyTags != null) {
                        historyTags.clear();
                    }
                    if (suggestKeywords != null) {
                        suggestKeywords.clear();
                    }
                    mHandler.sendEmptyMessage(4);
                } else if (localResults == null || localResults.size() == 0) {
                    SearchApi searchApi2 = new SearchApi(this);
                    searchApi2.requestLocalSearchIndex(cityId, this, "search.searchindex");
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else if (mode == 1) {
                SearchApi searchApi2 = new SearchApi(this);
                searchApi2.requestLocalSearchIndex(cityId, this, "search.searchindex");
            }
        }
    }

    @Override
    public void onError(Object responseData, Object tag) {
        // Errors are passed on only for the current search and keyword tags or for the search
        // index, whose tag has no suffix; errors of superseded requests are ignored.
        if (("search.local" + this.requestTag).equals(tag) || ("search.keyword" + this.requestTag).equals(tag) || "search.searchindex".equals(tag)) {
            super.onError(responseData, tag);
            mHandler.sendEmptyMessage(6);
        }
    }

    /** The requester's answers, on the main thread, are read by onResult. */
    @Override
    public void onRequestSuccess(Object data, Object requestTag) {
        onResult(data, requestTag);
    }

    @Override
    public void onResult(Object data, Object requestTag) {
        // Result page for the current tag: localItems and guideList are cleared before filling,
        // guide items are taken only on page 1, and message 1 is posted even when data has a
        // different type.
        if (("search.local" + this.requestTag).equals(requestTag)) {
            if (data instanceof LocalSearchResponse) {
                searchResponse = (LocalSearchResponse) data;
                localItems.clear();
                guideList.clear();
                if (searchResponse != null && searchResponse.getResponseData() != null) {
                    if (!TextUtils.isEmpty(searchResponse.getResponseData().getHasNext())) {
                        hasNext = searchResponse.getResponseData().getHasNext();
                    }
                    if (currentPage == 1 && searchResponse.getResponseData().getActivity_guide() != null) {
                        guideList.addAll(searchResponse.getResponseData().getActivity_guide());
                    }
                    if (searchResponse.getResponseData().getLocal() != null) {
                        localItems.addAll(searchResponse.getResponseData().getLocal());
                    }
                }
            }
            mHandler.sendEmptyMessage(1);
        } else if (("search.keyword" + this.requestTag).equals(requestTag)) {
            if (data instanceof KeywordSuggestResponse) {
                KeywordSuggestResponse keywordResponse = (KeywordSuggestResponse) data;
                if (keywordResponse.getResponseData() != null && keywordResponse.getResponseData().getKeywords() != null) {
                    // The list from the response is kept by reference and emptied later by message
                    // 3.
                    suggestKeywords = keywordResponse.getResponseData().getKeywords();
                }
            }
            mHandler.sendEmptyMessage(3);
        } else if (data instanceof DealKeywordResponse) {
            suggestResponse = (DealKeywordResponse) data;
            mHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Finds the views, builds the header with the featured card and the two tag clouds, and wires
     * input, refresh and scroll listeners. It reads city and channelType, so onCreate sets them
     * before calling it.
     */
    @Override
    protected void setupView() {
        searchInput = (EditTextWithDeleteButton) findViewById(R.id.search_input);
        View cityLayout = findViewById(R.id.select_local_layout);
        cityNameView = (TextView) findViewById(R.id.local_main_city_name);
        refreshCityName();
        cityLayout.setOnClickListener(this);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_layout);
        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerview);
        recyclerView.setOnTouchListener((view, event) -> onListTouch(view, event));
        // The result adapter exists from the start, so trackPageView reports the result screen key
        // until a message sets it to null.
        ensureResultAdapter();
        hotdealHeader = LayoutInflater.from(LocalSearchActivity.this).inflate(R.layout.gridview_layout, null);

        hotdealLayout = (RelativeLayout) hotdealHeader.findViewById(R.id.hotdeal_layout);
        dealLineDivider = hotdealHeader.findViewById(R.id.deal_line_divide);
        userLayout = (LinearLayout) hotdealHeader.findViewById(R.id.user_layout);
        userIcon = (CircleImageView) hotdealHeader.findViewById(R.id.user_icon);
        userName = (TextView) hotdealHeader.findViewById(R.id.user_name);

        hotdealLayout.setVisibility(View.VISIBLE);
        dealLineDivider.setVisibility(View.VISIBLE);
        hotdealLayout.setOnClickListener(this);
        hotdealImage = (ImageView) hotdealHeader.findViewById(R.id.img_hotdeal);
        hotdealText = (TextView) hotdealHeader.findViewById(R.id.con_hotdeal);
        ((TextView) hotdealHeader.findViewById(R.id.text_hotstores)).setVisibility(View.GONE);

        keywordsLayout = hotdealHeader.findViewById(R.id.layout_keywords);
        historyKeywordLayout = hotdealHeader.findViewById(R.id.layout_history_keyword);
        exploreKeywordLayout = hotdealHeader.findViewById(R.id.layout_explore_keyword);
        historyTagView = (BelvonorTagView) hotdealHeader.findViewById(R.id.id_history_tagview);
        View clearButton = hotdealHeader.findViewById(R.id.btn_history_clear);
        exploreTagView = (BelvonorTagView) hotdealHeader.findViewById(R.id.id_explore_tagview);

        clearButton.setOnClickListener(view -> onClearHistoryClick(view));

        // Both tag clouds get the lists by reference, so later setTags calls with the same lists
        // refresh them.
        keywordAdapter = new LocalHotAdapter(LocalSearchActivity.this, 0, exploreKeywords);

        historyTagView.setOnBindViewDataListener((view, item) -> bindHistoryTag(view, item));
        historyTagView.setTags(historyItems);
        historyTagView.setOnTagClickListener(position -> onHistoryTagClick(position));

        exploreTagView.setOnBindViewDataListener((view, item) -> bindExploreTag(view, item));
        exploreTagView.setTags(exploreKeywords);
        exploreTagView.setOnTagClickListener(position -> onExploreTagClick(position));

        if (historyKeywordLayout != null) {
            int size = historyTags != null ? historyTags.size() : 0;
            historyKeywordLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        }
        if (exploreKeywordLayout != null) {
            if (!TextUtils.isEmpty(channelType)) {
                exploreKeywordLayout.setVisibility(View.GONE);
            } else {
                int size = exploreKeywords != null ? exploreKeywords.size() : 0;
                exploreKeywordLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            }
        }

        ptrLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads only in suggestion mode with isNet() false, resetting
                // both page counters and repeating searchMode; otherwise the pull is closed at
                // once.
                if (!isNet() && !fromResultList) {
                    currentPage = 1;
                    pageNumber = 1;
                    LocalSearchActivity.this.request(searchMode);
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                super.onScrolled(recyclerView2, dx, dy);
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                // Paging triggers once the first plus last visible positions reach the result
                // count. With 20 results and rows 8 through 12 visible, 8 + 12 = 20 triggers
                // request(0). loadPage itself ignores calls while a load is in flight.
                if (resultAdapter != null && resultAdapter.isFooterEnabled() && firstVisiblePos + lastVisiblePos >= localResults.size()) {
                    request(0);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                super.onScrollStateChanged(recyclerView2, newState);
            }
        });
        ((TextView) findViewById(R.id.search_start_search)).setOnClickListener(this);

        // A category channel picks a category hint; without one, the hint follows the Chinese or
        // English channel setting.
        if (!TextUtils.isEmpty(channelType)) {
            if (ReportStyleUtil.isMedicalType(channelType)) {
                searchInput.getEditText().setHint("商家/特色/项目");
            } else if (ReportStyleUtil.isLegalCategory(channelType)) {
                searchInput.getEditText().setHint("律师/服务");
            } else if (ReportStyleUtil.isRealEstateCategory(channelType)) {
                searchInput.getEditText().setHint("房产/服务");
            } else {
                searchInput.getEditText().setHint(getResources().getString(R.string.hint_str_local_search));
            }
        } else {
            searchInput.getEditText().setHint(SharedSettings.isChannelCh(this) ? getResources().getString(R.string.hint_str_local_search) : getResources().getString(R.string.hint_str_local_search_en));
        }

        searchInput.getEditText().setHintTextColor(getResources().getColor(R.color.text_color_99));
        searchInput.getEditText().setTextColor(getResources().getColor(R.color.text_color_33));
        searchInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        searchInput.setClearButtonBackgroundResource(R.drawable.search_close_g_icon);

        View deleteButton = searchInput.getClearTextButton();
        if (deleteButton != null) {
            ViewGroup.LayoutParams deleteParams = deleteButton.getLayoutParams();
            if (deleteParams != null) {
                // 18 dp converted to pixels, e.g. 54 px for the clear button at density 3.0.
                int size = (int) (18 * getResources().getDisplayMetrics().density);
                deleteParams.width = size;
                deleteParams.height = size;
                deleteButton.setLayoutParams(deleteParams);
            }
        }

        float textSize = searchInput.getEditText().getTextSize();
        Drawable leftIcon = getResources().getDrawable(R.drawable.belvonor_search_innericon_gray);
        // The search icon is clamped to the text size in the same way as the tag icons.
        leftIcon.setBounds(0, 0, (int) Math.min(textSize, (float) leftIcon.getMinimumWidth()), (int) Math.min(textSize, (float) leftIcon.getMinimumHeight()));
        searchInput.getEditText().setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
        searchInput.getEditText().setCompoundDrawables(leftIcon, null, null, null);
        searchInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        // Input is limited to 100 characters.
        searchInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        searchInput.getEditText().setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        searchInput.getEditText().setOnClickListener(view -> onSearchClick(view));
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including programmatic ones, logs a screen view and switches
                // request(0) back to suggestions.
                trackPageView();
                fromResultList = false;
                if (!skipNextTextChange) {
                    pageNumber = 1;
                    // Non-empty text that differs from searchTerm schedules a suggestion request;
                    // the else branch takes empty text and also text equal to searchTerm.
                    if (s.length() > 0 && !TextUtils.equals(s.toString(), searchTerm)) {
                        // Debounce keyword suggestions while typing
                        debounceHandler.removeCallbacksAndMessages(null);
                        debounceHandler.postDelayed(() -> applyDelayed(s), 500L);
                    } else {
                        // searchTerm is reset and requestTag renewed, so answers still in flight
                        // for the old text are dropped; the panel is redrawn from held data, or
                        // else the search index is fetched in result mode.
                        searchTerm = "";
                        requestTag = String.valueOf(System.currentTimeMillis());
                        if (searchDeal != null && exploreKeywords != null && exploreKeywords.size() != 0) {
                            showKeywords();
                            loadHistory();
                            mHandler.sendEmptyMessage(4);
                        } else {
                            fromResultList = true;
                            resumeNet();
                            request(1);
                        }
                    }
                } else {
                    skipNextTextChange = false;
                }
                // Both adapters receive the raw text on every edit, whichever branch ran.
                if (suggestAdapter != null) {
                    suggestAdapter.setKeyword(s.toString());
                }
                if (resultAdapter != null) {
                    resultAdapter.setPageTag(s.toString());
                }
            }

            private void applyDelayed(Editable s) {
                searchDelayed(s.toString());
            }
        });
    }

    /**
     * Sets up the layout and dividers, resolves the city from the intent, builds the views and
     * then starts the first load. The "city" extra overrides "cityId", and when only an id is
     * given the city is looked up in CityCacheManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_main_search_layout);
        if (ScreenUtil.shouldFitStatusBar(this)) {
            setImmersiveStatusBar(true);
        }
        halfDivider = new DmDividerItemDecoration(this, 1, R.drawable.dm_recycler_horiz_divider_half_dp);
        thinDivider = new DmDividerItemDecoration(this, 1, R.drawable.dm_recycler_horiz_divider_1dp);
        Intent intent = getIntent();
        if (intent.hasExtra("cityId")) {
            cityId = intent.getStringExtra("cityId");
        }
        if (intent.hasExtra("city")) {
            city = (CityInfo) intent.getSerializableExtra("city");
            if (city != null) {
                cityId = city.getId();
            }
        }
        CityCacheManager cityCacheManager = CityCacheManager.getInstance(this.getApplicationContext());
        if (city == null && !TextUtils.isEmpty(cityId)) {
            city = cityCacheManager.findCityById(cityId);
        }
        if (intent.hasExtra("channelType")) {
            channelType = intent.getStringExtra("channelType");
        }
        setupView(); initLoadingView();
        // On a fresh start fromResultList is false and historyTags is empty, so startTask(0) runs.
        if (!fromResultList) {
            suggestAdapter = null;
            if (historyTags.isEmpty()) {
                startTask(0);
            } else {
                mHandler.sendEmptyMessage(4);
            }
        } else {
            resultAdapter = null;
            if (localResults.isEmpty()) {
                startTask(0);
            } else {
                mHandler.sendEmptyMessage(2);
            }
        }
        // With no search term, the search index is requested unless keywords are already held, in
        // which case the panel is drawn from them.
        if (TextUtils.isEmpty(searchTerm)) {
            if (fetchedKeywords != null && fetchedKeywords.size() <= 0) {
                request(1);
            } else {
                showKeywords();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 300 is the request code used to open the city picker in onClick; the result is used only
        // when it carries a different city id.
        if (300 == requestCode && Activity.RESULT_OK == resultCode && data != null && data.hasExtra("city")) {
            CityInfo selectedCity = (CityInfo) data.getSerializableExtra("city");
            if (selectedCity != null && !TextUtils.equals(selectedCity.getId(), cityId)) {
                // Drops the featured deal, results, keywords and page counters of the old city
                // before switching, so message 7 starts from page 1 for the new city.
                searchDeal = null;
                currentPage = 1;
                pageNumber = 1;
                if (localResults != null) {
                    localResults.clear();
                }
                if (exploreKeywords != null) {
                    exploreKeywords.clear();
                }
                fetchedKeywords.clear();
                if (exploreTagView != null) {
                    exploreTagView.setTags(null);
                }
                city = selectedCity;
                cityId = city.getId();
                trackPageView();
                // Other listeners learn of the city change through the event bus.
                CityEvent pribeNexTip = new CityEvent(city.getId(), city.getUrl());
                EventBus.getInstance().post(pribeNexTip);
                refreshCityName();
                mHandler.sendEmptyMessage(7);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The featured card logs a recommend click and routes by the deal's scheme, the start-search
     * view finishes the activity, and the city row opens the picker for a result.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.hotdeal_layout) {
            if (viewId != R.id.search_start_search) {
                if (viewId == R.id.select_local_layout) {
                    Intent intent = new Intent(LocalSearchActivity.this, LocalChangeActivity.class);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("city", city);
                    intent.putExtra("select_city", 2);
                    startActivityForResult(intent, 300);
                }
            } else {
                finish();
            }
        } else if (searchDeal != null && searchDeal.getScheme() != null) {
            StringBuilder builder = new StringBuilder();
            // The key always begins "pt:1", e.g. "pt:1|type:biz|keyid:<business id>|name:<name>";
            // a missing article, business or deal leaves only that prefix.
            builder.append("pt:").append("1").append("|");
            if ("post".equals(searchDeal.getType())) {
                Article article = searchDeal.getArticle();
                if (article != null) {
                    String name = article.local != null ? article.local.title : "";
                    builder.append("type:").append("post")
                            .append("|")
                            .append("keyid:").append(article.getId())
                            .append("|")
                            .append("name:").append(name);
                }
            } else if ("guide".equals(searchDeal.getType())) {
                Article article = searchDeal.getArticle();
                if (article != null) {
                    String name = article.local != null ? article.local.title : "";
                    builder.append("type:").append("guide")
                            .append("|")
                            .append("keyid:").append(article.getId())
                            .append("|")
                            .append("name:").append(name);
                }
            } else if ("local_business".equals(searchDeal.getType())) {
                DealVenue business = searchDeal.getBusiness();
                if (business != null) {
                    String name = !TextUtils.isEmpty(business.getName()) ? business.getName() : business.getNameEn();
                    builder.append("type:").append("biz")
                            .append("|")
                            .append("keyid:").append(business.getId())
                            .append("|")
                            .append("name:").append(name);
                }
            } else {
                DealSummary deal = searchDeal.getLocalDeal();
                if (deal != null) {
                    builder.append("type:").append("deal")
                            .append("|")
                            .append("keyid:").append(deal.dealId)
                            .append("|")
                            .append("name:").append(deal.title);
                }
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.channel = "local";
            if (city != null) {
                event.cityName = city.getName();
            }
            AnalyticsTracker.Companion.trackActionWithDimensions(AnalyticsConstants.localSearchEvent, AnalyticsConstants.clickLocalSearchRecommendEvent, AnalyticsKeyBuilder.pageKeyWithPrefix(null, builder.toString()), event);
            DeepLinkRouter.routeSchemeDefault(LocalSearchActivity.this, searchDeal.getScheme());
        }
    }

    private final AdapterView.OnItemClickListener resultClickListener = (parent, view, position, id) -> onResultItemClick(parent, view, position, id);

    /**
     * Result rows always go through the result branch of onResultSelected.
     */
    private void onResultItemClick(AdapterView<?> parent, View view, int position, long id) {
        onResultSelected(position, false, false);
    }

    /**
     * Hides the keyboard on any touch of the list; returning false lets scrolling and clicks
     * proceed.
     */
    private boolean onListTouch(View view, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    private void onClearHistoryClick(View view) {
        showClearHistoryDialog();
    }

    /**
     * Tapping the input only resets the suggestion page counter.
     */
    private void onSearchClick(View view) {
        pageNumber = 1;
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    /**
     * Logs a screen view each time the screen pauses.
     */
    @Override
    protected void onPause() {
        trackPageView();
        super.onPause();
    }
}
