/*
 * Supplies a one-page pager whose page is a seven-column grid of emotion icons plus a delete
 * button. instantiateItem inflates the page and wires a GridLayoutManager, an EmotionAdapter over
 * the given texts and a GroupItemDecoration. It keeps the grid and adapter in fields for
 * scrollToTop, refresh and release. The inner adapter loads recently used emotions from
 * HistoryRepository off the main thread. When any exist, it puts a recent group of up to seven
 * icons and two full-width titles ahead of the full list. Emotion and delete clicks go to one
 * shared OnSubItemClickListener.
 */
package com.draleren.expressnews.comment.emotion;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;

import app.history.HistoryRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import schedulers.IoSchedulers;

import mainthread.MainSchedulers;

import comment.emotion.SmileyParser;

public class EmotionPagerAdapter extends PagerAdapter {
    /**
     * Grid of the latest built page; it is null until the pager builds one, which scrollToTop
     * checks.
     */
    private RecyclerView                         recyclerView;
    private EmotionAdapter                       emotionAdapter;
    private Context                              context;
    private String[]                             emotions;
    private View.OnTouchListener                 delTouchListener;
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;


    public EmotionPagerAdapter(Context context, String[] emotions) {
        this.context = context;
        this.emotions = emotions;
    }

    /**
     * Delete is reported through the item listener with position -1 and no text, which keeps it
     * apart from emotion clicks, whose positions are zero or more.
     */
    private void onDeleteClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick6(-1, null);
        }
    }

    public void release() {
        if (emotionAdapter != null) {
            emotionAdapter.dispose();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void refresh() {
        if (emotionAdapter != null) {
            emotionAdapter.update();
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View layoutView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.comment_input_emotion_pager_layout, container, false);


        View deleteView = layoutView.findViewById(R.id.delete_btn);
        recyclerView = layoutView.findViewById(R.id.emotion_recycler_view);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(container.getContext(), 7);
        // Title rows (view type 1) span all 7 columns, so each group starts on its own row; icons
        // take one column each.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemViewType(position) == 1) {
                    return 7;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        // A new EmotionAdapter starts its recent-emotion load in its constructor.
        emotionAdapter = new EmotionAdapter(container.getContext(), Arrays.asList(emotions));
        recyclerView.setAdapter(emotionAdapter);
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new GroupItemDecoration());
        deleteView.setOnClickListener(this::onDeleteClick);
        // delTouchListener is read here, so only a listener set before this page is built is
        // attached.
        deleteView.setOnTouchListener(delTouchListener);
        container.addView(layoutView);
        return layoutView;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison matches the two.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setDelOnTouchListener(View.OnTouchListener delOnTouchListener) {
        this.delTouchListener = delOnTouchListener;
    }


    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class EmotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<String>   allEmotions;
        /**
         * Null until the first history load finishes; until then the grid shows only the full list
         * with no titles.
         */
        private List<String>   recentEmotions;
        private Disposable     disposable;

        public EmotionAdapter(Context context, List<String> allEmotions) {
            inflater = LayoutInflater.from(context);
            this.allEmotions = allEmotions;
            update();
        }

        private void onEmotionClick(int position, String emotion, View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick6(position, emotion);
            }
        }

        /**
         * Runs on the IO scheduler; a null history becomes an empty list, so onRecentLoaded gets a
         * list from every emission.
         */
        private void loadRecentEmotions(ObservableEmitter<Object> emitter) throws Throwable {
            HistoryRepository historyRepository = HistoryRepository.getInstance(context);
            List<String> data = historyRepository.getAll();
            emitter.onNext(data == null ? new ArrayList<String>() : data);
        }

        private void onRecentLoaded(Object data) throws Throwable {
            // The cast holds because loadRecentEmotions emits only lists. observeOn puts this on
            // the main thread, where notifyDataSetChanged must run.
            recentEmotions = (List<String>) data;
            notifyDataSetChanged();
        }

        public void dispose() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        @Override
        public int getItemCount() {
            // With 100 emotions and 3 recent ones the count is 100 + 3 + 2 = 105; with 12 recent
            // ones the recent group is capped, giving 100 + 7 + 2 = 109.
            int count = (allEmotions != null ? allEmotions.size() : 0);
            // two group titles plus at most 7 recent emotions
            if (recentEmotions != null && recentEmotions.size() > 0) {
                count += (Math.min(recentEmotions.size(), 7) + 2);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            if (recentEmotions != null && recentEmotions.size() > 0) {
                // Titles sit at position 0 and right after the recent group: at 4 when there are 3
                // recent emotions, and at 8 when more than 7 are capped to 7.
                if (position == 0 || (recentEmotions.size() <= 7 && position == recentEmotions.size() + 1)
                        || (recentEmotions.size() > 7 && position == 8)) {
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                if (holder instanceof IconHolder) {
                    IconHolder iconHolder = (IconHolder) holder;
                    int recentCount = recentEmotions != null && recentEmotions.size() > 0 ?
                            Math.min(recentEmotions.size(), 7) : 0;
                    String emotion = null;
                    if (recentCount > 0) {
                        // Positions 1 to recentCount map to recent index position - 1; the title
                        // after the group has view type 1, so it never reaches this branch.
                        if (position <= recentCount + 1) {
                            emotion = recentEmotions.get(position - 1);
                        } else {
                            // Skips both titles and the recent group: with 3 recent emotions,
                            // position 5 maps to allEmotions index 5 - 2 - 3 = 0.
                            emotion = allEmotions.get(position - 2 - recentCount);
                        }
                    } else {
                        emotion = allEmotions.get(position);
                    }
                    final int drawableID = SmileyParser.getInstance().getResId(emotion);
                    // A text with no drawable gives a non-positive id, and the image view is then
                    // left unchanged.
                    if (drawableID > 0) {
                        iconHolder.iconView.setImageResource(drawableID);
                    }
                    final String emotionText = emotion;
                    // The reported position counts titles and recent items too, so it is an
                    // adapter position rather than an index into allEmotions.
                    iconHolder.itemView.setOnClickListener(v -> {
                        onEmotionClick(position, emotionText, v);
                    });
                }
            } else {
                if (getItemViewType(position) == 1 && holder instanceof TitleHolder) {
                    TitleHolder titleHolder = (TitleHolder) holder;
                    // When titles exist, position 0 is always the recent-group title, and the
                    // other title heads the full list.
                    if (position == 0) {
                        titleHolder.titleView.setText("最近使用");
                    } else {
                        titleHolder.titleView.setText("全部表情");
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = inflater.inflate(R.layout.layout_emotion_group_title, parent, false);
                return new TitleHolder(view);
            } else {
                View view = inflater.inflate(R.layout.comment_input_emotion_item, parent, false);
                return new IconHolder(view);
            }
        }

        public void update() {
            // Cancels any earlier load so a stale result cannot overwrite a newer one. The history
            // read runs on the IO scheduler and the result is applied on the main thread. Errors
            // are only printed, leaving the previous recent list in place.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = Observable.create(this::loadRecentEmotions)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.main())
                    .subscribe(this::onRecentLoaded, Throwable::printStackTrace);
        }
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;

        public IconHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(com.yalantis.ucrop.R.id.image);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(androidx.media.R.id.title);
        }
    }

    /**
     * Adds vertical spacing to the grid: pad12 above the first row, pad7 above a later group
     * title, and pad48 below the last seven adapter positions.
     */
    class GroupItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The first-row check wins, so a title at position 0 gets pad12 rather than pad7.
            if (isFirstRow(parent, position)) {
                int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.pad12);
                outRect.top = paddingTop;
            } else if (parent.getAdapter() != null && parent.getAdapter().getItemViewType(position) == 1) {
                int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.pad7);
                outRect.top = paddingTop;
            } else {
                outRect.top = 0;
            }
            if (isLastRow(parent, parent.getChildAdapterPosition(view))) {
                int padding = context.getResources().getDimensionPixelSize(R.dimen.pad48);
                outRect.bottom = padding;
            } else {
                outRect.bottom = 0;
            }
        }

        private boolean isFirstRow(RecyclerView parent, int position) {
            if (parent.getAdapter() != null) {
                // When the grid opens with a title, only that title forms the first row. Otherwise
                // the first row is positions 0 to 6, matching the seven columns.
                if (parent.getAdapter().getItemViewType(0) == 1) {
                    if (position == 0) {
                        return true;
                    }
                } else if (position < 7) {
                    return true;
                }

            }
            return false;
        }

        private boolean isLastRow(RecyclerView parent, int position) {
            // The last seven positions of the count are treated as the last row; with 105 items
            // that is positions 98 to 104.
            return parent.getAdapter() != null && (position >= parent.getAdapter().getItemCount() - 7);
        }
    }
}
