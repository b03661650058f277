/*
 * Lets the user build a list of hashtags for a post and returns it as JSON under tag_list. The
 * starting selection and the limit come from the intent, recent tags from TagStore, and hot and
 * category tags from a HashTagApi request tagged recommend. Typing runs a request tagged search
 * whose results fill a ListView. Both replies come back through onRequestSuccess, which tells them
 * apart by request tag. Taps in the recent, hot or category clouds or in the list go through
 * addSelectedTag, which keeps selectedTags and the selected cloud in the same order so that
 * deletions can work by position.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import app.toast.ToastUtils;
import app.util2.Logger2;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import tag.TagModel;

import app.util.LocaleText;
import util.MatchTag;

import model.TagInfo;

import app.tag2.HashTagApi;
import app.tag2.TagListResponse;

import app.util2.ScreenUtil;

import store.TagStore;

import java.util.ArrayList;
import java.util.List;

public class ActivityPribeNexAddTag extends PribeNexBaseActivity
        implements TagCloudLinkView.OnTypedTagSelectListener<TagModel>, TagCloudLinkView.OnTagDeleteListener {

    private static final String TAG = ActivityPribeNexAddTag.class.getSimpleName();
    /** How the post screen last opened or left this one (0, 1 or 2), as ActivityPribeNexPost sets it. */
    public static int fristin;

    private ListView tagListView;
    private com.draleren.expressnews.pribenex.compose.post.addtag.TagAdapter tagAdapter;
    private final List<TagInfo> searchResults = new ArrayList<>();
    private final ArrayList<TagInfo> selectedTags = new ArrayList<>();
    private final List<TagInfo> recommendedTags = new ArrayList<>();
    private final List<TagInfo> categoryTags = new ArrayList<>();
    private List<TagInfo> recentTags = new ArrayList<>();
    private TextView recentLabel;
    private TextView hotLabel;
    private TextView selectedLabel;
    private TextView categoryLabel;
    private TextView headerTitleView;

    private View tagInfoLayout;
    private LinearLayout recentContainer;
    private LinearLayout selectedContainer;
    private ImageView searchCloseView;
    private TagCloudLinkView recentTagView;
    private TagCloudLinkView hotTagView;
    private TagCloudLinkView categoryTagView;
    private TagCloudLinkView selectedTagView;

    private EditText searchEditText;

    /**
     * Upper bound on selected tags: 5 unless the intent carries max_num.
     */
    private int maxTagCount = 5;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void setupTopTitle() {
        super.setupTopTitle();
        mTopTitleView.resetStyle();
        mTopTitleView.setBackButtonRes(R.drawable.back_post_icon, R.drawable.title_btn_press_post_bg);
        mTopTitleView.setBackGround(R.color.top_title_post_bg);
        mTopTitleView.setCenterTextColor(R.color.pribenex_radio_text_normal);
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_post_bg);
        mTopTitleView.rightButton.setPadding((int)(8 * App.density),0,(int)(8 * App.density),0);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // what 1 redraws the search list after searchResults changes, and what 2 rebuilds the hot
        // and category clouds. Other codes go to the base class.
        switch (msg.what) {
            case 1:
                tagAdapter.notifyDataSetChanged();
                break;
            case 2:
                // 更新tag
                refreshTagClouds();
                break;
            default:
                super.onHandleMessage(msg);
                break;
        }
    }

    @Override
    protected void setCnTexts() {
        super.setCnTexts();
        searchEditText.setHint("可添加多个标签");
        mTopTitleView.setBtnText(R.string.pribenex_finish);

        recentLabel.setText("您常用的标签");
        hotLabel.setText(R.string.pribenex_title_hot_tag);
        categoryLabel.setText(R.string.pribenex_title_category_tag);
    }

    @Override
    protected void setEnTexts() {
        super.setEnTexts();
        selectedLabel.setText("Added");
        searchEditText.setHint(R.string.pribenex_hint_input_tag_en);
        mTopTitleView.setBtnText(R.string.pribenex_finish_en);
        recentLabel.setText("Recently Used");
        hotLabel.setText(R.string.pribenex_title_hot_tag_en);
        categoryLabel.setText(R.string.pribenex_title_category_tag_en);
    }

    @Override
    public void onRequestSuccess(Object response, Object requestTag) {
        if (response instanceof TagListResponse) {
            TagListResponse tagResponse = (TagListResponse) response;
            // Replies lacking data, a tag list or a request tag are dropped without touching the
            // screen.
            if (tagResponse.getResponseData() == null
                    || tagResponse.getResponseData().getTags() == null
                    || requestTag == null) {
                return;
            }
            TagListResponse.TagListData tagData = tagResponse.getResponseData();

            // searchResults is the same list the TagAdapter was built with, so clearing it,
            // refilling it and notifying is all the list needs.
            if (requestTag.equals("search")) {
                searchResults.clear();
                searchResults.addAll(tagData.getTags());
                tagAdapter.notifyDataSetChanged();
            } else if (requestTag.equals("recommend")) {
                // 推荐的tag
                recommendedTags.clear();
                recommendedTags.addAll(tagData.getTags());
                // 类目tag
                categoryTags.clear();
                categoryTags.addAll(tagData.getCategoryTags());
                refreshTagClouds();
            }
        }
    }

    /**
     * Only non-empty lists are redrawn, so an empty reply leaves the previous cloud in place.
     * Cloud entries are built in list order, which onTagSelected relies on to map a tapped
     * position back to its TagInfo.
     */
    private void refreshTagClouds() {
        if (recommendedTags.size() > 0) {
            List<TagModel> list = new ArrayList<>();
            for (TagInfo tagInfo : recommendedTags) {
                TagModel tagModel = new TagModel("0",tagInfo.getTitle());
                list.add(tagModel);
            }

            hotTagView.setTags(list);
            hotTagView.drawTags();
        }

        if (categoryTags.size() > 0) {
            List<TagModel> list = new ArrayList<>();
            for (TagInfo tagInfo : categoryTags) {
                TagModel tagModel = new TagModel("0",tagInfo.getTitle());
                list.add(tagModel);
            }

            categoryTagView.setTags(list);
            categoryTagView.drawTags();
        }
    }

    private void loadRecommendTags() {
        // Asks for 20 recommended tags; the reply reaches onRequestSuccess tagged recommend.
        new HashTagApi(this).getRecommendedTags(20, this, "recommend");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        // tag_list is the same key and JSON form that onRightTitleClick writes, so a returned
        // selection can be passed back in. Unparseable JSON is printed and the screen starts with
        // no selection.
        String list = intent.getStringExtra("tag_list");
        if (!TextUtils.isEmpty(list)) {
            try {
                List<TagInfo> temp = JSON.parseArray(list, TagInfo.class);
                if (temp != null) {
                    selectedTags.addAll(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra("max_num")) {
            maxTagCount = intent.getIntExtra("max_num", 5);
        }
    }

    private void refreshRecentTags() {
        // Shown only when TagStore returned recent tags; otherwise the whole section is removed
        // from the layout.
        if (recentTags != null && recentTags.size() > 0) {
            recentContainer.setVisibility(View.VISIBLE);

            List<TagModel> listModel = new ArrayList<>();
            for (TagInfo tagInfo : recentTags) {
                TagModel tagModel = new TagModel("0",tagInfo.getTitle());
                listModel.add(tagModel);
            }

            recentTagView.setTags(listModel);
            recentTagView.drawTags();
        } else {
            recentContainer.setVisibility(View.GONE);
        }
    }

    private void refreshSelectedTags() {
        if (selectedTags.size() > 0) {
            selectedContainer.setVisibility(View.VISIBLE);
            selectedLabel.setVisibility(View.VISIBLE);

            List<TagModel> tagList = new ArrayList<>();
            for (TagInfo tagInfo : selectedTags) {
                TagModel tagModel = new TagModel("0",tagInfo.getTitle());
                tagList.add(tagModel);
            }
            selectedTagView.setTags(tagList);
            selectedTagView.drawTags();
        } else {
            // With nothing selected, the label is removed but the container stays INVISIBLE, so it
            // keeps its space in the layout.
            selectedLabel.setVisibility(View.GONE);
            selectedContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pribenex_activity_add_tag);

        // On notched screens the top bar grows by the status bar height and pads its content down
        // by the same amount, keeping the title below the cutout.
        if (ScreenUtil.hasNotch(this)) {
            View layoutTop = findViewById(R.id.layout_top);
            if (layoutTop != null) {
                layoutTop.setBackgroundColor(getResources().getColor(R.color.top_title_post_bg, null));
                ViewGroup.LayoutParams lp = layoutTop.getLayoutParams();
                lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                layoutTop.setPadding(0, getStatusBarHeight(), 0, 0);
            }
        }

        // Runs before init, so selectedTags and recentTags already hold their starting values by
        // then.
        readIntentExtras();

        recentTags = TagStore.getRecentTags(this);

        setTitles(getString(R.string.pribenex_add_tag_title), getString(R.string.pribenex_add_tag_title_en));
        // Default result, so leaving any way other than the finish button returns RESULT_CANCELED
        // with no data.
        setResult(RESULT_CANCELED, null);

        init(View.VISIBLE);
    }

    private void searchTags(String keyword) {
        Logger2.log(TAG, "searchByName : " + keyword);
        // The header row always shows the typed text, even when it is empty. A request for up to
        // 20 matches is sent only for a non-empty keyword.
        String title = "";
        if (SharedSettings.isChannelCh(this)) {
            title = String.format("添加 : “%s”", keyword);
        } else {
            title = String.format("Add : %s", keyword);
        }
        headerTitleView.setText(title);
        if (!TextUtils.isEmpty(keyword)) {
            new HashTagApi(this).searchHashTags(keyword, 20, this, "search");
        }
    }

    private void setResultsVisible(boolean visible) {
        if (visible) {
            tagListView.setVisibility(View.VISIBLE);
            tagInfoLayout.setVisibility(View.GONE);
        } else {
            tagListView.setVisibility(View.GONE);
            tagInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRightTitleClick(View v) {
        Intent intent = new Intent();
        // Serializes the current selection, in selection order, under tag_list and closes with
        // RESULT_OK.
        intent.putExtra("tag_list", JSON.toJSONString(selectedTags));
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_close:
                searchEditText.setText("");
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header added in initView, so tapping it adds the typed text as a new
        // tag. A position p of 1 or more maps to searchResults[p - 1]; for example, row 3 adds
        // searchResults[2].
        if (position == 0) {
            final String tagName = searchEditText.getText().toString();
            addSelectedTag(new TagInfo(tagName));
        } else if (position - 1 < searchResults.size()) {
            addSelectedTag(searchResults.get(position - 1));
        }
        // Clearing the field fires the text watcher, which hides the result list and shows the tag
        // clouds again.
        searchEditText.setText("");
    }


    /**
     * Duplicates are detected with TagInfo.equals and only logged. The limit is checked against
     * the selected cloud's own tag count: with maxTagCount 5 and five tags shown, a sixth tap
     * shows a toast formatted with 5 and adds nothing. A null tag list from the cloud also takes
     * the toast path.
     */
    private void addSelectedTag(TagInfo tag) {
        // The selected section is made visible before the checks, even when nothing ends up being
        // added.
        selectedContainer.setVisibility(View.VISIBLE);
        selectedLabel.setVisibility(View.VISIBLE);

        if (!selectedTags.contains(tag)) {
            if (selectedTagView.getTags() != null && selectedTagView.getTags().size() < maxTagCount) {
                TagModel tagModel = new TagModel("0",tag.getTitle());
                selectedTagView.add(tagModel);
                selectedTagView.drawTags();
                selectedTags.add(tag);
            } else {
                ToastUtils.showBottomCustomToast(String.format(LocaleText.localizedOr(getApplication(), getResources().getString(R.string.hint_not_more_tags), getResources().getString(R.string.hint_not_more_tags_En)), maxTagCount));
            }
        } else {
            Logger2.log(TAG, "selected contains : " + tag);
        }
    }

    @Override
    public void onTagSelected(TagCloudLinkView parent, TagModel data, int position) {
        // Taps inside the selected cloud are ignored. In the other clouds the position indexes the
        // list that cloud was drawn from, bounds-checked in case that list has changed since
        // drawing.
        if (parent != selectedTagView) {
            if (parent == recentTagView) {
                if (position < recentTags.size()) {
                    addSelectedTag(recentTags.get(position));
                }
            } else if (parent == hotTagView) {
                if (position < recommendedTags.size()) {
                    addSelectedTag(recommendedTags.get(position));
                }
            } else if (parent == categoryTagView) {
                if (position < categoryTags.size()) {
                    addSelectedTag(categoryTags.get(position));
                }
            }
        }
    }

    @Override
    public void onTagDeleted(TagCloudLinkView parent, TagItem data, int position) {
        // Removes by position, which relies on selectedTags and the selected cloud sharing one
        // order; a position past the end is ignored.
        if (parent == selectedTagView) {
            if (position < selectedTags.size()) {
                selectedTags.remove(position);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        selectedContainer = findViewById(R.id.lin_tag_selected);
        recentContainer = findViewById(R.id.lin_tag_recent);
        tagInfoLayout = findViewById(R.id.layout_tag_infos);

        tagListView = findViewById(R.id.list_tags);
        tagListView.setOnItemClickListener(this);

        // Inflated against the list for its layout params but not attached. addHeaderView makes it
        // row 0, which onItemClick depends on.
        View header = LayoutInflater.from(this).inflate(R.layout.pribenex_list_header_brand, tagListView, false);
        headerTitleView = header.findViewById(R.id.text_title);
        tagListView.addHeaderView(header);

        // The adapter is given searchResults itself, which is what lets onRequestSuccess update
        // the list in place.
        tagAdapter = new TagAdapter(this, 0, searchResults, TagAdapter.TagType.SearchResultTag);
        tagListView.setAdapter(tagAdapter);

        selectedTagView = findViewById(R.id.tagview_selected);
        selectedTagView.setOnTagSelectListener(this);
        selectedTagView.setOnTagDeleteListener(this);

        categoryTagView = findViewById(R.id.tagview_category);
        categoryTagView.setOnTagSelectListener(this);

        hotTagView = findViewById(R.id.tagview_hot);
        hotTagView.setOnTagSelectListener(this);

        recentTagView = findViewById(R.id.tagview_recent);
        recentTagView.setOnTagSelectListener(this);

        hotTagView = findViewById(R.id.tagview_hot);
        hotTagView.setOnTagSelectListener(this);

        recentLabel = findViewById(R.id.text_tag_recent);
        hotLabel = findViewById(R.id.text_tag_hot);
        selectedLabel = findViewById(R.id.text_tag_selected);
        categoryLabel = findViewById(R.id.text_tag_category);

        searchEditText = findViewById(R.id.search_edittext);
        searchCloseView = findViewById(R.id.search_close);
        searchCloseView.setOnClickListener(this);

        // Draws the three sections from what selectedTags, recentTags and the recommend lists hold
        // at this point; the hot and category clouds are drawn again when the recommend reply
        // arrives.
        refreshSelectedTags();
        refreshRecentTags();
        refreshTagClouds();

        // Each edit runs a search and switches between the result list and the tag clouds.
        searchEditText.addTextChangedListener(new TextWatcher() {
            private boolean selfChanging = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                searchTags(keyword);
                if (TextUtils.isEmpty(keyword)) {
                    setResultsVisible(false);
                    searchCloseView.setVisibility(View.GONE);
                } else {
                    setResultsVisible(true);
                    searchCloseView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // selfChanging stops the recursion caused by the setText below.
                if (selfChanging) {
                    return;
                }
                // Any non-empty text is replaced by MatchTag.filterInput's output and the cursor
                // is moved to its end. That setText fires onTextChanged again, so each keystroke
                // reaches searchTags twice, the second time with the filtered text.
                if (s.length()>0){
                    selfChanging=true;
                    String text=MatchTag.filterInput(""+s.toString());
                    searchEditText.setText(text);
                    searchEditText.setSelection(text.length());
                    selfChanging=false;
                    searchEditText.invalidate();
                }
            }
        });

        // Started last, after the clouds and listeners exist, so the reply has views to draw into.
        loadRecommendTags();
    }

}
