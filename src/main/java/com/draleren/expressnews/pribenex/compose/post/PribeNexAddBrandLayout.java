/*
 * A clickable row that shows the brands chosen for a post and opens the brand picker when tapped.
 * Its content is inflated in init, but the child views are looked up in onFinishInflate, so the
 * layout must be inflated from XML before setTagList or a tap can update the text. A tap
 * serializes the current brands to JSON and starts ChoiceBrandTagActivity for a result through
 * whichever host was registered. setTagList copies in a new list and rewrites the title, which
 * switches between a placeholder and the joined brand names.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.widget.CheckableImageButton;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceBrandTagActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;

import model.BrandTag;

public class PribeNexAddBrandLayout extends LinearLayout {

    /**
     * The layout's own copy of the selection. getTagList returns this same list, so changes made
     * through it do not reach the title until setTagList runs.
     */
    private ArrayList<BrandTag> tags = new ArrayList<>();

    /**
     * Weak references keep this view from holding its host alive; when both are set, the activity
     * is used.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    private AppCompatCheckedTextView titleView;
    private CheckableImageButton iconView;

    private AppCompatTextView subtitleView;

    public PribeNexAddBrandLayout(Context context) {
        super(context);
        init();
    }

    public PribeNexAddBrandLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PribeNexAddBrandLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.pribenex_add_tag, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.tag_title);
        iconView = findViewById(R.id.tag_icon);
        subtitleView = findViewById(R.id.tag_subtitle);

        iconView.setImageResource(R.drawable.svg_ic_tag_brand);
        setOnClickListener(this::onLayoutClick);
        // Passing null puts the row into its empty placeholder state before any tags are set.
        updateTagView(null);
    }

    public ArrayList<BrandTag> getTagList() {
        return tags;
    }

    /**
     * A null list clears the selection, the same as an empty one.
     */
    public void setTagList(List<BrandTag> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        refreshTagText();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    private void onLayoutClick(View view) {
        openBrandPicker();
    }

    private void openBrandPicker() {
        // Returns without launching anything when PribeNexUtils.isClickAllowed is false.
        if (!PribeNexUtils.isClickAllowed()) {
            return;
        }

        Intent intent = new Intent(getContext(), ChoiceBrandTagActivity.class);

        String selected = null;
        if (tags != null) {
            selected = JSON.toJSONString(tags);
        }
        if (!TextUtils.isEmpty(selected))
            intent.putExtra("brand_list", selected);
        // The picker receives the current selection under "brand_list" and a limit of 50 under
        // "max_num"; request code 5 routes the result to the host's onActivityResult.
        intent.putExtra("max_num", 50);

        // The keyboard is hidden before the picker opens. If neither host was set, or both
        // references have been cleared, nothing is launched.
        if (activityRef != null && activityRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(activityRef.get());
            activityRef.get().startActivityForResult(intent, 5);
        } else if (fragmentRef != null && fragmentRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(fragmentRef.get().getActivity());
            fragmentRef.get().startActivityForResult(intent, 5);
        }
    }

    /**
     * Titles are joined with a separator character between them, so brands A, B and C become A,
     * separator, B, separator, C. An empty list yields an empty string and therefore the
     * placeholder state.
     */
    private void refreshTagText() {
        StringBuilder sb = new StringBuilder();

        Iterator<BrandTag> it = tags.iterator();
        if (it.hasNext()) {
            BrandTag tag = it.next();
            sb.append(tag.getTitle());

            while (it.hasNext()) {
                tag = it.next();
                sb.append("\u3001");
                sb.append(tag.getTitle());
            }
        }

        updateTagView(sb.toString());
    }

    /**
     * The checked state on the title and icon marks a non-empty selection, and invalidate makes
     * the icon redraw to match it. The subtitle shows only in the empty state.
     */
    private void updateTagView(String text) {
        if (TextUtils.isEmpty(text)) {
            titleView.setText("添加品牌");
            subtitleView.setText("");

            titleView.setChecked(false);
            iconView.setChecked(false);
            iconView.invalidate();
            subtitleView.setVisibility(VISIBLE);
        } else {
            titleView.setText(text);
            titleView.setChecked(true);
            iconView.setChecked(true);
            iconView.invalidate();
            subtitleView.setVisibility(GONE);
        }
    }

}
