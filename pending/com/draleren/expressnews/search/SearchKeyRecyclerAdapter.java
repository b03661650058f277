/*
 * Shows search keywords in a RecyclerView, with a history mode that collapses the list to a few
 * rows plus one tip row that either expands the list or clears it. getItemCount decides how many
 * rows exist, and onBindContentViewHolder maps each position to a title row, an entry or that tip
 * row, using the same header offset and viewMaxCount. The state they share is isHistoryList,
 * viewAll and viewMaxCount. showAllWhenIfNotHistoryData, setIsShowLine and the tip's click handler
 * change that state before a refresh. Deleting an entry or clearing the list updates the in-memory
 * list and, for slots 1 to 6, the store that historyClass selects.
 */
package com.draleren.expressnews.search;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class SearchKeyRecyclerAdapter extends BaseRecyclerAdapter<DataWithMark> {
    /**
     * Receives the tapped position from each entry row; while null, taps do nothing.
     */
    OnDmItemClickListener onDmItemClickListener;
    /**
     * Number of entries shown while collapsed: 3 by default, 4 when the list starts with the title
     * row flagged as history, or the whole list size after setIsShowLine.
     */
    private int viewMaxCount=3;
    /**
     * Becomes true when the tip row is tapped or setIsShowLine runs; nothing in this class sets it
     * back to false.
     */
    private boolean viewAll=false;
    /**
     * Set only by showAllWhenIfNotHistoryData, from the history flag of the first entry; while
     * false, every row binds as a plain entry.
     */
    private boolean isHistoryList=false;
    /**
     * Selects where deletions go: 1 to 5 are SearchKeyCache slots and 6 is the DelHisStore
     * callback; any other value changes only the in-memory list.
     */
    private int historyClass=0;
    /**
     * View type returned for every non-header position when the data list is empty.
     */
    public static final int ITEM_LIST=3;
    public SearchKeyRecyclerAdapter(Context context,
                                    ArrayList<DataWithMark> aDatas) {
        super(context, aDatas);
    }



    /**
     * Also raises viewMaxCount to 4 when the first entry is the title row flagged as history.
     * isHistoryList stays false here, so history rendering starts only after
     * showAllWhenIfNotHistoryData or notifyData runs.
     */
    public SearchKeyRecyclerAdapter(Context context,
                                    ArrayList<DataWithMark> aDatas,int historyClass) {
        super(context, aDatas);
        if(aDatas.size()>0&&"历史搜索".equals(aDatas.get(0).getStr())&&mDatas.get(0).getHistorylist()){
            viewMaxCount=4;
        }
        this.historyClass=historyClass;
    }

    @Override
    protected int getResourceId() {
        return R.layout.belvonor_search_key_adpter_layout;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolderViewHolder(View aView) {
        return new ItemViewHolder(aView);
    }

    /**
     * One row for the header if present, then the visible entries; a null or empty list yields
     * only the header row.
     */
    @Override
    public int getItemCount() {
        int count=0;
        if(mHeaderView!=null){
            count++;
        }
        if(mDatas==null){
            return count;
        }
        else {
            if(mDatas!=null&&mDatas.size()==0){
                return count;
            }
        }

        // history lists reserve one extra row for the "clear" / "show more" tip
        if(isHistoryList){
            // Example with no header: 10 entries and viewMaxCount 4 give 4 + 1 = 5 rows collapsed
            // and 11 expanded, while 3 entries give exactly 3 rows and no tip.
            if(viewAll) {
              count+= mDatas.size()+1;
            }
            else if(mDatas.size()<=viewMaxCount) {
                count+=mDatas.size();
            }
            else{
                count+=viewMaxCount+1;
            }
        }
        else{
            // Non-history lists never get a tip row.
            count+=mDatas.size();
        }

        return count;
    }

    /**
     * Types 0 (header) and 1 (entry) are built by the base class. If the type-0 call throws,
     * control falls through to the type-1 case, and any other type, ITEM_LIST included, yields
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0: {
                try {
                    return super.onCreateViewHolder(viewGroup, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case 1: {
                try {
                    return super.onCreateViewHolder(viewGroup, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Position 0 is the header when one is set; every other position is type 1 for a non-empty
     * list and ITEM_LIST for an empty one.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 && mHeaderView != null ? 0 :mDatas.size()>0? 1:ITEM_LIST;
    }

    /**
     * Only type-1 rows are bound, through the base class; header and ITEM_LIST rows are not bound
     * here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                try {
                    super.onBindViewHolder(viewHolder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    public void setOnDmItemClickListener(OnDmItemClickListener onDmItemClickListener) {
        this.onDmItemClickListener = onDmItemClickListener;
    }

    /**
     * Derives the history mode from the first entry's history flag and the collapsed size from the
     * title check, then refreshes. With a null or empty list, both keep their previous values.
     */
    public void showAllWhenIfNotHistoryData(){
        if(mDatas!=null&&mDatas.size()>0){
            if(mDatas.get(0).getHistorylist()){
                isHistoryList=true;
            }
            else{
                isHistoryList=false;
            }
            // viewMaxCount is raised to 4 here for a title-led history list and otherwise set back
            // to 3.
            if(mDatas.size()>0&&"历史搜索".equals(mDatas.get(0).getStr())&&isHistoryList){
                viewMaxCount=4;
            }
            else{
                viewMaxCount=3;
            }
        }
       try {
           notifyDataSetChanged();
       }catch (Exception e){
           e.printStackTrace();
       }


    }

    public void notifyData(){
        showAllWhenIfNotHistoryData();
    }

    /**
     * Decides whether the main divider appears under the title row in history mode.
     */
    boolean isShowLine=true;
    /**
     * Besides storing the divider flag, this expands the list for good: viewAll becomes true and
     * viewMaxCount becomes the current size, so the list must be non-null. No refresh is triggered
     * here.
     */
    public void setIsShowLine(boolean isShowL){
        isShowLine=isShowL;
        viewAll=true;
        viewMaxCount=mDatas.size();

    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder aViewHolder = (ItemViewHolder) viewHolder;

        // Holders are recycled, so the divider, text size and colour are reset on every bind; the
        // title row sets 13 sp grey text, which would otherwise stick to the next entry bound into
        // that holder.
        aViewHolder.mItemLine.setVisibility(View.VISIBLE);
        aViewHolder.mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        aViewHolder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.dm_black));
        if(isHistoryList){
            aViewHolder.mHistoryTime.setVisibility(View.VISIBLE);

            aViewHolder.mItemMore.setVisibility(View.GONE);
            // The main divider appears only under the title row, and only while isShowLine is
            // true.
            if(isShowLine&&position==0&&"历史搜索".equals(mDatas.get(0).getStr())){
                aViewHolder.mItenMainLine.setVisibility(View.VISIBLE);
            }
            else {
                aViewHolder.mItenMainLine.setVisibility(View.GONE);
            }
            if(viewAll){
                // count is 1 when a header exists, so the tip row sits at getItemCount()-1-count.
                int count=0;
                if(mHeaderView!=null){
                    count++;
                }
              // The title row is a grey label that takes no clicks and has no icons or item
              // divider.
              if(position==0&&"历史搜索".equals(mDatas.get(0).getStr())){
                  aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                  aViewHolder.mTipsLayout.setVisibility(View.GONE);
                  aViewHolder.mItemLayout.setOnClickListener(null);
                  aViewHolder.mItemLine.setVisibility(View.GONE);
                  aViewHolder.mNameTextView.setText(mDatas.get(position).getStr());
                  aViewHolder.mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                  aViewHolder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
                  aViewHolder.mHistoryDel.setVisibility(View.GONE);
                  aViewHolder.mHistoryTime.setVisibility(View.GONE);
                }
               else   if(position==getItemCount()-1-count){
                  aViewHolder.mItemLayout.setVisibility(View.GONE);
                  aViewHolder.mTipsLayout.setVisibility(View.VISIBLE);
                  aViewHolder.mTextMark.setText(SetUtils.isSetChLanguage(mContext)?"清除历史记录":"Clear");
                  aViewHolder.mTextMark.setTextColor(mContext.getResources().getColor(R.color.pribenex_search_add_text));
                  aViewHolder.mTextMark.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // Slots 1 to 5 clear SearchKeyCache, and slot 6 calls DelHisStore with
                          // an empty string. The local list is emptied in every case, so
                          // afterwards only the header row remains.
                          if (historyClass == 1) {
                              SearchKeyCache.clearCache(mContext, 1);
                          } else if (historyClass == 2) {
                              SearchKeyCache.clearCache(mContext, 2);
                          } else if (historyClass == 3) {
                              SearchKeyCache.clearCache(mContext, 3);
                          }else if (historyClass == 4) {
                              SearchKeyCache.clearCache(mContext, 4);
                          }else if (historyClass == 5) {
                              SearchKeyCache.clearCache(mContext, 5);
                          }else if (historyClass == 6 && mDelHisStore != null) {
                              mDelHisStore.doDelHisStore("");
                          }
                          mDatas.clear();
                          notifyDataSetChanged();
                      }
                  });
              }
              else {
                  aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                  aViewHolder.mTipsLayout.setVisibility(View.GONE);

                  try {
                      setViewData(aViewHolder,mDatas.get(position));
                      aViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              if(onDmItemClickListener!=null){
                                  // Reports the position captured at bind time; after each list
                                  // change, notifyDataSetChanged rebinds the rows with fresh
                                  // positions.
                                  onDmItemClickListener.onDmItemClick(position);
                              }
                          }
                      });
                  }catch (Exception e){
                      e.printStackTrace();
                  }
              }
            }

            else{
                // Collapsed mode: the title branch needs more than one row, so without a header a
                // lone title row falls to the next branch and is bound as an ordinary entry.
                if(position==0&&getItemCount()>1&&"历史搜索".equals(mDatas.get(position).getStr())){
                    aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                    aViewHolder.mTipsLayout.setVisibility(View.GONE);
                    aViewHolder.mItemLayout.setOnClickListener(null);
                    aViewHolder.mItemLine.setVisibility(View.GONE);
                    aViewHolder.mNameTextView.setText(mDatas.get(position).getStr());
                    aViewHolder.mNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                    aViewHolder.mNameTextView.setTextColor(mContext.getResources().getColor(R.color.dm_gary));
                    aViewHolder.mHistoryDel.setVisibility(View.GONE);
                    aViewHolder.mHistoryTime.setVisibility(View.GONE);
                }
                else if(getItemCount()<=viewMaxCount){
                  aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                    aViewHolder.mTipsLayout.setVisibility(View.GONE);

                  try {
                      setViewData(aViewHolder,mDatas.get(position));
                      aViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              if(onDmItemClickListener!=null){
                                  onDmItemClickListener.onDmItemClick(position);
                              }
                          }
                      });
                  }catch (Exception e){
                      e.printStackTrace();
                  }
              }
                else {
                    int itemCount=getItemCount();
                    int count=0;
                    if(mHeaderView!=null){
                        count++;
                    }
                    // The condition reduces to: the last row and more than four entries. Example:
                    // 6 entries, viewMaxCount 4, no header give 5 rows, and position 4 becomes the
                    // tip. 4 entries with viewMaxCount 3 also give 4 rows, but position 3 then
                    // shows the fourth entry.
                    if("历史搜索".equals(mDatas.get(0).getStr())&&position == itemCount-1-count&&mDatas.size()>4|| position == itemCount-1-count&&mDatas.size()>4) {
                        aViewHolder.mItemLayout.setVisibility(View.GONE);
                        aViewHolder.mTipsLayout.setVisibility(View.VISIBLE);
                        aViewHolder.mTextMark.setText(SetUtils.isSetChLanguage(mContext)?"查看更多历史":"All Data");
                        aViewHolder.mTextMark.setTextColor(mContext.getResources().getColor(R.color.color_c7c7cd));
                        aViewHolder.mTextMark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expanding switches getItemCount to size + 1, so after the
                                // refresh the last row becomes the clear action.
                                viewAll=true;
                                notifyDataSetChanged();
                            }
                        });
                    }
                    else {
                        aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                        aViewHolder.mTipsLayout.setVisibility(View.GONE);

                        try {
                            setViewData(aViewHolder,mDatas.get(position));
                            aViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(onDmItemClickListener!=null){
                                        onDmItemClickListener.onDmItemClick(position);
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }




            }
            // The delete icon is wired only for positions inside the list, which leaves out the
            // expanded tip row.
            if(position<mDatas.size()){
                aViewHolder.mHistoryDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        System.out.println(mDatas.get(position).getStr());

                        // Deletes from the store selected by historyClass; slot 6 passes the
                        // entry's id rather than its text.
                        if (historyClass == 1) {
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(), mContext, 1);
                        } else if (historyClass == 2) {
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(), mContext, 2);
                        } else if (historyClass == 3) {
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(), mContext, 3);
                        }else if (historyClass == 4) {
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(),mContext, 4);
                        }else if (historyClass == 5) {
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(), mContext, 5);
                        }else if (historyClass == 6 && mDelHisStore != null) {
                            mDelHisStore.doDelHisStore(mDatas.get(position).getId());
                        }
                        // Removing shifts later entries down by one; the full refresh below
                        // rebinds them at their new positions.
                        mDatas.remove(position);
                        // only the title row is left, so drop it too
                        if(mDatas.size()==1&&"历史搜索".equals(mDatas.get(0).getStr())){
                            mDatas.clear();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
        else {
            // Plain list: the history icons, the more icon, the tip and the main divider are
            // hidden, and every position binds as an entry.
            aViewHolder.mHistoryTime.setVisibility(View.GONE);
            aViewHolder.mHistoryDel.setVisibility(View.GONE);
            aViewHolder.mItemMore.setVisibility(View.GONE);
            aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
            aViewHolder.mTipsLayout.setVisibility(View.GONE);
            aViewHolder.mItenMainLine.setVisibility(View.GONE);
            try {
                setViewData(aViewHolder,mDatas.get(position));
                aViewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onDmItemClickListener!=null){
                            onDmItemClickListener.onDmItemClick(position);
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }



    }

    /**
     * Used when historyClass is 6: it gets an entry's id for a single delete and an empty string
     * from the clear action.
     */
    DelHisStore mDelHisStore;
    public void setmDelHisStore(DelHisStore mDelHisStore){
        this.mDelHisStore=mDelHisStore;
    }
    /**
     * Callback that carries out deletions when historyClass is 6.
     */
    public interface  DelHisStore{
        public void doDelHisStore(String id);
    }
    /**
     * Sets the keyword text and shows the delete icon only for entries flagged as history; the
     * casts throw unless it gets an ItemViewHolder and a DataWithMark.
     */
    protected void setViewData(Object viewHolder,Object data){
        ItemViewHolder aViewHolder= (ItemViewHolder) viewHolder;
        DataWithMark aDataWithMark= (DataWithMark) data;
        aViewHolder.mNameTextView.setText(aDataWithMark.getStr());

        if(aDataWithMark.getHistorylist()){
            aViewHolder.mHistoryDel.setVisibility(View.VISIBLE);
        }
        else
        {
            aViewHolder.mHistoryDel.setVisibility(View.GONE);
        }

    }
    /**
     * Every row holds both an entry layout and a tip layout, and binding shows one and hides the
     * other.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout mItemLayout;
        RelativeLayout mTipsLayout;
        TextView mNameTextView;
        TextView mTextMark;
        ImageView mItemMore;
        ImageView mHistoryDel;
        ImageView mHistoryTime;
        View mItemLine;
        View  mItenMainLine;

        public ItemViewHolder(View aView){
            super(aView);
            mItemLayout= (RelativeLayout) aView.findViewById(R.id.item_layout);
            mTipsLayout= (RelativeLayout) aView.findViewById(R.id.tips_layout);
            mNameTextView= (TextView) aView.findViewById(R.id.item_name);
            mTextMark= (TextView) aView.findViewById(R.id.item_mark);
            mHistoryDel=(ImageView) aView.findViewById(R.id.history_del);
            mItemMore= (ImageView) aView.findViewById(R.id.item_more);
            mItemLine=aView.findViewById(R.id.item_line);
            mItenMainLine=aView.findViewById(R.id.item_main_line);
            mHistoryTime=(ImageView) aView.findViewById(R.id.history_time);
        }
    }
}
