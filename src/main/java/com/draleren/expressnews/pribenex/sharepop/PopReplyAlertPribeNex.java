/*
 * Abstract bottom pop-up that lists the titles of a ListSelectStr list and reports the tapped row
 * to a subclass through setitemclick. The constructor inflates the layout, builds the PopupWindow
 * and attaches the inner adapter in one pass, after which showPopMenu and dismiss only open and
 * close that window.
 */
package com.draleren.expressnews.pribenex.sharepop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.ListSelect.ListSelectStr;
import com.belvonor.android.R;

import java.util.ArrayList;

public abstract class PopReplyAlertPribeNex {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected PopupWindow mPopWin;
    protected View mPopView;
    ArrayList<ListSelectStr> str;
    mAdapter adapter;
    private ListView poplist;

    public PopReplyAlertPribeNex(Context aContext, ArrayList<ListSelectStr> str) {
        this.mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        this.str = str;
        // The adapter must exist before setUpView, which attaches it to the list.
        adapter = new mAdapter();
        setUpView();
    }

    private void setUpView() {
        mPopView = mInflater.inflate(R.layout.pop_list_layout, null);
        // Full width, content height and focusable, so the window takes key and touch input while
        // open.
        mPopWin = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        // Outside touch is paired with the transparent background drawable so a tap outside the
        // window closes it.
        mPopWin.setOutsideTouchable(true);
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.color.transparent));

        poplist = (ListView) mPopView.findViewById(R.id.pop_list);
        ImageView mainBg = (ImageView) mPopView.findViewById(R.id.main_bg);
        // The main_bg image acts as a backdrop: tapping it closes the pop-up.
        mainBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        poplist.setAdapter(adapter);

    }

    public void showPopMenu(View aParentView) {
        mPopWin.update();
        // Anchors to the bottom of the parent view's window with no offset.
        mPopWin.showAtLocation(aParentView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mPopWin.dismiss();
    }

    abstract public void setitemclick(final int position);

    public class mAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count comes straight from str, so str must be non-null once the list is shown.
            return str.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            if (convertView == null) {
                holder = new Viewholder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_item,
                        null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.item_text);
                convertView.setTag(holder);
            } else {
                // Recycled rows reuse the holder stored in the tag instead of looking the TextView
                // up again.
                holder = (Viewholder) convertView.getTag();
            }
            holder.title.setText(str.get(position).getTitlename());
            // The listener is set on every bind so a recycled row reports its current position;
            // the callback runs before the pop-up closes.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setitemclick(position);
                    dismiss();
                }
            });
            return convertView;
        }
    }

    public class Viewholder {
        TextView title;
    }
}
