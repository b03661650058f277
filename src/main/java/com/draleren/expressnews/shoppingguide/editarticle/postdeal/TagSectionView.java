/*
 * Shows a titled section of tags: each Store becomes a TagModel, colored from tagColors by store
 * id when present, and drawn in a TagCloudLinkView. The section is hidden when there are no tags.
 * A "more" button appears while the tags overflow and the section has not been expanded, and
 * clicking it removes the line limit for good. Because overflow can only be measured after layout,
 * setTagItems also registers a one-shot layout listener that checks again once the tag view has a
 * height.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import app.util2.FileUriHelper;

import tag.TagModel;

import store.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标签区域组件
 * 显示标签列表，支持展开、选择回调
 */
class TagSectionView implements View.OnClickListener {

    protected LayoutInflater inflater;
    protected Context context;

    private View rootView;
    private View tagHeaderView;
    private ImageView titleIcon;
    private TextView titleText;
    private TextView moreButton;
    private TagCloudLinkView tagView;

    private ArrayList<Store> tags = new ArrayList<>();
    /**
     * Keys are store ids. A tag whose id has no entry keeps TagModel's default color.
     */
    HashMap<String, Integer> tagColors;
    /**
     * Set to true only by the more button and never reset, so after expanding, every later bind
     * and layout check keeps the button hidden.
     */
    boolean expanded = false;
    private TagCloudLinkView.OnTagSelectListener selectListener;

    public TagSectionView(Context context, ViewGroup parent) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.list_item_tags_layout, parent, false);
        initViews();
    }

    private void initViews() {
        tagHeaderView = rootView.findViewById(R.id.store_tagview_title);
        titleIcon = (ImageView) rootView.findViewById(R.id.image_tag_title);
        titleText = (TextView) rootView.findViewById(R.id.tv_tag_title);
        moreButton = (TextView) rootView.findViewById(R.id.tv_tag_more);
        tagView = (TagCloudLinkView) rootView.findViewById(R.id.tag_view);
        moreButton.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleIcon(int resId) {
        if (titleIcon != null) {
            titleIcon.setImageResource(resId);
        }
    }

    public TagCloudLinkView getTagView() {
        return tagView;
    }

    public void setTagColors(HashMap<String, Integer> colors) {
        this.tagColors = colors;
    }

    public void setSelectListener(TagCloudLinkView.OnTagSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * The layout listener is added before binding so it can catch the first layout after the new
     * tags are drawn.
     */
    public void setTagItems(ArrayList<Store> tagItems) {
        this.tags = tagItems;
        registerLayoutListener();
        bindTags(false);
    }

    /**
     * A null or empty tag list hides the whole root view. The more button depends on the section's
     * expanded field, and any exception while building or drawing is printed and skipped.
     */
    public void bindTags(boolean expanded) {
        if (tags != null && tags.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            try {
                List<TagModel> tagModels = new ArrayList<>();
                for (Store store : tags) {
                    TagModel tm = new TagModel(store.getId(), store.getName(), store.getUrl());
                    if (tagColors != null && tagColors.containsKey(store.getId())) {
                        tm.setColor(tagColors.get(store.getId()));
                    }
                    tagModels.add(tm);
                }
                tagView.setTags(tagModels);
                tagView.drawTags();

                if (tagView.isOverflowing() && !this.expanded) {
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.GONE);
                }

                // Set again on each bind so that tag clicks always go through onTagSelected to
                // whatever selectListener is current.
                tagView.setOnTagSelectListener(this::onTagSelected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private void onTagSelected(TagCloudLinkView view, TagModel tag, int position) {
        if (selectListener != null) {
            selectListener.onTagSelected(view, tag, position);
        }
    }

    private void registerLayoutListener() {
        tagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero height means the view has not been laid out yet, so the listener stays
                // registered until a real height arrives and then removes itself after one check.
                if (tagView.getHeight() > 0) {
                    if (tagView.isOverflowing() && !TagSectionView.this.expanded) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }
                    FileUriHelper.removeLayoutListener(tagView.getViewTreeObserver(), this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tag_more) {
            if (tagView != null) {
                // Turns off the max-line limit and redraws all tags in place.
                expanded = true;
                moreButton.setVisibility(View.GONE);
                tagView.setInitMaxLines(-1);
                tagView.drawTags();
            }
        }
    }

}
