/*
 * One page of dishes: the total count, the dishes on this page, and whether another page follows.
 * Values are only stored; total is not derived from dishList.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.List;

/**
 * 菜品分页列表数据实体
 */
public class DishPageResult implements Serializable {
    private int total; // 总数
    private List<DishInfo> dishList; // 菜品列表
    /**
     * False until set, so an unfilled result reads as the last page.
     */
    private boolean hasNext; // 是否还有下一页

    public List<DishInfo> getDishList() {
        return dishList;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setDishList(List<DishInfo> dishList) {
        this.dishList = dishList;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
