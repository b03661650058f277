/*
 * Builds a popup menu from a list of names and optional icon resources, placed below or above an
 * anchor view. The constructors store the lists and call initUI, which inflates the layout and
 * creates a focusable PopupWindow. The adapter is attached only in showAsDropView(View), so
 * setSpecificItem needs that call first. The click listener is read when the menu is shown, so
 * setOnItemClickListener must be called before showing. Rows 0 and 1 show a tick that reflects
 * SetUtils.isListModel.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.app.AppUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.HashMap;
import java.util.List;

public class DropDownListBuilder {
    protected Context mContext;

    protected Dialog alertDialog;
    protected ListView mMenuList;
    protected View mView;
    protected PopupWindow m_popupWindow;
    protected AdapterView.OnItemClickListener mItemClickListener;
    protected List<String> mMenuNames;
    protected List<Integer> mMenuIcons;
    protected int mPopWinHeight;
    protected int mPopWinWidth;

    protected LayoutInflater inflater;

    protected int mDefaultColor;
    protected int mSpecificPosition = -1;
    protected int mSpecificColor = -1;
    /**
     * Positions drawn in mSpecificColor. Key and value are the same position, and only whether the
     * key is present is checked.
     */
    protected HashMap<Integer, Integer> mSpecificPositions = new HashMap<>();
    /**
     * Free space of 150 dp, converted to pixels, that must be available before the popup opens
     * downward.
     */
    public int MIN_POP_HEIGHT;

    public DropDownListBuilder(final Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUI();
    }

    public DropDownListBuilder(final Context context, List<String> menuNames) {
        this.mContext = context;
        this.mMenuNames = menuNames;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUI();
    }

    public DropDownListBuilder(final Context context, List<String> menuNames, List<Integer> menuIcons) {
        this.mContext = context;
        this.mMenuNames = menuNames;
        this.mMenuIcons = menuIcons;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUI();
    }

    protected void initUI() {
        mDefaultColor = mContext.getResources().getColor(R.color.color_307c00);
        MIN_POP_HEIGHT = AppUtil.dip2px(mContext, 150);
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.news_menu_list_spinner, null, true);
        mMenuList = (ListView) mView.findViewById(R.id.menu_list);
        // The last argument makes the popup focusable, so it receives key events such as back.
        m_popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Menus without icons get a different background from menus with icons.
        // showAsDropView(View) later replaces it with bg2 or bg3.
        if (mMenuIcons == null) {
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.news_top_title_drop_list_bg));
        } else {
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.news_top_title_drop_list_bg2));
        }

        m_popupWindow.setOutsideTouchable(true);
    }

    public void setOndismissListiner(PopupWindow.OnDismissListener disListener) {
        m_popupWindow.setOnDismissListener(disListener);
    }

    public void setBackGroundDrawable(Drawable imgDraw) {
        if (m_popupWindow != null) {
            m_popupWindow.setBackgroundDrawable(imgDraw);
        }
    }

    public void showAsDropView(View anchor) {
        // The menu view's last laid-out size. Before the first show it is 0, so only
        // MIN_POP_HEIGHT decides the first placement.
        mPopWinHeight = mView.getHeight();
        mPopWinWidth = mView.getWidth();
        mMenuList.setOnItemClickListener(mItemClickListener);
        // A new adapter on each show picks up any change to the name and icon lists.
        mMenuList.setAdapter(new DropListAdapter(mContext, mMenuNames, mMenuIcons));

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int y = location[1];

        // 锚点下方空间不足时向上弹出
        if (AppUtil.getHeight(mContext) - y < Math.max(MIN_POP_HEIGHT, mPopWinHeight)) {
            // Taken when AppUtil.getHeight minus the anchor's screen y is below
            // max(MIN_POP_HEIGHT, popup height). Example with popup height 0, a 40 px anchor and 1
            // dp = 2 px: the offset is -240 - 40 - 50 = -330, which moves the menu up above the
            // anchor.
            int offSetY = -(Math.max(mPopWinHeight, AppUtil.dip2px(mContext, 120))) - anchor.getHeight() - AppUtil.dip2px(mContext, 25);

            // bg3 is used for the upward case and bg2 for the downward one, replacing any
            // background set earlier.
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.news_top_title_drop_list_bg3));
            m_popupWindow.showAsDropDown(anchor, 0, offSetY);
        } else {
            m_popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.news_top_title_drop_list_bg2));
            m_popupWindow.showAsDropDown(anchor);
        }

    }

    /**
     * Unlike the one-argument overload, this sets no adapter and no background, and it relies on
     * an adapter already being attached.
     */
    public void showAsDropView(View anchor, int xOff, int yOff) {
        mPopWinHeight = mView.getHeight();
        mPopWinWidth = mView.getWidth();
        mMenuList.setOnItemClickListener(mItemClickListener);
        m_popupWindow.showAsDropDown(anchor, xOff, yOff);

    }

    /**
     * Places the popup at absolute coordinates in parent's window, and attaches no adapter either.
     */
    public void showAt(View parent, int gravity, int x, int y) {
        mMenuList.setOnItemClickListener(mItemClickListener);
        m_popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (m_popupWindow.isShowing()) {
            m_popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return m_popupWindow.isShowing();
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Marks accumulate, and all marked rows share the latest colour because mSpecificColor holds a
     * single value.
     */
    public void setSpecificItem(int itemPosition, int itemTextColorRes) {
        this.mSpecificPosition = itemPosition;
        this.mSpecificColor = mContext.getResources().getColor(itemTextColorRes);
        this.mSpecificPositions.put(itemPosition, itemPosition);

        ((DropListAdapter) mMenuList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Adapter over the lists given at show time. It reads the outer builder's colours, marked
     * positions and inflater.
     */
    public class DropListAdapter extends BaseAdapter {
        public List<String> mItemNames = null;
        public List<Integer> mItemIcons = null;
        public Context mContext = null;

        public DropListAdapter(final Context context, List<String> itemNames, List<Integer> itemImgs) {
            mContext = context;
            mItemNames = itemNames;
            mItemIcons = itemImgs;
        }

        @Override
        public int getCount() {
            return mMenuNames == null ? 0 : mItemNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the name, so callers look up the name in their own
            // list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new row is inflated only when none is offered, and its views
            // are cached in a Holder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_drop_menu_item, null);
                holder = new Holder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.menu_item);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.menu_item_img);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (mItemNames != null) {
                holder.mTextView.setText(mItemNames.get(position));
                // The colour is set on every bind, so a recycled row never keeps a highlight from
                // another position.
                if (mSpecificPositions.get(position) != null) {
                    holder.mTextView.setTextColor(mSpecificColor);
                } else {
                    holder.mTextView.setTextColor(mDefaultColor);
                }

            }

            if (mItemIcons != null) {
                holder.mImageView.setVisibility(View.VISIBLE);
                // The icon list is indexed by the same position as the names, so it must be at
                // least as long.
                holder.mImageView.setImageResource(mItemIcons.get(position));
            } else {
                holder.mImageView.setVisibility(View.GONE);
            }

            // Rows 0 and 1 form a pair where only one shows the tick: row 0 when
            // SetUtils.isListModel is true, row 1 otherwise. This replaces any icon from
            // mItemIcons.
            if (position == 0) {
                if (SetUtils.isListModel(mContext)) {
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageResource(R.drawable.popover_tick);
                }else{
                    holder.mImageView.setVisibility(View.GONE);
                }
            }

            if (position == 1) {
                if (!SetUtils.isListModel(mContext)) {
                    holder.mImageView.setVisibility(View.VISIBLE);
                    holder.mImageView.setImageResource(R.drawable.popover_tick);
                }else{
                    holder.mImageView.setVisibility(View.GONE);
                }
            }

            return convertView;

        }

    }

    static class Holder {
        public TextView mTextView;
        public ImageView mImageView;
    }

}
