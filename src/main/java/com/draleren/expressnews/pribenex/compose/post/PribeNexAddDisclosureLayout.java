/*
 * Lets the user attach a disclosure, meaning a goods link plus a category, to a post being
 * composed, inside a vertical LinearLayout. The layout inflates its own children, and
 * onFinishInflate looks them up and wires the click and check handlers. Those handlers share three
 * pieces of state: link, selectedCategory and locked. With no link, ticking the box or tapping the
 * title opens a page to add one. With a link, the box switches between the default and selected
 * text states. The host must call setActivity before any dialog or page can open, and supplies
 * categories through setDisclosureCategories or answers reload requests.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.widget.ButtonDialog;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureCategoryAdapter;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util2.ScreenUtil;

import app.category.CategoryRecord;
import app.category.ChannelCategory;

import app.disclosure.DisclosureInfo;

public class PribeNexAddDisclosureLayout extends LinearLayout {

    private CheckBox checkBox;
    private TextView linkView;
    private TextView categoryView;

    private TextView titleLinkView;
    private TextView titleCategoryView;
    private TextView titleView;
    private View infoLayout;
    /**
     * Null until a category comes from setEditDisclosure, setSelectedCategory or a tap in the
     * category sheet; the sheet uses its id to mark the current row.
     */
    private CategoryRecord selectedCategory;
    /**
     * Null or empty means no goods link yet, and that decides whether the checkbox and title open
     * the edit page or just toggle.
     */
    private String link;

    private ReloadListener reloadListener;
    private ArrayList<ChannelCategory> disclosureCategories;
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetDialog categoryDialog;

    /**
     * Held weakly so this view does not hold the activity strongly; tips, the category sheet and
     * the edit page return without effect when it is unset or gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set to true only by text state 2; while true, title taps are ignored and isDisclosureEnabled
     * returns false.
     */
    private boolean locked = false;

    /**
     * Outside listener that receives the checked value after this view's own handling in
     * onCheckedChanged.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxListener;

    public PribeNexAddDisclosureLayout(Context context) {
        super(context);
        initView();

    }

    private void showExplainDialog() {
        // Reached only through onTipsClick, which has already checked that the activity is still
        // alive; both actions are empty, so either button just closes the dialog.
        ButtonDialog buttonDialog = new ButtonDialog(activityRef.get(), "one") {
            @Override
            public void onNegativeAction() {

            }

            @Override
            public void onPositiveAction() {

            }
        };
        buttonDialog.setTitle("什么是爆料？");
        buttonDialog.setMessage("1. 你发现了NV小编没有发现的好折扣，薅羊毛福利。\n" +
                "2. 勾选“爆料”，并补充晒货内相关商品的链接和分类，提交晒货时，系统会自动帮你提交一篇爆料帖。\n" +
                "3. 爆料帖会单独进入审核，如果被选中到爆料区或首页折扣区，都可以得到相应的积分，金币，礼卡奖励。");
        buttonDialog.setConfirmText("我知道了");
        buttonDialog.showFullWidth();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Attaches the layout's children to this view; they are looked up in onFinishInflate
        // rather than here.
        inflate(getContext(), R.layout.pribenex_add_disclosure_layout, this);
    }

    private void onTitleClick(View v) {
        // A locked layout ignores title taps entirely.
        if (locked) {
            return;
        }
        // When the box is enabled, ticked and a link exists, the tap does nothing, so a title tap
        // can tick the box but never untick it.
        if (isCheckBoxEnabled() && isCheckBoxChecked() && !TextUtils.isEmpty(link)) {
            return;
        }
        if (TextUtils.isEmpty(link)) {
            openEditPage();
        } else {
            // Toggling here goes through onCheckedChanged, so the text state and the outside
            // listener update the same way as a direct tap on the box.
            checkBox.setChecked(!isCheckBoxChecked());
        }
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a link the box cannot stay ticked: a tick is reverted, the outside listener is
        // told false, and the add-goods page opens instead.
        if (TextUtils.isEmpty(link)) {
            if (isChecked) {
                // Resetting the box runs this method again with false, and that inner call also
                // reaches the outside listener.
                checkBox.setChecked(false);
                titleView.setSelected(false);
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckedChanged(buttonView, false);
                }
                openEditPage();
            } else {
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckedChanged(buttonView, isChecked);
                }
            }

        } else {
            if (checkBoxListener != null) {
                checkBoxListener.onCheckedChanged(buttonView, isChecked);
            }
            // With a link present, ticking moves to text state 1 (colours and clickable fields)
            // and unticking back to state 0.
            if (isChecked) {
                setTextStateChange(1);
            } else {
                setTextStateChange(0);
            }
        }
    }

    private void onLinkClick(View v) {
        openEditPage();
    }

    private void onTipsClick(View v) {
        if (activityRef != null && activityRef.get() != null) {
            showExplainDialog();
        }
    }

    private void onCategoryClick(View v) {
        // A null list means the categories have not been loaded, so the host is asked to reload
        // instead of opening an empty sheet.
        if (disclosureCategories == null) {
            if (reloadListener != null) {
                reloadListener.onReload();
            }
        } else {
            showCategoryDialog();
        }
    }

    private void onCategoryItemClick(DisclosureCategoryAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        // Builds a new CategoryRecord from the tapped row, replacing any earlier object, including
        // one set from an edit.
        ChannelCategory dis = disclosureCategories.get(position);
        selectedCategory = new CategoryRecord();
        selectedCategory.setId(dis.getCategory_id());
        selectedCategory.setDisCategory(dis.getName_ch());
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();

        categoryView.setText(selectedCategory.getDisCategory());
        // Text equal to the placeholder set when no category is chosen stays grey; any real
        // category name turns blue.
        if ("点击选择分类".equals(categoryView.getText().toString())) {
            categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
        } else {
            categoryView.setTextColor(categoryView.getResources().getColor(R.color.color_2092EA));
        }

        categoryDialog.dismiss();
    }

    /**
     * A new bottom sheet is built on every call; its content height is two thirds of the screen,
     * e.g. a 1920-pixel screen gives 1280.
     */
    private void showCategoryDialog() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        View contentView = LayoutInflater.from(activityRef.get()).inflate(R.layout.pop_sheet_layout_disclosure_category, null);
        categoryDialog = new BottomSheetDialog(activityRef.get());
        categoryDialog.setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = ScreenUtil.getScreenHeight(activityRef.get()) * 2 / 3;
        contentView.setLayoutParams(params);

        ListView listView = contentView.findViewById(R.id.list_view);
        // Clearing the sheet container's background lets only the inflated content's own shape
        // show.
        View decorView = categoryDialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        decorView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        sheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        // The peek height is about the same as the content height, so the sheet opens already
        // fully shown rather than half visible.
        sheetBehavior.setPeekHeight(getPeekHeight());
        sheetBehavior.setDraggable(false);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING && listView.canScrollVertically(-1)) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Once hidden, the dialog is dismissed and the behaviour is put back to
                    // collapsed.
                    categoryDialog.dismiss();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        contentView.findViewById(R.id.image_close).setOnClickListener(this::onCloseClick);

        DisclosureCategoryAdapter adapter = new DisclosureCategoryAdapter(activityRef.get(), 0, disclosureCategories);
        listView.setAdapter(adapter);
        // Marks the row whose id matches the current category and stops at the first match; with
        // no match no row is marked.
        if (selectedCategory != null && disclosureCategories != null) {
            final int length = disclosureCategories.size();
            boolean find = false;
            for (int i = 0; i < length && !find; i++) {
                if (selectedCategory.getId().equals(disclosureCategories.get(i).getCategory_id())) {
                    adapter.setSelectedPosition(i);
                    find = true;
                }
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> onCategoryItemClick(adapter, parent, view, position, id));
        categoryDialog.show();
    }

    private void openEditPage() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // With a link the store web view opens on that URL, otherwise the add-goods page opens;
        // the result goes to the host activity's onActivityResult under request code 10010, not to
        // this view.
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(activityRef.get(), StoreWebViewActivity.class);
            intent.putExtra("actionFrom", 3);
            intent.putExtra("url", link);
            activityRef.get().startActivityForResult(intent, 10010);
        } else {
            Intent intent = new Intent(activityRef.get(), AddGoodsActivity.class);
            intent.putExtra("actionFrom", 3);
            activityRef.get().startActivityForResult(intent, 10010);
        }
    }

    /**
     * Returns the display height minus a third of it, using integer division; e.g. 2400 gives 2400
     * - 800 = 1600. Subclasses may override it.
     */
    protected int getPeekHeight() {
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        return peekHeight - peekHeight / 3;
    }

    private void onCloseClick(View v) {
        categoryDialog.dismiss();
    }

    @Override
    protected void onFinishInflate() {
        // All view fields are assigned here, so setters and handlers that use them must not run
        // before inflation finishes.
        super.onFinishInflate();
        View titleLayout = findViewById(R.id.disclosure_title_layout);
        infoLayout = findViewById(R.id.layout_post_disclosure_info);
        titleView = findViewById(R.id.title);
        checkBox = findViewById(R.id.check_box_add_disclosure);
        ImageView tipsImg = findViewById(R.id.ic_disclosure_tips);
        linkView = findViewById(R.id.tv_disclosure_link);
        categoryView = findViewById(R.id.tv_disclosure_category);

        titleLinkView = findViewById(R.id.tv_title_link);
        titleCategoryView = findViewById(R.id.tv_title_category);

        titleLayout.setOnClickListener(this::onTitleClick);
        linkView.setOnClickListener(this::onLinkClick);
        checkBox.setOnCheckedChangeListener(this::onCheckedChanged);
        tipsImg.setOnClickListener(this::onTipsClick);
        categoryView.setOnClickListener(this::onCategoryClick);
    }

    public PribeNexAddDisclosureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PribeNexAddDisclosureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getLink() {
        return link;
    }

    public CategoryRecord getSelectedCategory() {
        return selectedCategory;
    }

    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    public boolean isCheckBoxEnabled() {
        return checkBox.isEnabled();
    }

    /**
     * Must be called before tips, the category sheet or the edit page can open; without it those
     * actions silently do nothing.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setCheckBoxChecked(boolean checked) {
        // Setting the value triggers onCheckedChanged, which may revert a tick when there is no
        // link; the title selection then follows the box's final state.
        checkBox.setChecked(checked);
        titleView.setSelected(checkBox.isChecked());

    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener checkBoxListener) {
        this.checkBoxListener = checkBoxListener;
    }

    public void setDisclosureCategories(ArrayList<ChannelCategory> disclosureCategories) {
        // Null leaves category taps in reload mode, which calls ReloadListener instead of opening
        // the sheet.
        this.disclosureCategories = disclosureCategories;
    }

    public void setReloadCategoryListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * When info is present, link is taken from it. When info is null, the link, its view and the
     * category are cleared.
     */
    public void setEditDisclosure(DisclosureInfo disclosureInfo) {
        if (disclosureInfo != null) {
            link = disclosureInfo.getOriginalUrl();
            linkView.setText(disclosureInfo.getOriginalUrl());
            if (disclosureInfo.getDisCategory() != null) {
                selectedCategory = disclosureInfo.getDisCategory();
                categoryView.setText(selectedCategory.getDisCategory());
            } else {
                selectedCategory = null;
                categoryView.setText("点击选择分类");
            }
        } else {
            link = null;
            linkView.setText("");
            selectedCategory = null;
            categoryView.setText("点击选择分类");
        }
    }

    /**
     * Changes only the link and its text; call refreshView to bring the checkbox-driven colours
     * and clickability up to date.
     */
    public void setLink(String url) {
        this.link = url;
        linkView.setText(url);
    }

    /**
     * Does not update the category text, so the shown label may still be the old one until it is
     * set elsewhere.
     */
    public void setSelectedCategory(CategoryRecord selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * @param type 0 默认 1 选中 2 锁定
     */
    public void setTextStateChange(int type) {
        switch (type) {
            case 0:
                locked = false;
                infoLayout.setClickable(false);
                titleView.setSelected(false);
                checkBox.setEnabled(true);
                titleView.setTextColor(titleView.getResources().getColor(R.color.text_color_33));
                titleLinkView.setTextColor(titleLinkView.getResources().getColor(R.color.text_color_99));
                titleCategoryView.setTextColor(titleCategoryView.getResources().getColor(R.color.text_color_99));
                linkView.setClickable(false);
                linkView.setTextColor(linkView.getResources().getColor(R.color.text_color_99));
                linkView.setBackgroundResource(R.drawable.bg_post_disclosure_link_shape_gray);
                categoryView.setClickable(false);
                categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
                break;
            case 1:
                locked = false;
                infoLayout.setClickable(true);
                titleView.setSelected(true);
                checkBox.setEnabled(true);
                titleView.setTextColor(titleView.getResources().getColor(R.color.color_2092EA));
                titleLinkView.setTextColor(titleLinkView.getResources().getColor(R.color.text_color_33));
                titleCategoryView.setTextColor(titleCategoryView.getResources().getColor(R.color.text_color_33));
                linkView.setClickable(true);
                linkView.setTextColor(linkView.getResources().getColor(R.color.white));
                linkView.setBackgroundResource(R.drawable.bg_post_disclosure_link_shape_blue);
                categoryView.setClickable(true);
                // In the selected state the category stays grey while no category is chosen or the
                // placeholder is still shown.
                if (selectedCategory == null || "点击选择分类".equals(categoryView.getText().toString())) {
                    categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
                } else {
                    categoryView.setTextColor(categoryView.getResources().getColor(R.color.color_2092EA));
                }
                break;
            case 2:
                locked = true;
                infoLayout.setClickable(false);
                titleView.setSelected(false);
                checkBox.setEnabled(false);
                titleView.setTextColor(titleView.getResources().getColor(R.color.text_color_99));
                titleLinkView.setTextColor(titleLinkView.getResources().getColor(R.color.text_color_99));
                titleCategoryView.setTextColor(titleCategoryView.getResources().getColor(R.color.text_color_99));
                linkView.setClickable(false);
                linkView.setTextColor(linkView.getResources().getColor(R.color.text_color_99));
                linkView.setBackgroundResource(R.drawable.bg_post_disclosure_link_shape_gray);
                categoryView.setClickable(false);
                categoryView.setTextColor(categoryView.getResources().getColor(R.color.text_color_99));
                break;
            // Any value other than 0, 1 or 2 leaves every view and the lock flag unchanged.
            default:
                break;

        }
    }

    /** The disclosure part is offered on this post: shown (by the channel setting) and not locked. */
    public boolean isDisclosureEnabled() {
        return getVisibility() == VISIBLE && !locked;
    }

    /** Redraws the text state after the link, the category or the checkbox changed. */
    public void refreshView() {
        // The lock takes precedence, so a locked layout stays in state 2 whatever the checkbox
        // holds.
        if (locked) {
            setTextStateChange(2);
        } else {
            setTextStateChange(checkBox.isChecked() ? 1 : 0);
        }
    }

    /**
     * Makes the info area visible; no method in this class hides it again.
     */
    public void showInfoLayout() {
        infoLayout.setVisibility(VISIBLE);
    }

    /**
     * Implemented by the host to load categories when the category field is tapped before
     * setDisclosureCategories has supplied a list.
     */
    public interface ReloadListener {
        void onReload();
    }
}
