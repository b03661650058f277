/*
 * Serializable set of product recommendation lists (guess-like, hot, newest, similar and history)
 * plus a list of advised subjects. Fields are public, and their getters and setters read and write
 * them directly. None has a default, so each list is null, not empty, until it is set.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendLists implements Serializable {

    /**
     * Because an unset list is null rather than empty, check for null before iterating or calling
     * size on any of these lists.
     */
    public ArrayList<ProductDetail2> guessLikeList;
    public ArrayList<ProductDetail2> hotList;
    public ArrayList<ProductDetail2> newestList;
    public ArrayList<ProductDetail2> similarList;
    public ArrayList<ProductDetail2> historyList;
    /**
     * adviseSubject holds SubjectInfo entries, while the other lists hold ProductDetail2 entries,
     * so it cannot be processed with the same loop.
     */
    public ArrayList<SubjectInfo> adviseSubject;

    public ArrayList<SubjectInfo> getAdviseSubject() {
        return adviseSubject;
    }

    public ArrayList<ProductDetail2> getGuessLikeList() {
        return guessLikeList;
    }

    public ArrayList<ProductDetail2> getHistoryList() {
        return historyList;
    }

    public ArrayList<ProductDetail2> getHotList() {
        return hotList;
    }

    public ArrayList<ProductDetail2> getNewestList() {
        return newestList;
    }

    public ArrayList<ProductDetail2> getSimilarList() {
        return similarList;
    }

    public void setAdviseSubject(ArrayList<SubjectInfo> adviseSubject) {
        this.adviseSubject = adviseSubject;
    }

    public void setGuessLikeList(ArrayList<ProductDetail2> guessLikeList) {
        this.guessLikeList = guessLikeList;
    }

    public void setHistoryList(ArrayList<ProductDetail2> historyList) {
        this.historyList = historyList;
    }

    public void setHotList(ArrayList<ProductDetail2> hotList) {
        this.hotList = hotList;
    }

    public void setNewestList(ArrayList<ProductDetail2> newestList) {
        this.newestList = newestList;
    }

    public void setSimilarList(ArrayList<ProductDetail2> similarList) {
        this.similarList = similarList;
    }
}
