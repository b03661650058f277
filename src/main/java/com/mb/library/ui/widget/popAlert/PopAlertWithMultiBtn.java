/*
 * Shows a list of strings as a bottom-anchored popup of tappable rows and reports which row was
 * chosen. Each constructor stores the context and the list, plus a listener and an extra index
 * where given, then setListView inflates the layout, binds the inner adapter to the same list and
 * wraps it all in a focusable full-width PopupWindow. When a row is tapped, the adapter calls back
 * into callback, which dismisses the popup and then notifies the listener through all three of its
 * overloads. Tapping the background image also dismisses, but notifies no one.
 */
package com.mb.library.ui.widget.popAlert;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;

import java.util.ArrayList;
import java.util.List;

public class PopAlertWithMultiBtn implements ReplyCallback {

    /**
     * Passed unchanged as the third argument of the three-argument listener overload. It stays -1
     * unless the four-argument constructor sets it.
     */
    private int otherIndex = -1;

    protected View mPopView;

    protected ListView mListView;

    protected ImageView mBGCancel;

    protected PopupWindow mPopWin;

    protected Context mContext;

    protected LayoutInflater mInflater;

    MyPopItemClickListener mMyPopItemClickListener;

    ArrayList<String> datas;

    /**
     * callback invokes every overload, in declared order, on each tap, so code placed in more than
     * one overload runs more than once per tap.
     */
    public interface MyPopItemClickListener {
        void onPopItemClickListener(int aPosition);
        void onPopItemClickListener(int aPosition,Object aObject);
        void onPopItemClickListener(int aPosition,Object aObject,int otherIndex);
    }

    public PopAlertWithMultiBtn (Context aContext,
                                 MyPopItemClickListener aMyPopItemClickListener,
                                 ArrayList<String> datas){
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        mMyPopItemClickListener = aMyPopItemClickListener;
        this.datas = datas;
        setListView();
    }

    public PopAlertWithMultiBtn (Context aContext,
                                 MyPopItemClickListener aMyPopItemClickListener,
                                 ArrayList<String> datas,int otherIndex){
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        mMyPopItemClickListener = aMyPopItemClickListener;
        this.datas = datas;
        this.otherIndex = otherIndex;
        setListView();
    }

    /**
     * No listener is set here, so taps only dismiss the popup until setOnMyPopItemClickListener
     * supplies one.
     */
    public PopAlertWithMultiBtn (Context aContext,
                                 ArrayList<String> datas){
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        this.datas = datas;
        setListView();
    }

