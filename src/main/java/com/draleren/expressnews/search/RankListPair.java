package com.draleren.expressnews.search;

import java.util.List;

/**
 * The two charts of a search index tab, loaded together: the first (the hot ranking) and the second
 * (the trending one). Either may be null when its request failed or returned nothing.
 */
public class RankListPair<T> {

    private final List<T> first;
    private final List<T> second;

    public RankListPair(List<T> first, List<T> second) {
        this.first = first;
        this.second = second;
    }

    /** The hot ranking. */
    public List<T> getRankList() {
        return first;
    }

    /** The trending ranking. */
    public List<T> getRankList2() {
        return second;
    }

    public List<T> getFirst() {
        return first;
    }

    public List<T> getSecond() {
        return second;
    }
}
