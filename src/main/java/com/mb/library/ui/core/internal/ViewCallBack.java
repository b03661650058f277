/*
 * Holds BaseListInterface listeners in the order they were added and passes a position to one of
 * them. The listener is chosen by the position modulo the listener count, and that remainder is
 * also the index handed to the listener.
 */
package com.mb.library.ui.core.internal;

import java.util.ArrayList;

public class ViewCallBack {

    public int aSize;
    public ArrayList<BaseListInterface> mCallBacks = new ArrayList<>();


    public void setOnTabChangeCallBack(BaseListInterface iBackInterface) {
        this.mCallBacks.add(iBackInterface);
    }

    /**
     * Example: with 3 listeners, position 7 calls listener 1 with 1. With no listeners the call is
     * dropped.
     */
    public void homeCallBack(int position) {
        this.aSize = this.mCallBacks.size();
        if (this.aSize != 0) {
            this.mCallBacks.get(position % this.aSize).callback(position % this.aSize);
        }
    }

    public void onRefresh(int position) {
        this.aSize = this.mCallBacks.size();
        if (this.aSize != 0) {
            this.mCallBacks.get(position % this.aSize).onRefresh(position % this.aSize);
        }
    }

    public void clearListener() {
        this.mCallBacks.clear();
    }
}
