/*
 * Fetches LocationRelation tags over RxJava and hands one merged list to a TagsCallback. Each
 * public load builds a LoadState and subscribes either one request or a merged pair on the io
 * scheduler. Results are delivered on the main thread, where an apply method files each non-empty
 * list under relationTags or recentTags according to the relationType of its first entry. When the
 * stream completes or fails, onRequestFinished counts it down. At zero it merges the two lists and
 * calls back with the caller's payload. Every subscription goes into one CompositeDisposable,
 * which dispose clears.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.more.set.SharedSettings;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PribeNexTagLoader {
    /**
     * Holds every live request. Clearing it in dispose cancels pending results and callbacks for
     * all loads started so far, and the container stays usable for later loads.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    private Context context;

    /**
     * Per-load accumulator. It is only touched on the main thread because every subscription
     * observes there.
     */
    private static class LoadState {
        final Object payload;
        /**
         * Starts at 1 for every load, including the merged pair, because Observable.merge reports
         * a single completion or a single error for the whole stream. The callback fires when it
         * drops below 1.
         */
        int pendingCount;
        final int mode; // 0=按位置, 1=按关键词
        List<LocationRelation> recentTags; // relationType != 2
        List<LocationRelation> relationTags; // relationType == 2

        LoadState(int pendingCount, Object payload, int mode) {
            this.pendingCount = pendingCount;
            this.payload = payload;
            this.mode = mode;
        }
    }

    public interface TagsCallback {
        void onTagsLoaded(@Nullable List<LocationRelation> tags, Object payload);
    }

    public PribeNexTagLoader(Context context) {
        this.context = context;
    }

    /**
     * A successful, non-empty list goes to relationTags when its first entry has relationType 2,
     * and to recentTags otherwise. A later list of the same kind replaces the earlier one, and
     * failed or empty responses leave state unchanged. applySearchResult and applyHotResult follow
     * the same rule.
     */
    private static void applyRecommendResult(LoadState state, ApiResponse2 result) throws Throwable {
        if (result.isSuccess()) {
            List<LocationRelation> locationRelations = (List<LocationRelation>) result.getData();
            if (locationRelations != null && !locationRelations.isEmpty()) {
                if (locationRelations.get(0).getRelationType() == 2) {
                    state.relationTags = locationRelations;
                } else {
                    state.recentTags = locationRelations;
                }
            }
        }
    }

    private static void applySearchResult(LoadState state, ApiResponse2 result) throws Throwable {
        if (result.isSuccess()) {
            List<LocationRelation> locationRelations = (List<LocationRelation>) result.getData();
            if (locationRelations != null && !locationRelations.isEmpty()) {
                if (locationRelations.get(0).getRelationType() == 2) {
                    state.relationTags = locationRelations;
                } else {
                    state.recentTags = locationRelations;
                }
            }
        }
    }

    private static void applyHotResult(LoadState state, ApiResponse2 result) throws Throwable {
        if (result.isSuccess()) {
            List<LocationRelation> locationRelations = (List<LocationRelation>) result.getData();
            if (locationRelations != null && !locationRelations.isEmpty()) {
                if (locationRelations.get(0).getRelationType() == 2) {
                    state.relationTags = locationRelations;
                } else {
                    state.recentTags = locationRelations;
                }
            }
        }
    }

    /**
     * Mixes relation tags (list2) into recent tags (list1). After the dedupe, the first two of
     * list2 go to the front and the next four go after the fifth recent tag; further list2 entries
     * are dropped. Example: recent a0..a9 with relation b0..b7 gives b0, b1, a0..a4, b2..b5,
     * a5..a9.
     */
    private List<LocationRelation> mergeTags(List<LocationRelation> list1, List<LocationRelation> list2) {
        List<LocationRelation> result = new ArrayList<>();
        // Runs first and mutates both lists, so list2 may be empty afterwards and fall into the
        // plain concatenation below.
        mergeOverlapping(list1, list2);

        // With either side null or empty there is nothing to interleave, so the non-empty side is
        // copied as is. Both empty yields an empty list, never null.
        if (list1 == null || list1.isEmpty() || list2 == null || list2.isEmpty()) {
            if (list1 != null && !list1.isEmpty()) {
                result.addAll(list1);
            }
            if (list2 != null && !list2.isEmpty()) {
                result.addAll(list2);
            }
            return result;
        }
        result.addAll(list1);

        int size = list2.size();
        // Inserting at index i keeps list2's order: b0 lands at 0, then b1 at 1, both ahead of the
        // recent tags.
        for (int i = 0; i < size && i < 2; i++) {
            result.add(i, list2.get(i));
        }

        if (size > 2) {
            // Index 7 is two relation tags plus five recent ones. If result is shorter, for
            // example b0, b1, a0..a2, the remaining relation tags are appended at its end.
            int position = Math.min(7, result.size());
            for (int i = 2; i < size && i < 6; i++, position++) {
                result.add(position, list2.get(i));
            }
        }
        return result;
    }

    /**
     * Checks each entry of list2 against list using equals. On a match, the copy in list is
     * replaced in place by the list2 object and the entry is removed from list2 through the
     * iterator, so the merge keeps it once, at list's position. Only the first match per entry is
     * replaced.
     */
    private void mergeOverlapping(List<LocationRelation> list, List<LocationRelation> list2) {
        if (list == null || list.size() <= 0
                || list2 == null || list2.size() <= 0)
            return;

        Iterator<LocationRelation> ir = list2.iterator();
        while (ir.hasNext()) {
            LocationRelation item2 = ir.next();
            final int size1 = list.size();
            for (int i = 0; i < size1; i++) {
                LocationRelation item1 = list.get(i);
                if (item1.equals(item2)) {
                    list.remove(i);
                    list.add(i, item2);
                    ir.remove();
                    break;
                }
            }
        }
    }

    /**
     * Shared end point for completion and error of every load. Errors are not passed on, so the
     * callback receives whatever lists arrived before the failure, possibly as an empty list.
     */
    private void onRequestFinished(LoadState state, TagsCallback callback) {
        --state.pendingCount;
        if (state.pendingCount < 1) {
            List<LocationRelation> tags = buildResultTags(state);
            callback.onTagsLoaded(tags, state.payload);
        }
    }

    public void loadTagsByLocation(Coordinates coordinates, Object payload, TagsCallback callback) {
        LoadState state = new LoadState(1, payload, 0); // 0=按位置

        // The two nearby requests run merged and their results can arrive in either order. Each is
        // filed by its relationType, so the data, not the call, decides which list it fills.
        Disposable disposable = Observable.merge(
                UgcApi2.getInstance().listNearbyMoonShows(1, 0, coordinates),
                UgcApi2.getInstance().listShowsNearby(1, 30, coordinates, null)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> applyRecommendResult(state, result), error -> onRecommendError(state, callback, error), () -> onRecommendEmpty(state, callback));

        disposables.add(disposable);
    }

    public void searchTagsByLocation(String keyword, Coordinates coordinates, Object payload, TagsCallback callback) {
        LoadState state = new LoadState(1, payload, 1); // 1=按关键词

        // A null position falls back to the coordinates cached in SharedSettings, which is always
        // the case when called through searchTags.
        if (coordinates == null) {
            coordinates = SharedSettings.getCachedCoordinates(App.getInstance().getApplicationContext());
        }

        Disposable disposable = Observable.merge(
                UgcApi2.getInstance().listShowsFiltered(1, 0, keyword, false),
                UgcApi2.getInstance().listShowsNearby(1, 30, coordinates, keyword)
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> applySearchResult(state, result), error -> onSearchError(state, callback, error), () -> onSearchEmpty(state, callback));

        disposables.add(disposable);
    }

    public void searchTagsByKeyword(String keyword, Object payload, TagsCallback callback) {
        LoadState state = new LoadState(1, payload, 1); // 1=按关键词

        // A single top-shows request filed by the same relationType rule. If it emits one result,
        // only one list is filled and mergeTags returns a copy of it.
        Disposable disposable = UgcApi2.getInstance().listTopShows(1, 30, keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> applyHotResult(state, result), error -> onHotError(state, callback, error), () -> onHotEmpty(state, callback));

        disposables.add(disposable);
    }

    /**
     * Reads both lists after all requests have ended; mergeTags may reorder or shrink them in
     * place.
     */
    private List<LocationRelation> buildResultTags(LoadState state) {
        return mergeTags(state.recentTags, state.relationTags);
    }

    /**
     * Every error and completion handler of the three loads only counts the request down; the
     * Throwable is dropped.
     */
    private void onRecommendError(LoadState state, TagsCallback callback, Throwable throwable) throws Throwable {
        onRequestFinished(state, callback);
    }

    private void onRecommendEmpty(LoadState state, TagsCallback callback) throws Throwable {
        onRequestFinished(state, callback);
    }

    private void onSearchError(LoadState state, TagsCallback callback, Throwable throwable) throws Throwable {
        onRequestFinished(state, callback);
    }

    private void onSearchEmpty(LoadState state, TagsCallback callback) throws Throwable {
        onRequestFinished(state, callback);
    }

    private void onHotError(LoadState state, TagsCallback callback, Throwable throwable) throws Throwable {
        onRequestFinished(state, callback);
    }

    private void onHotEmpty(LoadState state, TagsCallback callback) throws Throwable {
        onRequestFinished(state, callback);
    }

    public void searchTags(String keyword, boolean hasGeoPermission, Object payload, TagsCallback callback) {
        Coordinates coordinates = null;
        // Coordinates are null here, so the keyword search always uses the cached coordinates.
        searchTagsByLocation(keyword, coordinates, payload, callback);
    }

    public void dispose() {
        disposables.clear();
    }

    public void loadTags(Coordinates coordinates, Object payload, TagsCallback callback) {
        loadTagsByLocation(coordinates, payload, callback);
    }
}
