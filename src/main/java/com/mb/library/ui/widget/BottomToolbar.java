/*
 * Lays out a horizontal bottom bar of up to seven tappable items: share, comment, like, favorite,
 * recommend, a first item and a right-hand button. Each item is addressed by one hex flag from the
 * table above enabledItems. Construction reads two optional resources from XML, inflates the item
 * layout, can swap in a custom right-button layout, and wires every item container to onClick.
 * Callers then drive the bar through the setItem* methods using the same flags, and onClick
 * reports a tap only when a listener is set and that item's bit is in enabledItems. Visibility
 * changes update visibleItems and then call updateItemLayout, which counts the shown items to pick
 * margin widths or to hide the whole bar.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

public class BottomToolbar extends LinearLayout implements View.OnClickListener {
    /**
     * Left and right margin widths for each layout, indexed by the visible item count minus 2 when
     * the right button is hidden, so row 0 is for 2 items and row 3 for 5. Rows 2 and 3 both use
     * the 4-icon dimens. Column 0 goes to the left spacer and column 1 to the right spacer.
     */
    private static final int[][] ICON_MARGIN_DIMENS = new int[][] {
            new int[] {R.dimen.toolbar_left_2_icon, R.dimen.toolbar_right_2_icon},
            new int[] {R.dimen.toolbar_left_3_icon, R.dimen.toolbar_right_3_icon},
            new int[] {R.dimen.toolbar_left_4_icon, R.dimen.toolbar_right_4_icon},
            new int[] {R.dimen.toolbar_left_4_icon, R.dimen.toolbar_right_4_icon},
    };
    /**
     * Used instead of ICON_MARGIN_DIMENS when the right button is visible. The index is then the
     * item count minus 3, because the right button is counted but gets no row of its own, so row 0
     * covers the button plus 2 icons.
     */
    private static final int[][] ICON_MARGIN_DIMENS_2 = new int[][] {
            new int[] {R.dimen.toolbar_left_2_icon_2, R.dimen.toolbar_right_2_icon_2},
            new int[] {R.dimen.toolbar_left_3_icon_2, R.dimen.toolbar_right_3_icon_2},
            new int[] {R.dimen.toolbar_left_4_icon_2, R.dimen.toolbar_right_4_icon_2},
            new int[] {R.dimen.toolbar_left_4_icon_2, R.dimen.toolbar_right_4_icon_2}
    };

    /**
     * Both values come from XML attributes in readAttributes and stay 0 with the one-argument
     * constructor. A value of 0 means the inflated layout keeps its own right button and tip
     * image.
     */
    private int rightBtnLayoutRes;
    private int commentTipRes;
    // 标志位: 分享 0x1, 评论 0x10, 点赞 0x100, 收藏 0x1000, 右侧按钮 0x10000, 推荐 0x100000, 首项 0x1000000
    private int enabledItems = 0x1111111;
    /**
     * Holds the shown items as the same flags. Only setItemVisibility and setVisibleItems change
     * it, and only the margin calculation reads it, so an item made visible any other way is not
     * counted.
     */
    private int visibleItems = 0;
    private ItemClickListener itemClickListener;
    private Paint dividerPaint;

    private TextView commentText;
    private CheckableImageButton commentImage;
    private TextView shareText;
    private CheckableImageButton shareImage;
    private TextView likeText;
    private CheckableImageButton likeImage;
    private TextView favoriteText;
    private CheckableImageButton favoriteImage;
    private TextView rightBtnText;
    private TextView rightBtnSubText;
    private TextView recommendText;
    private CheckableImageButton recommendImage;
    private TextView firstText;
    private CheckableImageButton firstImage;
    private View rightBtnLayout;
    private ImageView commentTipImage;

    /**
     * Has two slots: index 0 is the left spacer and index 1 the right spacer, matching the two
     * columns of each margin row.
     */
    private View[] marginViews = new View[ICON_MARGIN_DIMENS[0].length];

    /**
     * Writes the pixel width into the view's existing layout params, so the view must already have
     * params, as views inflated into this layout do.
     */
    private void setViewWidthFromDimen(View view, int dimenRes) {
        view.getLayoutParams().width = getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * The paint set up here is used by onDraw for the top divider. The right-button swap must run
     * after the main layout is inflated, because it removes that layout's placeholder. It must
     * also run before the lookups, so that the text fields and rightBtnLayout resolve to the
     * replacement.
     */
    private void initViews() {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(getResources().getColor(R.color.common_divider));

        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.bottom_toolbar_layout, this);
        inflateRightButton();

        commentText = (TextView) findViewById(R.id.tv_comment);
        shareText = (TextView) findViewById(R.id.tv_share);
        likeText = (TextView) findViewById(R.id.tv_like);
        favoriteText = (TextView) findViewById(R.id.tv_favorite);
        rightBtnText = (TextView) findViewById(R.id.tv_right_btn);
        rightBtnSubText = (TextView) findViewById(R.id.tv_right_btn_sub);
        recommendText = (TextView) findViewById(R.id.tv_recommend);
        firstText = (TextView) findViewById(R.id.tv_first);

        rightBtnLayout = findViewById(R.id.layout_right_btn);

        commentImage = (CheckableImageButton) findViewById(R.id.img_comment);
        shareImage = (CheckableImageButton) findViewById(R.id.img_share);
        likeImage = (CheckableImageButton) findViewById(R.id.img_like);
        favoriteImage = (CheckableImageButton) findViewById(R.id.img_favorite);
        recommendImage = (CheckableImageButton) findViewById(R.id.img_recommend);
        firstImage = (CheckableImageButton) findViewById(R.id.img_first);

        commentTipImage = (ImageView) findViewById(R.id.img_comment_tip);
        // Runs only after commentTipImage has been found. Without a tip resource, the image from
        // the layout stays.
        applyCommentTipImage();

        // Every item container routes to onClick, which tells them apart by view id. The right
        // button is registered through rightBtnLayout because a custom layout is given that same
        // id.
        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        findViewById(R.id.layout_like).setOnClickListener(this);
        findViewById(R.id.layout_favorite).setOnClickListener(this);
        findViewById(R.id.layout_recommend).setOnClickListener(this);
        findViewById(R.id.layout_first).setOnClickListener(this);
        rightBtnLayout.setOnClickListener(this);

        marginViews[0] = findViewById(R.id.left_margin);
        marginViews[1] = findViewById(R.id.right_margin);
    }

    /**
     * Replaces the placeholder right button with the layout named in XML and appends it as the
     * last child. The new view takes the placeholder's id, so onClick, setVisibleItems and the
     * lookups in initViews still find it. The custom layout should contain tv_right_btn and
     * tv_right_btn_sub, since the placeholder that held them is removed and setItemTexts and
     * setItemTextColors write to them.
     */
    private void inflateRightButton() {
        if (rightBtnLayoutRes != 0) {
            View oldView = findViewById(R.id.layout_right_btn);
            removeView(oldView);
            rightBtnLayout = LayoutInflater.from(getContext()).inflate(rightBtnLayoutRes, this, false);
            rightBtnLayout.setId(R.id.layout_right_btn);
            final int childCount = getChildCount();
            addView(rightBtnLayout, childCount);
        }
    }

    private void applyCommentTipImage(){
        if(commentTipRes != 0){
            commentTipImage.setImageResource(commentTipRes);
        }
    }

    /**
     * No attributes are read here, so both resource ids stay 0 and the default right button and
     * tip image are used.
     */
    public BottomToolbar(Context context) {
        super(context);
        initViews();
    }

    /**
     * Attributes are read before initViews because initViews uses rightBtnLayoutRes and
     * commentTipRes.
     */
    public BottomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public BottomToolbar(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    /**
     * Index 1 gives the right-button layout and index 0 the comment tip image, following the
     * attribute order of the BottomToolbar styleable. 0 is returned when an attribute is absent.
     * The array is recycled once both values are read.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                com.belvonor.android.R.styleable.BottomToolbar, defStyleAttr, defStyleRes);
        rightBtnLayoutRes = typedArray.getResourceId(1, 0);
        commentTipRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Sets or clears the item's bits in enabledItems. A disabled item stays visible, but onClick
     * no longer reports it. Several flags ORed together change all their bits, but the background
     * switch happens only when the value is exactly 0x10000.
     */
    public void setItemEnabled(int item, boolean enabled) {
        if (enabled) {
            enabledItems |= item;
        } else {
            enabledItems &= ~item;
        }
        if (item == 0x10000) {
            rightBtnLayout.setBackgroundResource(enabled ? R.drawable.bg_bottom_toolbar_right_btn_normal
                    : R.drawable.bg_bottom_toolbar_right_btn_disable);
        }
    }

    /**
     * Taps are dropped while no listener is set. Each container id maps to its flag, which is
     * reported only while its bit is still set in enabledItems. For example, after
     * setItemEnabled(0x100, false), tapping the like item does nothing.
     */
    @Override
    public void onClick(View view) {
        if(itemClickListener == null) return;
        switch (view.getId()) {
            case R.id.layout_comment:
                if ((enabledItems & 0x10) != 0) {
                    itemClickListener.onItemClick(0x10);
                }
                break;
            case R.id.layout_share:
                if ((enabledItems & 0x1) != 0) {
                    itemClickListener.onItemClick(0x1);
                }
                break;
            case R.id.layout_like:
                if ((enabledItems & 0x100) != 0) {
                    itemClickListener.onItemClick(0x100);
                }
                break;
            case R.id.layout_favorite:
                if ((enabledItems & 0x1000) != 0) {
                    itemClickListener.onItemClick(0x1000);
                }
                break;
            case R.id.layout_recommend:
                if ((enabledItems & 0x100000) != 0) {
                    itemClickListener.onItemClick(0x100000);
                }
                break;
            case R.id.layout_right_btn:
                if ((enabledItems & 0x10000) != 0) {
                    itemClickListener.onItemClick(0x10000);
                }
                break;
            case R.id.layout_first:
                if ((enabledItems & 0x1000000) != 0) {
                    itemClickListener.onItemClick(0x1000000);
                }
        }
    }

    /**
     * Draws a one-pixel line with dividerPaint across the full width at the top edge.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
    }

    /**
     * Counts the set flags by testing the lowest bit of each of the seven hex digits, shifting 4
     * bits per step. For 0x10011 (share, comment and the right button), the digits tested are
     * 1,1,0,0,1,0,0, which gives 3. Other bits within a digit, such as 0x2, are not counted.
     */
    private int getShowItemCount(){
        int count = 0;
        int tmpForShowItemCount = visibleItems;
        if(tmpForShowItemCount != 0){
            for (int i = 0; i < 7; i++){
                if((tmpForShowItemCount & 1) != 0){
                    count++;
                }
                //因为设置的数值是0x10,0x100,0x1000等,每次向右移动4位
                tmpForShowItemCount = tmpForShowItemCount >> 4;
            }
        }
        return count;
    }

    /**
     * Picks margins from the visible count. For example, share, comment, like and the right button
     * give a count of 4 with hasRightBtn true, so index 4-3=1 and row 1 of ICON_MARGIN_DIMENS_2 is
     * applied. Counts outside the table keep the current margins and only show the bar; a count of
     * 0 hides the whole toolbar.
     */
    private void updateItemLayout(){
        int showItemCount = getShowItemCount();

        final boolean hasRightBtn = (visibleItems & 0x10000) != 0;
        int[][] margines = hasRightBtn ? ICON_MARGIN_DIMENS_2 : ICON_MARGIN_DIMENS;
        int appearanceItemCount = hasRightBtn ? showItemCount - 3 : showItemCount - 2;
        if(appearanceItemCount > -1 && appearanceItemCount < margines.length){
            this.setVisibility(VISIBLE);
            int[] dimens = margines[appearanceItemCount];
            for(int i = 0; i < marginViews.length; i++){
                setViewWidthFromDimen(marginViews[i], dimens[i]);
            }
        } else if(showItemCount > 0){
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Sets the checked state of the item's icon, which CheckableImageButton turns into a drawable
     * state. Flags must be passed one at a time, because combined values match no case. The right
     * button and unknown flags are ignored.
     */
    public void setItemChecked(int item, boolean check){
        switch (item){
            case 0x10:
                commentImage.setChecked(check);
                break;
            case 0x1:
                shareImage.setChecked(check);
                break;
            case 0x100:
                likeImage.setChecked(check);
                break;
            case 0x1000:
                favoriteImage.setChecked(check);
                break;
            case 0x100000:
                recommendImage.setChecked(check);
                break;
            case 0x1000000:
                firstImage.setChecked(check);
                break;
        }
    }

    /**
     * Matches single flags the same way as setItemChecked. The right button has no icon to set
     * here.
     */
    public void setItemIconResource(int item, int iconRes) {
        switch (item) {
            case 0x10:
                commentImage.setImageResource(iconRes);
                break;
            case 0x1:
                shareImage.setImageResource(iconRes);
                break;
            case 0x100:
                likeImage.setImageResource(iconRes);
                break;
            case 0x1000:
                favoriteImage.setImageResource(iconRes);
                break;
            case 0x100000:
                recommendImage.setImageResource(iconRes);
                break;
            case 0x1000000:
                firstImage.setImageResource(iconRes);
                break;
        }
    }

    /**
     * Passes a null sub-label, so for the right button this selects the one-line form.
     */
    public void setItemText(int item, CharSequence label) {
        setItemTexts(item, label, null);
    }

    public void setItemTexts(int item, CharSequence label, CharSequence subLabel) {
        switch (item) {
            case 0x10:
                commentText.setText(label);
                break;
            case 0x1:
                shareText.setText(label);
                break;
            case 0x100:
                likeText.setText(label);
                break;
            case 0x1000:
                favoriteText.setText(label);
                break;
            case 0x100000:
                recommendText.setText(label);
                break;
            case 0x1000000:
                firstText.setText(label);
                break;
            // A non-empty sub-label switches the right button to two lines: the sub-text is shown,
            // the main text uses the two-line size, and the toolbar's own height is set to the
            // two-line dimension. Otherwise the sub-text is hidden and the single-line sizes
            // apply. getLayoutParams() is the toolbar's own, so the toolbar must already have
            // layout params, as it does once placed in a parent.
            case 0x10000:
                rightBtnText.setText(label);
                rightBtnSubText.setText(subLabel);
                boolean twoLines = !TextUtils.isEmpty(subLabel);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if(twoLines){
                    rightBtnSubText.setVisibility(View.VISIBLE);
                    rightBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.toolbar_right_text_2_line));
                    layoutParams.height = getContext().getResources().
                            getDimensionPixelSize(R.dimen.toolbar_height_two_lines);
                } else {
                    rightBtnSubText.setVisibility(View.GONE);
                    rightBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.toolbar_right_text_1_line));
                    layoutParams.height = getContext().getResources().
                            getDimensionPixelSize(R.dimen.toolbar_height_single_line);
                }

                break;
        }
    }

    /**
     * Uses white for the right button's sub-text. Every other item ignores the second color.
     */
    public void setItemTextColor(int item, int color){
        setItemTextColors(item, color, getResources().getColor(R.color.white));
    }

    public void setItemTextColors(int item, int color, int subColor) {
        switch (item) {
            case 0x10:
                commentText.setTextColor(color);
                break;
            case 0x1:
                shareText.setTextColor(color);
                break;
            case 0x100:
                likeText.setTextColor(color);
                break;
            case 0x1000:
                favoriteText.setTextColor(color);
                break;
            case 0x100000:
                recommendText.setTextColor(color);
                break;
            case 0x1000000:
                firstText.setTextColor(color);
                break;
            case 0x10000:
                rightBtnText.setTextColor(color);
                rightBtnSubText.setTextColor(subColor);
                break;
        }
    }

    /**
     * Updates the item's container first, then visibleItems, then the margins. Only VISIBLE sets
     * the bit, so both INVISIBLE and GONE clear it and drop the item from the margin count.
     */
    public void setItemVisibility(int item, int visibility) {
        switch (item) {
            case 0x10:
                findViewById(R.id.layout_comment).setVisibility(visibility);
                break;
            case 0x1:
                findViewById(R.id.layout_share).setVisibility(visibility);
                break;
            case 0x100:
                findViewById(R.id.layout_like).setVisibility(visibility);
                break;
            case 0x1000:
                findViewById(R.id.layout_favorite).setVisibility(visibility);
                break;
            case 0x100000:
                findViewById(R.id.layout_recommend).setVisibility(visibility);
                break;
            case 0x1000000:
                findViewById(R.id.layout_first).setVisibility(visibility);
                break;
            case 0x10000:
                rightBtnLayout.setVisibility(visibility);
                break;
        }
        if(visibility == VISIBLE){
            visibleItems = visibleItems | item;
        } else {
            visibleItems = visibleItems & ~item;
        }
        updateItemLayout();
    }

    /**
     * Only the comment item has a tip image, so other flags are ignored. This leaves visibleItems
     * and the margins untouched.
     */
    public void setItemTipVisibility(int item, int visibility){
        switch (item){
            case 0x10:
                findViewById(R.id.img_comment_tip).setVisibility(visibility);
                break;
        }
    }

    /**
     * Sets all seven containers at once from a mask: each is shown when its bit is set and gone
     * otherwise. The mask then replaces visibleItems. For 0x10001, only share and the right button
     * show; a count of 2 with the button gives index -1, so the margins stay as they were.
     */
    public void setVisibleItems(int visibleItems) {
        findViewById(R.id.layout_comment).setVisibility((visibleItems & 0x10) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_recommend).setVisibility((visibleItems & 0x100000) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_like).setVisibility((visibleItems & 0x100) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_share).setVisibility((visibleItems & 0x1) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_favorite).setVisibility((visibleItems & 0x1000) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_first).setVisibility((visibleItems & 0x1000000) != 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_right_btn).setVisibility((visibleItems & 0x10000) != 0 ? View.VISIBLE : GONE);
        this.visibleItems = visibleItems;
        updateItemLayout();
    }

    /**
     * Applies the given drawable only while the right-button view reports isEnabled(), and the
     * disabled background otherwise. That check reads the view's own enabled state, which
     * setItemEnabled does not change, since it edits only enabledItems and the background.
     */
    public void setRightBtnBackground(int drawableRes) {
        if (rightBtnLayout != null) {
            rightBtnLayout.setBackgroundResource(
                    rightBtnLayout.isEnabled() ? drawableRes : R.drawable.bg_bottom_toolbar_right_btn_disable);
        }
    }

    /**
     * Receives the single flag of the tapped item, one of the values tested in onClick.
     */
    public static interface ItemClickListener {
        void onItemClick(int id);
    }
}