    private void setListView() {
        mPopView = mInflater.inflate(R.layout.pop_layout_operate, null);
        mListView = (ListView) mPopView.findViewById(R.id.pop_list);
        mBGCancel = (ImageView) mPopView.findViewById(R.id.main_bg);
        // The adapter gets this object as its ReplyCallback and the same list reference, so
        // datas.get(position) in callback reads the element the tapped row displayed.
        PopOperateAdapter mPopOperateAdapter = new PopOperateAdapter(mContext, 0,
                datas, this);
        mListView.setAdapter(mPopOperateAdapter);
        // Full screen width, height fitted to the list, and focusable through the last argument.
        mPopWin = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.color.transparent));
        // A tap on the background image closes the popup without reaching the listener.
        mBGCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    public void setOnMyPopItemClickListener (MyPopItemClickListener onMyPopItemClickListener){
        mMyPopItemClickListener = onMyPopItemClickListener;
    }

    public void dismiss()
    {
        mPopWin.dismiss();
    }

    public void showPopLocation(View aParentView)
    {
        mPopWin.update();
        // Placed with bottom gravity in the window that holds aParentView, with zero offsets.
        mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(int aPosition)
    {

    }

    /**
     * Called by the adapter with the tapped row's position. The popup is dismissed first; then, if
     * a listener is set, the three overloads run with the position, its string and otherIndex.
     * Example: tapping row 1 of ["Copy", "Share"] with the default index calls (1), then (1,
     * "Share"), then (1, "Share", -1).
     */
    @Override
    public void callback(int aPosition)
    {
        dismiss();
        if (mMyPopItemClickListener != null)
        {
            mMyPopItemClickListener.onPopItemClickListener(aPosition);
            mMyPopItemClickListener.onPopItemClickListener(aPosition,datas.get(aPosition));
            mMyPopItemClickListener.onPopItemClickListener(aPosition,datas.get(aPosition),otherIndex);
        }
    }

    /**
     * Binds each string to a row, picks a grouped background by the row's position and forwards
     * row taps to the ReplyCallback.
     */
    private static class PopOperateAdapter extends BaseAdapter<String> {

        ReplyCallback aReplyCallback;

        public PopOperateAdapter(Context context, int textViewResourceId,
                                 List<String> aDatas, ReplyCallback aReplyCallback)
        {
            super(context, textViewResourceId);
            mDatas = aDatas;
            this.aReplyCallback = aReplyCallback;
        }

        @Override
        protected Object setUpView(View aView)
        {
            ViewHolder aViewHolder = new ViewHolder();
            aViewHolder.mLayout = (LinearLayout) aView
                    .findViewById(R.id.operate_layout);
            aViewHolder.mTextView = (TextView) aView
                    .findViewById(R.id.operate_text);
            return aViewHolder;
        }

        @Override
        protected void setViewData(Object holder, Object data)
        {
            ViewHolder aViewHolder = (ViewHolder) holder;
            String mString = (String) data;
            // A null or empty string skips setText, which leaves whatever text the row view
            // already holds.
            if (!TextUtils.isEmpty(mString))
            {
                aViewHolder.mTextView.setText(mString.toString());
            }
        }

        @Override
        protected View getView(final int position, View convertView)
        {
            ViewHolder aViewHolder;
            // New rows are inflated and get a ViewHolder as their tag. Recycled rows reuse that
            // tag, so the findViewById lookups run once per view.
            if (convertView == null)
            {
                convertView = getConvertViewbyId(R.layout.pop_layout_item);
                aViewHolder = (ViewHolder) setUpView(convertView);
                convertView.setTag(aViewHolder);
            } else
            {
                aViewHolder = (ViewHolder) convertView.getTag();
            }

            setViewData(aViewHolder, mDatas.get(position));
            // The background depends on list size. One row gets the single shape; two rows get top
            // and bottom; larger lists give the first row top, the last row bottom and every row
            // in between middle. Example with 4 rows: 0 top, 1 and 2 middle, 3 bottom.
            if (getCount() == 1)
            {
                aViewHolder.mLayout
                        .setBackgroundResource(R.drawable.selector_item_single);
            } else if (getCount() == 2)
            {
                if (position == 0)
                {
                    aViewHolder.mLayout
                            .setBackgroundResource(R.drawable.selector_item_top);
                } else if (position == 1)
                {
                    aViewHolder.mLayout
                            .setBackgroundResource(R.drawable.selector_item_bottom);
                }
            } else if (getCount() > 2)
            {
                if (position == 0)
                {
                    aViewHolder.mLayout
                            .setBackgroundResource(R.drawable.selector_item_top);
                } else if (position == getCount() - 1)
                {
                    aViewHolder.mLayout
                            .setBackgroundResource(R.drawable.selector_item_bottom);
                } else
                {
                    aViewHolder.mLayout
                            .setBackgroundResource(R.drawable.selector_item_middle);
                }
            }

            // The listener is set on every bind, not only on inflate, so a recycled row reports
            // its current position rather than the one it first showed.
            aViewHolder.mLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    aReplyCallback.callback(position);
                }
            });
            return convertView;
        }

        static class ViewHolder
        {
            LinearLayout mLayout;

            TextView mTextView;

        }
    }

}
