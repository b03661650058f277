/*
 * Row for the tags or topics of a post. It shows the chosen titles joined by "、", or a prompt when
 * there are none, and a tap opens a picker activity with the current list as JSON. labelType comes
 * from attribute 0 of the UgcTagLayout styleable and defaults to "label". "topic" selects the
 * topic picker and topic prompt text; any other value selects the tag picker. tagList is changed
 * by addTag, setTagList and replaceTags, each of which refreshes the summary. The picker returns
 * to the host under request code 3.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.widget.CheckableImageButton;
import com.draleren.expressnews.pribenex.compose.post.addtag.ActivityPribeNexAddTag;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceTopicTagActivity;

import model.TagInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;

public class PribeNexAddTagLayout extends LinearLayout {
    private AppCompatCheckedTextView titleView;
    private AppCompatTextView subtitleView;
    private CheckableImageButton iconView;

    private final ArrayList<TagInfo> tagList = new ArrayList<>();

    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    /**
     * Never null: it starts as "label", and initAttributes falls back to "label" when the
     * attribute is empty or missing, which the string switches rely on.
     */
    private String labelType = "label"; // topic | label

    public PribeNexAddTagLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public PribeNexAddTagLayout(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public PribeNexAddTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray a = context
                    .getTheme()
                    .obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.UgcTagLayout, defStyleAttr, 0);
            labelType = a.getString(0);
            if (TextUtils.isEmpty(labelType)) {
                labelType = "label";
            }
            a.recycle();
        }

        setOrientation(HORIZONTAL);
        // The child views are looked up in onFinishInflate, which runs only when this layout is
        // itself inflated from XML.
        LayoutInflater.from(getContext()).inflate(R.layout.pribenex_add_tag, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.tag_title);
        iconView = findViewById(R.id.tag_icon);
        subtitleView = findViewById(R.id.tag_subtitle);

        setOnClickListener(this::onTagLayoutClick);

        // Starts in the empty state, showing the prompt title and subtitle.
        showTagSummary(null);
    }

    private void onTagLayoutClick(View v) {
        openTagPicker();
    }

    private void openTagPicker() {
        if (!PribeNexUtils.isClickAllowed()) {
            return;
        }

        Intent i = null;
        // 检测标签应该还是话题
        switch (labelType) {
            case "topic":
                i = new Intent(getContext(), ChoiceTopicTagActivity.class);
                break;
            default:
                i = new Intent(getContext(), ActivityPribeNexAddTag.class);
                break;
        }

        String jsonStringTagList = null;
        if (tagList != null) {
            // The current tags go to the picker as a JSON string under "tag_list", and "max_num"
            // is passed as 50.
            jsonStringTagList = JSON.toJSONString(tagList);
        }
        if (!TextUtils.isEmpty(jsonStringTagList)) {
            i.putExtra("tag_list", jsonStringTagList);
        }
        i.putExtra("max_num", 50);

        // The Activity is preferred over the Fragment; with neither available, the tap does
        // nothing.
        if (activityRef != null && activityRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(activityRef.get());
            activityRef.get().startActivityForResult(i, 3);
        } else if (fragmentRef != null && fragmentRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(fragmentRef.get().getActivity());
            fragmentRef.get().startActivityForResult(i, 3);
        }
    }

    public void addTag(TagInfo tagInfo) {
        // Null is ignored, and duplicates are not checked.
        if (tagInfo != null) {
            tagList.add(tagInfo);
            refreshTagTitle();
        }
    }

    public void setTagList(List<TagInfo> tags) {
        replaceTags(tags, false);
    }

    public void replaceTags(List<TagInfo> tags, boolean isFilter) {
        tagList.clear();
        if (tags != null) {
            if (!isFilter) {
                tagList.addAll(tags);
            } else {
                // Filtering keeps a tag only when its type is empty, "hashtag" or "topic". Types
                // hashtag, place and null give two kept tags, the first and the last.
                for (TagInfo tagInfo : tags) {
                    String type = tagInfo.getType();
                    if (TextUtils.isEmpty(type) || "hashtag".equals(type) || "topic".equals(type)) {
                        tagList.add(tagInfo);
                    }
                }
            }
        }
        refreshTagTitle();
    }

    public ArrayList<TagInfo> getTagList() {
        // Returns the live list; changes made through it skip refreshTagTitle until the next
        // setter call.
        return tagList;
    }

    private void refreshTagTitle() {
        String desc = "";
        // Titles A, B, C become "A、B、C". An empty list leaves desc empty, which shows the prompt.
        Iterator<TagInfo> iterator = tagList.iterator();
        if (iterator.hasNext()) {
            StringBuilder builder = new StringBuilder();
            TagInfo tagInfo = iterator.next();
            builder.append(tagInfo.getTitle());
            while (iterator.hasNext()) {
                tagInfo = iterator.next();
                // 间隔符号最终是拼接到每个 itemTag 前面
                builder.append("、").append(tagInfo.getTitle());
            }
            desc = builder.toString();
        }
        showTagSummary(desc);
    }

    private void showTagSummary(String summary) {
        // isEmpty also treats null as empty, which covers the showTagSummary(null) call in
        // onFinishInflate.
        if (TextUtils.isEmpty(summary)) {
            switch (labelType) {
                case "topic":
                    titleView.setText("添加话题");
                    subtitleView.setText("选择合适的话题会有更多赞");
                    break;
                default:
                    titleView.setText("标签");
                    subtitleView.setText("选择合适的标签会有更多喜欢哦！");
                    break;
            }
            titleView.setChecked(false);
            iconView.setChecked(false);
            iconView.invalidate();
            // 回到未选中的状态，显示 subtitle
            subtitleView.setVisibility(VISIBLE);
        } else {
            titleView.setText(summary);
            titleView.setChecked(true);
            iconView.setChecked(true);
            iconView.invalidate();
            subtitleView.setVisibility(GONE);
        }
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }
}
