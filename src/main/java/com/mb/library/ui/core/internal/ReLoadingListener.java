/*
 * BaseXAdapter calls this reload request when its footer is clicked in mode 5.
 */
package com.mb.library.ui.core.internal;

public interface ReLoadingListener {
    void onReLoadData();
}
