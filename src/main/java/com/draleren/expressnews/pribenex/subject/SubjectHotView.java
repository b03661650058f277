/*
 * Builds a list view of hot subjects and fills it with data. The constructor creates the adapter
 * over a list that this object keeps for its whole life. getHotSubjectView inflates the layout and
 * attaches that adapter, and setHotSubjectdata replaces the list contents in place so the adapter
 * sees the new rows. Data can be set before or after the view is built, because the adapter
 * already holds the shared list.
 */
package com.draleren.expressnews.pribenex.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollListView;

import java.util.ArrayList;

public class SubjectHotView {

    private Context mContext;
    private View mainView;
    private SubjectSearchRstAdapter adapter;
    /**
     * The adapter is handed this exact list object, so new data must go in through clear and
     * addAll, never by assigning a new list.
     */
    private ArrayList<SubjectList> aList = new ArrayList<SubjectList>();
    private MNoScrollListView mListView;
    private float mDensity = 1;
    public SubjectHotView(Context mContext){
        this.mContext = mContext;
        adapter = new SubjectSearchRstAdapter(mContext, 0, aList);
        mDensity = mContext.getResources().getDisplayMetrics().density;
    }

    public View getHotSubjectView(){
        mainView = LayoutInflater.from(mContext).inflate(R.layout.subjecthot_view, null);
        mListView = (MNoScrollListView) mainView.findViewById(R.id.sbuject_hotlist);
        mListView.setAdapter(adapter);
        return mainView;
    }

    public void setHotSubjectdata(ArrayList<SubjectList> mList) {
        // A null mList makes addAll throw after the old rows have already been cleared.
        aList.clear();
        aList.addAll(mList);
        // Each side gets 10 dp converted to pixels, and the cast truncates: density 2.0 gives 20
        // px, and density 1.5 gives 15 px.
        adapter.setItemPadding((int)(10*mDensity),(int)(10*mDensity),(int)(10*mDensity),(int)(10*mDensity));
        adapter.notifyDataSetChanged();
    }

}
