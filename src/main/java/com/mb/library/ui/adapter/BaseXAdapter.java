/*
 * Extends BaseAdapter with a single footer row placed after the data whenever a FooterItem is set.
 * getCount adds one row, getItemViewType marks that last position as FOOTER, and getView inflates
 * abs_list_footer for it and binds it through setFooterData. Every other position goes to the
 * subclass's two-argument getView. The mode field is passed to the footer view on each bind, and
 * setMode rebinds the list.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.belvonor.android.R;
import com.mb.library.ui.widget.DmFooterLoadView;

/**
 * 继BaseAdapter 带 None Footer解决方案
 */
public abstract class BaseXAdapter<T> extends BaseAdapter<T> {

    // mode指的是 footer 的mode
    protected int mode = 0;

    public BaseXAdapter(Context context, int textViewResourceId) {

        super(context, textViewResourceId);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Footer rows reuse the holder stored in the view's tag when a convertView is given, and
        // otherwise inflate and tag a new view.
        View itemView = null;
        int viewType = getItemViewType(position);

        FooterViewHolder footerHolder = null;

        switch (viewType) {

            case FOOTER:

                if (convertView == null) {
                    itemView = mLayoutInflater.inflate(R.layout.abs_list_footer, null);
                    footerHolder = setUpFooterView(itemView);

                    itemView.setTag(footerHolder);
                } else {
                    itemView = convertView;
                    footerHolder = (FooterViewHolder) itemView.getTag();

                }

                setFooterData(footerHolder);
                break;
            default:
                // Non-footer rows are built by the subclass, which gets the convertView unchanged.
                itemView = getView(position, convertView);
                break;
        }

        return itemView;
    }

    /**
     * Example with three items and a footer: count is 4, position 3 returns FOOTER, and positions
     * 0 to 2 get ArrayAdapter's default type 0. With no items and a footer, position 0 is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {

        //getCount
        int uiDataCount = (mDatas == null) ? 0 : mDatas.size();

        //如果只有一个footer
        if (uiDataCount == 0 && footerItem != null && position == 0) {
            return FOOTER;
        }

        if (uiDataCount > 0 && footerItem != null && position == uiDataCount) {
            return FOOTER;
        }

        return super.getItemViewType(position);
    }

    /**
     * Three types leave room for subclasses to use types 0 to 2; the footer's -2 falls outside
     * that range.
     */
    @Override
    public int getViewTypeCount() {


        return 3;
    }

    @Override
    public int getCount() {

        // Empty data with a footer still gives 1, which is a list that shows only the footer.
        int uiDataCount = (mDatas == null) ? 0 : mDatas.size();
        if (footerItem != null) {
            uiDataCount = uiDataCount + 1;
        }

        return uiDataCount;
    }

    public void setMode(int aMode) {
        // The mode is stored first so the rebind triggered by notifyDataSetChanged hands the new
        // value to the footer view.
        this.mode = aMode;
        notifyDataSetChanged();
    }

    /**
     * footerHolder
     *
     * @param footerHolder
     */
    protected void setFooterData(final FooterViewHolder footerHolder) {

        if (footerItem != null) {
            // A color id that does not resolve is caught here, so the old text color stays and
            // binding continues.
            try {
                ColorStateList cor = mContext.getResources().getColorStateList(footerItem.textColorRes);
                footerHolder.mFooterView.setTextColor(cor);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            footerHolder.mFooterView.setBackgroundResource(footerItem.backgroundRes);


            // Text set in footerInfo goes in together with the mode; without text, only the mode
            // is applied.
            if (footerItem.footerInfo != null) {
                footerHolder.mFooterView.setText(footerItem.footerInfo, mode);

            } else {
                footerHolder.mFooterView.setMode(mode);
            }

            // The listener is replaced on every bind. It reads the view's mode at click time, so a
            // reload fires only if the footer is in mode 5 when tapped.
            footerHolder.mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mode 5: 点击重新加载
                    if (footerHolder.mFooterView.getMode() == 5 && reLoadingListener != null) {
                        reLoadingListener.onReLoadData();
                    }
                }
            });
        } else {
            // getView only reaches the FOOTER branch when footerItem is set, so only other callers
            // arrive here.
            footerHolder.mFooterView.setMode(6);
        }
    }


    /**
     * setUpFooterView
     *
     * @param aView
     * @return
     */
    protected FooterViewHolder setUpFooterView(View aView) {
        FooterViewHolder footerHolder = new FooterViewHolder();

        // Expects the footer layout to contain a DmFooterLoadView with id list_footer.
        footerHolder.mFooterView = (DmFooterLoadView) aView.findViewById(R.id.list_footer);

        return footerHolder;
    }

    static class FooterViewHolder {
        DmFooterLoadView mFooterView;
    }

}
