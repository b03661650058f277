package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.draleren.expressnews.shoppingguide.revision.fragment.GeneralChannelFragment;
import com.mb.library.ui.activity.BaseActivity;

/**
 * A guide channel page: hosts GeneralChannelFragment, which reads the intent extras as its arguments
 * ("id" the channel, "category_child_id" the sub-category, "category_tag_id" the tag - a tag alone opens
 * a destination page -, "category" a ShoppingGuideCategory, "category_sort_order").
 */
public class GeneralChannelActivity extends BaseActivity {

    /** Opens the channel of a category node, on one of its children (0 for all). */
    public static void start(Context context, CategoryNode node, long childId) {
        startByCategoryChild(context, node, childId);
    }

    public static void startByCategoryChild(Context context, CategoryNode node, long childId) {
        startWithParams(context, null, node != null ? node.getId() : 0L, childId, 0L, null);
    }

    /** Opens the destination page of a tag. */
    public static void startByTagId(Context context, long tagId) {
        startWithParams(context, null, 0L, 0L, tagId, null);
    }

    public static void startWithParams(Context context, ShoppingGuideCategory category, long id, long childId,
                                       long tagId, String sortOrder) {
        Intent intent = new Intent(context, GeneralChannelActivity.class);
        if (category != null) {
            intent.putExtra("category", category);
        }
        if (id > 0L) {
            intent.putExtra("id", id);
        }
        if (childId > 0L) {
            intent.putExtra("category_child_id", childId);
        }
        if (tagId > 0L) {
            intent.putExtra("category_tag_id", tagId);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            intent.putExtra("category_sort_order", sortOrder);
        }
        context.startActivity(intent);
    }

    /** The medical channel link (/channel/subcategory): the top category, its sub-category and tag, in a city. */
    public static void startMedicalTag(Context context, String type, String cityId, String topCategoryId,
                                       String subCategoryId, String tagId) {
        Intent intent = new Intent(context, GeneralChannelActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("city_id", cityId);
        intent.putExtra("id", toLong(topCategoryId));
        intent.putExtra("category_child_id", toLong(subCategoryId));
        intent.putExtra("category_tag_id", toLong(tagId));
        context.startActivity(intent);
    }

    private static long toLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, GeneralChannelFragment.newInstance(args))
                    .commit();
        }
    }
}
