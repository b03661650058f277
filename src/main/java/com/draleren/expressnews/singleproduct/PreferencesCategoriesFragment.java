/*
 * A single selectable tag-cloud page, used for either categories or tags; the "type" argument only
 * changes the tip text. setItems turns each PreferenceOption into a TagModel at the same index and
 * seeds selectedById with the options already marked selected. A tap flips the TagModel at that
 * index and adds or removes the option with the same index, by id. setItems can run before the
 * view exists: the tags list is kept and handed to the cloud in onCreateView.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import tag.TagModel;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model4.PreferenceOption;

public class PreferencesCategoriesFragment extends BaseSimpleFragment {

    private TextView tipsView;
    private TagCloudLinkView tagCloud;

    /**
     * The default applies when no arguments were given.
     */
    private String type = "category";

    /**
     * Parallel to items by index; onTagSelected depends on that pairing.
     */
    private ArrayList<TagModel> tags = new ArrayList<>();
    ArrayList<PreferenceOption> items;

    /**
     * Keyed by option id, so two options with the same id count as one selection.
     */
    private HashMap<Integer, PreferenceOption> selectedById = new HashMap<>();

    private void onTagSelected(TagCloudLinkView v, TagModel tag, int position) {
        // Taps on positions beyond the tag list are ignored.
        if (tags == null || position >= tags.size()) {
            return;
        }

        TagModel tm = tags.get(position);
        tm.setSelected(!tm.isSelected());

        if (items != null && position < items.size()) {
            PreferenceOption option = items.get(position);
            if (tm.isSelected()) {
                selectedById.put(option.getId(), option);
            } else {
                selectedById.remove(option.getId());
            }
        }

        // Redrawing is what makes the flipped state appear in the cloud.
        tagCloud.drawTags();
    }

    public static PreferencesCategoriesFragment newInstance(String type) {
        PreferencesCategoriesFragment f = new PreferencesCategoriesFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        return f;
    }

    public ArrayList<PreferenceOption> getSelectedItems() {
        ArrayList<PreferenceOption> selectedItems = new ArrayList<>();
        // HashMap order applies, so the result does not follow the on-screen order.
        for (Map.Entry<Integer, PreferenceOption> entry : selectedById.entrySet()) {
            selectedItems.add(entry.getValue());
        }
        return selectedItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_prodct_preferences_categories, container, false);

        tagCloud = view.findViewById(R.id.tag_cloud);
        tipsView = view.findViewById(R.id.tips_categories);

        if ("category".equals(type)) {
            tipsView.setText(R.string.single_product_preferences_tips_categories);
        } else {
            tipsView.setText(R.string.single_product_preferences_tips_tags);
        }

        tagCloud.setShowFirstPadding(false);
        // tags may already be filled by an earlier setItems call.
        tagCloud.setTags(tags);
        tagCloud.drawTags();

        tagCloud.setOnTagSelectListener(this::onTagSelected);

        return view;
    }

    public void setItems(ArrayList<PreferenceOption> items) {
        this.items = items;

        // Both are cleared, so a second call replaces the earlier content instead of merging with
        // it.
        tags.clear();
        selectedById.clear();
        if (items != null) {
            for (PreferenceOption item : items) {
                // The tag id is the option id as text; id 12 becomes "12".
                TagModel tm = new TagModel(String.valueOf(item.getId()), item.getName());
                tm.setSelected(item.getSelected());
                tags.add(tm);
                if (item.getSelected()) {
                    selectedById.put(item.getId(), item);
                }
            }
        }

        // Without a view the redraw waits for onCreateView, which pushes the same tags list.
        if (tagCloud != null) {
            tagCloud.setTags(tags);
            tagCloud.drawTags();
        }
    }
}
